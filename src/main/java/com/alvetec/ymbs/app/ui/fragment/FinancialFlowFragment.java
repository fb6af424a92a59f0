/*
 * Hosts two list pages, one for usable and one for used entries, in a ViewPager linked to a
 * TabLayout. Each onCreateView inflates a new layout, binds it, registers with EventBus and
 * rebuilds the pager. A FoudFlowUseInfo event whose canUse is false moves the pager to the second
 * page.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.FoudFlowUseInfo;
import com.alvetec.ymbs.app.ui.adapter.PagerAdapter;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.utils.UIHelper;

import de.greenrobot.event.EventBus;

/**
 *累计异美币
 *@className FinancialFlowFragment
*/
public class FinancialFlowFragment extends Fragment implements ViewPager.OnPageChangeListener{
    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    private View root;
    private Context mContext;
    //可使用
    private FinancialFlowListFragment canUseFragment;
    //已使用
    private FinancialFlowListFragment alreadyUseFragment;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_financial_flow, container, false);
        ButterKnife.bind(this, root);
        mContext = getActivity();
        //绑定
        EventBus.getDefault().register(this);
        initView();
        return root;
    }

    /**
     * 解绑
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //解绑
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        viewPager.setOnPageChangeListener(this);
        if(viewPager != null ){
            setupViewPager(viewPager);
        }

        tabs.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Each list hands its flag to its adapter and presenter, and only handles events whose
        // flag matches it, so the two pages can share one event bus.
        canUseFragment = new FinancialFlowListFragment("can_use");
        alreadyUseFragment = new FinancialFlowListFragment("already_use");
        // The child fragment manager is used because the pages are nested inside this fragment.
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        // Page order follows addFragment order: index 0 is the usable list and index 1 the used
        // list, which the FoudFlowUseInfo handler relies on.
        adapter.addFragment(canUseFragment,mContext.getResources().getString(R.string.user_fund_list_can_use));
        adapter.addFragment(alreadyUseFragment,mContext.getResources().getString(R.string.user_fund_list_not_use));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /**
     * 跳转理财收益页面
     */
    public void toFinancialIncome(){
        // Sets the shared SimpleBackPage entry's title and FinancialIncomeFragment's static flag,
        // both global state, before opening the page.
        SimpleBackPage.FINANCIALINCOME.setTitle(R.string.simple_financial_income_title);
        FinancialIncomeFragment.flag = "manageProfit";
        UIHelper.showSimpleBack(mContext,SimpleBackPage.FINANCIALINCOME);
    }

    /**
     * 不可使用时切换到已使用列表
     * @param foudFlowUseInfo
     */
    public void onEventMainThread(FoudFlowUseInfo foudFlowUseInfo){
        // getCanUse returns a Boolean, so a null value would throw when unboxed in the check
        // below.
        Boolean canUse  = foudFlowUseInfo.getCanUse();
        if(!canUse){
            viewPager.setCurrentItem(1);
        }
    }
}
