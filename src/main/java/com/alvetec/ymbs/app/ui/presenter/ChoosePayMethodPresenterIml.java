/*
 * Runs the checkout flow for a chosen payment channel and publishes the supporting data that
 * screen needs. sendRequest stores the channel, amount and product, then getPayToken fetches a
 * token. With that token it submits a new order or resubmits an existing one, and payOrder
 * launches a payment activity with the returned charge. onActivityResult reads the outcome, and
 * sendToServer or the failure helpers open the pay-result page. Independently, integral rules,
 * coupon lists and monthly deduction schedules are fetched or built and posted on the default
 * EventBus for subscribers to render.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.b.b.LogUtil;
import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.db.BalanceCashDatabase;
import com.alvetec.ymbs.app.entity.ArrayObject;
import com.alvetec.ymbs.app.entity.BalanceCashInfo;
import com.alvetec.ymbs.app.entity.IntegralRuleInfo;
import com.alvetec.ymbs.app.entity.IntelligentRuleInfo;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.entity.UserCouponInfo;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.widget.dialog.CommonDialog;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.SubmitLodingUtils;
import com.alvetec.ymbs.app.utils.TLog;
import com.alvetec.ymbs.app.utils.UIHelper;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps per-checkout state that sendRequest writes and the asynchronous callbacks read later.
 * Several paths cast mContext to Activity to start or close screens, so the context passed in must
 * be an Activity or those paths throw ClassCastException.
 */
public class ChoosePayMethodPresenterIml implements ChoosePayMethodPresenter {

    /**
     * Used for every request, resource lookup and screen change; it must be an Activity because of
     * the casts in payOrder and paySuccessChange.
     */
    Context mContext;
    private BalanceCashInfo info;
    private BalanceCashDatabase db;
    /**
     * Order type chosen at construction; finallyPayBalance rewrites it to the endpoint name that
     * otherPay passes to submitOrder.
     */
    private String flag;
    /**
     * Stays null until payOrder parses a charge, and sendToServer does nothing while it is null.
     */
    private String chargeId = null;
    /**
     * Payment method code sent as payMethod in every order payload; empty until sendRequest sets
     * it.
     */
    private String channel_code = "";
    /**
     * Amount sent as amount in new orders and forwarded to the success page as factPay.
     */
    private String fact_pay = "";
    /**
     * Supplies the order number, phone, location, product sequence numbers, score and coupon used
     * to build payloads; set by sendRequest.
     */
    ProductInfo productInfo;

    /**
     * The flag passed here decides which submit path finallyPayBalance takes for new orders.
     */
    public ChoosePayMethodPresenterIml(Context context, String flag) {

        this.mContext = context;

        info = new BalanceCashInfo();

        this.flag = flag;

    }


    /**
     * Asks the server for the integral rule that matches a price and suitable type, and posts the
     * parsed rule on the EventBus.
     */
    @Override
    public void getIntegralRule(String price, String orderType) {
        RequestParams params = new RequestParams();
        params.put("price", price);
        params.put("suitableType", orderType);
        LogUtil.e(params.toString());
        Lx_Api.getIntegralRuleDs(mContext, params, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                // Decodes the body with the platform default charset before parsing.
                String data = new String(responseBytes);
                TLog.error("data" + data);
                resolveIntegralRule(data);
            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] errorResponse) {
                // On failure an empty IntegralRuleInfo is still posted, so subscribers get an
                // event either way and can fall back to defaults.
                IntegralRuleInfo integralRuleInfo = new IntegralRuleInfo();
                EventBus.getDefault().post(integralRuleInfo);

                RequestFailureUtil.failureResolve(mContext, errorResponse, false, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void timeout() {

                    }

                    @Override
                    public void errorMessage(String errorMes) {

                    }

                    @Override
                    public void failture() {

                    }
                });
            }

            @Override
            public void ToastOnStart() {

            }
        }));
    }


    /**
     * Parsing is left to IntegralRuleInfo.parseInfo, and its result is posted as is, even when it
     * carries no data.
     */
    final void resolveIntegralRule(String data) {
        IntegralRuleInfo info = IntegralRuleInfo.parseInfo(data);
        EventBus.getDefault().post(info);
    }

    /**
     * Entry point for paying. The three fields must be stored before getPayToken runs, because its
     * callbacks and all the submit methods read them rather than taking parameters.
     */
    @Override
    public void sendRequest(String channelCode, String factPay, ProductInfo productInfo) {
        this.channel_code = channelCode;
        this.fact_pay = factPay;
        this.productInfo= productInfo;
        getPayToken();
    }


    /**
     * Turns a submit response into a payment launch: the "result" object is the charge, and its id
     * is kept for the server callback after payment.
     */
    final void payOrder(String data) {
        try {
            JSONObject dataJson = new JSONObject(data);
            if (dataJson != null) {
                JSONObject jora = dataJson.optJSONObject("result");
                if (jora != null) {
                    // chargeId is what sendToServer later reports, so a success result without
                    // this step would report nothing.
                    chargeId = jora.optString("id");
                    Intent intent = new Intent();
                    String packageName = mContext.getPackageName();
                    // The target activity is resolved inside this app's own package, so it works
                    // under any application id.
                    ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                    intent.setComponent(componentName);
                    // The whole charge JSON goes in the extra. Request code 1 is the value
                    // onActivityResult checks, so the two must stay in step.
                    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", jora.toString());
                    ((Activity) mContext).startActivityForResult(intent, 1);
                } else {
                    // A response without a "result" object counts as a failed payment, and
                    // payFailure opens the failure result page.
                    Toast.makeText(mContext, "result====" + jora, Toast.LENGTH_SHORT).show();
                    payFailure();
                }

            }

        } catch (JSONException e) {
            // A malformed body is only logged, and the loading dialog and screen are left as they
            // are.
            TLog.error("order_payOrder");

        }
    }


    /**
     * Handles only request code 1, the payment launch from payOrder. Any other request code is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The payment activity returns its outcome as the pay_result string extra.
                String result = data.getExtras().getString("pay_result");
                TLog.error("==onActivityResult2==" + result);
                /* 处理返回值
                 * "success" - payment succeed
                 * "fail"    - payment failed
                 * "cancel"  - user canceled
                 * "invalid" - payment plugin not installed
                 */
                if (result.equals("success")) {
                    // Only a "success" result continues to the server callback and the success
                    // page.
                    sendToServer();
                } else if (result.equals("fail") || result.equals("cancel")) {
                    // Failure and cancel both go to the failure result page tagged as a
                    // third-party pay result.
                    payFailtureChange();
                } else {
                    // Any other result, such as "invalid", ends in the notice dialog built by
                    // showMsg.
                    String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                    String extraMsg = data.getExtras().getString("extra_msg"); // 错误信息
                    showMsg(result, errorMsg, extraMsg);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Backing out of the payment activity without a result shows the same notice
                // dialog.
                showMsg("User canceled", "", "");
            }
        }
    }

    /**
     * Differs from payFailure by adding the payFrom tag and by not touching the loading dialog,
     * because no loading is open once the payment activity returns.
     */
    private void payFailtureChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("payFlag", false);
        bundle.putString("payFrom", "THIRD_PAY_RESULT");
        UIHelper.showSimpleBack(mContext, SimpleBackPage.PAYRESULT, bundle);
    }

    /**
     * Opens the success result page with the paid amount, then calls onBackPressed so the current
     * checkout screen closes behind it.
     */
    final void paySuccessChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("payFlag", true);
        bundle.putString("factPay", fact_pay);
        UIHelper.showSimpleBack(mContext, SimpleBackPage.PAYRESULT, bundle);
        ((Activity) mContext).onBackPressed();

    }

    /**
     * Confirms a successful payment. Whether the server is notified depends on the configured API
     * host.
     */
    private void sendToServer() {
        if (chargeId != null) {
            TLog.error("AppContext.LX_API_HOST" + AppContext.LX_API_HOST);
            // For every host except one specific configured value, the success page opens at once
            // without calling orderPayCallback.
            if (!AppContext.LX_API_HOST.equals("http://192.168.2.84")) {
                paySuccessChange();
            } else {
                Lx_Api.orderPayCallback(mContext, chargeId, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
                    @Override
                    public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        TLog.error("onSuccess--signContent" + new String(responseBody));
                        // The success page opens only after the loading dialog finishes its
                        // success state, so the two screens do not overlap.
                        SubmitLodingUtils.setOtherLoadingSuccess(new SubmitLodingUtils.SuccessListener() {
                            @Override
                            public void success() {
                                paySuccessChange();
                            }
                        });

                    }

                    @Override
                    public void ToastOnFailure(int statusCode, Header[] headers, byte[] errorResponse) {
                        // On failure only the loading state changes, and no result page opens.
                        SubmitLodingUtils.loadingFailure();
                        if (errorResponse != null) {
                            TLog.error("onFailure--signContent" + new String(errorResponse));
                        }

                    }

                    @Override
                    public void ToastOnStart() {
                        // This request shows its own loading dialog because the one from
                        // getPayToken was dismissed before payment started.
                        SubmitLodingUtils.creatSubmitLoading(mContext, mContext.getResources().getString(R.string.submit_loading_submit_text));
                    }
                }));
            }


        }
    }

    /**
     * Builds a combined string from the three arguments, but the dialog always shows the fixed
     * hint title and the not-installed message from resources.
     */
    public void showMsg(String title, String msg1, String msg2) {

        String str = title;
        if (msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (msg2.length() != 0) {
            str += "\n" + msg2;
        }
        String noWexin = mContext.getResources().getString(R.string.order_pay_not_weixin);
        createAlertDialog(mContext.getResources().getString(R.string.order_pay_hint), noWexin);
    }

    /**
     * Shows a one-button dialog, and the OK button only dismisses it.
     */
    private void createAlertDialog(String title, String msg) {
        final CommonDialog dialog = new CommonDialog(mContext);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setPositiveButton(mContext.getResources().getString(R.string.order_pay_OK),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface di, int i) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Every pay path starts by fetching a token, because each submit endpoint needs it. The
     * loading dialog opened on start stays up through the following order request, since those
     * handlers have empty start callbacks.
     */
    private void getPayToken() {

        Lx_Api.getPayToken(mContext, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                String data = new String(responseBytes);
                TLog.error("getPayToken");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws when "result" is missing, which lands in the catch and
                    // marks the loading as failed.
                    String token = jsonObject.getString("result");
                    // Resubmits use the order number already held in productInfo, and fromFlag
                    // picks the endpoint. New orders go through finallyPayBalance.
                    if (productInfo.getPayAgain()){
                        if (productInfo.getFromFlag().equals("intelligent_pay")){
                            finallyIntelligentPayAgain(token);
                        }else{
                            finallyPayBalanceAgain(token);
                        }
                    }else {
                        finallyPayBalance(token);
                    }

                } catch (JSONException e) {
                    // A token response that cannot be parsed ends the flow here with only the
                    // loading failure shown.
                    SubmitLodingUtils.loadingFailure();
                }
            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] errorResponse) {
                // Maps the failure kind to a loading state: a timeout shows the timeout state, a
                // server message closes the dialog quickly, and anything else shows a failure.
                RequestFailureUtil.failureResolve(mContext, errorResponse, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void timeout() {
                        SubmitLodingUtils.loadingTimeout();
                    }

                    @Override
                    public void errorMessage(String errorMes) {
                        SubmitLodingUtils.loadingDismissQuckly();
                    }

                    @Override
                    public void failture() {
                        SubmitLodingUtils.loadingFailure();
                    }
                });
            }

            @Override
            public void ToastOnStart() {
                // The loading opened here is dismissed by the submit handlers or by payOrder's
                // paths.
                SubmitLodingUtils.creatSubmitLoading(mContext, mContext.getString(R.string.submit_loading_now));
            }
        }));

    }


    //话费，流量，流量套餐重新支付
    final void finallyPayBalanceAgain(String token) {
        // A resubmit sends only the existing order number, method, phone location and phone. The
        // amount, products, score and coupon were fixed when the order was first created.
        JSONObject params = new JSONObject();

        try {
            params.put("orderSn", productInfo.getOrderSn());
            params.put("payMethod", channel_code);
            params.put("phoneLocation", productInfo.getPhoneLocation());
            params.put("OrderPostscript", productInfo.getPhone());
        } catch (JSONException e) {
            // A JSON put error is only logged, and the request still goes out with whatever fields
            // were added.
            TLog.error("finallyPayBalanceAgain");
        }
        LogUtil.e("params" + params.toString());
        Lx_Api.payAgain(mContext, params.toString(), token, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                String data = new String(responseBytes);
                TLog.error("submitOrder" + data);
                SubmitLodingUtils.loadingDismissQuckly();
                // The loading is closed before payOrder so the payment activity does not open
                // behind it.
                payOrder(data);

            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] errorResponse) {
                TLog.error("submitOrder+ToastOnFailure" + (errorResponse != null ? new String(errorResponse) : ""));
                // Any HTTP failure here goes straight to the failure result page, with no timeout
                // or message handling.
                payFailure();

            }

            @Override
            public void ToastOnStart() {

            }
        }));

    }

    //智能运营重新支付
    final void finallyIntelligentPayAgain(String token) {
        // Same payload as finallyPayBalanceAgain but sent to the intelligent-operation resubmit
        // endpoint.
        JSONObject params = new JSONObject();

        try {
            params.put("orderSn", productInfo.getOrderSn());
            params.put("payMethod", channel_code);
            params.put("phoneLocation", productInfo.getPhoneLocation());
            params.put("OrderPostscript", productInfo.getPhone());
        } catch (JSONException e) {
            TLog.error("payIntelligentAgain");
        }
        LogUtil.e("params" + params.toString());
        Lx_Api.payIntelligentAgain(mContext, params.toString(), token, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                String data = new String(responseBytes);
                TLog.error("submitOrder" + data);
                SubmitLodingUtils.loadingDismissQuckly();
                payOrder(data);

            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] errorResponse) {
                TLog.error("submitOrder+ToastOnFailure" + (errorResponse != null ? new String(errorResponse) : ""));
                payFailure();

            }

            @Override
            public void ToastOnStart() {

            }
        }));

    }

    /**
     * Chooses the submit endpoint for a new order. "intelligent_pay" has its own request, and
     * every other flag is first mapped to an endpoint name.
     */
    final void finallyPayBalance(String token) {

        if (flag.equals("intelligent_pay")) {
            intelligentPay(token);

        } else {
            // For example, "direct_flow" becomes "flow" and "flow_tun" becomes "flowpackage".
            // "buy_coupon" and unlisted values pass through unchanged, so a repeated call on a
            // mapped flag leaves it as it is.
            switch (flag){
                case "direct_call":
                    flag="call";
                    break;
                case "direct_flow":
                    flag="flow";
                    break;
                case "flow_tun":
                    flag="flowpackage";
                    break;
                case "buy_coupon":
                    break;
            }

            // otherPay reads the rewritten field, so the switch must run before it.
            otherPay(token);
        }
    }

    //智能运营
    private void intelligentPay(String token) {

        // Builds the intelligent-operation order. Products maps a product sequence number to a
        // quantity string.
        JSONObject params = new JSONObject();
        JSONObject products = new JSONObject();
        try {

            //两种运营方式. 单独智能运营/智能运营+流量包
            if (!"".equals(productInfo.getIntelligentSequenceNBR()) && !"".equals(productInfo.getProductMonthCount())) {
                products.put(productInfo.getIntelligentSequenceNBR(), "1");
                products.put(productInfo.getSequenceNBR(), productInfo.getProductMonthCount());

            }
            // Amount, score and coupon number go in as strings taken from fields set by
            // sendRequest.
            params.put("amount", fact_pay);
            params.put("payMethod", channel_code);
            params.put("products", products);
            params.put("phoneLocation", productInfo.getPhoneLocation());
            params.put("OrderPostscript", productInfo.getPhone());
            params.put("score", productInfo.getProduct_integral());
            params.put("couponNo", productInfo.getProduct_couponNo());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        LogUtil.e("params" + params.toString());
        Lx_Api.getIntelligentPay(mContext, params.toString(), token, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                final String data = new String(responseBytes);
                TLog.error("getIntelligentPay" + data);
                // payOrder waits for the loading success animation to finish, so the payment
                // activity opens only after it.
                SubmitLodingUtils.loadingSuccess(new SubmitLodingUtils.SuccessListener() {
                    @Override
                    public void success() {
                        payOrder(data);
                    }
                });

            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] errorResponse) {
                // Uses the same failure-to-loading mapping as getPayToken, and no result page
                // opens on failure.
                RequestFailureUtil.failureResolve(mContext, errorResponse, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void timeout() {
                        SubmitLodingUtils.loadingTimeout();
                    }

                    @Override
                    public void errorMessage(String errorMes) {
                        SubmitLodingUtils.loadingDismissQuckly();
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

    //话费，流量，流量套餐
    private void otherPay(String token) {
        // Builds a single-product order for the flags other than intelligent_pay, always with
        // quantity "1".
        JSONObject params = new JSONObject();
        JSONObject products = new JSONObject();
        try {

            // The product's sequence number is the key, for example {"B":"1"}. A JSON error below
            // is swallowed silently, and the request still goes out.
            products.put(productInfo.getSequenceNBR(), "1");
            params.put("amount", fact_pay);
            params.put("payMethod", channel_code);
            params.put("products", products);
            params.put("phoneLocation", productInfo.getPhoneLocation());
            params.put("OrderPostscript", productInfo.getPhone());
            params.put("score", productInfo.getProduct_integral());
            params.put("couponNo", productInfo.getProduct_couponNo());

        } catch (JSONException e) {

        }


        LogUtil.e("params" + params.toString());
        // The mapped flag picks the server path for submitOrder.
        Lx_Api.submitOrder(mContext, flag, params.toString(), token, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                final String data = new String(responseBytes);
                TLog.error("submitOrder" + data);
                SubmitLodingUtils.loadingDismissQuckly();
                payOrder(data);

            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] errorResponse) {
                RequestFailureUtil.failureResolve(mContext, errorResponse, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void timeout() {
                        SubmitLodingUtils.loadingTimeout();
                    }

                    @Override
                    public void errorMessage(String errorMes) {
                        SubmitLodingUtils.loadingDismissQuckly();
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

    //获取优惠券列表
    @Override
    public void getCouponList(final Context context, String productId, String orderPrice) {
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        params.put("orderPrice", orderPrice);
        LogUtil.e("getCouponList" + params.toString());
        // Uses the context passed in, not mContext, for both the request and the failure handling.
        Lx_Api.getOrderCoupon(context, params, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                String data = new String(responseBytes);
                LogUtil.e("data" + data);
                resolveCoupon(data);
                // The loading dialog is dismissed after parsing, whether or not any coupons were
                // found.
                SubmitLodingUtils.loadingDismiss();

            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] errorResponse) {
                RequestFailureUtil.failureResolve(context, errorResponse, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void timeout() {
                        SubmitLodingUtils.loadingTimeout();

                    }

                    @Override
                    public void errorMessage(String errorMes) {
                        SubmitLodingUtils.loadingDismiss();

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

    //优惠券数据解析
    final void resolveCoupon(String data) {
        // Posts the coupons as an ArrayObject tagged "choose_coupon" so subscribers can tell it
        // apart from other list events.
        ArrayList<UserCouponInfo> userCouponInfos = UserCouponInfo.parsePopuInfos(data);

        // A null or empty list posts nothing, so subscribers get no event when the user has no
        // usable coupons.
        if (userCouponInfos != null && userCouponInfos.size() > 0) {
            ArrayObject arrayObject = new ArrayObject();
            arrayObject.setFlag("choose_coupon");
            arrayObject.setObjectArray(userCouponInfos);
            EventBus.getDefault().post(arrayObject);
        }

    }

    /**
     * Closes any open loading as failed, then opens the failure result page without the payFrom
     * tag.
     */
    final void payFailure() {
        SubmitLodingUtils.loadingFailure();
        Bundle bundle = new Bundle();
        bundle.putBoolean("payFlag", false);
        UIHelper.showSimpleBack(mContext, SimpleBackPage.PAYRESULT, bundle);
    }

    //获取智能运营规则
    @Override
    public void getIntelligentRule(final String money, final int count) {
        // Fetches the configured deduction day, then builds a schedule of count monthly entries,
        // each for the amount money.
        Lx_Api.getIntelligentRule(mContext, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                String data = new String(responseBytes);
                TLog.error("getIntelligentRule" + data);
                // The money and count captured from the call are passed through to the schedule
                // builder.
                resolveIntelligentRule(data, money, count);

            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] errorResponse) {
                RequestFailureUtil.failureResolve(mContext, errorResponse, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void timeout() {
                        SubmitLodingUtils.loadingTimeout();
                    }

                    @Override
                    public void errorMessage(String errorMes) {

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
     * Builds nothing unless the parsed info exists and its dictionary value is non-empty.
     */
    final void resolveIntelligentRule(String data, String money, int count) {
        IntelligentRuleInfo intelligentRuleInfo = IntelligentRuleInfo.parseInfo(data);
        if (intelligentRuleInfo != null && !StringUtils.isEmpty(intelligentRuleInfo.getDictDataValue())) {
            // The dictionary value is the day of the month for every deduction after the first.
            int day = StringUtils.toInt(intelligentRuleInfo.getDictDataValue());
            setRuleData(money, count, day);
        }
    }


    /**
     * Builds count schedule entries starting in the current month. Each has the amount with the
     * currency prefix, a day, a month label that carries a year only outside the current year, and
     * a short month-and-day label.
     */
    private void setRuleData(String money, int count, int day) {
        Date date = new Date();

        // yyyyMMddHHmmss
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String getCreatTime = formatter.format(date);
        // Splits today's date, formatted in the default time zone, into year, 1-based month and
        // day.
        int[] date_int = new int[]{Integer.valueOf(getCreatTime.substring(0, 4)), Integer.valueOf(getCreatTime.substring(4, 6)), Integer.valueOf(getCreatTime.substring(6, 8))};
        ArrayList<IntelligentRuleInfo> ruleList = new ArrayList<>();
        // A count of zero or less produces an empty list, which is still posted twice.
        for (int i = 0; i < count; i++) {
            IntelligentRuleInfo intelligentRuleInfo = new IntelligentRuleInfo();
            intelligentRuleInfo.setMoney(mContext.getString(R.string.price_unit_RMB) + money);
            //每月扣款的日期
            if (i == 0) {
                // The first deduction falls on today's day, and later ones use the configured day.
                intelligentRuleInfo.setDay(date_int[2] + "日");
            } else {
                intelligentRuleInfo.setDay(day + "日");
            }
            // With the month index m = month + i, a multiple of 12 is December. For example, in
            // December with i = 12, m = 24 gives 24/12 - 1 = 1 year ahead.
            if ((date_int[1] + i) % 12 == 0) {
                intelligentRuleInfo.setMonth_no_year("12月" + intelligentRuleInfo.getDay());
                // A zero offset means December of the current year, which is labelled without a
                // year.
                if ((date_int[1] + i) / 12 - 1 == 0){
                    //当前年
                    intelligentRuleInfo.setMonth("12月");
                }else{
                    intelligentRuleInfo.setMonth(date_int[0] + (date_int[1] + i) / 12 - 1 + "年12月");
                }


            } else if (date_int[1] + i > 12) {
                // For example, starting in November with i = 2 gives m = 13, so the label is the
                // next year and month 13 % 12 = 1.
                intelligentRuleInfo.setMonth(date_int[0] + (date_int[1] + i) / 12 + "年" + (date_int[1] + i) % 12 + "月");
                intelligentRuleInfo.setMonth_no_year((date_int[1] + i) % 12 + "月" + intelligentRuleInfo.getDay());

            } else {
                // Months still in the current year carry no year. Since m is below 12 here, m % 12
                // equals m in the short label.
                intelligentRuleInfo.setMonth((date_int[1] + i) + "月");
                intelligentRuleInfo.setMonth_no_year((date_int[1] + i) % 12 + "月" + intelligentRuleInfo.getDay());
            }
            ruleList.add(intelligentRuleInfo);
        }
        // The raw list is posted for subscribers that take ArrayList.
        EventBus.getDefault().post(ruleList);

        // The same list is posted again wrapped and tagged "intelligent_rule" for subscribers that
        // dispatch on ArrayObject flags.
        ArrayObject arrayObject = new ArrayObject();
        arrayObject.setFlag("intelligent_rule");
        arrayObject.setObjectArray(ruleList);
        EventBus.getDefault().post(arrayObject);
    }


}
