/*
 * Hosts an orders screen with two tabs, unpaid and paid, each backed by an OrderListFragment
 * placed as a child fragment into one of two LinearLayout containers. Tab clicks restyle the two
 * tab labels and switch which container is visible. The unpaid list is built when the view is
 * first inflated, while the paid list is built on the first paid-tab click and rebuilt whenever
 * roomHave is set again. onResume reads and clears global flags on AppContext to jump to the right
 * tab after a purchase or a failed payment. A type picker writes the chosen code into the static
 * OrderListFragment.type and posts OrderListDataRefresh so the lists reload.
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
import com.alvetec.ymbs.app.entity.OrderListDataRefresh;
import com.alvetec.ymbs.app.ui.widget.pickerview.CharacterPickerWindow;
import com.alvetec.ymbs.app.ui.widget.pickerview.OptionsWindowHelper;
import com.alvetec.ymbs.app.utils.TLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OrderFragment extends BaseFragment {

    @Bind(R.id.wait_pay_tv)
    public TextView wait_pay_tv;
    @Bind(R.id.already_pay_tv)
    public TextView already_pay_tv;
    @Bind(R.id.order_contentleftLinear)
    public LinearLayout leftFragmentLinear;
    @Bind(R.id.order_contentRightLinear)
    public LinearLayout rightFragmentLiear;
    @Bind(R.id.choose_type_tv)
    public TextView choose_type_tv_show;

    private View root;
    private Context mContext;

    /**
     * True while the unpaid tab is current. waitPayClick acts only when it is false, so tapping
     * the unpaid tab while it is already selected does nothing.
     */
    private Boolean storeBtnFlag = true;
    /**
     * True means the paid list must be created on the next alreadyPayClick. It starts true so the
     * first visit builds the list, and alreadyPayClick clears it afterwards.
     */
    private Boolean roomHave = true;

    private CharacterPickerWindow window;

    private OrderListFragment waitPayFragment;

    private OrderListFragment alreadyPayFragment;

    /**
     * Handed to the picker builder; nothing in this class assigns it after initialisation.
     */
    private String positionStatus = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached across view recreation, so binding and the first child
        // transaction happen once per fragment instance.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_order, container, false);
            ButterKnife.bind(this,root);
            mContext = getActivity();
            initValue();
        }
        // A cached root can still be attached to its previous parent, and returning it while
        // attached would make the caller's addView fail.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each flag is cleared before acting so the jump happens once per event. Setting roomHave
        // makes alreadyPayClick build a fresh paid list that includes the new order.
        if (AppContext.buySuccess){ //购买成功后跳转至已支付列表
            AppContext.buySuccess = false;
            roomHave = true;
            alreadyPayClick();
        }
        if (AppContext.manageMoneySuccess){ //理财包购买成功后跳转至已支付列表
            AppContext.manageMoneySuccess = false;
            roomHave = true;
            alreadyPayClick();
        }
        if (AppContext.thirdPayFail){ //支付失败后跳转至未支付列表
            // Forcing false lets waitPayClick pass its guard even when the unpaid tab was already
            // current. The unpaid list is then replaced by a new instance.
            storeBtnFlag = false;
            AppContext.thirdPayFail = false;
            waitPayClick();
            setWaitPayFragmentData();
        }
    }

    @OnClick({R.id.choose_type_tv})
    public void choose_type_click(){
        chooseTimeFormate();
    }

    private void chooseTimeFormate() {
        // Six entries in a fixed order, each pairing a display string with the code that ends up
        // in OrderListFragment.type.
        ArrayList<LocationInfo> options1Items = new ArrayList<>();

        LocationInfo l = new LocationInfo();
        l.setLocationName(mContext.getResources().getString(R.string.order_type_all));
        l.setLocationCode("");

        LocationInfo l2 = new LocationInfo();
        l2.setLocationName(mContext.getResources().getString(R.string.order_type_manage_money_flow));
        l2.setLocationCode("FUND");


        LocationInfo l3 = new LocationInfo();
        l3.setLocationName(mContext.getResources().getString(R.string.order_type_phone_flow));
        l3.setLocationCode("FLOW");

        LocationInfo l4 = new LocationInfo();
        l4.setLocationName(mContext.getResources().getString(R.string.order_type_phone_bill));
        l4.setLocationCode("CALL");


        LocationInfo l5 = new LocationInfo();
        l5.setLocationName(mContext.getResources().getString(R.string.order_type_auto_bill));
        l5.setLocationCode("INTELLIGENT");


        LocationInfo l6 = new LocationInfo();
        l6.setLocationName(mContext.getResources().getString(R.string.order_type_phone_flow_package));
        l6.setLocationCode("FLOWPACKAGE");


        options1Items.add(l);
        options1Items.add(l2);
        options1Items.add(l3);
        options1Items.add(l4);
        options1Items.add(l5);
        options1Items.add(l6);

        // A picker is built only when none is showing, so repeated taps while it is open do not
        // stack windows.
        if (window == null || !window.isShowing()) {//选择窗未创建或未显示
            //条件选择器
            window = OptionsWindowHelper.builder(mContext, positionStatus, "type_change", options1Items,
                    new OptionsWindowHelper.OnOptionsSelectListener() {

                        @Override
                        public void onOptionsSelect(LocationInfo options1, LocationInfo options2, LocationInfo options3) {
                            TLog.error("year------" + options1.getLocationCode());
                            // type is static, so both list fragments see the new code. The posted
                            // event makes every registered list reload from offset 0.
                            OrderListFragment.type = options1.getLocationCode();
                            choose_type_tv_show.setText(options1.getLocationName());
                            EventBus.getDefault().post(new OrderListDataRefresh());
                        }
                    });
            window.showAtLocation(root, Gravity.BOTTOM,0,0);
            window.setOutsideTouchable(true);
        }

    }

    private void initValue(){
        setWaitPayFragmentData();
    }


    @OnClick({R.id.wait_pay_tv})
    public void waitPayClick(){
        if (!storeBtnFlag){
            waitPayClickStatus();
            storeBtnFlag = true;
            leftFragmentLinear.setVisibility(View.VISIBLE);
            rightFragmentLiear.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.already_pay_tv})
    public void alreadyPayClick(){
        // Unlike waitPayClick there is no guard, so the styles and visibility are reapplied on
        // every tap, even when the paid tab is already current.
        if (storeBtnFlag){
            storeBtnFlag = false;
        }
        alreadyPayClickStatus();
        if (roomHave){
            setAlreadyPayFragmentData();
            roomHave = false;
        }
        // Both lists stay attached and only their containers are hidden, so switching tabs keeps
        // each list's loaded data.
        leftFragmentLinear.setVisibility(View.GONE);
        rightFragmentLiear.setVisibility(View.VISIBLE);
    }

    private void waitPayClickStatus(){
        wait_pay_tv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        wait_pay_tv.setBackgroundResource(R.drawable.actionbar_manage_money_bg);
        already_pay_tv.setTextColor(mContext.getResources().getColor(R.color.white));
        already_pay_tv.setBackgroundResource(R.color.transparent);
    }

    private void alreadyPayClickStatus(){
        wait_pay_tv.setTextColor(mContext.getResources().getColor(R.color.white));
        wait_pay_tv.setBackgroundResource(R.color.transparent);
        already_pay_tv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        already_pay_tv.setBackgroundResource(R.drawable.actionbar_market_pressed_bg);
    }

    /**
     * replace drops whatever fragment the container held. Each call creates a new list, and that
     * list registers itself on EventBus when its view is created.
     */
    private void setWaitPayFragmentData(){
        FragmentTransaction ft =  getChildFragmentManager().beginTransaction();
        waitPayFragment = new OrderListFragment("wait_pay");
        ft.replace(R.id.order_contentleftLinear,waitPayFragment);
        ft.commit();
    }

    private void setAlreadyPayFragmentData(){
        FragmentTransaction ft =  getChildFragmentManager().beginTransaction();
        alreadyPayFragment = new OrderListFragment("already_pay");
        ft.replace(R.id.order_contentRightLinear,alreadyPayFragment);
        ft.commit();
    }


}
