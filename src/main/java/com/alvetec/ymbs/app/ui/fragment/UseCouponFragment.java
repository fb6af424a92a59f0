/*
 * Shows one coupon passed in through the fragment arguments and lets the user publish it with the
 * value typed into the input box. The first onCreateView call builds the view, binds the fields,
 * registers with EventBus, creates the presenter and fills in the coupon display. The release
 * button hands the typed value to the presenter. When a PublishCouponSuccess event arrives, the
 * fragment sets a flag on AppContext and closes its activity. The EventBus registration is undone
 * in onDestroy.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.entity.PublishCouponSuccess;
import com.alvetec.ymbs.app.entity.UserCouponInfo;
import com.alvetec.ymbs.app.ui.presenter.UseCouponPresenter;
import com.alvetec.ymbs.app.ui.presenter.UseCouponPresenterIml;
import com.alvetec.ymbs.app.ui.widget.ClearEditText;

import de.greenrobot.event.EventBus;

/**
 * Description:  产生使用优惠卷页面
 */
public class UseCouponFragment extends BaseFragment {
    /**
     * 优惠卷上面的背景图片
     */
    @Bind(R.id.coupon_top_iv)
    ImageView couponTopIv;
    /**
     * 优惠卷的类型
     */
    @Bind(R.id.use_coupon_type_tv)
    TextView useCouponTypeTv;
    /**
     * 优惠券的金额
     */
    @Bind(R.id.use_coupon_money_tv)
    TextView useCouponMoneyTv;
    /**
     * 优惠卷的可用时间
     */
    @Bind(R.id.use_coupon_enable_time_tv)
    TextView useCouponEnableTimeTv;
    /**
     * 优惠券的使用规则
     */
    @Bind(R.id.use_coupon_rule_tv)
    TextView useCouponRuleTv;
    /**
     * 发布优惠券时候 用户的输入框
     */
    @Bind(R.id.phont_et)
    ClearEditText phontEt;
    /**
     * 发布优惠券的按钮
     */
    @Bind(R.id.release_btn)
    Button releaseBtn;
    /**
     * 产生优惠卷的用户信息
     */
    private UserCouponInfo userCouponInfo;
    /**
     * Created once with the activity context, and used both to fill the coupon views and to
     * publish.
     */
    private UseCouponPresenter useCouponPresenter;
    private Context mContext;
    /**
     * The inflated layout is kept across view recreations, so the same view tree and its loaded
     * data are reused.
     */
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and registers, so EventBus registration happens once per
        // fragment instance and matches the single unregister in onDestroy.
        if(root == null){
            root = inflater.inflate(R.layout.fragment_use_coupon, container, false);
            mContext = getActivity();
            ButterKnife.bind(this, root);
            //注册 EventBus
            EventBus.getDefault().register(this);
            useCouponPresenter = new UseCouponPresenterIml(mContext);
            //加载数据
            initToData();
        }
        // A cached root may still be attached to the previous container. Detaching it avoids the
        // error Android raises when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) root.getParent();
        if(parent != null){
            parent.removeView(root);
        }
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroy() {
        // Unregistering here rather than when the view goes away keeps the fragment receiving
        // PublishCouponSuccess while its cached view is detached.
        super.onDestroy();
        //解除注册 EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取上一个页面的传回的用户的优惠券信息数据
     */
    private void initToData() {
        // With no arguments or no couponModel entry, userCouponInfo stays null and the views keep
        // their layout defaults.
        if(getArguments() != null){
            if(getArguments().getSerializable("couponModel") != null){
                userCouponInfo = (UserCouponInfo) getArguments().getSerializable("couponModel");
                setData();
            }
        }
    }

    /**
     * 设置优惠券的信息
     */
    private void setData() {
        //优惠券信息的赋值
        useCouponPresenter.setDataToView(userCouponInfo, useCouponTypeTv, useCouponMoneyTv, useCouponEnableTimeTv, useCouponRuleTv, couponTopIv);
        //输入框提示 官方价格
        phontEt.setHint(mContext.getResources().getString(R.string.coupon_publish_office_price_front) + userCouponInfo.getOfficalPrice()+
                mContext.getResources().getString(R.string.lottery_score_text) + "）");
    }

    /**
     * 产生 优惠券
     */
    @OnClick(R.id.release_btn)
    public void OnReleaseClick(){
        // Passes the raw text of the input box to the presenter; an empty box is sent as an empty
        // string.
        useCouponPresenter.publishCouponInfo(phontEt.getText().toString());
    }

    /**
     * 保存优惠券信息成功和 杀掉 支付优惠券的页面
     */
    public void onEventMainThread(PublishCouponSuccess publishCouponSuccess){
        //跳转市场界面的标志
        AppContext.toMarketFragment = true;
        //生成优惠券成功之后 杀掉使用优惠券的页面
        getActivity().finish();
    }
}
