/*
 * Logs a user in from a phone number and password, then stores the session. Input is checked
 * first; only valid values are kept in the userPhone and userPassWord fields and sent as a JSON
 * login request. The result object of the login reply is kept in the result field, and its token
 * is used to fetch the user's profile. The profile is written to UserDatabase along with the token
 * and credentials, then LoginService is started and a LoginSuccess event is posted. The steps must
 * run in this order, because the last one reads fields that the earlier ones set. Failures update
 * the SubmitLodingUtils loading dialog, and a PASSWORD_ERROR reply offers a dialog that leads to
 * the change-password page.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.entity.LoginSuccess;
import com.alvetec.ymbs.app.entity.Result;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.server.LoginService;
import com.alvetec.ymbs.app.ui.widget.ClearEditText;
import com.alvetec.ymbs.app.ui.widget.CustomDialog;
import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.RegexCheckUtil;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.SubmitLodingUtils;
import com.alvetec.ymbs.app.utils.TLog;
import com.alvetec.ymbs.app.utils.ToastUtils;
import com.alvetec.ymbs.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenterIml implements LoginPresenter {
	private ToastUtils toastUtils;
	private SharedPreferences sharedPreferences;
	Context mContext;
	private String userPhone = "";
	private String userPassWord = "";
	/**
	 * Kept so that changPassWord can clear the password box when the user chooses to reset the
	 * password.
	 */
	private ClearEditText passwordEditFlag;
	private JSONArray addressArry;
	/**
	 * Set from the login reply and read again to save the token once the profile arrives.
	 */
	private Result result;

	public LoginPresenterIml(Context context) {
		mContext = context;
		toastUtils = new ToastUtils(mContext);
		sharedPreferences = AppConfig.getSharedPreferences(mContext);
	}

	@Override
	public void startLogin(ClearEditText user_phone, ClearEditText password) {
		passwordEditFlag = password;
		// These locals shadow the fields of the same names; the fields are assigned only after
		// validation passes.
		String userPhone = user_phone.getText().toString();
		String userPassWord = password.getText().toString();
		checkStartInfo(userPhone, userPassWord);
	}

	private void checkStartInfo(String userPhone, String userPassWord) {
		// The checks run in order and stop at the first failure. For example, "1380013" has 7
		// characters, so the "login_user_phone_short" toast is shown and no request is sent. A
		// number of eleven or more characters must still pass checkTelephone.
		if (userPhone.length() == 0) {
			toastUtils.showToastInfo("login_no_user_phone");
		} else if (userPhone.length() < 11) {
			toastUtils.showToastInfo("login_user_phone_short");
		} else if (!StringUtils.checkTelephone(userPhone)) {
			toastUtils.showToastInfo("login_user_phone_illegal");
		} else if (userPassWord.length() == 0) {
			toastUtils.showToastInfo("login_password_no");
		} else {
			this.userPhone = userPhone;
			this.userPassWord = userPassWord;
			sendStartLoginParams(userPhone, userPassWord);
		}
	}

	private void sendStartLoginParams(final String phone, String password) {
		JSONObject param = new JSONObject();
		// A JSONException here is only logged; the request is still sent with whatever keys were
		// already put.
		try {
			param.put("product", "Umibus_Android");
			param.put("loginId", phone);
			param.put("password", password);
		} catch (JSONException e) {
			TLog.error("login_startLogin");
		}
		TLog.error("param" + phone);
		// onStart opens the loading dialog. It stays open until the profile request succeeds or
		// one of the failure paths closes it.
		Lx_Api.login(mContext, param.toString(), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String data = new String(arg2);
				TLog.error("login_data--" + data.length());
				getUserLoginInfo(data);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// Only the errorMessage path reads the server text, which it passes on to
				// checkErroInfo.
				RequestFailureUtil.failureResolve(mContext, arg2,
						new RequestFailureUtil.ErrorMesCallBack() {
							@Override
							public void failture() {
								SubmitLodingUtils.loadingFailure();
							}

							@Override
							public void errorMessage(String msg) {
								SubmitLodingUtils.loadingDismissQuckly();
								checkErroInfo(phone, msg);
							}

							@Override
							public void timeout() {
								SubmitLodingUtils.loadingTimeout();
							}
						});
			}

			@Override
			public void onStart() {
				SubmitLodingUtils
						.creatSubmitLoading(
								mContext,
								mContext.getResources().getString(
										R.string.submit_loading_text_login));
			}
		});
	}

	final void checkErroInfo(final String phone, String msg) {
		// The code is the text before the last "--". For example, "PASSWORD_ERROR--Wrong password"
		// gives code "PASSWORD_ERROR" and message "Wrong password", while "A--B--C" gives code
		// "A--B". Any other code, or a message without "--", shows nothing here.
		if (msg.contains("--")) {
			String code = msg.substring(0, msg.lastIndexOf("--"));
			if (code.equals("PASSWORD_ERROR")) {
				msg = msg.substring(msg.lastIndexOf("--") + 2, msg.length());
				CustomDialog
						.showDialog(
								mContext,
								msg,
								mContext.getResources().getString(
										R.string.login_btn_try_again_text),
								mContext.getResources()
										.getString(
												R.string.login_btn_forget_password_text),
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The listener sends the user to the change-password page
										// for the same phone.
										changPassWord(phone);
									}
								});
			}
		}
	}

	/**
	 * Closes the dialog, empties the remembered password box if there is one, and opens the
	 * CHANGEPASSWORD page with the phone under the key "phone".
	 */
	final void changPassWord(String phone) {
		CustomDialog.dismissDialog();
		if (passwordEditFlag != null) {
			passwordEditFlag.setText("");
		}
		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		UIHelper.showSimpleBack(mContext, SimpleBackPage.CHANGEPASSWORD,
				bundle);
	}

	final void getUserLoginInfo(String data) {
		try {
			JSONObject dataObject = new JSONObject(data);
			// A reply without a "result" object throws JSONException, which marks the loading
			// dialog as failed and stops the login at this step.
			JSONObject resultObject = dataObject.getJSONObject("result");
			result = (Result) Handler_Json.JsonToBean(Result.class,
					resultObject.toString());
			String token = result.getToken();
			setAlias();
			getUserInfo(token);
		} catch (JSONException e) {
			TLog.error(e.getMessage() + "-login_saveLoginInfo-");
			SubmitLodingUtils.loadingFailure();
		}
	}

	private void setAlias() {
		String alias = userPhone;
		// An empty alias only shows a toast and returns from this method; getUserLoginInfo still
		// goes on to fetch the profile.
		if (StringUtils.isEmpty(alias)) {
			Toast.makeText(mContext, "Alias should not be null",
					Toast.LENGTH_SHORT).show();
			return;
		}
		TLog.error("set alias = " + alias);
	}

	private void getUserInfo(String token) {
		// The request carries no parameters; the token is handed to Lx_Api separately.
		final RequestParams params = new RequestParams();
		Lx_Api.getUserInfo(mContext, params, token,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String data = new String(arg2);
						TLog.error("getUserInfo--" + data);
						SubmitLodingUtils.loadingDismissQuckly();
						saveUserinfo(data);
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						SubmitLodingUtils.loadingFailure();
					}
				});
	}

	final void saveUserinfo(String data) {
		try {
			JSONObject dataObject = new JSONObject(data);
			JSONObject resultObject = dataObject.getJSONObject("result");
			// Without a result object this throws, so nothing is stored, LoginService is not
			// started and LoginSuccess is not posted.
			if (resultObject != null) {
				// optJSONArray gives null when the profile has no "addresses" array, so the field
				// may be null after this line.
				addressArry = resultObject.optJSONArray("addresses");
				UserInfo userInfo = (UserInfo) Handler_Json.JsonToBean(UserInfo.class,
						resultObject.toString());
				UserDatabase userDatabase = new UserDatabase(mContext);
				userDatabase.createTable();
				userDatabase.insert(userInfo);
				// Saves the token from the login reply kept in result, then the phone and password
				// that checkStartInfo stored after validation.
				RegexCheckUtil.saveTokenInfo(mContext, result);
				RegexCheckUtil.savePassword(mContext, userPhone, userPassWord);
			}
			Intent intent = new Intent(mContext, LoginService.class);
			intent.putExtra("login", "onSuccess");
			mContext.startService(intent);
			EventBus.getDefault().post(new LoginSuccess());
		} catch (JSONException e) {
			TLog.error(e.getMessage() + "-login_saveLoginInfo-");
		}
	}
}
