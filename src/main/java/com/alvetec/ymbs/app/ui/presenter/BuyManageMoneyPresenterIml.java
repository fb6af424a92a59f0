/*
 * Drives the purchase flow for a money-management product, from fetching a pay token through order
 * submission, launching the payment screen and showing the result page. sendRequest stores the
 * channel code, paid amount and product, then calls getPayToken, which branches to a re-payment of
 * an existing order or to a new order. Either path passes the server reply to payOrder, which
 * saves the charge id and starts the payment activity. onActivityResult then routes the outcome to
 * the success page, the failure page or a dialog. getYearProfit stands apart and only posts yearly
 * rate data on EventBus.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.b.b.LogUtil;
import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.BuyFondSuccess;
import com.alvetec.ymbs.app.entity.DictionaryValue;
import com.alvetec.ymbs.app.entity.ManageMoneyInfo;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.widget.dialog.CommonDialog;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.SubmitLodingUtils;
import com.alvetec.ymbs.app.utils.TLog;
import com.alvetec.ymbs.app.utils.UIHelper;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyManageMoneyPresenterIml implements BuyManageMoneyPresenter {
    /**
     * Must be an Activity, because paySuccessChange and payOrder cast it to one.
     */
    Context mContext;
    /**
     * Stays null until payOrder parses a reply, and sendToServer does nothing while it is null.
     */
    private String chargeId = null;
    /**
     * Set by sendRequest and read later by the order builders and the success page, so sendRequest
     * must run before any payment step.
     */
    private String channel_code = "";
    private String fact_pay = "";
    ProductInfo info;
    public BuyManageMoneyPresenterIml(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getYearProfit() {
        // On success, subscribers always get a DictionaryValue: the parsed one, or an empty one
        // when parsing returns null. On failure nothing is posted.
        Lx_Api.getYearMoneyPercent(mContext, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
            @Override
            public void ToastOnStart() {

            }

            @Override
            public void ToastOnSuccess(int i, Header[] headers, byte[] bytes) {
                String content = new String(bytes);
                TLog.error("getYearMoneyPercent---------" + content);
                DictionaryValue temp = DictionaryValue.parses(content);
                if(temp != null){
                    EventBus.getDefault().post(temp);
                }else{
                    EventBus.getDefault().post(new DictionaryValue());
                }

            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {

                RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void failture() {

                    }

                    @Override
                    public void timeout() {

                    }

                    @Override
                    public void errorMessage(String errorMessage) {

                    }
                });
            }
        }));
    }


    @Override
    public void sendRequest(String code,final String factPay, ProductInfo productInfo) {
        // These three fields must be set before getPayToken, because its asynchronous callbacks
        // read them.
        channel_code = code;
        fact_pay = factPay;
        info = productInfo;
        getPayToken();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the startActivityForResult call in payOrder.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                /**
                 * 通过返回码来判断支付结果
                 */
                String payResult = data.getExtras().getString("pay_result");
                TLog.error("==onActivityResult2==" + payResult);
                // Only "success" goes to the server-confirmation path. "fail" and "cancel" open
                // the failure page, and any other value shows a dialog.
                if (payResult.equals("success")) {//成功
                    //成功状态，对订单状态的处理
                    sendToServer();
                } else if (payResult.equals("fail") || payResult.equals("cancel")) {//失败
                    //失败状态，对订单的处理
                    payFailtureChange();
                } else {
                    // 错误信息
                    String errorMsg = data.getExtras().getString("error_msg");
                    // 错误信息的额外信息
                    String extraMsg = data.getExtras().getString("extra_msg");
                    showMsg(payResult, errorMsg, extraMsg);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // RESULT_CANCELED shows the dialog rather than the failure page.
                showMsg("User canceled", "", "");
            }
        }
    }


    private void sendToServer() {

        if (chargeId != null) {


            TLog.error("AppContext.LX_API_HOST" + AppContext.LX_API_HOST);
            // When the configured API host differs from this one value, the success page opens at
            // once. Otherwise the charge id is first reported to the server.
            if(!AppContext.LX_API_HOST.equals("http://192.168.2.84")){
                paySuccessChange();
            }else{
                Lx_Api.orderPayCallback(mContext, chargeId, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
                    @Override
                    public void ToastOnStart() {
                        SubmitLodingUtils.creatSubmitLoading(mContext, mContext.getResources().getString(R.string.submit_loading_submit_text));
                    }

                    @Override
                    public void ToastOnSuccess(int i, Header[] headers, byte[] bytes) {
                        TLog.error("onSuccess--signContent" + new String(bytes));
                        // The success page opens only once the loading indicator reports success,
                        // so it appears after the loading view closes.
                        SubmitLodingUtils.setOtherLoadingSuccess(new SubmitLodingUtils.SuccessListener() {
                            @Override
                            public void success() {
                                paySuccessChange();
                            }
                        });
                    }

                    @Override
                    public void ToastOnFailure(int i, Header[] headers, byte[] bytes) {
                        SubmitLodingUtils.loadingFailure();
                        if (bytes != null)
                            TLog.error("onFailure--signContent" + new String(bytes));
                    }
                }));
            }

        }
    }

    /**
     * Marks the global pay flag as "FUND" and opens the result page with payFlag true and the paid
     * amount. It then backs out of the current screen.
     */
    final void paySuccessChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("payFlag", true);
        bundle.putString("factPay", fact_pay);
        AppContext.payFlag = "FUND";

        UIHelper.showSimpleBack(mContext, SimpleBackPage.PAYRESULT,bundle);
        ((Activity)mContext).onBackPressed();

    }

    /**
     * Unlike the success path, this passes payFrom instead of factPay, sets no global flag and
     * leaves the current screen open.
     */
    private void payFailtureChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("payFlag", false);
        bundle.putString("payFrom","FUND");

        UIHelper.showSimpleBack(mContext, SimpleBackPage.PAYRESULT,bundle);
    }

    /**
     * The dialog's title and body both come from string resources.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (msg2.length() != 0) {
            str += "\n" + msg2;
        }

        String content = mContext.getResources().getString(R.string.order_pay_not_weixin);
        createAlertDialog(mContext.getString(R.string.order_pay_hint), content);
    }

    private void createAlertDialog(String title, String content) {
        final CommonDialog dialog = new CommonDialog(mContext);
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setPositiveButton(mContext.getString(R.string.order_pay_OK), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Shows a loading view while the token is fetched. The token is read from the "result" field,
     * and info.getPayAgain() picks the re-payment or new-order request.
     */
    private void getPayToken() {
        Lx_Api.getPayToken(mContext, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
            @Override
            public void ToastOnStart() {
                SubmitLodingUtils.creatSubmitLoading(mContext, "正在加载...");
            }

            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String content = new String(responseBody);
                TLog.error("getPayToken" + content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String payToken = jsonObject.getString("result");
                    if(info.getPayAgain()){
                        finallyPayBalanceAgain(payToken);
                    }else{
                        finallyPayBalance(payToken);
                    }
                } catch (JSONException e) {
                    TLog.error("BuyManageMoneyPresenterIml---");
                    SubmitLodingUtils.loadingFailure();
                }
            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {

                // Every failure kind ends the loading view, so it never stays on screen after a
                // failed token request.
                RequestFailureUtil.failureResolve(mContext, responseBody, false, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void failture() {
                        SubmitLodingUtils.loadingFailure();
                    }

                    @Override
                    public void timeout() {
                        SubmitLodingUtils.loadingTimeout();
                    }

                    @Override
                    public void errorMessage(String errorMessage) {
                        SubmitLodingUtils.loadingFailure();
                    }
                });
            }
        }));
    }

    /***
     * 支付余额
     */
    final void finallyPayBalanceAgain(String token) {
        // Re-pays an existing order, identified by its order number. JSON put errors are only
        // logged, so the request may go out with fewer fields.
        JSONObject params = new JSONObject();
        try {
            params.put("orderSn",info.getOrderSn());
            params.put("payMethod", channel_code);
            params.put("phoneLocation",info.getPhoneLocation());
            params.put("OrderPostscript",info.getPhone());
        } catch (JSONException e) {
            TLog.error("finallyPayBalanceAgain");
        }
        LogUtil.e("params" + params.toString());
        Lx_Api.payAgain(mContext, params.toString(), token	, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {

            @Override
            public void ToastOnStart() {

            }

            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String content = new String(responseBody);
                TLog.error("submitOrder" + content);
                // The loading view is closed before the payment screen is launched.
                SubmitLodingUtils.loadingDismissQuckly();
                payOrder(content);
            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {
                RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void failture() {

                    }

                    @Override
                    public void timeout() {

                    }

                    @Override
                    public void errorMessage(String errorMessage) {

                    }
                });
                // This runs after failureResolve for every failure kind, so the failure page
                // always follows a failed re-payment.
                payFailure();
            }
        }));
    }

    /***
     * 支付余额
     */
    final void finallyPayBalance(String token) {
            // Delegates directly, so a new order always goes through otherPay.
            otherPay(token);
    }


    /**
     * Builds a new order whose products object maps each item's sequence number to its count. For
     * example, items ("A", 2) and ("B", 1) give {"A":2,"B":1}. A repeated sequence number keeps
     * only its last count, because put replaces the earlier key.
     */
    private void otherPay(String token) {
        JSONObject params = new JSONObject();
        JSONObject products = new JSONObject();
        ArrayList<ManageMoneyInfo> infos = info.getManageMoneyInfos();

        // A null list sends an empty products object.
        if(infos != null){
            for(int i = 0; i < infos.size(); i++){
                try {
                    products.put(infos.get(i).getSequenceNBR(),infos.get(i).getCount());
                } catch (JSONException e) {
                    TLog.error("manageMoneyMethod");
                }
            }
        }
        try {
            // The amount is sent as the string given to sendRequest, not as a total of the
            // products.
            params.put("amount", fact_pay);
            params.put("payMethod", channel_code);
            params.put("products", products);
        } catch (JSONException e) {
            TLog.error("manageMoneyMethod");
        }
        TLog.error("manageMoneyMethod--" + params.toString());
        LogUtil.e("params" + params.toString());
        Lx_Api.submitMangeMoneyOrder(mContext, params.toString(), token, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {

            @Override
            public void ToastOnStart() {

            }

            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String content = new String(responseBody);
                TLog.error("submitOrder" + content);
                // BuyFondSuccess is posted once the order is created, before payment has happened.
                EventBus.getDefault().post(new BuyFondSuccess());
                SubmitLodingUtils.loadingDismissQuckly();
                payOrder(content);
            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {
                // Failures here only end the loading view. Unlike the re-payment path, they open
                // no failure page.
                RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void failture() {
                        SubmitLodingUtils.loadingFailure();
                    }

                    @Override
                    public void timeout() {
                        SubmitLodingUtils.loadingTimeout();
                    }

                    @Override
                    public void errorMessage(String errorMessage) {
                        SubmitLodingUtils.loadingFailure();
                    }
                });
            }
        }));
    }
    /**
     * Ends the loading view as failed and opens the result page with only payFlag false.
     */
    final void payFailure() {
        SubmitLodingUtils.loadingFailure();
        Bundle bundle = new Bundle();
        bundle.putBoolean("payFlag", false);
        UIHelper.showSimpleBack(mContext, SimpleBackPage.PAYRESULT,bundle);
    }
    /**
     * Expects a reply whose "result" object holds the charge.
     */
    final void payOrder(String content){
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject jObj = jsonObject.optJSONObject("result");

            jObj.optJSONObject("credential");
            // Saved so sendToServer can confirm this charge after the payment screen returns.
            chargeId = jObj.optString("id");
            Intent intent = new Intent();
            String packageName = mContext.getPackageName();
            // Targets the wxapi.WXPayEntryActivity class inside this app's own package.
            ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
            intent.setComponent(componentName);
            // The whole "result" object is passed as the charge extra.
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", jObj.toString());
            ((Activity)mContext).startActivityForResult(intent, 1);
        } catch (JSONException e) {
            // A parse failure is only logged. The loading view was already closed, and no payment
            // screen is started.
            TLog.error("order_payOrder");
        }
    }
}
