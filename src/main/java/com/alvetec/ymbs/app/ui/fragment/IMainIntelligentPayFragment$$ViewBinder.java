/*
 * Binds the fragment's layout views to its fields and connects its click handlers, then clears
 * those fields again on unbind. bind looks up each view by id in the source and casts it to the
 * field's type. For the pay-method, add, reduce and contacts views it also installs a debouncing
 * listener that calls the matching handler on the target. unbind nulls the same ten fields, so the
 * fragment keeps no view references after teardown.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.ui.widget.ClearEditText;

/**
 * The type parameter is bound to the fragment, so the listeners can call its package-visible
 * fields and handler methods directly.
 */
public class IMainIntelligentPayFragment$$ViewBinder<T extends com.alvetec.ymbs.app.ui.fragment.IMainIntelligentPayFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each lookup is required, so a missing id fails the
        // bind, and the quoted field or method text names what was missing.
        View view;
        view = finder.findRequiredView(source, R.id.phont_et, "field 'phontEt'");
        target.phontEt = finder.castView(view, R.id.phont_et, "field 'phontEt'");
        view = finder.findRequiredView(source, R.id.mode_tv, "field 'modeTv'");
        target.modeTv = finder.castView(view, R.id.mode_tv, "field 'modeTv'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.fact_pay_tv, "field 'fact_pay_tv'");
        target.fact_pay_tv = finder.castView(view, R.id.fact_pay_tv, "field 'fact_pay_tv'");
        view = finder.findRequiredView(source, R.id.cost_pay_tv, "field 'cost_pay_tv'");
        target.cost_pay_tv = finder.castView(view, R.id.cost_pay_tv, "field 'cost_pay_tv'");
        // This view is both a bound field and a click source, so its description names both uses.
        view = finder.findRequiredView(source, R.id.pay_method_tv,
                "field 'pay_method_tv' and method 'onPayMethodClick'");
        target.pay_method_tv = finder.castView(view, R.id.pay_method_tv, "field 'pay_method_tv'");
        // DebouncingOnClickListener ignores a click that arrives too soon after the previous one,
        // so a double tap does not open the payment flow twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onPayMethodClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.add_iv, "field 'addIv' and method 'onAddClick'");
        target.addIv = finder.castView(view, R.id.add_iv, "field 'addIv'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onAddClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.reduce_iv, "field 'reduceIv' and method 'onReduceClick'");
        target.reduceIv = finder.castView(view, R.id.reduce_iv, "field 'reduceIv'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onReduceClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.count_tv, "field 'countTv'");
        target.countTv = finder.castView(view, R.id.count_tv, "field 'countTv'");
        view = finder.findRequiredView(source, R.id.hint_tv, "field 'hintTv'");
        target.hintTv = finder.castView(view, R.id.hint_tv, "field 'hintTv'");
        // The contacts icon has a click handler but no field, so it is never cast and is not
        // cleared in unbind.
        view = finder.findRequiredView(source, R.id.mail_list_iv, "method 'onMailListClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onMailListClick();
                    }
                });
    }

    /**
     * Only the fields are cleared; the listeners set in bind stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.phontEt = null;
        target.modeTv = null;
        target.recyclerView = null;
        target.fact_pay_tv = null;
        target.cost_pay_tv = null;
        target.pay_method_tv = null;
        target.addIv = null;
        target.reduceIv = null;
        target.countTv = null;
        target.hintTv = null;
    }
}
