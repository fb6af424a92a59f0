/*
 * Runs a balance payment in two network steps. payBalance saves the product, the paid amount and
 * the password in fields, then asks for a pay token. The "result" string from the token response
 * goes to one of five order submitters, picked from the product's fromFlag, its payAgain value and
 * the flag given to the constructor. Each submitter builds a JSON body, logs it without the
 * password, and sends it with the token. On success paySucess opens the result page; on failure
 * RequestFailureUtil closes the loading dialog. The fields are read later inside asynchronous
 * callbacks, so payBalance must set them before either request returns.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;
import android.os.Bundle;

import com.b.b.LogUtil;
import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.BuyFondSuccess;
import com.alvetec.ymbs.app.entity.ManageMoneyInfo;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.utils.DealPriceUtil;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.SubmitLodingUtils;
import com.alvetec.ymbs.app.utils.TLog;
import com.alvetec.ymbs.app.utils.UIHelper;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PayBalancePresenterIml implements PayBalancePresenter{
    /**
     * Used to start requests, show the loading dialog and open the result page.
     */
    Context mContext;
    /**
     * Amount passed through as given: it is sent in first-time order bodies and put in the success
     * bundle on every path, including FUND.
     */
    private String factPay;
    /**
     * Must be non-null once payBalance runs, because payMothodChoose and paySucess read it without
     * a check.
     */
    private ProductInfo info;
    private String password;
    /**
     * Route key read only for first-time, non-FUND payments. finallyPayBalance overwrites it with
     * its mapped value.
     */
    private String flag;

    /**
     * flag must be non-null if a first-time, non-FUND payment can happen, since finallyPayBalance
     * calls equals and switches on it.
     */
    public PayBalancePresenterIml(Context context, String flag){
        mContext = context;
        this.flag = flag;
    }

    @Override
    public void payBalance(ProductInfo info, String factPay, String password) {
        this.info = info;
        this.factPay = factPay;
        this.password = password;
        getPayToken();
    }

    private void getPayToken() {
        // Step one: the handler's start callback opens the shared loading dialog. None of the
        // later order requests opens a new one, so this same dialog stays up until a result or
        // failure closes it.
        Lx_Api.getPayToken(mContext, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                TLog.error("getPayToken"+result);
                payMothodChoose(result);
            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {
                // RequestFailureUtil chooses one of three outcomes from the response body: an
                // error message, a timeout or a general failure. Each closes the dialog in its own
                // way, and no order request is made.
                RequestFailureUtil.failureResolve(mContext,responseBody, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String errorMessage) {
                        SubmitLodingUtils.loadingDismissQuckly();
                    }

                    @Override
                    public void timeout() {
                        SubmitLodingUtils.loadingTimeout();
                    }

                    @Override
                    public void failture() {
                        SubmitLodingUtils.loadingFailure();
                    }
                });
            }

            @Override
            public void ToastOnStart() {
                SubmitLodingUtils.creatSubmitLoading(mContext,"正在加载...");
            }
        }));
    }

    /**
     * Decision order: FUND goes to manageMoneyMethod whatever payAgain says. Otherwise, if
     * payAgain is true, intelligent_pay goes to finallyIntelligentPayAgain and any other fromFlag
     * goes to finallyPayBalanceAgain. Otherwise finallyPayBalance is called, and it routes by the
     * constructor flag, not by fromFlag. Example: fromFlag "intelligent_pay" with payAgain false
     * ends in finallyPayBalance. fromFlag must be non-null, because only JSONException is caught
     * here.
     */
    final void payMothodChoose(String payToken) {
        JSONObject json;
        try {
            // The token response must be a JSON object with a string "result". If it is malformed
            // or the key is missing, no order is sent and the loading dialog closes on a failure.
            json = new JSONObject(payToken);
            final String result = json.getString("result");
            if (info.getFromFlag().equals("FUND")) {//理财余额支付
                manageMoneyMethod(result);
            } else if(info.getPayAgain()){
                if (info.getFromFlag().equals("intelligent_pay")) {//智能充第二次支付
                    finallyIntelligentPayAgain(result);
                }else {//话费再次支付
                    finallyPayBalanceAgain(result);
                }
            } else {//第一次支付
                finallyPayBalance(result);
            }
        } catch (JSONException e) {
            TLog.error("payMothodChoose");
            SubmitLodingUtils.loadingFailure();
        }
    }

    /**
     * 返回不含密码的请求参数，用于日志输出
     */
    private static String withoutPassword(JSONObject object) {
        try {
            // The object is rebuilt from its own text, so removing the password does not touch the
            // body that is actually sent. If parsing fails, the log line shows only its prefix.
            JSONObject copy = new JSONObject(object.toString());
            copy.remove("password");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Works out the total on the client as the sum of price times count over every item, and sends
     * it with a products map from sequence number to count. If moneyInfos is null, the order goes
     * out with amount 0 and an empty products object.
     */
    private void manageMoneyMethod(String payToken) {
        JSONObject json = new JSONObject();
        JSONObject json_p = new JSONObject();
        ArrayList<ManageMoneyInfo> moneyInfos = info.getManageMoneyInfos();
        Double amount = 0d;
        if (moneyInfos != null) {
            for (int i = 0; i < moneyInfos.size(); i++) {
                // The price is first turned into text and passed through DealPriceUtil.AddPrice,
                // then multiplied by the count. Example: if that gives 10.5 for an item with count
                // 2, the item adds 21.0.
                amount += DealPriceUtil.AddPrice(moneyInfos.get(i).getSalesPrice()+"").doubleValue()* moneyInfos.get(i).getCount();
                try {
                    // A repeated sequence number overwrites the earlier count in products, but
                    // both items have already been added to amount. A failed put is logged, and
                    // the loop goes on to the next item.
                    json_p.put(moneyInfos.get(i).getSequenceNBR(), moneyInfos.get(i).getCount());
                } catch (JSONException e) {
                    TLog.error("manageMoneyMethod");
                }
            }
        }
        try {
            json.put("amount", amount);// 键入支付金额
            json.put("payMethod", "virtual");
            json.put("products", json_p);
            json.put("password", password);
        } catch (JSONException e) {
            TLog.error("manageMoneyMethod");
        }
        LogUtil.e("manageMoneyMethod"+withoutPassword(json));
        // The order body travels as a string, and the token goes as its own argument.
        Lx_Api.submitMangeMoneyOrder(mContext, json.toString(), payToken, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {

            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                TLog.error("submitMangeMoneyOrder----" + result);
                paySucess(result);
            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {
                RequestFailureUtil.failureResolve(mContext,responseBody, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String errorMessage) {
                        SubmitLodingUtils.loadingDismissQuckly();
                    }

                    @Override
                    public void timeout() {
                        SubmitLodingUtils.loadingTimeout();
                    }

                    @Override
                    public void failture() {
                        SubmitLodingUtils.loadingFailure();
                    }
                });
            }

            // Empty on purpose: the loading dialog from the token request is still showing.
            @Override
            public void ToastOnStart() {
            }
        }));

    }

    /**
     * 再次支付话费
     *
     * @param payToken
     */
    private void finallyPayBalanceAgain(String payToken) {
        // A repeat payment names an existing order by orderSn, so the body carries no amount,
        // products, score or coupon.
        JSONObject object = new JSONObject();
        try {
            object.put("orderSn", info.getOrderSn());
            object.put("payMethod", "virtual");
            object.put("password", password);
            object.put("phoneLocation", info.getPhoneLocation());
            object.put("OrderPostscript", info.getPhone());
        } catch (JSONException e1) {
            TLog.error("finallyPayBalanceAgain");
        }
        LogUtil.e("params" + withoutPassword(object));
        Lx_Api.payAgain(mContext, object.toString(), payToken, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {

            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                TLog.error("submitOrder" + result);
                paySucess(result);
            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {
                RequestFailureUtil.failureResolve(mContext,responseBody, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String errorMessage) {
                        SubmitLodingUtils.loadingDismissQuckly();
                    }

                    @Override
                    public void timeout() {
                        SubmitLodingUtils.loadingTimeout();
                    }

                    @Override
                    public void failture() {
                        SubmitLodingUtils.loadingFailure();
                    }
                });
                // Runs right after failureResolve, so the dialog is closed there and closed again
                // by payFailure, and then the result page opens with payFlag false.
                payFailure();
            }

            @Override
            public void ToastOnStart() {
            }
        }));
    }

    /**
     * 再次支付智能充
     *
     * @param payToken
     */
    private void finallyIntelligentPayAgain(String payToken) {
        // Same body as finallyPayBalanceAgain. Only the endpoint differs.
        JSONObject object = new JSONObject();
        try {
            object.put("orderSn", info.getOrderSn());
            object.put("payMethod", "virtual");
            object.put("password", password);
            object.put("phoneLocation", info.getPhoneLocation());
            object.put("OrderPostscript", info.getPhone());
        } catch (JSONException e1) {
            TLog.error("finallyIntelligentPayAgain");
        }
        LogUtil.e("params" + withoutPassword(object));
        Lx_Api.payIntelligentAgain(mContext, object.toString(), payToken, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {

            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                TLog.error("submitOrder" + result);
                paySucess(result);
            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {
                RequestFailureUtil.failureResolve(mContext,responseBody, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String errorMessage) {
                        SubmitLodingUtils.loadingDismissQuckly();
                    }

                    @Override
                    public void timeout() {
                        SubmitLodingUtils.loadingTimeout();
                    }

                    @Override
                    public void failture() {
                        SubmitLodingUtils.loadingFailure();
                    }
                });
                // As in the phone-bill retry, a failure here also opens the result page with
                // payFlag false.
                payFailure();
            }

            @Override
            public void ToastOnStart() {
            }
        }));
    }

    private void finallyPayBalance(String payToken) {
        // intelligent_pay takes its own path with a two-product body. Every other flag goes to
        // otherPay.
        if(flag.equals("intelligent_pay")){
            intelligentPay(payToken);
        }else {
            // Turns the page flag into the order type passed to submitOrder. Example:
            // "direct_flow" becomes "flow", and "flow_tun" becomes "flowpackage". "buy_coupon" and
            // any value not listed pass through unchanged. Because the field is overwritten, a
            // later payBalance on the same instance passes the mapped value ("call", say), which
            // matches no case and is kept.
            switch (flag) {
                case "direct_call":flag = "call";break;
                case "direct_flow":flag = "flow";break;
                case "flow_tun":flag = "flowpackage";break;
                case "buy_coupon":break;
            }
            otherPay(flag, payToken);
        }
    }

    /**
     * First-time order for a single product: its sequence number maps to the string "1". The
     * amount sent is factPay exactly as the caller gave it.
     */
    private void otherPay(String from, String payToken) {
        JSONObject object = new JSONObject();
        JSONObject products = new JSONObject();
        try {
            products.put(info.getSequenceNBR(), "1");
            object.put("amount", factPay);
            object.put("payMethod", "virtual");
            object.put("products", products);
            object.put("password", password);
            object.put("score", info.getProduct_integral());
            object.put("couponNo", info.getProduct_couponNo());
            object.put("phoneLocation", info.getPhoneLocation());
            object.put("OrderPostscript", info.getPhone());
        } catch (JSONException e1) {
            TLog.error("finallyPayBalance");
        }
        LogUtil.e("params" + withoutPassword(object));
        // from picks the order type on the server side. Its value comes from the mapping in
        // finallyPayBalance.
        Lx_Api.submitOrder(mContext, from, object.toString(), payToken, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {

            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A success with an empty body is still a paid order; paySucess does not read it.
                if (responseBody != null) {
                    String result = new String(responseBody);
                    TLog.error("submitOrder" + result);
                    paySucess(result);
                } else {
                    paySucess("");
                }
            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {
                RequestFailureUtil.failureResolve(mContext,responseBody, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String errorMessage) {
                        SubmitLodingUtils.loadingDismissQuckly();
                    }

                    @Override
                    public void timeout() {
                        SubmitLodingUtils.loadingTimeout();
                    }

                    @Override
                    public void failture() {
                        SubmitLodingUtils.loadingFailure();
                    }
                });
            }

            @Override
            public void ToastOnStart() {
            }
        }));
    }

    /**
     * First-time intelligent recharge. It orders the base product for a number of months plus one
     * intelligent product, each under its own sequence number.
     */
    private void intelligentPay(String payToken) {
        JSONObject object = new JSONObject();
        JSONObject products = new JSONObject();
        try {

            // Both entries are added only when neither value is the empty string; a null value
            // passes this check. Example: sequence number A, month count "3" and intelligent
            // number B give {A:"3", B:"1"}. Otherwise products is sent empty.
            if(!"".equals(info.getIntelligentSequenceNBR())&&!"".equals(info.getProductMonthCount())) {
                products.put(info.getSequenceNBR(), info.getProductMonthCount());
                products.put(info.getIntelligentSequenceNBR(), "1");
            }

            object.put("amount", factPay);// 键入支付金额
            object.put("payMethod", "virtual");
            object.put("products", products);
            object.put("password", password);
            object.put("score", info.getProduct_integral());
            object.put("couponNo", info.getProduct_couponNo());
            object.put("phoneLocation", info.getPhoneLocation());
            object.put("OrderPostscript", info.getPhone());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.e("params" + withoutPassword(object));

        Lx_Api.getIntelligentPay(mContext, object.toString(),
                payToken, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {

                    @Override
                    public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String result = new String(responseBody);
                        TLog.error("getIntelligentPay" + result);
                        // Closes the dialog before paySucess, which closes it again.
                        SubmitLodingUtils.loadingDismissQuckly();
                        paySucess(result);
                    }

                    @Override
                    public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {
                        // Unlike the pay-again paths, a failure here only closes the dialog and
                        // opens no result page.
                        RequestFailureUtil.failureResolve(mContext,responseBody, new RequestFailureUtil.ErrorMesCallBack() {
                            @Override
                            public void errorMessage(String errorMessage) {
                                SubmitLodingUtils.loadingDismissQuckly();
                            }

                            @Override
                            public void timeout() {
                                SubmitLodingUtils.loadingTimeout();
                            }

                            @Override
                            public void failture() {
                                SubmitLodingUtils.loadingFailure();
                            }
                        });
                    }

                    @Override
                    public void ToastOnStart() {
                    }
                }));
    }


    /**
     * The result argument is never read, so callers may pass "". BuyFondSuccess is posted on the
     * default EventBus first, for any subscriber.
     */
    final void paySucess(String result) {
        SubmitLodingUtils.loadingDismissQuckly();
        EventBus.getDefault().post(new BuyFondSuccess());
        Bundle bundle = new Bundle();
        // Only FUND payments mark the bundle with payFrom and set the static AppContext.payFlag.
        // For any other fromFlag the earlier value of that static is left as it was.
        if (info.getFromFlag().equals("FUND")) {
            bundle.putString("payFrom","FUND");
            AppContext.payFlag = "FUND";
        }
        bundle.putBoolean("payFlag", true);
        bundle.putString("factPay", factPay);
        // The result page reads payFlag true and the factPay that the caller gave, not the total
        // worked out in manageMoneyMethod.
        UIHelper.showSimpleBack(mContext, SimpleBackPage.PAYRESULT, bundle);

    }

    /**
     * Called only from the two pay-again failure handlers. The bundle carries payFlag false and no
     * amount.
     */
    final void payFailure() {
        SubmitLodingUtils.loadingFailure();
        Bundle bundle = new Bundle();
        bundle.putBoolean("payFlag", false);
        UIHelper.showSimpleBack(mContext, SimpleBackPage.PAYRESULT, bundle);

    }
}
