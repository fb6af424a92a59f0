/*
 * Shows the daily sign-in screen: the stored sign-in count as a sentence and as four single-digit
 * views, the result of today's sign-in, and a list of sign-in rules. setRefreshLayout loads the
 * first stored user, then, depending on the signDay argument, either shows the stored count or
 * asks the presenter to sign in, and it always requests the rules. Replies come back as EventBus
 * events. SignDayInfo updates the database and the display, an EventErrorMessage tagged signday
 * falls back to the stored count, and an ArrayObject tagged signday fills the rules list.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.entity.ArrayObject;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.SignDayInfo;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.entity.couponModel;
import com.alvetec.ymbs.app.ui.adapter.SignAdapter;
import com.alvetec.ymbs.app.ui.presenter.SignDayPresenter;
import com.alvetec.ymbs.app.ui.presenter.SignDayPresenterIml;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SignFragment extends BaseFragment {

	@Bind(R.id.recyclerView)
	RecyclerView recyclerView;
	@Bind(R.id.signDays_tv)
	public TextView signDays;
	@Bind(R.id.qian_tv)
	TextView qianTv;
	@Bind(R.id.bai_tv)
	TextView baiTv;
	@Bind(R.id.shi_tv)
	TextView shiTv;
	@Bind(R.id.ge_tv)
	TextView geTv;
	@Bind(R.id.sign_day_info_tv)TextView sign_day_info_tv;

	private View root;
	private SignAdapter adapter;
	private Context mContext;
	private SignDayPresenter signDayPresenter;
	/**
	 * First row of the user database, filled in setRefreshLayout; its sign-in way and stored value
	 * drive every count display.
	 */
	private UserInfo userInfo = null;
	private UserDatabase db;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_sign, container, false);
		ButterKnife.bind(this, root);
		// The check avoids a second registration when onCreateView runs again for the same
		// instance, which stays registered until onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		mContext = getActivity();

		signDayPresenter = new SignDayPresenterIml(mContext);
		setRefreshLayout();
		
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void setRefreshLayout() {
		db = new UserDatabase(mContext);
		List<UserInfo> userInfos = db.query();
		if (userInfos != null) {
			userInfo = userInfos.get(0);
		}

		// With no arguments neither branch runs and only the rules are requested. signDay true
		// means today is already signed, so the stored count is shown with an already-signed
		// message.
		if (getArguments() != null) {
			boolean signDay = getArguments().getBoolean("signDay");
			if (signDay) {
				showRecordData();
				sign_day_info_tv.setText(mContext.getResources().getString(R.string.sign_day_already_front)
						+ mContext.getResources().getString(R.string.sign_day_sign_text) + "!");
			} else {
				/**
				 * 签到
				 */
				signDayPresenter.signDay();
			}
		}

		/**
		 * 获取规则
		 */
		signDayPresenter.getSignRule();
	}

	public void onEventMainThread(SignDayInfo signDayInfo) {
		String sucessInfo = "";
		if (signDayInfo != null) {
			sign_day_info_tv.setText(mContext.getResources().getString(R.string.sign_day_success));

			// When the reply holds a coupon, the toast adds the coupon's operator, suitable type
			// and name after the score.
			if (signDayInfo.getSignBackInfo() != null) {
				couponModel coupon = signDayInfo.getSignBackInfo();
				sucessInfo = mContext.getResources().getString(R.string.sign_day_success_back_front)
						+ signDayInfo.getSignScore()
						+ mContext.getResources().getString(R.string.lottery_score_text)
						+ mContext.getResources().getString(R.string.sign_day_success_back_behind)
						+ coupon.getOperatorName()
						+ coupon.getSuitableTypeName()
						+ coupon.getCouponName();
			} else {
				sucessInfo = mContext.getResources().getString(R.string.sign_day_success_back_front)
						+ signDayInfo.getSignScore()
						+ mContext.getResources().getString(R.string.lottery_score_text);
			}
			Toast.makeText(mContext, sucessInfo, Toast.LENGTH_SHORT).show();

			String signValue = "";
			/**
			 * 更新数据库
			 */
			if (userInfo.getSignInWay().equals("CONTINUOUS")) {
				signValue = signDayInfo.getAccumulateDays() + "";
				userInfo.setSignValue(signValue);
				db.updateSignDay(userInfo);
			} else if (userInfo.getSignInWay().equals("ADD_UP")) {
				signValue = signDayInfo.getAddUpDays() + "";
				userInfo.setSignValue(signValue);
				db.updateSignDay(userInfo);
			}
			setSignDayNum(signValue);
		}
	}

	/**
	 * 更新签到天数
	 * @param signDayNum
	 */
	private void setSignDayNum(String signDayNum) {
		String signInWay = "";
		if (userInfo.getSignInWay().equals("CONTINUOUS")) {
			signInWay = mContext.getResources().getString(R.string.sign_day_continous);
		} else if (userInfo.getSignInWay().equals("ADD_UP")) {
			signInWay = mContext.getResources().getString(R.string.sign_day_add_up);
		}
		signDays.setText(mContext.getResources().getString(R.string.sign_day_already_front)
				+ signInWay
				+ mContext.getResources().getString(R.string.sign_day_sign_text)
				+ signDayNum
				+ mContext.getResources().getString(R.string.sign_day_already_behind));

		// The count is zero-padded to four characters and split one per view; for "127" getEachNum
		// gives "0127", so qianTv shows 0, baiTv 1, shiTv 2 and geTv 7.
		String sign_day_num = getEachNum(signDayNum);
		qianTv.setText(sign_day_num.substring(0, 1));
		baiTv.setText(sign_day_num.substring(1, 2));
		shiTv.setText(sign_day_num.substring(2, 3));
		geTv.setText(sign_day_num.substring(3, 4));
	}

	public void onEventMainThread(EventErrorMessage errorMessage) {
		if ("signday".equals(errorMessage.getSignFrom())) {
			// The timeout text is shown only for a failure or timeout that carries no server
			// message; in every signday error case the stored count is shown instead of a fresh
			// one.
			if (!errorMessage.getIsHaveErrorMes()) {
				if (errorMessage.getFailtrue()) {
					Toast.makeText(mContext,mContext.getResources().getString(R.string.submit_loading_timeout), Toast.LENGTH_SHORT).show();
				} else if (errorMessage.getTimeout()) {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.submit_loading_timeout), Toast.LENGTH_SHORT).show();
				}
			}
			
			showRecordData();
		}
	}

	/**
	 * 显示签到天数
	 */
	private void showRecordData() {
		/**
		 * 从数据中获取
		 */
		if (userInfo.getSignValue() != null) {
			String signDaysFromdb = userInfo.getSignValue();
			// An empty stored value is skipped as well as a null one, so the count views keep
			// their layout text.
			if (!signDaysFromdb.equals("")) {
				setSignDayNum(signDaysFromdb);
			}
		}
	}

	public void onEventMainThread(ArrayObject arrayObject) {
		if (arrayObject != null && arrayObject.getFlag().equals("signday")) {
			ArrayList mItems = arrayObject.getObjectArray();
			if(mItems != null){
				// A new adapter and layout manager are built on each rules event, replacing
				// whatever list was shown before.
				adapter = new SignAdapter(recyclerView);
				adapter.setDatas(mItems);
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
				linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
				recyclerView.setLayoutManager(linearLayoutManager);
				recyclerView.setAdapter(adapter);
			}
		}
	}

	/**
	 * Picks the digits arithmetically according to the string's length and joins them thousands
	 * first, so shorter values get leading zeros: "27" parses to 27, which gives units 7 and tens
	 * 2, so the result is "0027".
	 */
	private String getEachNum(String value) {
		int gesNum = 0;
		int shiNum = 0;
		int baiNum = 0;
		int qianNum = 0;
		int numberValue = Integer.parseInt(value);
		String str;
		if (value.length() == 4) {
			gesNum = numberValue % 10;
			shiNum = (numberValue / 10) % 10;
			baiNum = (numberValue / 100) % 10;
			qianNum = (numberValue / 1000) % 10;
		} else if (value.length() == 3) {
			gesNum = numberValue % 10;
			shiNum = (numberValue / 10) % 10;
			baiNum = (numberValue / 100) % 10;
		} else if (value.length() == 2) {
			gesNum = numberValue % 10;
			shiNum = (numberValue / 10) % 10;
		} else if (value.length() == 1) {
			gesNum = numberValue % 10;
		}
		str = String.valueOf(qianNum) + String.valueOf(baiNum) + String.valueOf(shiNum) + String.valueOf(gesNum);
		return str;
	}
}
