/*
 * This is the home screen fragment. It inflates its layout once and reuses it, binds its widgets,
 * registers for EventBus events and creates a presenter. On the very first run it also builds the
 * title bar and a four-page ViewPager with tabs, and asks the presenter for banner data. Two kinds
 * of main-thread events update the screen: SignCheck events set the sign-in button, and
 * ArrayObject events with flag 1000 fill the banner slider. Banner clicks either switch pages,
 * open other screens, or set an AppContext flag and post a "banner" EventString. onResume either
 * jumps to a page requested through AppContext or refreshes the sign-in state.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.b.b.LogUtil;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.flyco.tablayout.SlidingTabLayout;
import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.entity.ArrayObject;
import com.alvetec.ymbs.app.entity.EventString;
import com.alvetec.ymbs.app.entity.MainBannerInfo;
import com.alvetec.ymbs.app.entity.SignCheck;
import com.alvetec.ymbs.app.ui.adapter.PagerAdapter;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.presenter.IMainPresenter;
import com.alvetec.ymbs.app.ui.presenter.IMainPresenterIml;
import com.alvetec.ymbs.app.ui.widget.CommonDialog;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;
import com.alvetec.ymbs.app.ui.widget.status.StatusBarCompat;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.TLog;
import com.alvetec.ymbs.app.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class IMainFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, BaseSliderView.OnSliderClickListener {
    /**
     * These fields are filled by IMainFragment$$ViewBinder and stay valid while the cached root
     * view lives.
     */
    @Bind(R.id.slider)
    SliderLayout mDemoSlider;
    @Bind(R.id.main_error_layout)
    public EmptyLayout mErrorLayout;
    @Bind(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.ll_title_layout)
    public RelativeLayout actionBarLayout;
    @Bind(R.id.tv_actionbar_title)
    public TextView tv_actionbar_title;
    @Bind(R.id.btn_back)
    ImageButton leftIb;
    @Bind(R.id.btn_menu)
    ImageButton rightIb;

    /**
     * The cached layout is created once and returned again each time the fragment's view is
     * recreated.
     */
    private View root;
    private Context mContext;
    private SharedPreferences sharedPreferences;

    IMainPresenter presenter;
    IMainDirectCallFragment fragment0;
    IMainIntelligentPayFragment fragment1;
    IMainDirectFlowFragment fragment2;
    IMainFlowTunFragment fragment3;
    /**
     * Holds the last sign-in state taken from a SignCheck event, and is passed to the sign page
     * when the right button is tapped.
     */
    private Boolean isSignToDay=false;                   //默认未签到
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // root is null only on the first call, so binding, EventBus registration and presenter
        // creation happen once per fragment instance. EventBus rejects a second registration of
        // the same subscriber.
        if (null == root) {
            root = inflater.inflate(R.layout.fragment_main, container, false);
            ButterKnife.bind(this, root);
            mContext = getActivity();
            EventBus.getDefault().register(this);
            sharedPreferences = AppConfig.getSharedPreferences(mContext);
            presenter = new IMainPresenterIml(mContext);
            initToData();
        }

        // The reused root may still be attached to its previous container. A view can have only
        // one parent, so it is detached here before being returned.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-cycling resumes only when the slider is visible, which getSilderData sets only
        // after at least one banner was added.
        if (null != mDemoSlider && mDemoSlider.getVisibility() == View.VISIBLE)
        {
            mDemoSlider.startAutoCycle();
        }
        // toMainFragment is a one-shot request, cleared before jumping to page couponToMain.
        // Otherwise an empty stored userId means no logged-in user, so the plain sign icon is
        // shown instead of asking the presenter.
        if (AppContext.toMainFragment) {
            AppContext.toMainFragment = false;
            viewPager.setCurrentItem(AppContext.couponToMain);
        } else {
            if (sharedPreferences.getString("userId", "").equals("")) {
                rightIb.setBackgroundResource(R.drawable.ic_main_top_sign_img);
            } else {
                presenter.getSignData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cycling is stopped on both pause and stop so the slider does not keep advancing while
        // hidden.
        if (null != mDemoSlider) {
            mDemoSlider.stopAutoCycle();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != mDemoSlider) {
            mDemoSlider.stopAutoCycle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens here, not when the view is destroyed, to match the single
        // registration made when root was first built.
        EventBus.getDefault().unregister(this);
    }

    public void initToData() {
        // isMainFirst is shared through AppContext and cleared after the first run. Later calls do
        // nothing, so the pages and banner request are set up at most once while the flag stays
        // false.
        if (AppContext.isMainFirst) {
            initView();
            presenter.getSliderFromSever();
            AppContext.isMainFirst = false;
        }
    }

    private void initView() {
        //初始化配置
        initStatusBar();
        //初始化数据
        setViewPagerData();
    }

    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        // Sets up the title bar: left button for the phone dialog, right button for sign-in, both
        // routed to onClick.
        StatusBarCompat.compat(getActivity());
        actionBarLayout.setBackgroundResource(R.color.colorPrimary);
        tv_actionbar_title.setText(R.string.app_name);
        tv_actionbar_title.setVisibility(View.VISIBLE);
        leftIb.setVisibility(View.VISIBLE);
        leftIb.setBackgroundResource(R.drawable.ic_imain_top_phone_img);
        rightIb.setVisibility(View.VISIBLE);
        rightIb.setBackgroundResource(R.drawable.ic_main_top_sign_img);
        leftIb.setOnClickListener(this);
        rightIb.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The phone number shown in the dialog comes from a string resource.
                CommonDialog.showUserPhoneDialog(mContext, mContext.getResources().getString(R.string.about_bottom_content_number));
                break;
            case R.id.btn_menu:
              Bundle bundle = new Bundle();
              // The sign page receives whether today's sign-in was already reported as done.
              bundle.putBoolean("signDay",isSignToDay);
                UIHelper.showSimpleBack(mContext, SimpleBackPage.SIGN,bundle);
                break;
        }
    }

    private void setViewPagerData() {
        // The page order here fixes the indices 0 to 3 used by onSliderClick, onPageSelected and
        // changTilteStyle.
        fragment0 = new IMainDirectCallFragment();
        fragment1 = new IMainIntelligentPayFragment();
        fragment2 = new IMainDirectFlowFragment();
        fragment3 = new IMainFlowTunFragment();
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        adapter.addFragment(fragment0, mContext.getString(R.string.order_type_phone_bill));
        adapter.addFragment(fragment1, mContext.getString(R.string.order_type_auto_bill));
        adapter.addFragment(fragment2, mContext.getString(R.string.order_type_phone_flow));
        adapter.addFragment(fragment3, mContext.getString(R.string.order_type_phone_flow_package));
        viewPager.setAdapter(adapter);
        // 限制页面左右缓存数量
        viewPager.setOffscreenPageLimit(4);
        // 页面选卡改变监听
        viewPager.setOnPageChangeListener(this);
        tabLayout.setViewPager(viewPager);
    }

    //签到状态
    public void onEventMainThread(SignCheck signCheck) {
        // Events that arrive before the button is bound are ignored. Only "Y" counts as signed in;
        // any other value shows the unsigned icon and clears isSignToDay.
        if (null != signCheck) {
            if(null != rightIb){
                if (signCheck.getIsSign().equals("Y")) {
                    isSignToDay =true;
                    rightIb.setBackgroundResource(R.drawable.ic_already_sign);
                } else {
                    isSignToDay =false;
                    rightIb.setBackgroundResource(R.drawable.ic_main_top_sign_img);
                }
            }
        }
    }


    //加载轮播数据成功
    public void onEventMainThread(ArrayObject arrayObject) {
        // Only flag 1000 is handled, and the cast assumes its array holds MainBannerInfo items.
        // Other flags are ignored.
        switch (arrayObject.getNumberFlag()) {
            case 1000:
                TLog.error("arrayObject.getNumberFlag()" + arrayObject.getNumberFlag());
                getSilderData((ArrayList<MainBannerInfo>) arrayObject.getObjectArray());
                break;

        }
    }

    public void getSilderData(ArrayList<MainBannerInfo> sliderdata) {
        // A null or empty list leaves the slider hidden and not cycling.
        if (null != sliderdata && sliderdata.size() > 0) {
            for (int i = 0; i < sliderdata.size(); i++) {
                TextSliderView textSliderView = new TextSliderView(mContext);
                textSliderView
                        .image(sliderdata.get(i).getImgUrl())
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(this);
                //add your extra information
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putString("type", sliderdata.get(i).getTargetType());
                textSliderView.getBundle()
                        .putString("id", sliderdata.get(i).getTargetSequenceNbr());
                mDemoSlider.addSlider(textSliderView);
            }
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.ZoomOutSlide);
            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mDemoSlider.setCustomAnimation(new DescriptionAnimation());
            mDemoSlider.setVisibility(View.VISIBLE);
            // Starts cycling after a 5000 ms delay, advancing every 5000 ms, and resumes on its
            // own after the user touches it.
            mDemoSlider.startAutoCycle(5000, 5000, true);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // A missing or empty type does nothing, and unlisted types fall through the switch with no
        // effect.
        String targetType = slider.getBundle().getString("type");
        if (!StringUtils.isEmpty(targetType)) {
            switch (targetType) {
                case "HOMEPAGE_HFZC":
                    viewPager.setCurrentItem(0);
                    break;
                case "HOMEPAGE_ZNJF":
                    viewPager.setCurrentItem(1);
                    break;
                case "HOMEPAGE_LLZC":
                    viewPager.setCurrentItem(2);
                    break;
                case "HOMEPAGE_LLTB":
                    viewPager.setCurrentItem(3);
                    break;
                case "FIND_LLLC":
                    // The AppContext flag marks the destination, and the posted event carries only
                    // its source, "banner".
                    AppContext.mainToManageMoney = true;
                    successToMain();
                    break;
                case "FIND_ZYSC":
                    AppContext.mainToMarket = true;
                    successToMain();
                    break;
                case "FIND_WDTW":
                    // An empty userId sends the user to login instead of posting the event.
                    if (sharedPreferences.getString("userId", "").equals("")) {
                        UIHelper.showLoginActivity(mContext);
                    } else {
                        AppContext.mainToUserBooth = true;
                        successToMain();
                    }
                    break;
                case "PERSONAL_CENTER_CJZP":
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.LOTTERYTURNABLE);
                    break;
                case "PERSONAL_CENTER_CJWT":
                    UIHelper.showSimpleBack(mContext, SimpleBackPage.COMMONPROBLEM);
                    break;
            }
        }
    }

    /**
     * 页面位置改变
     *
     * @param position
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 页面被选择
     *
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        // Enlarges the selected tab's title before any lazy loading starts.
        changTilteStyle(position);
        LogUtil.e("position===" + position + AppContext.IPGetDataFlag);

        // Pages 1 to 3 load their data the first time they are shown, while their AppContext flag
        // is still false. Page 0 is not handled here.
        switch (position) {
            case 1://1智能缴费刷新数据
                if (!AppContext.IPGetDataFlag) {
                    fragment1.initViews();
                }
                break;
            case 2://直充流量
                if (!AppContext.DFGetDataFlag) {
                    fragment2.initViews();
                }
                break;
            case 3://流量套餐
                if (!AppContext.FTGetDataFlag) {
                    fragment3.initRecyclerViews();
                }
                break;

        }
    }


    /**
     * 页面滚动状态改变
     *
     * @param state
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //发送轮播图跳转事件
    public void successToMain() {
        // Posted through the default EventBus to any EventString subscriber, with signFrom set to
        // "banner".
        EventString eventString = new EventString();
        eventString.setSignFrom("banner");
        EventBus.getDefault().post(eventString);
    }

    private void changTilteStyle(int index) {
        // The loop covers the four tabs built in setViewPagerData. For example, index 2 sets tab 2
        // to size 15 and tabs 0, 1 and 3 to size 14.
        for (int i = 0; i < 4; i++) {
            if (i == index) {
                tabLayout.getTitleView(index).setTextSize(15);
            } else {
                tabLayout.getTitleView(i).setTextSize(14);
            }
        }
    }
}
