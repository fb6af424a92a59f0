/*
 * Declares the request that fills a TextView with invite-code usage.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.widget.TextView;

public interface RecommendCodePresenter {
    void getInviteCodeInfo(TextView inviteCodePeopleInfo);
}
