/*
 * Submits a balance withdrawal, fetches bank data, and after a successful submit stores the
 * payment account used in a local database. On success, sendSubmit shows a toast, refreshes user
 * info, sets AppContext.isBalanceCashSuccess and calls setBalanceCashInfo. That call merges the
 * new account into the stored record and opens the balance bill list page. getBankInfo parses its
 * reply into the static BalanceCashFragment.infoList. Both requests finish the Activity on
 * failure, so the Context passed in must be an Activity for that cast to succeed.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.app.Activity;
import android.content.Context;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.db.BalanceCashDatabase;
import com.alvetec.ymbs.app.entity.BalanceCashInfo;
import com.alvetec.ymbs.app.entity.LocationInfo;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.fragment.BalanceCashFragment;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.TLog;
import com.alvetec.ymbs.app.utils.ToastUtils;
import com.alvetec.ymbs.app.utils.UIHelper;
import com.alvetec.ymbs.app.utils.UserInfoChangeUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceCashPresenterIml implements BalanceCashPresenter {
    Context mContext;
    /**
     * Reused across submits; holds the merged account details that saveBalanceCash writes.
     */
    private BalanceCashInfo info;
    /**
     * Opened in setBalanceCash, so saveBalanceCash works only after that call.
     */
    private BalanceCashDatabase db;

    public BalanceCashPresenterIml(Context context) {
        this.mContext = context;
        info = new BalanceCashInfo();
    }

    @Override
    public void sendSubmit(final String applayType, final String alipayName, final String alipayAccount, String cashMoneyValue,
                           String bankAccount, final String bankAccountName) {
        // bankAccount is sent as openBank, while bankAccountName is not sent and is only stored
        // locally. If put throws, the exception is printed and the request still goes out with the
        // keys added so far.
        JSONObject object = new JSONObject();
        try {
            object.put("applayType" ,applayType);
            object.put("transferName",alipayName);
            object.put("transferAccount",alipayAccount);
            object.put("outAmount",cashMoneyValue);
            object.put("openBank",bankAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TLog.error("test" + object.toString());
        Lx_Api.sendBalanceCashNow(mContext, object.toString(),
                new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String mes = new String(responseBody);
                TLog.error("sendBalanceCashNow" + mes);
                new ToastUtils(mContext).showToastInfo("complite_balance_cash");
                UserInfoChangeUtil.getUserInfo(mContext);
                AppContext.isBalanceCashSuccess = true;
                setBalanceCashInfo(applayType,alipayName,alipayAccount,bankAccountName);
            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {
                ((Activity) mContext).finish();
                // The callbacks are empty, so nothing in this class reacts to the kind of failure.
                RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String errorMessage) {

                    }

                    @Override
                    public void failture() {

                    }

                    @Override
                    public void timeout() {

                    }
                });
            }

            @Override
            public void ToastOnStart() {

            }
        }));

    }

    @Override
    public void getBankInfo() {
        Lx_Api.getBankInfo(mContext,new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
            @Override
            public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String mes = new String(responseBody);
                TLog.error("getBankInfo" + mes);
                resolveData(mes);
            }

            @Override
            public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {
                ((Activity) mContext).finish();
                RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String errorMessage) {

                    }

                    @Override
                    public void failture() {

                    }

                    @Override
                    public void timeout() {

                    }
                });
            }

            @Override
            public void ToastOnStart() {

            }
        }));
    }

    final void resolveData(String mes) {
        // Replaces the fragment's static list on each successful reply.
        BalanceCashFragment.infoList = LocationInfo.parses(mes);
    }

    final void setBalanceCashInfo(String type, String name, String account, String bankName) {
        setBalanceCash();
        // Only the fields of the chosen type are overwritten, and the other type's fields keep the
        // values loaded from the stored record. For bank, name and account are the transfer name
        // and account, and bankName is the caller's bankAccountName. A type other than alipay or
        // bank saves the record unchanged, and a null type throws NullPointerException from the
        // String switch.
        switch (type) {
            case "alipay":
                info.setAlipayName(name);
                info.setAlipayAccount(account);
                break;
            case "bank":
                info.setBankAccountName(name);
                info.setBankAccount(account);
                info.setBankName(bankName);
                break;
        }
        saveBalanceCash();
    }

    private void saveBalanceCash() {
        db.reset(info);
    }

    private void setBalanceCash() {
        db = new BalanceCashDatabase(mContext);
        db.createTable();
        // Copies the first stored record into info so a save keeps the details of the other
        // payment method; query runs up to three times here.
        if(db.query() != null && db.query().size()>0){
            BalanceCashInfo bean = db.query().get(0);

            info.setAlipayName(bean.getAlipayName());
            info.setAlipayAccount(bean.getAlipayAccount());
            info.setBankAccount(bean.getBankAccount());
            info.setBankAccountName(bean.getBankAccountName());
            info.setBankName(bean.getBankName());
            info.setBankValue(bean.getBankValue());
        }
        // The bill list page opens on every call, before the record is saved.
        UIHelper.showSimpleBack(mContext, SimpleBackPage.BALANCEBILLLIST);
    }
}
