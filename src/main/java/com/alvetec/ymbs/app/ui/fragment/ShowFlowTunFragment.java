/*
 * Shows two list pages, one built with "can_use" and one with "already_use", in a ViewPager with a
 * TabLayout linked to it. onCreateView binds the views first. initView then attaches the page
 * listener, fills the pager through setupViewPager and links the tabs to it. onResume switches to
 * the second page whenever AppContext.useFlowTunFinishSuccess is set. The page-change callbacks do
 * nothing.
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

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.ui.adapter.PagerAdapter;

public class ShowFlowTunFragment extends Fragment implements ViewPager.OnPageChangeListener{

    private ShowFlowTunListFragment canUseFragment;
    private ShowFlowTunListFragment alreadyUseFragment;
    private Context mContext;
    private View root;

    @Bind(R.id.viewpager)
    ViewPager viewPager;

    @Bind(R.id.tabs)
    TabLayout tabs;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_show_flow_tun, container, false);

        //初始化butterknife
        ButterKnife.bind(this, root);

        mContext = getActivity();

        initView();
        return root;
    }

    private void initView() {
        viewPager.setOnPageChangeListener(this);

        if (viewPager != null) {
            setupViewPager();
        }
        tabs.setupWithViewPager(viewPager);
    }

    private void setupViewPager() {
        canUseFragment = new ShowFlowTunListFragment("can_use");
        alreadyUseFragment = new ShowFlowTunListFragment("already_use");
        // The child fragment manager is used because the pages are nested inside this fragment.
        // The can-use page is added first and the already-use page second, the order onResume
        // relies on when it selects index 1.
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        adapter.addFragment(canUseFragment,mContext.getString(R.string.show_flow_tun_can_use));
        adapter.addFragment(alreadyUseFragment,mContext.getString(R.string.show_flow_tun_already_use));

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

    @Override
    public void onResume() {
        super.onResume();
        // The flag is only read here, never cleared, so each resume while it stays true jumps back
        // to the already-use page.
        if(AppContext.useFlowTunFinishSuccess){
            viewPager.setCurrentItem(1);
        }
    }
}
