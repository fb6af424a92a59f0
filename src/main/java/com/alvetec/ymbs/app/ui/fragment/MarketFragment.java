/*
 * Hosts two pages, FreeMarketFragment and UserBoothFragment, in a ViewPager linked to a TabLayout.
 * The root view is inflated, bound and set up only once and is then reused by later onCreateView
 * calls. Two static flags in AppContext ask for the second page: mainToUserBooth is checked on
 * every onResume, and toMarketFragment whenever publishToPositionChange is called. Each flag is
 * reset as soon as it is acted on, so a request moves the pager only once.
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

public class MarketFragment extends Fragment implements ViewPager.OnPageChangeListener {


    @Bind(R.id.user_booth_tabs)
    TabLayout tabs;
    private View root;
    private Context mContext;
    @Bind(R.id.user_booth_viewpager)
    ViewPager findViewPager;
    private FreeMarketFragment freeMarketFragment;
    private UserBoothFragment userBoothFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding and initView run only on first inflation; later calls return the same root and
        // the same pages.
        if (root == null){
            root = inflater.inflate(R.layout.fragment_market, container, false);
            ButterKnife.bind(this, root);
            mContext = getActivity();
            initView();
        }
        // A reused root may still sit in its old container, and Android throws when a view that
        // already has a parent is added again.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null){
            parent.removeView(root);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(AppContext.mainToUserBooth){
            AppContext.mainToUserBooth = false;
            // Index 1 is UserBoothFragment, because setupViewPager adds it second.
            findViewPager.setCurrentItem(1);
        }
    }

    public void publishToPositionChange()
    {
        if (AppContext.toMarketFragment) {
            AppContext.toMarketFragment = false;
            // The null check covers calls made before the view exists; in that case the flag is
            // still cleared and no switch happens.
            if (findViewPager != null && findViewPager.getCurrentItem() != 1) {
                findViewPager.setCurrentItem(1);
            }
        }
    }

    private void initView() {
        // All three listener methods are empty, so this registration has no effect.
        findViewPager.setOnPageChangeListener(this);
        if (findViewPager != null) {
            setupViewPager(findViewPager);
        }
        // Runs after the adapter is set so the tabs are built from its two pages.
        tabs.setupWithViewPager(findViewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        freeMarketFragment = new FreeMarketFragment();
        userBoothFragment = new UserBoothFragment();
        // Child fragment manager because the pages live inside this fragment.
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        adapter.addFragment(freeMarketFragment, mContext.getResources().getString(R.string.free_market_text));
        adapter.addFragment(userBoothFragment, mContext.getResources().getString(R.string.user_booth_text));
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
}
