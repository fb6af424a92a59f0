/*
 * Fetches the money-management type list over HTTP and hands the outcome to subscribers through
 * the default EventBus instead of returning it. On success, the body is parsed after a one-second
 * delay and posted as an ArrayObject tagged "manage_money_type". On failure, an EventErrorMessage
 * marked "managemoney" is posted, carrying whichever flag RequestFailureUtil chose: timeout,
 * failure or error text.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;
import android.os.Handler;

import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.ArrayObject;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.ManageMoneyType;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.TLog;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ManageMoneyListPresenterIml implements ManageMoneyListPresenter {
	/**
	 * Used both to start the request and to resolve failures.
	 */
	Context mContext;

	public ManageMoneyListPresenterIml(Context context) {
		this.mContext = context;
	}

	@Override
	public void getManageMoneyListData() {
		Lx_Api.getManageMoneyList(this.mContext, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {

			@Override
			public void ToastOnStart() {

			}

			@Override
			public void ToastOnSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				final String data = new String(responseBody);
				TLog.error("getManageMoneyList-------" + data);
				// A Handler built with no arguments binds to the Looper of the thread running this
				// callback, so the delayed parse and post run on that same thread.
				Handler handler = new Handler();
				Runnable run = new Runnable() {

					@Override
					public void run() {
						ArrayList<ManageMoneyType> dataList = ManageMoneyType.parse(data);
						// A null parse result is posted as an empty list, so subscribers always
						// get a list event, flagged "manage_money_type".
						if (dataList != null) {
							EventBus.getDefault().post(new ArrayObject("manage_money_type", dataList));
						} else {
							EventBus.getDefault().post(new ArrayObject("manage_money_type", new ArrayList<ManageMoneyType>()));
						}
					}
				};
				// Parsing and posting happen 1000 ms after the response arrives, not at once.
				handler.postDelayed(run, 1000);

			}

			@Override
			public void ToastOnFailure(int statusCode, Header[] headers, byte[] responseBody) {
				// One event object serves all three failure callbacks; each sets only its own flag
				// before posting.
				final EventErrorMessage event = new EventErrorMessage();
				event.setSignFrom("managemoney");
				RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {

					@Override
					public void failture() {
						event.setFailtrue(true);
						EventBus.getDefault().post(event);
					}

					@Override
					public void timeout() {
						event.setTimeout(true);
						EventBus.getDefault().post(event);
					}

					@Override
					public void errorMessage(String errorText) {
						event.setIsHaveErrorMes(true);
						event.setErrorMessage(errorText);
						EventBus.getDefault().post(event);
					}
				});
			}
		}));
	}

}
