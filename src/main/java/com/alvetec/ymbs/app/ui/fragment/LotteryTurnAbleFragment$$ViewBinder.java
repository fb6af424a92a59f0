/*
 * Connects the lottery fragment to its inflated layout. bind looks up each required view by
 * resource id in the given source and stores it in the matching fragment field, cast to that
 * field's declared type. unbind sets those same fields back to null. The fragment's onCreateView
 * calls ButterKnife.bind(this, root), which dispatches here with root as the source, so every
 * field is filled before startData and the event handlers touch the views. The binder writes the
 * fields directly from the same package, which is why the annotated fields are not private.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;

public class LotteryTurnAbleFragment$$ViewBinder<T extends LotteryTurnAbleFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls first finds the view and then casts it. findRequiredView throws, naming
     * the quoted field, if the id is absent from source. castView throws with the same description
     * if the view is not of the field's type. The first failure stops binding and leaves the later
     * fields unset.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The tile order here (1 to 3, 8, 9, 4, 7, 6, 5) follows the field declaration order in
        // the fragment, not the spin order. It only decides which missing view is reported first.
        view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
        target.tv1 = finder.castView(view, R.id.tv1, "field 'tv1'");
        view = finder.findRequiredView(source, R.id.tv1_layout, "field 'tv1Layout'");
        target.tv1Layout = finder.castView(view, R.id.tv1_layout, "field 'tv1Layout'");
        view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
        target.tv2 = finder.castView(view, R.id.tv2, "field 'tv2'");
        view = finder.findRequiredView(source, R.id.tv2_layout, "field 'tv2Layout'");
        target.tv2Layout = finder.castView(view, R.id.tv2_layout, "field 'tv2Layout'");
        view = finder.findRequiredView(source, R.id.tv3, "field 'tv3'");
        target.tv3 = finder.castView(view, R.id.tv3, "field 'tv3'");
        view = finder.findRequiredView(source, R.id.tv3_layout, "field 'tv3Layout'");
        target.tv3Layout = finder.castView(view, R.id.tv3_layout, "field 'tv3Layout'");
        view = finder.findRequiredView(source, R.id.tv8, "field 'tv8'");
        target.tv8 = finder.castView(view, R.id.tv8, "field 'tv8'");
        view = finder.findRequiredView(source, R.id.tv8_layout, "field 'tv8Layout'");
        target.tv8Layout = finder.castView(view, R.id.tv8_layout, "field 'tv8Layout'");
        view = finder.findRequiredView(source, R.id.tv9, "field 'tv9'");
        target.tv9 = finder.castView(view, R.id.tv9, "field 'tv9'");
        view = finder.findRequiredView(source, R.id.tv9_layout, "field 'tv9Layout'");
        target.tv9Layout = finder.castView(view, R.id.tv9_layout, "field 'tv9Layout'");
        view = finder.findRequiredView(source, R.id.tv4, "field 'tv4'");
        target.tv4 = finder.castView(view, R.id.tv4, "field 'tv4'");
        view = finder.findRequiredView(source, R.id.tv4_layout, "field 'tv4Layout'");
        target.tv4Layout = finder.castView(view, R.id.tv4_layout, "field 'tv4Layout'");
        view = finder.findRequiredView(source, R.id.tv7, "field 'tv7'");
        target.tv7 = finder.castView(view, R.id.tv7, "field 'tv7'");
        view = finder.findRequiredView(source, R.id.tv7_layout, "field 'tv7Layout'");
        target.tv7Layout = finder.castView(view, R.id.tv7_layout, "field 'tv7Layout'");
        view = finder.findRequiredView(source, R.id.tv6, "field 'tv6'");
        target.tv6 = finder.castView(view, R.id.tv6, "field 'tv6'");
        view = finder.findRequiredView(source, R.id.tv6_layout, "field 'tv6Layout'");
        target.tv6Layout = finder.castView(view, R.id.tv6_layout, "field 'tv6Layout'");
        view = finder.findRequiredView(source, R.id.tv5, "field 'tv5'");
        target.tv5 = finder.castView(view, R.id.tv5, "field 'tv5'");
        view = finder.findRequiredView(source, R.id.tv5_layout, "field 'tv5Layout'");
        target.tv5Layout = finder.castView(view, R.id.tv5_layout, "field 'tv5Layout'");
        // iv is declared as a LinearLayout in the fragment, and castView takes its target type
        // from the field, so the layout's iv view must be a LinearLayout or binding fails here.
        view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
        target.iv = finder.castView(view, R.id.iv, "field 'iv'");
        // This must be an EmptyLayout, since startData calls setErrorType on it right after
        // binding.
        view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
        target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
        // The seven prize labels come last; initData fills them with prize names and score values.
        view = finder.findRequiredView(source, R.id.first_prize_tv, "field 'firstPrizeTv'");
        target.firstPrizeTv = finder.castView(view, R.id.first_prize_tv, "field 'firstPrizeTv'");
        view = finder.findRequiredView(source, R.id.second_prize_tv, "field 'secondPrizeTv'");
        target.secondPrizeTv = finder.castView(view, R.id.second_prize_tv, "field 'secondPrizeTv'");
        view = finder.findRequiredView(source, R.id.third_prize_tv, "field 'thirdPrizeTv'");
        target.thirdPrizeTv = finder.castView(view, R.id.third_prize_tv, "field 'thirdPrizeTv'");
        view = finder.findRequiredView(source, R.id.fourth_prize_tv, "field 'fourthPrizeTv'");
        target.fourthPrizeTv = finder.castView(view, R.id.fourth_prize_tv, "field 'fourthPrizeTv'");
        view = finder.findRequiredView(source, R.id.fifth_prize_tv, "field 'fifthPrizeTv'");
        target.fifthPrizeTv = finder.castView(view, R.id.fifth_prize_tv, "field 'fifthPrizeTv'");
        view = finder.findRequiredView(source, R.id.six_prize_tv, "field 'sixPrizeTv'");
        target.sixPrizeTv = finder.castView(view, R.id.six_prize_tv, "field 'sixPrizeTv'");
        view = finder.findRequiredView(source, R.id.seven_prize_tv, "field 'sevenPrizeTv'");
        target.sevenPrizeTv = finder.castView(view, R.id.seven_prize_tv, "field 'sevenPrizeTv'");
    }

    /**
     * Nulls every field that bind assigned, so the fragment stops referring to the views. After
     * this, any code that touches these fields would throw NullPointerException.
     */
    @Override
    public void unbind(T target) {
        target.tv1 = null;
        target.tv1Layout = null;
        target.tv2 = null;
        target.tv2Layout = null;
        target.tv3 = null;
        target.tv3Layout = null;
        target.tv8 = null;
        target.tv8Layout = null;
        target.tv9 = null;
        target.tv9Layout = null;
        target.tv4 = null;
        target.tv4Layout = null;
        target.tv7 = null;
        target.tv7Layout = null;
        target.tv6 = null;
        target.tv6Layout = null;
        target.tv5 = null;
        target.tv5Layout = null;
        target.iv = null;
        target.mErrorLayout = null;
        target.firstPrizeTv = null;
        target.secondPrizeTv = null;
        target.thirdPrizeTv = null;
        target.fourthPrizeTv = null;
        target.fifthPrizeTv = null;
        target.sixPrizeTv = null;
        target.sevenPrizeTv = null;
    }
}
