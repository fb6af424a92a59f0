/*
 * Looks up each view the fragment needs by resource id in the inflated layout, casts it to the
 * type of the matching fragment field and assigns it. It also attaches click listeners that
 * forward taps on the shop-list text and on the submit button to the fragment's shopList and
 * shopListBuy methods. bind must run after the layout is inflated, and unbind clears the same nine
 * fields so the fragment no longer holds the views.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvetec.ymbs.app.R;

public class BuyManageMonryFragment$$ViewBinder<T extends BuyManageMonryFragment> implements ButterKnife.ViewBinder<T> {
	/**
	 * findRequiredView fails at once when an id is absent from the layout, and the quoted text
	 * names the field, plus any click method, for that error message.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
		target.bar = finder.castView(view, R.id.bar, "field 'bar'");
		view = finder.findRequiredView(source, R.id.see_shop_list_tv, "field 'see_shop_list_tv' and method 'shopList'");
		target.see_shop_list_tv = finder.castView(view, R.id.see_shop_list_tv, "field 'see_shop_list_tv'");
		// DebouncingOnClickListener holds back rapid repeated taps, so a burst of clicks does not
		// call shopList many times in a row.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.shopList();
			}
		});
		view = finder.findRequiredView(source, R.id.flow_one_tv, "field 'flowOneTv'");
		target.flowOneTv = finder.castView(view, R.id.flow_one_tv, "field 'flowOneTv'");
		view = finder.findRequiredView(source, R.id.flow_two_tv, "field 'flowTwoTv'");
		target.flowTwoTv = finder.castView(view, R.id.flow_two_tv, "field 'flowTwoTv'");
		view = finder.findRequiredView(source, R.id.flow_three_tv, "field 'flowThreeTv'");
		target.flowThreeTv = finder.castView(view, R.id.flow_three_tv, "field 'flowThreeTv'");
		view = finder.findRequiredView(source, R.id.more_info_tv, "field 'moreInfoTv'");
		target.moreInfoTv = finder.castView(view, R.id.more_info_tv, "field 'moreInfoTv'");
		view = finder.findRequiredView(source, R.id.buy_submit_btn, "field 'buy_submit_btn' and method 'shopListBuy'");
		target.buy_submit_btn = finder.castView(view, R.id.buy_submit_btn, "field 'buy_submit_btn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.shopListBuy();
			}
		});
		view = finder.findRequiredView(source, R.id.product_list_text_tv, "field 'product_list_text_tv'");
		target.product_list_text_tv = finder.castView(view, R.id.product_list_text_tv, "field 'product_list_text_tv'");
		view = finder.findRequiredView(source, R.id.under_line_view, "field 'under_line_view'");
		// under_line_view is declared as a plain View, so the view is assigned directly with no
		// cast.
		target.under_line_view = view;
	}

	/**
	 * Clears every field that bind assigned; the click listeners stay on the views themselves.
	 */
	@Override public void unbind(T target) {
		target.bar = null;
		target.see_shop_list_tv = null;
		target.flowOneTv = null;
		target.flowTwoTv = null;
		target.flowThreeTv = null;
		target.moreInfoTv = null;
		target.buy_submit_btn = null;
		target.product_list_text_tv = null;
		target.under_line_view = null;
	}
}
