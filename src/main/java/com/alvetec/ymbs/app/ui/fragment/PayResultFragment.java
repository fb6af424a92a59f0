/*
 * Shows whether a payment succeeded or failed, based on the boolean payFlag argument, and decides
 * where the user goes afterwards. On success it asks the presenter for the points earned on the
 * paid amount and for user info, and it sets a message chosen by AppContext.payFlag. It then waits
 * for EventBus events tagged "pay_result" that fill in the points text or show a network error. On
 * failure it shows only the fail layout. The button handlers set static AppContext flags according
 * to the payFrom argument, then either finish the activity or return to MainActivity. EventBus
 * registration happens on the first view creation and is undone in onDestroy.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.ui.activity.MainActivity;
import com.alvetec.ymbs.app.ui.presenter.PayResultPresenter;
import com.alvetec.ymbs.app.ui.presenter.PayResultPresenterIml;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;
import com.alvetec.ymbs.app.utils.StringUtils;

import de.greenrobot.event.EventBus;

public class PayResultFragment extends Fragment {
    @Bind(R.id.pay_success_result_tv)
    TextView pay_success_result_tv;

    @Bind(R.id.score_tv)
    TextView score_tv;

    @Bind(R.id.empty_layout)
    public EmptyLayout mErrorLayout;

    @Bind(R.id.ll_pay_success)
    public View successLayout;

    @Bind(R.id.ll_pay_fail)
    public View failLayout;

    @Bind(R.id.pay_success_btn)
    public Button paySuccesBtn;

    @Bind(R.id.pay_fail_btn)
    public Button payFailBtn;

    /**
     * This is static so that clickBack can run without an instance, and it holds the Activity of
     * the most recently created view until that fragment is destroyed.
     */
    private static Context mContext;
    /**
     * When this cached view is non-null, onCreateView returns it as is, skipping inflation,
     * binding, registration and presenter creation.
     */
    private View root;
    private PayResultPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_pay_result, container, false);
            mContext = getActivity();
            ButterKnife.bind(this, root);
            // Registered once per fragment instance, and paired with the unregister in onDestroy.
            EventBus.getDefault().register(this);
            presenter = new PayResultPresenterIml(mContext);
            initToData();
        }
        return root;
    }

    private void initToData() {
        // getBoolean returns false when "payFlag" is missing, so a missing flag shows the failure
        // screen.
        Boolean flag = getArguments().getBoolean("payFlag");
        showinfo(flag);
    }

    private void showinfo(Boolean flag) {
        if (flag) {
            successLayout.setVisibility(View.VISIBLE);
            paySuccesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trueCheckFrom();
                }
            });
            String factPay = getArguments().getString("factPay");
            // A missing or empty amount is sent as "0" when asking for points.
            factPay = StringUtils.isEmpty(factPay) ? "0" : factPay;
            // The replies arrive as EventString or EventErrorMessage events handled by the
            // onEventMainThread methods below.
            presenter.getIntegral(factPay);
            presenter.getUserInfo();
            setPaySuccessResult();
        } else {
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            failLayout.setVisibility(View.VISIBLE);
            payFailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    falseCheckFrom();
                }
            });
        }
    }

    private void setPaySuccessResult() {
        String result = "";
        // AppContext.payFlag must not be null, since a String switch on null throws
        // NullPointerException. A value matching no case leaves result empty and clears the text.
        switch (AppContext.payFlag) {
            case "direct_call":
                result = getResources().getString(R.string.pay_result_success_direct_call);
                break;
            case "direct_flow":
                result = getResources().getString(R.string.pay_result_success_direct_flow);
                break;
            case "intelligent_pay":
                result = getResources().getString(R.string.pay_result_success_intelligent_pay);
                break;
            case "flow_tun":
                result = getResources().getString(R.string.pay_result_success_flow_tun);
                break;
            case "FUND":
                result = getResources().getString(R.string.pay_result_success_foud_flow);
                break;
        }
        pay_success_result_tv.setText(result);
    }

    /**
     * If payFrom is "FUND", this sets manageMoneySuccess. Any other non-null payFrom sets no flag.
     * A missing payFrom or missing arguments sets buySuccess. Every path then returns to
     * MainActivity.
     */
    final void trueCheckFrom() {
        //此处判断回到哪页
        //1.购买成功就跳回首页
        //2.购买流量分销主页跳回首页。
        //3.理财跳回理财
        if (getArguments() != null && getArguments().getString("payFrom") != null) {
            if (getArguments().getString("payFrom").equals("FUND")) {
                AppContext.manageMoneySuccess = true;
            }
        } else {
            AppContext.buySuccess = true;
        }
        successToMain();
    }

    /**
     * If payFrom is "THIRD_PAY_RESULT" or "FUND", this sets thirdPayFail and returns to
     * MainActivity. Any other non-null payFrom does nothing. A missing payFrom only finishes the
     * activity, going back one screen.
     */
    final void falseCheckFrom() {
        //此处判断回到哪页
        //1.购买失败就返回上一页
        //2.理财跳回理财
        if (getArguments() != null && getArguments().getString("payFrom") != null) {
            if (getArguments().getString("payFrom").equals("THIRD_PAY_RESULT") ||
                    getArguments().getString("payFrom").equals("FUND")) {
                AppContext.thirdPayFail = true;
                failToMain();
            }
        } else {
            ((Activity) mContext).finish();
        }
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity forward and closes the
     * activities above it instead of creating a new one. finish then closes the hosting activity.
     */
    public void successToMain() {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
        ((Activity) mContext).finish();
    }

    /**
     * Same navigation as successToMain; the caller sets the failure flag beforehand.
     */
    public void failToMain() {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
        ((Activity) mContext).finish();
    }

    /**
     * Relies on the static mContext, so it needs a fragment whose view was created and not yet
     * destroyed.
     */
    public static void clickBack() {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
        ((Activity) mContext).finish();
    }

    /**
     * EventBus calls this on the main thread, and only events tagged "pay_result" are handled. The
     * data is the points count, so "20" shows 20 points, and empty data shows 0.
     */
    public void onEventMainThread(EventString eventString) {
        if ("pay_result".equals(eventString.getSignFrom())) {
            String s = eventString.getData();
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            if (!StringUtils.isEmpty(s)) {
                score_tv.setText("本次购买赠送积分" + s + "分");
            } else {
                score_tv.setText("本次购买赠送积分0分");
            }

        }
    }

    /**
     * An error message, a failure or a timeout all have the same result, so the order of the
     * checks changes nothing.
     */
    public void onEventMainThread(EventErrorMessage eventErrorMessage) {
        if ("pay_result".equals(eventErrorMessage.getSignFrom())) {
            if (eventErrorMessage.getIsHaveErrorMes()) {
                failtrueGetData();
            } else if (eventErrorMessage.getFailtrue()) {
                failtrueGetData();
            } else if (eventErrorMessage.getTimeout()) {
                failtrueGetData();
            }
        }
    }

    private void failtrueGetData() {
        // The error layout is made visible if it was gone, then switched to the network error
        // type.
        if (mErrorLayout.getVisibility() == View.GONE) {
            mErrorLayout.setVisibility(View.VISIBLE);
        }
        if (mErrorLayout != null) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The static is cleared only while it still holds this fragment's activity, so a newer
        // fragment's activity is kept.
        if (mContext == getActivity()) {
            mContext = null;
        }
    }
}
