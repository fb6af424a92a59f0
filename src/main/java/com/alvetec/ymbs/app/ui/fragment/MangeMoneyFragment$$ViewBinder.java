/*
 * Binds MangeMoneyFragment's view fields and click methods to views in its inflated layout, using
 * ButterKnife's ViewBinder contract. bind looks each view up by id, casts it into the matching
 * field, and gives the cart button, submit button, mask and clear label a debouncing listener that
 * calls the fragment method of the same role. unbind then nulls the eight view fields.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvetec.ymbs.app.R;

public class MangeMoneyFragment$$ViewBinder<T extends com.alvetec.ymbs.app.ui.fragment.MangeMoneyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the quoted field or method when the id
   * is absent from the layout, so every listed id must exist.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.price_all, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.price_all, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.manage_monry_rv, "field 'manaRv'");
    target.manaRv = finder.castView(view, R.id.manage_monry_rv, "field 'manaRv'");
    view = finder.findRequiredView(source, R.id.layout_list, "field 'listLayout'");
    target.listLayout = view;
    view = finder.findRequiredView(source, R.id.layout_gwc_detail, "field 'detailLayout'");
    target.detailLayout = view;
    view = finder.findRequiredView(source, R.id.gouwuche_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.gouwuche_list, "field 'recyclerView'");
    // One lookup serves both the field and the click method, so the cast view and the listener
    // share the same instance.
    view = finder.findRequiredView(source, R.id.fabbtn, "field 'shopCarts' and method 'shopCartClick'");
    target.shopCarts = finder.castView(view, R.id.fabbtn, "field 'shopCarts'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shopCartClick();
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "field 'submitBtn' and method 'buySubmit'");
    target.submitBtn = finder.castView(view, R.id.submit, "field 'submitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buySubmit();
      }
    });
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    // The mask and clear views get only a click handler and no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.mask_view, "method 'maskClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.maskClick();
      }
    });
    view = finder.findRequiredView(source, R.id.shopCar_clear_tv, "method 'shopCarClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shopCarClear();
      }
    });
  }

  /**
   * Only fields are nulled; listeners stay on the views, and their closures keep a reference to
   * target.
   */
  @Override public void unbind(T target) {
    target.priceTv = null;
    target.manaRv = null;
    target.listLayout = null;
    target.detailLayout = null;
    target.recyclerView = null;
    target.shopCarts = null;
    target.submitBtn = null;
    target.mErrorLayout = null;
  }
}
