/*
 * Hosts two switchable panes: a money-management child fragment on the left, created when the view
 * is first built, and a market child fragment on the right, created on demand. Clicking a tab
 * label restyles both labels, toggles pane visibility and shows the type selector only with the
 * market pane. storeBtnFlag records which pane is shown, and roomHave records whether the market
 * pane must be rebuilt the next time it is shown. onResume reads static flags on AppContext to
 * jump straight to the market pane. The type selector opens a picker whose choice is written to
 * the static type fields of two market fragments and announced with a MarketDataRefresh event.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.entity.LocationInfo;
import com.alvetec.ymbs.app.entity.MarketDataRefresh;
import com.alvetec.ymbs.app.ui.widget.pickerview.CharacterPickerWindow;
import com.alvetec.ymbs.app.ui.widget.pickerview.OptionsWindowHelper;
import com.alvetec.ymbs.app.utils.TLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FindFragment extends BaseFragment {
    @Bind(R.id.manage_money_tv)
    public TextView manage_money_tv;

    @Bind(R.id.market_tv)
    public TextView market_tv;

    @Bind(R.id.find_contentleftLinear)
    public LinearLayout leftFragmentLinear;

    @Bind(R.id.find_contentRightLinear)
    public LinearLayout rightFragmentLiear;

    @Bind(R.id.choose_type_tv)
    public TextView choose_type_tv_show;

    private MangeMoneyFragment manageMoneyFragment;
    private MarketFragment marketFragment;

    private Boolean storeBtnFlag = true;  //理财 or 市场按钮的判断
    private Boolean roomHave = true;  //市场页面是否需要重新加载

    private String positionStatus = ""; //当前选择的状态，还未选择的状态为空
    private Context mContext;
    private CharacterPickerWindow window;

    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated, bound and filled only once per instance; later calls reuse the
        // cached root.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_find, container, false);
            //绑定初始化
            ButterKnife.bind(this, root);
            mContext = getActivity();
            initValue();
        }

        // A view can have only one parent, so the cached root is detached from the container it
        // was last added to before it is returned again.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }


    @Override
    public void onResume() {
        super.onResume();
        // None of these flags is cleared here, so while one stays true every resume repeats its
        // action; the last two force a fresh market pane by setting roomHave first.
        if (AppContext.toMarketFragment) {
            publishSuccessJump();
        }
        if (AppContext.mainToMarket) {
            roomHave = true;
            appointRoomClick();
        }
        if (AppContext.mainToUserBooth) {
            roomHave = true;
            appointRoomClick();
        }
    }


    private void publishSuccessJump() {
        // roomHave is set before the branch, so when a market pane already exists it stays true
        // and the next appointRoomClick replaces that pane with a new one.
        roomHave = true;
        if (storeBtnFlag) {
            storeBtnFlag = false;
        }
        marketTvClickStatus();
        if (marketFragment != null) {
            // An existing market pane is told about the change in place instead of being replaced.
            marketFragment.publishToPositionChange();
        } else {
            if (roomHave) {
                setMarketFragmentData();
                roomHave = false;
            }
        }
        leftFragmentLinear.setVisibility(View.GONE);
        rightFragmentLiear.setVisibility(View.VISIBLE);
        choose_type_tv_show.setVisibility(View.VISIBLE);
    }


    @OnClick(R.id.choose_type_tv)
    public void choose_type_click(){
        chooseTimeFormate();
    }

    private void chooseTimeFormate() {
        // The list is rebuilt on every tap; in order, its entries carry the codes "", "FLOW",
        // "CALL", "INTELLIGENT" and "FLOWPACKAGE", with display names taken from string resources.
        ArrayList<LocationInfo> timefomatlist = new ArrayList<>();
        LocationInfo rearInfotmp1 = new LocationInfo();
        rearInfotmp1.setLocationName(mContext.getResources().getString(R.string.find_chosoe_type_text));
        rearInfotmp1.setLocationCode("");

        LocationInfo locationInfo1 = new LocationInfo();
        locationInfo1.setLocationName(mContext.getResources().getString(R.string.order_type_phone_flow));
        locationInfo1.setLocationCode("FLOW");

        LocationInfo locationInfo2 = new LocationInfo();
        locationInfo2.setLocationName(mContext.getResources().getString(R.string.order_type_phone_bill));
        locationInfo2.setLocationCode("CALL");

        LocationInfo locationInfo3 = new LocationInfo();
        locationInfo3.setLocationName(mContext.getResources().getString(R.string.order_type_auto_bill));
        locationInfo3.setLocationCode("INTELLIGENT");

        LocationInfo locationInfo4 = new LocationInfo();
        locationInfo4.setLocationName(mContext.getResources().getString(R.string.order_type_phone_flow_package));
        locationInfo4.setLocationCode("FLOWPACKAGE");

        timefomatlist.add(rearInfotmp1);
        timefomatlist.add(locationInfo1);
        timefomatlist.add(locationInfo2);
        timefomatlist.add(locationInfo3);
        timefomatlist.add(locationInfo4);

        // A new picker is created only when none is showing, so repeated taps while it is open do
        // not stack a second window.
        if (window == null || !window.isShowing()) {

            window = OptionsWindowHelper.builder(mContext, positionStatus, "type_change", timefomatlist, new OptionsWindowHelper.OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(LocationInfo node_1_item, LocationInfo node_2_item, LocationInfo node_3_item) {
                    TLog.error("onOptionsSelect---" + node_1_item.getLocationCode());
                    // Both static type fields receive the same code, and the posted
                    // MarketDataRefresh is what tells subscribers to reload with it.
                    FreeMarketFragment.type = node_1_item.getLocationCode();
                    UserBoothFragment.type = node_1_item.getLocationCode();
                    choose_type_tv_show.setText(node_1_item.getLocationName());
                    EventBus.getDefault().post(new MarketDataRefresh());
                }
            });
            window.showAtLocation(root, Gravity.BOTTOM, 0, 0);
            window.setOutsideTouchable(true);
        }
    }


    private void initValue() {
        setManageMoneyFragmentData();
    }

    @OnClick(R.id.manage_money_tv)
    public void mangeMoneyClick() {
        // Does nothing when the left pane is already shown; storeBtnFlag starts true to match the
        // left pane shown at first.
        if (!storeBtnFlag) {
            manageMoneyClickStatus();
            storeBtnFlag = true;
            leftFragmentLinear.setVisibility(View.VISIBLE);
            rightFragmentLiear.setVisibility(View.GONE);
            choose_type_tv_show.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.market_tv)
    public void appointRoomClick() {
        // Unlike mangeMoneyClick, this restyles and shows the right pane every time, but rebuilds
        // the market fragment only while roomHave is true; after a build it stays false until
        // onResume or publishSuccessJump sets it again.
        if (storeBtnFlag) {
            storeBtnFlag = false;
        }
        marketTvClickStatus();
        if (roomHave) {
            setMarketFragmentData();
            roomHave = false;
        }
        leftFragmentLinear.setVisibility(View.GONE);
        rightFragmentLiear.setVisibility(View.VISIBLE);
        choose_type_tv_show.setVisibility(View.VISIBLE);
    }


    /**
     * The selected label gets the primary color and a highlighted background, the other goes white
     * on transparent; marketTvClickStatus is the mirror image.
     */
    private void manageMoneyClickStatus() {
        manage_money_tv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        manage_money_tv.setBackgroundResource(R.drawable.actionbar_manage_money_bg);
        market_tv.setTextColor(mContext.getResources().getColor(R.color.white));
        market_tv.setBackgroundResource(R.color.transparent);
    }

    private void marketTvClickStatus() {
        manage_money_tv.setTextColor(mContext.getResources().getColor(R.color.white));
        manage_money_tv.setBackgroundResource(R.color.transparent);
        market_tv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        market_tv.setBackgroundResource(R.drawable.actionbar_market_pressed_bg);
    }

    private void setManageMoneyFragmentData() {
        FragmentTransaction beginTransaction = this.getChildFragmentManager().beginTransaction();
        manageMoneyFragment = new MangeMoneyFragment();
        beginTransaction.replace(R.id.find_contentleftLinear, manageMoneyFragment);
        // commit() is scheduled rather than run at once, so the left pane appears only after this
        // call returns.
        beginTransaction.commit();
    }

    private void setMarketFragmentData() {
        // The market pane, like the left one, goes through the child fragment manager. It is
        // replaced at once, so the resume that follows reaches the fresh pane, not the old one.
        FragmentTransaction beginTransaction = this.getChildFragmentManager().beginTransaction();
        marketFragment = new MarketFragment();
        beginTransaction.replace(R.id.find_contentRightLinear, marketFragment);
        beginTransaction.commitNow();
    }

}
