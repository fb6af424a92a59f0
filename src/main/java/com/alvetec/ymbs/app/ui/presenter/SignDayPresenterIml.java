/*
 * Runs the daily sign-in and sign-rule requests for the stored user and hands each outcome to
 * subscribers through the default EventBus instead of returning values. The constructor loads the
 * user once into userInfo, which signDay later reads for the user id. signDay posts either a
 * SignDayInfo or an EventErrorMessage tagged "signday". getSignRule passes its successful body to
 * resolveData, which posts an ArrayObject. Results arrive on the HTTP handler's callbacks, so
 * callers see them only by subscribing to those event types.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;

import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.entity.ArrayObject;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.SignDayInfo;
import com.alvetec.ymbs.app.entity.SignRuleInfo;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.TLog;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SignDayPresenterIml implements SignDayPresenter {
    Context mContext;
    private UserInfo userInfo;
    /**
     * Takes the first user row returned by the local user database; when query returns null,
     * userInfo stays null and signDay falls back to an empty user id.
     */
    public SignDayPresenterIml(Context context) {
        this.mContext = context;
        UserDatabase userDatabaseUtil = new UserDatabase(mContext);
        List<UserInfo> users = userDatabaseUtil.query();
        if (users != null) {
            userInfo = users.get(0);
        }
    }

    @Override
    public void signDay() {
        // An empty id is sent, rather than the request being skipped, when no user was loaded.
        String userId = "";
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }
        Lx_Api.signDay(mContext, userId, new ToastAsyncHttpResposeHandler(
                new ToastAsyncHttpResposeHandler.ToastCallBack() {

                    @Override
                    public void ToastOnStart() {
                    }

                    @Override
                    public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        // Decodes the body with the platform default charset before parsing.
                        String result = new String(responseBody);
                        TLog.error("signDay--------" + result);
                        SignDayInfo info = SignDayInfo.parse(result);
                        // A parse that returns null still posts an empty SignDayInfo, so
                        // subscribers to this event type get an answer after every successful
                        // response.
                        if (info != null) {
                            EventBus.getDefault().post(info);
                        }else {
                            EventBus.getDefault().post(new SignDayInfo());
                        }
                    }

                    @Override
                    public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {
                        // One message object is shared by the three failure outcomes, and the
                        // "signday" tag lets subscribers tell this request's errors apart from
                        // other EventErrorMessage posts.
                        final EventErrorMessage fMessage = new EventErrorMessage();
                        fMessage.setSignFrom("signday");
                        // RequestFailureUtil sorts the failure into timeout, general failure or
                        // server error text, and each branch sets its own flag before posting,
                        // with the text also stored for errorMessage.
                        RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {

                            @Override
                            public void timeout() {
                                fMessage.setTimeout(true);
                                EventBus.getDefault().post(fMessage);
                            }

                            @Override
                            public void failture() {
                                fMessage.setFailtrue(true);
                                EventBus.getDefault().post(fMessage);
                            }

                            @Override
                            public void errorMessage(String errorMessage) {
                                fMessage.setIsHaveErrorMes(true);
                                fMessage.setErrorMessage(errorMessage);
                                EventBus.getDefault().post(fMessage);
                            }
                        });
                    }
                }));
    }

    @Override
    public void getSignRule() {
        // The query names the SIGN_IN_COUPON score event type and passes accumulateDays as sidx.
        RequestParams params = new RequestParams();
        params.put("scoreEventType", "SIGN_IN_COUPON");
        params.put("sidx", "accumulateDays");
        Lx_Api.getSignRuleInfo(mContext, params, new ToastAsyncHttpResposeHandler(
                new ToastAsyncHttpResposeHandler.ToastCallBack() {

                    @Override
                    public void ToastOnStart() {
                    }

                    @Override
                    public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String result = new String(responseBody);
                        TLog.error("getSignInfoata" + result);
                        resolveData(result);
                    }

                    @Override
                    public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {
                    }
                }));
    }

    /**
     * Wraps the parsed rule list in an ArrayObject flagged "signday". If parsing returns null, a
     * fresh ArrayObject without that list or flag is posted instead, so subscribers should check
     * the flag or the array before using it.
     */
    final void resolveData(String result) {
        ArrayList<SignRuleInfo> infos = SignRuleInfo.parse(result);
        ArrayObject objetArrays = new ArrayObject();
        objetArrays.setObjectArray(infos);
        objetArrays.setFlag("signday");
        if (infos != null) {
            EventBus.getDefault().post(objetArrays);
        }else {
            EventBus.getDefault().post(new ArrayObject());
        }
    }
}
