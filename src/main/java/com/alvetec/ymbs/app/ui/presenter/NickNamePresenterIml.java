/*
 * Loads the stored user into a nickname field and sends an edited nickname to the server.
 * initToView must run before checkSendInfo, because it reads the users from UserDatabase and keeps
 * the first one, whose userId the update request uses; without it the request goes out with an
 * empty userId. checkSendInfo rejects empty text and otherwise sends {"nickName": text} through
 * Lx_Api.updataUserInfo while a submit-loading dialog is shown. On success, saveUserinfo stores
 * the returned user, sets AppContext.isChangeNickName and posts true on EventBus from the loading
 * dialog's success listener.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.ui.widget.ClearEditText;
import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.SubmitLodingUtils;
import com.alvetec.ymbs.app.utils.TLog;
import com.alvetec.ymbs.app.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NickNamePresenterIml implements NickNamePresenter{

	Context mContext;
	/**
	 * Set by initToView; it is the field that shows the current nickname.
	 */
	private ClearEditText change_type_et;
	private List<UserInfo> userInfos;
	private UserInfo userInfo;
	private String changeEditInfo;
	private String changeType;
	private ToastUtils toastUtils;
	
	public NickNamePresenterIml(Context context){
		this.mContext=context;
		toastUtils = new ToastUtils(this.mContext);
	}
	
	@Override
	public void initToView(ClearEditText et_user_nick) {
		this.change_type_et = et_user_nick;
		UserDatabase userDatabase = new UserDatabase(mContext);
		userInfos = userDatabase.query();
		changeViewFromNick();
	}
	
	private void changeViewFromNick(){
		if(userInfos!=null){
			// Only the first stored user is used; it is kept so sendChangeInfo can read its
			// userId.
			userInfo = userInfos.get(0);
			change_type_et.setText(userInfo.getNickName());
		}
	}

	@Override
	public void checkSendInfo(String change_edit_info) {
		this.changeEditInfo = change_edit_info;
		// Only a zero-length string is rejected; text of just spaces passes and is sent.
		if (changeEditInfo.length() == 0) {
			toastUtils.showToastInfo("no_nick_name");
		}else{
			// This is the key in the request JSON; for the input "Ann" the body becomes
			// {"nickName":"Ann"}.
			changeType = "nickName";
			sendChangeInfo();
		}
	}
	
	private void sendChangeInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(changeType, changeEditInfo);
		} catch (JSONException e) {
			TLog.error("nickName_sendChangeInfo");
		}

		TLog.error("sendChangeInfo--" + jsonObject.toString());
		// Stays empty when initToView found no stored users.
		String userId = "";
		if (userInfo != null) {
			userId = userInfo.getUserId();
		}

		Lx_Api.updataUserInfo(mContext, userId, jsonObject.toString(),
				new ToastAsyncHttpResposeHandler(
						new ToastAsyncHttpResposeHandler.ToastCallBack() {
							@Override
							public void ToastOnStart() {
								// The loading dialog opened here is closed by the matching
								// success, timeout or failure call on SubmitLodingUtils.
								String submitText = mContext.getResources()
										.getString(R.string.submit_loading_submit_text);
								SubmitLodingUtils.creatSubmitLoading(mContext,
										submitText);
							}

							@Override
							public void ToastOnSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								String resultStr = new String(responseBody);
								saveUserinfo(resultStr);
							}

							@Override
							public void ToastOnFailure(int statusCode,
									Header[] headers, byte[] responseBody) {
								RequestFailureUtil.failureResolve(mContext,
										responseBody,
										new RequestFailureUtil.ErrorMesCallBack() {

											@Override
											public void timeout() {
												SubmitLodingUtils
														.loadingTimeout();
											}

											@Override
											public void failture() {
												SubmitLodingUtils
														.loadingFailure();
											}

											// Server error text is not shown; it closes the dialog
											// the same way as a plain failure.
											@Override
											public void errorMessage(
													String mess) {
												SubmitLodingUtils
														.loadingFailure();
											}
										});
							}
						}));
	}
	
	/**
	 * The stored user is replaced only when the response has a "result" object. The change flag
	 * and the success event are still set without it. A parse error skips both and closes the
	 * loading dialog as a failure.
	 */
	final void saveUserinfo(String resultStr) {
		try {
			JSONObject jsonObject = new JSONObject(resultStr);
			JSONObject resultStrQi = jsonObject
					.optJSONObject("result");
			if (resultStrQi != null) {
				// This local variable shadows the field, so the field keeps the user loaded by
				// initToView.
				UserInfo userInfo = (UserInfo) Handler_Json.JsonToBean(
						UserInfo.class, resultStrQi.toString());
				UserDatabase userDatabase = new UserDatabase(mContext);
				userDatabase.reset(userInfo);
			}
			AppContext.isChangeNickName=true;
			SubmitLodingUtils
					.loadingSuccess(new SubmitLodingUtils.SuccessListener() {
						@Override
						public void success() {
							EventBus.getDefault().post(true);
						}
					});
		} catch (JSONException e) {
			TLog.error(e.getMessage() + "-saveUserinfo-nickName-");
			SubmitLodingUtils.loadingFailure();
		}
	}

	

}
