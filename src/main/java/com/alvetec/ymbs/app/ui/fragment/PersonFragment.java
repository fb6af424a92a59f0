/*
 * Shows the user's profile header (avatar, nickname, phone, balance, data package, points) above a
 * RecyclerView and sends taps on its sections to other pages. onCreateView inflates the layout
 * once and keeps it in root, so later calls reuse the same views. initHeadView finds the header
 * widgets and wires their clicks, then the presenter fills the list. On every resume a stored
 * userId decides whether the user fields are shown or cleared, and global success flags set
 * elsewhere can open a follow-up page. Boolean and UserInfoRefreshSuccess events re-run
 * showUserInfo while the fragment is registered with EventBus.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.joooonho.SelectableRoundedImageView;
import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.entity.UserInfoRefreshSuccess;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.presenter.PersonFragmentPresenter;
import com.alvetec.ymbs.app.ui.presenter.PersonFragmentPresenterIml;
import com.alvetec.ymbs.app.ui.widget.status.StatusBarCompat;
import com.alvetec.ymbs.app.utils.TLog;
import com.alvetec.ymbs.app.utils.UIHelper;
import com.alvetec.ymbs.app.utils.UserInfoChangeUtil;

import de.greenrobot.event.EventBus;

/**
 * desc:{个人资料}
 */
public class PersonFragment extends Fragment {

    Context mContext;
    @Bind(R.id.person_recyclerView)
    public RecyclerView rv;
    RecyclerViewHeader header;
    public RelativeLayout actionBarLayout;
    public TextView tv_actionbar_title;
    public ImageButton rightBtn;
    private View root;
    UserInfo info;
    /**
     * 用户头像
     */
    public SelectableRoundedImageView headImageIv;
    /**
     * 用户点击相应的头布局
     */
    public View headImageLayout;
    /**
     * 显示手机号码
     */
    public TextView personPhoneTv;
    /**
     * 用户昵称
     */
    public TextView nickNameTv;
    /**
     * 用户账户金额
     */
    public TextView moneyTv;
    /**
     * 用户流量包
     */
    public TextView flowNumTv;
    /**
     * 用户积分
     */
    private TextView interalTv;

    private PersonFragmentPresenter personPresenter;

    private SharedPreferences sharedPreferences;

    /**
     * True while a logged-in tap on the header may start headLayoutClick. A tap sets it false and
     * TimeThread sets it true about one second later, so taps in between are ignored.
     */
    private boolean processFlag = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // root survives when the view is rebuilt, so only the first call inflates, binds,
        // registers with EventBus and builds the header. That keeps EventBus registration to one
        // per fragment instance, matching the single unregister in onDestroy.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_me, container, false);
            ButterKnife.bind(this, root);
            mContext = getActivity();

            sharedPreferences = AppConfig.getSharedPreferences(mContext);
            personPresenter = new PersonFragmentPresenterIml(mContext);

            EventBus.getDefault().register(this);
            initView();
        }

        // 缓存的root的View需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，
        // 要不然会发生这个root的View已经有parent的错误。
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    /**
     * initHeadView must run first because it assigns header, which initData hands to the presenter
     * along with rv.
     */
    private void initView() {
        initHeadView();
        initData();
    }

    /**
     * Reached only from the end of initHeadView, after actionBarLayout, tv_actionbar_title and
     * rightBtn have been looked up in root. Calling it earlier would dereference null fields.
     */
    private void initStatusBar() {
        StatusBarCompat.compat(getActivity());

        actionBarLayout.setBackgroundResource(R.color.colorPrimary);
        tv_actionbar_title.setText(R.string.person_title);
        tv_actionbar_title.setVisibility(View.VISIBLE);
        rightBtn.setImageResource(R.drawable.ic_setting_righ_img);
        rightBtn.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 系统设置点击事件
                UIHelper.showSimpleBack(mContext, SimpleBackPage.SETTING);
            }
        });
    }

    /**
     * 初始化顶部布局
     */
    private void initHeadView() {
        // The profile widgets and their click areas are found inside header, while the action bar
        // views further down are found in root.
        header = (RecyclerViewHeader) root.findViewById(R.id.header);
        //用户头像
        headImageIv = (SelectableRoundedImageView) header.findViewById(R.id.person_user_head_image);
        //点击相应头布局
        headImageLayout = header.findViewById(R.id.rl_person_user_head);
        //手机号
        personPhoneTv = (TextView) header.findViewById(R.id.person_phone_tv);
        //昵称
        nickNameTv = (TextView) header.findViewById(R.id.person_nickname_tv);
        //账户金额
        moneyTv = (TextView) header.findViewById(R.id.person_money_tv);
        //用户流量包
        flowNumTv = (TextView) header.findViewById(R.id.person_flow_package);
        //用户积分
        interalTv = (TextView) header.findViewById(R.id.person_grade_integral);

        View moneyLayout = header.findViewById(R.id.ll_money);
        View flowTunLayout = header.findViewById(R.id.ll_flow_tun);
        View integralLayout = header.findViewById(R.id.ll_person_integtal);

        //设置点击事件
        headImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLayoutHeadOnClick();
            }
        });
        //点击账户金额
        moneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 账户明细点击事件
                UIHelper.showSimpleBack(mContext, SimpleBackPage.BALANCEDETAIL);
            }
        });

        //点击用户流量包
        flowTunLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 我的流量包点击事件
                UIHelper.showSimpleBack(mContext, SimpleBackPage.SHOWFLOWTUN);
            }
        });

        //点击用户积分
        integralLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 积分明细点击事件
                UIHelper.showSimpleBack(mContext, SimpleBackPage.INTEGRALDETAILS);
            }
        });

        actionBarLayout = (RelativeLayout) root.findViewById(R.id.ll_title_layout);
        tv_actionbar_title = (TextView) root.findViewById(R.id.tv_actionbar_title);
        rightBtn = (ImageButton) root.findViewById(R.id.btn_menu);
        initStatusBar();
    }


    @Override
    public void onResume() {
        super.onResume();
        isHaveUserInfo();
        resumeRefreshData();
    }

    /**
     * Each flag is cleared before its page is opened, so one success opens one page. If several
     * flags are set together, every matching page is opened in the order checked here.
     */
    private void resumeRefreshData() {
        if (AppContext.buyCouponSuccess) {
            AppContext.buyCouponSuccess = false;
            UIHelper.showSimpleBack(mContext, SimpleBackPage.COUPONLIST);
        }
        if (AppContext.lotteryTurnableSuccess) {
            AppContext.lotteryTurnableSuccess = false;
            UIHelper.showSimpleBack(mContext, SimpleBackPage.INTEGRALDETAILS);
        }
        if (AppContext.fundBuyBackSuccess) {
            AppContext.fundBuyBackSuccess = false;
            // The page title and FinancialIncomeFragment.flag are shared static values, so they
            // are set just before showSimpleBack rather than passed with the call.
            SimpleBackPage.FINANCIALINCOME.setTitle(R.string.simple_financial_income_title);
            FinancialIncomeFragment.flag = "manageProfit";
            UIHelper.showSimpleBack(mContext, SimpleBackPage.FINANCIALINCOME);
        }
    }

    /**
     * 初始化加载数据
     */
    private void initData() {
        //初始化
        personPresenter.initData(rv, header);
    }

    /**
     * 判断是否登录
     */
    public void isHaveUserInfo() {
        // A missing userId reads as the default "" and counts as logged out. When logged in,
        // UserInfoChangeUtil.getUserInfo runs before the presenter fills the fields.
        if (!sharedPreferences.getString("userId", "").equals("")) {
            UserInfoChangeUtil.getUserInfo(mContext);
            showUserInfo();
        } else {
            clearUserInfo();
        }
    }

    private void showUserInfo() {
        personPresenter.showUserInfo(headImageIv, nickNameTv, personPhoneTv, moneyTv, flowNumTv, interalTv);
    }

    private void clearUserInfo() {
        personPresenter.clearUserInfo(headImageIv, nickNameTv, personPhoneTv, moneyTv, flowNumTv, interalTv);
    }

    /**
     * Logged-out taps always go to the login screen without throttling. Only logged-in taps are
     * gated by processFlag.
     */
    final void setLayoutHeadOnClick() {
        if (sharedPreferences.getString("userId", "").equals("")) {
            UIHelper.showLoginActivity(mContext);
        } else {
            if (processFlag == true) {
                setProcessFlag();
                personPresenter.headLayoutClick();
                new TimeThread().start();
            }
        }
    }

    private synchronized void setProcessFlag() {
        this.processFlag = false;
    }

    /**
     * Sleeps one second and then re-enables header taps. If the sleep throws, it only logs, and
     * processFlag stays false.
     */
    private class TimeThread extends Thread {
        @Override
        public void run() {
            try {
                sleep(1000);
                processFlag = true;
            } catch (Exception e) {
                TLog.error("userFragment");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering here rather than in onDestroyView matches registration, which happens once
        // per instance because root is cached.
        EventBus.getDefault().unregister(this);

    }

    /**
     * The Boolean's value is ignored; any such event refreshes the header fields on the main
     * thread, as does UserInfoRefreshSuccess below.
     */
    public void onEventMainThread(Boolean bool) {
        showUserInfo();
    }

    public void onEventMainThread(UserInfoRefreshSuccess data) {
        showUserInfo();
    }
}
