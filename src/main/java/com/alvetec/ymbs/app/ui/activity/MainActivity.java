package com.alvetec.ymbs.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseActivity;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.ui.fragment.FindFragment;
import com.alvetec.ymbs.app.ui.fragment.IMainFragment;
import com.alvetec.ymbs.app.ui.fragment.OrderFragment;
import com.alvetec.ymbs.app.ui.fragment.PersonFragment;

import de.greenrobot.event.EventBus;

/**
 * 主页面：首页、发现、订单、我的四个页签
 */
public class MainActivity extends BaseActivity {

    // 页签序号，与addTab的顺序一致
    private static final int TAB_MAIN = 0;
    private static final int TAB_FIND = 1;
    private static final int TAB_ORDER = 2;
    private static final int TAB_ME = 3;

    private FragmentTabHost mTabHost;

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // 各页签有自己的标题栏
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        EventBus.getDefault().register(this);
        // 新的主页面：首页页签建立一次轮播图和商品页
        AppContext.isMainFirst = true;
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // 切换页签时Fragment被detach/attach，页签的onResume会再次执行
        mTabHost.setup(this, getSupportFragmentManager(), R.id.main_tab_content);
        addTab("main", R.string.screen_main_tab_home, IMainFragment.class);
        addTab("find", R.string.screen_main_tab_find, FindFragment.class);
        addTab("order", R.string.screen_main_tab_order, OrderFragment.class);
        addTab("me", R.string.screen_main_tab_me, PersonFragment.class);
    }

    private void addTab(String tag, int label, Class<?> clss) {
        mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(getString(label)), clss, null);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 其他页面设置的标记决定回到哪个页签，标记由对应页签的onResume使用并清除
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppContext.toMainFragment) {//使用优惠券
            mTabHost.setCurrentTab(TAB_MAIN);
        } else if (AppContext.buySuccess || AppContext.manageMoneySuccess || AppContext.thirdPayFail) {//支付结果
            mTabHost.setCurrentTab(TAB_ORDER);
        } else if (AppContext.buyCouponSuccess || AppContext.lotteryTurnableSuccess || AppContext.fundBuyBackSuccess) {
            mTabHost.setCurrentTab(TAB_ME);
        }
    }

    /**
     * 首页轮播图跳转到发现页
     */
    public void onEventMainThread(EventString info) {
        if ("banner".equals(info.getSignFrom())) {
            mTabHost.setCurrentTab(TAB_FIND);
            // 让发现页立即显示并执行onResume，它会按mainToMarket/mainToUserBooth切到市场
            getSupportFragmentManager().executePendingTransactions();
            if (AppContext.mainToManageMoney) {
                FindFragment findFragment = (FindFragment) getSupportFragmentManager().findFragmentByTag("find");
                if (findFragment != null && findFragment.getView() != null) {
                    findFragment.mangeMoneyClick();
                }
            }
            // 发现页只读取不清除这两个标记
            AppContext.mainToMarket = false;
            AppContext.mainToManageMoney = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
