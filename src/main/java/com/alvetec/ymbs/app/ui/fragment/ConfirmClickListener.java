/*
 * Handles the result dialog's confirm button: it has the fragment refresh user info and close its
 * activity, then dismisses the dialog.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import com.alvetec.ymbs.app.ui.widget.CustomDialog;

class ConfirmClickListener implements View.OnClickListener {
    final LotteryTurnAbleFragment fragment;

    ConfirmClickListener(LotteryTurnAbleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.changeUserInfo();
        CustomDialog.dismissDialog();
    }
}
