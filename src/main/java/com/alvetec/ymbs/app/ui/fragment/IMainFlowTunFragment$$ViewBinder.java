/*
 * Connects the fragment's layout views to its fields and click handlers. bind looks up each id in
 * source through the finder, casts the view and stores it on the target, and gives two views
 * debouncing click listeners that call onProblemClick and onPayMethodClick. unbind only clears the
 * stored view fields. bind must run before the fragment reads those fields, and they are null
 * again after unbind.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvetec.ymbs.app.R;

public class IMainFlowTunFragment$$ViewBinder<T extends IMainFlowTunFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The problem view is both a field and a click source, so one required lookup feeds the
        // cast and the listener.
        view = finder.findRequiredView(source, R.id.problem_tv, "field 'problemTv' and method 'onProblemClick'");
        target.problemTv = finder.castView(view, R.id.problem_tv, "field 'problemTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onProblemClick();
            }
        });

        target.recyclerViewTop = finder.castView(finder.findRequiredView(source, R.id.recyclerView_top, "field 'recyclerViewTop'"), R.id.recyclerView_top, "field 'recyclerViewTop'");
        target.recyclerViewIn = finder.castView(finder.findRequiredView(source, R.id.recyclerView_in, "field 'recyclerViewIn'"), R.id.recyclerView_in, "field 'recyclerViewIn'");
        target.recyclerViewBottom = finder.castView(finder.findRequiredView(source, R.id.recyclerView_bottom, "field 'recyclerViewBottom'"), R.id.recyclerView_bottom, "field 'recyclerViewBottom'");
        target.hint_price_tv = finder.castView(finder.findRequiredView(source, R.id.hint_price_tv, "field 'hint_price_tv'"), R.id.hint_price_tv, "field 'hint_price_tv'");

        target.fact_pay_tv = finder.castView(finder.findRequiredView(source, R.id.fact_pay_tv, "field 'fact_pay_tv'"), R.id.fact_pay_tv, "field 'fact_pay_tv'");
        ((View) finder.findRequiredView(source, R.id.pay_method_tv, "method 'onPayMethodClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPayMethodClick();
            }
        });
    }

    /**
     * Only the fields are nulled; the click listeners set in bind stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        target.problemTv = null;
        target.recyclerViewTop = null;
        target.recyclerViewIn = null;
        target.recyclerViewBottom = null;
        target.hint_price_tv = null;
        target.fact_pay_tv = null;
    }
}
