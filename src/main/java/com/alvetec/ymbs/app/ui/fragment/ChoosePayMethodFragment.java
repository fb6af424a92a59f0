/*
 * Shows an order summary and lets the user pay in full, take a score deduction or apply one
 * coupon, then pick a payment channel or balance payment. The product arrives as the serialized
 * "info" argument. initDatas reads its price and origin flag, creates the presenter and asks it
 * for a score rule and a coupon list; both answers return through the two onEventMainThread
 * handlers. payType records the option in effect and fact_pay_tv holds the amount charged.
 * setScoreCoupon copies the matching score or coupon number onto the product right before each
 * payment.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.b.b.LogUtil;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.entity.ArrayObject;
import com.alvetec.ymbs.app.entity.IntegralRuleInfo;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.entity.UserCouponInfo;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.ui.adapter.ChoosePayMethodAdapter;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.presenter.ChoosePayMethodPresenter;
import com.alvetec.ymbs.app.ui.presenter.ChoosePayMethodPresenterIml;
import com.alvetec.ymbs.app.ui.widget.CommonDialog;
import com.alvetec.ymbs.app.ui.widget.CouponPopupWindow;
import com.alvetec.ymbs.app.ui.widget.SelectPayWayPopupWindow;
import com.alvetec.ymbs.app.utils.DealPriceUtil;
import com.alvetec.ymbs.app.utils.StringUtils;
import com.alvetec.ymbs.app.utils.ToastUtils;
import com.alvetec.ymbs.app.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 选择支付方式页面
 * 包含的支付类型（订单类型）:
 *                          直充 -- direct_call
 *                          流量池 -- flow_tun
 *                          直充定向流量包 -- direct_flow
 *                          智能支付 -- intelligent_pay
 *                          理财 -- FUND
 *                          购买优惠券 -- buy_coupon
 */
public class ChoosePayMethodFragment extends BaseFragment implements View.OnClickListener,BGAOnRVItemClickListener {

    /**
     * Set to the host activity when the view is first built. It is used for resources, toasts,
     * popups and the presenter, and is null before onCreateView.
     */
    private Context mContext;

    /**
     * Channel codes handed to the presenter's sendRequest for the WeChat and Alipay rows of the
     * payment window.
     */
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";

    /**
     * Inflated once per fragment instance. Later onCreateView calls return the same view, so
     * bindings, EventBus registration and the listeners from initViews are not repeated.
     */
    private View root;
    @Bind(R.id.recyclerView) RecyclerView recyclerView;
    private ChoosePayMethodAdapter adapter;

    @Bind(R.id.radiobtn_1) RadioButton radiobtn1;
    @Bind(R.id.radiobtn_2) RadioButton radiobtn2;

    @Bind(R.id.rl_discount_layout) View rlDiscountLayout;
    @Bind(R.id.choose_discount_tv) TextView chooseDiscountTv;

    @Bind(R.id.rl_choose_bottom) View rl_choose_bottom;
    @Bind(R.id.choose_discount_show_tv) View choose_discount_show_tv;

    @Bind(R.id.commit_btn) Button commitBtn;

    @Bind(R.id.radio_group) RadioGroup radioGroup;

    @Bind(R.id.fact_pay_tv) TextView fact_pay_tv;

    //账单
    @Bind(R.id.phone_tv) TextView phoneTv;
    @Bind(R.id.time_tv) TextView timeTv;
    @Bind(R.id.type_tv) TextView typeTv;
    @Bind(R.id.ll_phone) View phoneLayout;
    @Bind(R.id.operator_iv) ImageView operatorIv;
    @Bind(R.id.coupon_money_tv) TextView coupon_money_tv;
    @Bind(R.id.coupon_money_tun_tv) TextView coupon_money_tun_tv;

    private ToastUtils toastUtils;
    //优惠券
    private ArrayList<UserCouponInfo> infoList=new ArrayList<>();

    //实付的金额
    private double fact_pay = 0,fact_pay_score = 1,fact_pay_coupon = 0;

    /**
     * 0=全部自费，1=使用积分，2=使用优惠券
     */
    private int payType = 0;
    private boolean isScore = false;
    /**
     * The score amount from the score rule and the sequence number of the picked coupon. Both stay
     * empty until those arrive, and only setScoreCoupon writes them onto the product.
     */
    private String product_couponNo = "",product_integral = "";
    /**
     * Filled only for intelligent_pay orders. When non-empty it replaces the product's sequence
     * number in the coupon-list request.
     */
    private String intelligentSequenceNBR = "";
    CouponPopupWindow window;
    /**
     * The order's origin flag, taken from the product. It stays null when the product has none,
     * and then no presenter is created.
     */
    private String flag;
    ChoosePayMethodPresenter presenter;
    SelectPayWayPopupWindow payWayWindow; //支付方式选择弹窗
    private UserDatabase db;
    private UserInfo userInfo;
    ProductInfo info; //产品信息

    /**
     * Mirror which radio button was last turned on by a click, since tapping a checked RadioButton
     * does not uncheck it. A second tap on the same button finds its flag true and clears the
     * choice. Choosing one option sets the other flag false, because the group keeps only one
     * button checked.
     */
    boolean isRadioBtn1 = false,isRadioBtn2 = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(root == null){
            root = inflater.inflate(R.layout.fragment_choose_pay_method, container, false);
            mContext = getActivity();
            ButterKnife.bind(this, root);
            // Matched by the unregister in onDestroy, so events keep arriving for as long as the
            // fragment exists, even after its view is gone.
            EventBus.getDefault().register(this);
            initViews();
        }
        // A reused root may still sit in the container from an earlier view. It is detached first
        // because adding a view that already has a parent throws.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    private void initViews(){
        toastUtils = new ToastUtils(mContext);
        db = new UserDatabase(mContext);
        userInfo = db.queryInfo(); //获取个人信息

        // Must run before the flag check below, because it is what sets flag from the product.
        initDatas();

        // Flow pool orders hide the discount layout and show the coupon-choosing text and its hint
        // instead. Every other order shows the discount layout.
        if("flow_tun".endsWith(flag)){
            rlDiscountLayout.setVisibility(View.GONE);
            chooseDiscountTv.setVisibility(View.VISIBLE);
            choose_discount_show_tv.setVisibility(View.VISIBLE);
        }else{
            rlDiscountLayout.setVisibility(View.VISIBLE);
            chooseDiscountTv.setVisibility(View.GONE);
            choose_discount_show_tv.setVisibility(View.GONE);
        }

        rlDiscountLayout.setOnClickListener(this);
        chooseDiscountTv.setOnClickListener(this);

        radiobtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(isRadioBtn1+" ==isRadioBtn1 ");
                // A second tap on the score option turns it off. A first tap turns it on and marks
                // the coupon option as off.
                if(isRadioBtn1){
                    setNoChooseScore();
                }else{
                    setChooseScore();
                    isRadioBtn2 = false;
                }
            }
        });

        radiobtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(isRadioBtn2+" ==isRadioBtn2 ");
                // Mirrors the score button: a second tap drops the coupon, and a first tap selects
                // it and marks the score option as off.
                if(isRadioBtn2){
                    setNoChooseCoupon();
                }else{
                    setChooseCoupon();
                    isRadioBtn1 = false;
                }
            }
        });

    }

    /**
     * 选择优惠券
     */
    final void setChooseCoupon(){
        // Selects the coupon option and opens the coupon list. fact_pay_coupon is 0 until a coupon
        // price has been worked out, so until then the full price is shown; a price of 30 with no
        // coupon picked keeps showing 30.
        isRadioBtn2 = true;
        payType = 2;
        radiobtn2.setChecked(true);
        showCouponPopup();
        if(fact_pay_coupon != 0){
            fact_pay_tv.setText(DealPriceUtil.showDoubleStr(fact_pay_coupon));
        } else fact_pay_tv.setText(DealPriceUtil.showDoubleStr(fact_pay));
    }

    /**
     * 不选优惠券
     */
    final void setNoChooseCoupon(){
        // Returns to full payment. clearCheck unchecks both radio buttons, the coupon label
        // empties and every coupon in the list is unmarked. Also reached from the popup's
        // no-coupon button and when a picked coupon is tapped again.
        payType = 0;
        radioGroup.clearCheck();
        isRadioBtn2 = false;
        fact_pay_tv.setText(DealPriceUtil.showDoubleStr(fact_pay));
        coupon_money_tv.setText("");
        //重置优惠券列表
        reSetCouponList();
    }

    /**
     * 选取积分抵现
     */
    final void setChooseScore(){
        // Shows fact_pay_score, which equals the full price until a usable score rule arrives. Any
        // coupon selection is dropped, since only one deduction applies at a time.
        payType = 1;
        isRadioBtn1 = true;
        radiobtn1.setChecked(true);
        fact_pay_tv.setText(DealPriceUtil.showDoubleStr(fact_pay_score));
        coupon_money_tv.setText("");
        //重置优惠券列表
        reSetCouponList();
    }

    /**
     * 不选积分抵现
     */
    final void setNoChooseScore(){
        // Clears the score choice and shows the full price again, leaving coupon state as it is.
        payType = 0;
        radioGroup.clearCheck();
        isRadioBtn1 = false;
        fact_pay_tv.setText(DealPriceUtil.showDoubleStr(fact_pay));
    }

    /**
     * 重置优惠券列表的选中状态
     */
    private void reSetCouponList(){
        // Only the choose marks are reset. An existing popup is refreshed; otherwise the next
        // popup built from infoList shows the cleared marks.
        if(infoList != null && infoList.size() > 0){
            for(int i=0;i < infoList.size();i++){
                infoList.get(i).setChoose(false);
            }
            if(window != null) window.updateView();
        }
    }

    private void initDatas(){
        // Without an "info" argument nothing is loaded: prices stay 0, flag stays null, and no
        // presenter or adapter is created.
        if(getArguments() != null && getArguments().getSerializable("info") != null){
            info = (ProductInfo)getArguments().getSerializable("info");
            if(info != null){
                // A promotion flag of "Y" makes the promotion price the base; otherwise the sales
                // price is used. If both are missing, fact_pay stays 0.
                if(!StringUtils.isEmpty(info.getIsPromotion()) && "Y".equals(info.getIsPromotion())){
                    fact_pay = StringUtils.toDouble(info.getPromotionPrice());
                    fact_pay_tv.setText(DealPriceUtil.showDoubleStr(info.getPromotionPrice()));
                }else if(!StringUtils.isEmpty(info.getSalesPrice())) {
                    fact_pay_tv.setText(DealPriceUtil.showDoubleStr(info.getSalesPrice()));
                    fact_pay = StringUtils.toDouble(info.getSalesPrice());
                }
                // Until a score rule arrives, the score option takes nothing off.
                fact_pay_score = fact_pay;

                timeTv.setText(StringUtils.getTodayDate());
                if(!StringUtils.isEmpty(info.getPhone())) phoneTv.setText(info.getPhone());

                // The operator code picks one of three logos. Any other code leaves the image set
                // by the layout.
                if(!StringUtils.isEmpty(info.getOperatorCode())){
                    switch (info.getOperatorCode()){
                        case "10086":
                            operatorIv.setImageResource(R.drawable.ic_operator_moble_img);
                            break;
                        case "10010":
                            operatorIv.setImageResource(R.drawable.ic_operator_unicom_img);
                            break;
                        case "10000":
                            operatorIv.setImageResource(R.drawable.ic_operator_telecom_img);
                            break;
                        default:
                            break;
                    }
                }

                if(!StringUtils.isEmpty(info.getFromFlag())){
                    flag = info.getFromFlag();
                    // The presenter is created only here, so every later presenter call relies on
                    // the product carrying a non-empty origin flag.
                    presenter = new ChoosePayMethodPresenterIml(mContext,flag);
                    String text = "";
                    // Each flag sets the label and starts its matching requests. FUND sets only
                    // the label and makes no request, and a flag not listed leaves the label
                    // empty.
                    switch (flag){
                        case "direct_call":
                            text = getResources().getString(R.string.choose_pay_method_direct_call);
                            setPayStatus("CALL");
                            break;
                        case "direct_flow":
                            text = getString(R.string.choose_pay_method_direct_flow);
                            setPayStatus("FLOW");
                            break;
                        case "intelligent_pay":
                            intelligentSequenceNBR = info.getIntelligentSequenceNBR();
                            text = getString(R.string.choose_pay_method_intelligent);
                            setPayStatus("INTELLIGENT");
                            break;
                        case "flow_tun":
                            text = getString(R.string.choose_pay_method_flow_tun);
                            setFlowTunStatus();
                            break;
                        case "buy_coupon":
                            text = getString(R.string.choose_pay_method_buy_coupon);
                            setPayStatus("CALL"); //同直充一样的处理
                            break;
                        case "FUND":  //理财
                            text = getString(R.string.order_type_manage_money_flow);
                            break;
                    }
                    typeTv.setText(text);
                }
                // The adapter is created even when the product has no flag, in which case it
                // receives flag as null.
                initRecyclerViews();
            }
        }
    }

    //流量池自定义套餐的设置
    private void setFlowTunStatus(){
        // On a first purchase, builds the flow pool price and asks for coupons. A repeat purchase
        // hides the bottom options, so neither score nor coupon can be applied.
        if(!info.getPayAgain()){
            if(!StringUtils.isEmpty(info.getPackageCount()) && !StringUtils.isEmpty(info.getSalesPrice()) && !StringUtils.isEmpty(info.getPackageDiscount())){
                // The price is count times unit price times discount, divided by ten. For example,
                // 3 packages at 10 with discount 8 give 3 × 10 × 8 / 10 = 24, while a discount of
                // 10 leaves the total at 30.
                fact_pay = StringUtils.toDouble(info.getPackageCount()) * StringUtils.toDouble(info.getSalesPrice()) * StringUtils.toDouble(info.getPackageDiscount(),10.0) / 10;
                fact_pay_tv.setText(DealPriceUtil.showDoubleStr(fact_pay));
            }
            // Coupons are requested against the computed total, so this call must come after the
            // price is worked out.
            presenter.getCouponList(mContext, info.getSequenceNBR(),""+fact_pay);

            // INVISIBLE rather than GONE keeps the phone row's space in the layout.
            phoneLayout.setVisibility(View.INVISIBLE);//电话号码不显示
            coupon_money_tun_tv.setVisibility(View.VISIBLE);  //流量池优惠券金额显示
        }else{  //再次购买时，不可以使用积分抵现和自费金额
            rl_choose_bottom.setVisibility(View.GONE);
        }
    }

    //非流量池自定义套餐的设置
    private void setPayStatus(String status){
        // On a first purchase, asks for the score rule for the current price and order status,
        // then for coupons. Both answers arrive later through onEventMainThread.
        if(!info.getPayAgain()){
                presenter.getIntegralRule("" + fact_pay,status); //获取积分规则
            if(!StringUtils.isEmpty(intelligentSequenceNBR)){  //智能支付专用
                presenter.getCouponList(mContext,intelligentSequenceNBR,""+fact_pay);
            }else presenter.getCouponList(mContext, info.getSequenceNBR(),""+fact_pay); //优惠券列表
        }else{ //再次购买时，不可以使用积分抵现和自费金额
            rl_choose_bottom.setVisibility(View.GONE);
        }
    }

    private void initRecyclerViews(){
        // The adapter receives the flag and the product to render the order lines.
        adapter = new ChoosePayMethodAdapter(mContext,flag,info);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the coupon text is handled here; other views routed to this method are ignored.
        switch (v.getId()) {
            case R.id.choose_discount_tv:
                //弹出窗口选择优惠券
                showCouponPopup();
                break;
        }
    }

    public String getFlag(){
        return flag;
    }

    //弹出智能支付优惠券规则框
    public void showDialog(){
        // Asks the presenter for the intelligent payment rule. The answer arrives as an
        // ArrayObject flagged "intelligent_rule", and onEventMainThread shows it in a dialog.
        presenter.getIntelligentRule(info.getProductValue(),StringUtils.toInt(info.getPackageCount()));
    }
    //弹出优惠券popup
    private void showCouponPopup(){
        // Builds a new popup on each call from the current infoList. Item taps reach onRVItemClick
        // through this fragment, and the extra button falls back to no coupon. A null or empty
        // list shows a toast instead.
        if(infoList!= null && infoList.size() > 0){
            window = new CouponPopupWindow(mContext,infoList,this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setNoChooseCoupon();
                    window.dismiss();
                }
            });
            window.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }else{
            toastUtils.showToastInfo("imain_no_have_coupon");
        }
    }

    /**
     * 弹出支付方式选择窗口
     */
    @OnClick(R.id.commit_btn)
    public void onCommitClick() {
        // Each commit builds a new payment window whose row clicks go to itemsOnClick.
        payWayWindow = new SelectPayWayPopupWindow(mContext,itemsOnClick);
        payWayWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //支付方式选择监听
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The amount sent is the text shown in fact_pay_tv. setScoreCoupon runs first so the
            // product carries the score or coupon number that matches payType.
            switch (v.getId()){
                case R.id.ll_weixin:
                    payWayWindow.dismiss();
                    setScoreCoupon();
                    presenter.sendRequest(CHANNEL_WECHAT,fact_pay_tv.getText().toString(),info);
                    break;
                case R.id.ll_zhifubao:
                    payWayWindow.dismiss();
                    setScoreCoupon();
                    presenter.sendRequest(CHANNEL_ALIPAY,fact_pay_tv.getText().toString(),info);
                    break;
                // Balance payment leaves both the amount check and the product update to
                // setBalanceJump.
                case R.id.ll_balance:
                    payWayWindow.dismiss();
                    setBalanceJump();
                    break;
            }
        }
    };

    /**
     * 余额支付，支付金额不大于余额才跳转
     */
    final void setBalanceJump(){
        // Compares the balance reported by the payment window with the shown amount. A balance of
        // 50 against an amount of 24 opens the balance page with both values and the product; a
        // balance of 20 only shows a toast.
        if(StringUtils.toDouble(payWayWindow.getBalance()) >= StringUtils.toDouble(fact_pay_tv.getText().toString())){
            Bundle bundle = new Bundle();
            bundle.putString("fact_pay",fact_pay_tv.getText().toString());
            bundle.putString("balance", payWayWindow.getBalance());
            setScoreCoupon();
            bundle.putSerializable("info",info);
            UIHelper.showSimpleBack(mContext, SimpleBackPage.PAYBALANCE,bundle);
        }else{
            toastUtils.showToastInfo("balance_not_enough");
        }
    }

    /**
     * 添加积分抵现或者优惠券
     */
    final void setScoreCoupon(){
        // Writes exactly one deduction onto the product and empties the other, so an earlier
        // choice does not carry over. payType values outside 0 to 2 leave the product unchanged.
        switch (payType){
            case 0: //自费
                info.setProduct_integral("");
                info.setProduct_couponNo("");
                break;
            case 1: //积分抵现
                info.setProduct_integral(""+product_integral);
                info.setProduct_couponNo("");
                break;
            case 2: //优惠券
                info.setProduct_integral("");
                info.setProduct_couponNo(""+product_couponNo);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of activities started during payment are handed to the presenter to process.
        presenter.onActivityResult(requestCode,resultCode,data);
    }

    //获取积分规则
    public void onEventMainThread(IntegralRuleInfo info){
        if(info != null){
            if(!StringUtils.isEmpty(info.getPrice()) && 0 != StringUtils.toDouble(info.getPrice(),0.0) && !StringUtils.isEmpty(info.getScore())){
                product_integral = info.getScore();
                fact_pay_score = StringUtils.roundValue(fact_pay - StringUtils.toDouble(info.getPrice()));
                radiobtn1.setText(getString(R.string.choose_pay_method_can_use) + info.getScore() + getString(R.string.choose_pay_method_score_deduction) + DealPriceUtil.showDoubleStr(info.getPrice())+mContext.getString(R.string.price_unit_yuan));
                radiobtn1.setEnabled(true);
                radiobtn1.setTextColor(mContext.getResources().getColor(R.color.black_80));
            }else{
                radiobtn1.setEnabled(false);
                radiobtn1.setTextColor(mContext.getResources().getColor(R.color.black_50));
                fact_pay_score = fact_pay;
                radiobtn1.setText(R.string.choose_pay_method_no_use_score);
            }
            // A score option chosen before the rule arrived shows its price now.
            if(payType == 1) fact_pay_tv.setText(DealPriceUtil.showDoubleStr(fact_pay_score));
        }
    }

    //获取优惠券
    public void onEventMainThread(ArrayObject info){
        // A coupon list replaces infoList. The coupon option is enabled only when the list holds
        // at least one coupon; an empty or null list disables it.
        if(info.getFlag().equals("choose_coupon")){
            infoList = (ArrayList<UserCouponInfo>)info.getObjectArray();
            if(infoList != null && infoList.size() > 0){
                radiobtn2.setEnabled(true);
                radiobtn2.setTextColor(mContext.getResources().getColor(R.color.black_80));
                radiobtn2.setText(R.string.choose_pay_method_choose_coupon);
            }else{
                radiobtn2.setText(R.string.choose_pay_method_no_choose_coupon);
                radiobtn2.setEnabled(false);
                radiobtn2.setTextColor(mContext.getResources().getColor(R.color.black_50));
            }
        }

        // An intelligent rule list is shown in a dialog only when it has entries.
        if(info.getFlag().equals("intelligent_rule")){
            ArrayList objectArray = info.getObjectArray();
            if(objectArray != null && objectArray.size() > 0){
                CommonDialog.showIntelligentRule(mContext,objectArray,getResources().getString(R.string.intelligent_pay_hint_title),getResources().getString(R.string.intelligent_pay_hint_msg));
            }
        }
    }

    //优惠券popup的选择监听
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Tapping the coupon already chosen drops it and returns to full payment. Tapping another
        // clears every mark, marks that one and prices it. Either way the popup is refreshed and
        // closed.
        if(infoList.get(position).isChoose()){
            infoList.get(position).setChoose(false);
            setCouponMoney(null); //不使用优惠券
        }else{
            for(int i=0;i<infoList.size();i++){
                infoList.get(i).setChoose(false);
            }
            infoList.get(position).setChoose(true);
            window.updateView();
            setCouponMoney(infoList.get(position));
        }
        window.updateView();
        window.dismiss();
    }

    private void setCouponMoney(UserCouponInfo info){
        LogUtil.e(info);
        // A non-null coupon is priced by its type and recorded as the chosen deduction; null
        // returns to full payment.
        if(info != null){
            String value = "";
            if(!StringUtils.isEmpty(info.getCouponType()) && !StringUtils.isEmpty(info.getCouponValue()+""))
            if(info.getCouponType().equals("VOUCHER_TICKET")){
                // A voucher takes its value off the price: with a price of 30 and a value of 5,
                // the charge is 25 and the label reads minus 5.
                fact_pay_coupon = StringUtils.roundValue(fact_pay - Double.valueOf(info.getCouponValue()));
                value = "-"+mContext.getResources().getString(R.string.price_unit_RMB)+" "+info.getCouponValue()+"";
            } else if(info.getCouponType().equals("DISCOUNT_TICKET")){
                // A discount coupon charges value tenths of the price: a value of 8 on a price of
                // 30 gives 24, and the label shows the 6 taken off.
                fact_pay_coupon =  StringUtils.roundValue(fact_pay * Double.valueOf(info.getCouponValue()) / 10);
                value = "-"+mContext.getResources().getString(R.string.price_unit_RMB)+" "+DealPriceUtil.showDoubleStr(StringUtils.roundValue(fact_pay - (fact_pay * Double.valueOf(info.getCouponValue())/10)))+"";
            }

            fact_pay_tv.setText(DealPriceUtil.showDoubleStr(fact_pay_coupon));
            if(chooseDiscountTv.getVisibility() == View.VISIBLE) coupon_money_tun_tv.setText(DealPriceUtil.showDoubleStr(fact_pay_coupon));
            else coupon_money_tun_tv.setText("");
            coupon_money_tv.setText(value);
            coupon_money_tun_tv.setText(value);
            // When the coupon has no sequence number, the number from an earlier pick is kept.
            if(!StringUtils.isEmpty(info.getSequenceNBR())) product_couponNo = info.getSequenceNBR();
            payType = 2;
        }else{
            // setNoChooseCoupon below also unchecks the radio buttons, empties the coupon label
            // and clears every mark in the list.
            payType = 0;
            fact_pay_coupon = fact_pay;
            fact_pay_tv.setText(DealPriceUtil.showDoubleStr(fact_pay));
            coupon_money_tun_tv.setText("");
            setNoChooseCoupon();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreateView, so the bus no longer delivers events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
