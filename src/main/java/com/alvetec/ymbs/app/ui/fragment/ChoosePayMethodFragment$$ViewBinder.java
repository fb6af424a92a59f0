/*
 * Fills the fragment's view fields with views found by id in the given source, and wires the
 * commit button's click to the fragment's commit handler. unbind clears those same fields.
 * ButterKnife.bind in the fragment runs bind here after the layout is inflated, so the fields can
 * be used only after that call.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvetec.ymbs.app.R;

/**
 * The type bound lets one binder serve the fragment or any subclass. Fields are assigned directly,
 * so they must be visible within this package.
 */
public class ChoosePayMethodFragment$$ViewBinder<T extends ChoosePayMethodFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup goes through findRequiredView, which fails with the quoted description if
        // the id is absent from the source. castView then checks that the view has the field's
        // type.
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
        target.radiobtn1 = finder.castView(finder.findRequiredView(source, R.id.radiobtn_1, "field 'radiobtn1'"), R.id.radiobtn_1, "field 'radiobtn1'");
        target.radiobtn2 = finder.castView(finder.findRequiredView(source, R.id.radiobtn_2, "field 'radiobtn2'"), R.id.radiobtn_2, "field 'radiobtn2'");
        // Fields declared as plain View are assigned without castView, since there is no narrower
        // type to check.
        target.rlDiscountLayout = finder.findRequiredView(source, R.id.rl_discount_layout, "field 'rlDiscountLayout'");
        target.chooseDiscountTv = finder.castView(finder.findRequiredView(source, R.id.choose_discount_tv, "field 'chooseDiscountTv'"), R.id.choose_discount_tv, "field 'chooseDiscountTv'");
        // The commit button is looked up once. That single view both fills commitBtn and receives
        // the click listener, which is why the description names both the field and the method.
        View view = finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onCommitClick'");
        target.commitBtn = finder.castView(view, R.id.commit_btn, "field 'commitBtn'");
        // The debouncing listener drops clicks that arrive right after one it has already
        // accepted, so rapid taps reach onCommitClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCommitClick();
            }
        });
        target.radioGroup = finder.castView(finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'"), R.id.radio_group, "field 'radioGroup'");
        target.fact_pay_tv = finder.castView(finder.findRequiredView(source, R.id.fact_pay_tv, "field 'fact_pay_tv'"), R.id.fact_pay_tv, "field 'fact_pay_tv'");
        target.phoneTv = finder.castView(finder.findRequiredView(source, R.id.phone_tv, "field 'phoneTv'"), R.id.phone_tv, "field 'phoneTv'");
        target.timeTv = finder.castView(finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'"), R.id.time_tv, "field 'timeTv'");
        target.typeTv = finder.castView(finder.findRequiredView(source, R.id.type_tv, "field 'typeTv'"), R.id.type_tv, "field 'typeTv'");
        target.phoneLayout = finder.findRequiredView(source, R.id.ll_phone, "field 'phoneLayout'");
        target.operatorIv = finder.castView(finder.findRequiredView(source, R.id.operator_iv, "field 'operatorIv'"), R.id.operator_iv, "field 'operatorIv'");
        target.coupon_money_tv = finder.castView(finder.findRequiredView(source, R.id.coupon_money_tv, "field 'coupon_money_tv'"), R.id.coupon_money_tv, "field 'coupon_money_tv'");
        target.coupon_money_tun_tv = finder.castView(finder.findRequiredView(source, R.id.coupon_money_tun_tv, "field 'coupon_money_tun_tv'"), R.id.coupon_money_tun_tv, "field 'coupon_money_tun_tv'");
        target.rl_choose_bottom = finder.findRequiredView(source, R.id.rl_choose_bottom, "field 'rl_choose_bottom'");
        target.choose_discount_show_tv = finder.findRequiredView(source, R.id.choose_discount_show_tv, "field 'choose_discount_show_tv'");
    }

    /**
     * Nulls every field set in bind, so the fragment stops holding its views. The listener set on
     * the commit button stays on that view.
     */
    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.radiobtn1 = null;
        target.radiobtn2 = null;
        target.rlDiscountLayout = null;
        target.chooseDiscountTv = null;
        target.commitBtn = null;
        target.radioGroup = null;
        target.fact_pay_tv = null;
        target.phoneTv = null;
        target.timeTv = null;
        target.typeTv = null;
        target.phoneLayout = null;
        target.operatorIv = null;
        target.coupon_money_tv = null;
        target.coupon_money_tun_tv = null;
        target.rl_choose_bottom = null;
        target.choose_discount_show_tv = null;
    }
}
