/*
 * A background service that keeps the app signed in, posting the credentials held in shared
 * preferences and signing in again when the stored expire time runs out. onStartCommand picks one
 * of three paths from the intent extras: restart the countdown from the saved expire, log out with
 * a dialog and sign in again, or sign in at once. A successful login saves the token, restarts the
 * countdown from the new expire, posts an EventToken and, when a user id is stored, fetches and
 * stores the user profile. An invalid-credential or missing-token error logs the user out and
 * shows a system alert; its OK button stops the countdown and opens the login screen.
 */
package com.alvetec.ymbs.app.ui.server;

import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.entity.ErrorMessage;
import com.alvetec.ymbs.app.entity.EventToken;
import com.alvetec.ymbs.app.entity.Result;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.ui.activity.ILoginActivity;
import com.alvetec.ymbs.app.ui.widget.dialog.CommonDialog;
import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.LoginOutUtils;
import com.alvetec.ymbs.app.utils.RegexCheckUtil;
import com.alvetec.ymbs.app.utils.TLog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginService extends Service{
	public final static String ACTION="com.alvetec.unNameLogin.service";
	/**
	 * Countdown timer; replaced on each ReduceTime and cancelled in onDestroy.
	 */
	Timer expireTimer;
	private Context mContext;
	private Result result;
	private SharedPreferences preferences;
	/**
	 * Static and shared with setReduceTime, so other code can change the remaining seconds while
	 * the timer thread decrements them.
	 */
	static int time;//授权码使用期限
	/**
	 * Static; set back to true on each onCreate and set to false by the dialog's OK, after which
	 * the next timer tick cancels the timer and stops the service.
	 */
	public static boolean swich_ser_flag = true;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		swich_ser_flag = true;		
		preferences = AppConfig.getSharedPreferences(mContext);		
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	
		// The "login" extra is checked first, then "notUser"; with neither, a fresh sign-in runs.
		String login = intent.getStringExtra("login");
		String noLogin = intent.getStringExtra("notUser");
		if (login != null) {
			// 重新带授权码进入
			getPreference();
		}else if (noLogin != null) {
			showLoginDialog();
		}else{
			FreshLogin();
		}
		// START_NOT_STICKY means the system does not recreate the service after killing it until
		// it is started again.
		return START_NOT_STICKY;
	}
	
	private void showLoginDialog() {
		// Set before the dialog, so checkErrorInfo shows no second dialog for an auth error from
		// the sign-in below; only the dialog's OK clears it.
		error_flag = true;
		// 删除本地数据库
		deleteUserInfo();
		createLoadedAlertDialog(getResources().getString(R.string.service_loaded));
		FreshLogin();
	}

	/**
	 * The timer runs on its own thread and fires at once, then every 1000 ms. With an expire of 3,
	 * the ticks take time to 2, 1 and 0, and the fourth tick, about 3 s in, cancels the timer and
	 * has FreshLogin run on the main thread.
	 */
	private void ReduceTime(int expire) {
		time = expire;
			// A running countdown is stopped first, so that only one timer counts and signs in again.
			if (expireTimer != null) {
				expireTimer.cancel();
			}
			expireTimer = new Timer();
				expireTimer.schedule(new TimerTask() {					
					public void run(){
						if (!swich_ser_flag) {							
							if (expireTimer != null) {								
								expireTimer.cancel();								
							}
							LoginService.this.stopSelf();
							return;
						}
						if (time>0) {
							time--;
						}else{
							expireTimer.cancel();
							// The sign-in goes to the main thread: its answers and the dialog need a looper.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								public void run() {
									FreshLogin();
								}
							});
						}
					}
			},0L, 1000L);
	}
		
	final void FreshLogin(){
		//进行异步请求数据
		JSONObject jsonObject = new JSONObject();
		// The password is sent only when a userId is stored; with no userId, both values are empty
		// strings.
		String password =  preferences.getString("userId","").equals("")?"":preferences.getString("password","");;
		try {
			jsonObject.put("product", "Umibus_Android");
			jsonObject.put("loginId", preferences.getString("userId",""));
			jsonObject.put("password",password);
		} catch (JSONException e) {
			TLog.error("againLogin");
		}
		TLog.error("FreshLogin---"+ preferences.getString("userId",""));
		Lx_Api.authorize_login(mContext,jsonObject.toString(), new ToastAsyncHttpResposeHandler(
				new ToastAsyncHttpResposeHandler.ToastCallBack() {
					@Override
					public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						final String responseString = new String(responseBody);
						TLog.error("authorize_login");							
						checkInfo(responseString);					
					}
					
					@Override
					public void ToastOnStart() {
						TLog.error("ToastOnStart--");
					}
					
					@SuppressWarnings("static-access")
					@Override
					public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {
						// A failure body is checked for auth errors, and an EventToken is posted
						// on every failure, as on success, so listeners learn that the attempt
						// ended.
						if (responseBody != null) {
							final String responseString = new String(responseBody);
							checkErrorInfo(responseString);
						}						
						EventToken et = new EventToken();
						EventBus.getDefault().post(et);
					}
					
				}));
	}
	
	/**
	 * While this is true, auth errors are ignored, which keeps logout dialogs from stacking; only
	 * the dialog's OK clears it.
	 */
	boolean error_flag = false;
	final void checkErrorInfo(String response) {
		String err_= null;
		try {
			ErrorMessage errorMes= (ErrorMessage) Handler_Json.JsonToBean(ErrorMessage.class,
					new JSONObject(response).toString());
			err_= errorMes.getMessage();
		} catch (JSONException e) {
			TLog.error("MyService_errorObjct");
		}
		TLog.error("==MyService-checkErrorInfo===="+ response);
		if (err_ != null) {
			// Example: "TOKEN_NOT_FOUND--x" gives "TOKEN_NOT_FOUND", which matches; "A--B--C"
			// gives "A--B". Messages with no "--" are ignored.
			if (err_.contains("--")) {
				String error_introduce = err_.substring(0,err_.lastIndexOf("--"));
				if(error_introduce.equals("USERID_OR_PASSWORD_NOT_VALID") || error_introduce.equals("TOKEN_NOT_FOUND")){						
					if (!error_flag) {
						error_flag = true;
						// 删除本地数据库
						deleteUserInfo();
						createLoadedAlertDialog(getResources().getString(R.string.service_loaded));
						// After the logout, another sign-in runs with whatever is left in
						// preferences.
						FreshLogin();
					}						
				}
			}
		}
	}
	
	final void checkInfo(String rspStr) {
		 try {
			JSONObject jsonObjectAll = new JSONObject(rspStr);
			Result result = (Result) Handler_Json.JsonToBean(Result.class,
					jsonObjectAll.optJSONObject("result").toString());
			// Saving the token info first lets getPreference read the new expire and restart the
			// countdown from it.
			RegexCheckUtil.saveTokenInfo(mContext, result);
			getPreference();
			
			EventToken et = new EventToken();
			EventBus.getDefault().post(et);
			
			String token = result.getToken();
			// The profile is fetched only when a userId is stored, not after a sign-in with empty
			// credentials.
			if (!preferences.getString("userId", "").equals("")) {
				getUserInfo(token);
			}
        } catch (JSONException e) {
        	TLog.error(e.getMessage()+"------DisposePush----checkInfo-");
		}
	}
	
	private void checkVersion(Result result) {
		//checkversion
	}
	
	/**
	 * 获取用户信息
	 * 
	 * @param token 访问码
	 */
	private void getUserInfo(String token) {
		RequestParams params = new RequestParams();
		
		// A plain handler, with no toast wrapper; a failure that has a body goes through the same
		// auth-error check.
		Lx_Api.getUserInfo(mContext, params, token, new AsyncHttpResponseHandler() {			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String resp = new String(responseBody);
				TLog.error("getUserInfo--"+resp);
				saveUserinfo(resp);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				if (responseBody != null) {
					String resp = new String(responseBody);
					checkErrorInfo(resp);
				}					
			}
		});
	}
	
	/*
	 * 将个人信息存入数据库
	 */
     final void saveUserinfo(String response){	        
        JSONObject jsonObjectAll;
		try {
			jsonObjectAll = new JSONObject(response);
			UserInfo userInfo = (UserInfo) Handler_Json.JsonToBean(UserInfo.class,
					jsonObjectAll.optJSONObject("result").toString());		
			UserDatabase db = new UserDatabase(mContext);
			db.createTable();
			db.reset(userInfo);
		} catch (JSONException e) {
			TLog.error(e.getMessage()+"-login_saveLoginInfo-");
		}
     };
     
    /**
     * Sets the remaining seconds of a running countdown; the next tick counts down from the new
     * value.
     */
    public static void setReduceTime(int sec_send){
         time = sec_send;
    }
     
	private void deleteUserInfo() {
		LoginOutUtils.logoutApp(mContext);
	}
	
	private void createLoadedAlertDialog(String content) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	final CommonDialog dialog = new CommonDialog(mContext);
    	dialog.setMessage(content);
    	// TYPE_SYSTEM_ALERT lets the dialog show from a Service, which has no activity window of
    	// its own.
    	dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface di, int which) {
				// Clearing the switch makes the next timer tick cancel the timer and stop the
				// service; clearing error_flag lets a later auth error show the dialog again.
				swich_ser_flag = false;
				error_flag = false;
				dialog.dismiss();
				loginoutChangeInfo();
			}
		});
		dialog.show();
	}
	/*
	 * 退出登录，跳转到登录或注册界面
	 */
	final void loginoutChangeInfo(){
		Intent intent = new Intent(mContext, ILoginActivity.class);
		intent.putExtra("loaded", true);
		// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity
		// context such as a Service.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	};
	
	private void getPreference() {
		// The "expire" value saved with the token is used as seconds, since the timer ticks every
		// 1000 ms.
		String time_i  = preferences.getString("expire", "");
		time = Integer.parseInt(time_i);
		ReduceTime(time);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops the timer thread from ticking after the service is gone.
		if (expireTimer != null) {
			expireTimer.cancel();
			expireTimer = null;
		}
	}
	

}
