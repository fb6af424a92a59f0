/*
 * Click handler for the start tile tv9, set in initData, that forwards every tap to the fragment's
 * startGetResult.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

class StartResultClickListener implements View.OnClickListener {
    final LotteryTurnAbleFragment fragment;

    StartResultClickListener(LotteryTurnAbleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startGetResult();
    }
}
