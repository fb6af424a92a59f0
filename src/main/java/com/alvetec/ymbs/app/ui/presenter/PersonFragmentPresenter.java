/*
 * Declares what the personal-center screen needs from its presenter: building the menu list with a
 * header, filling or clearing the user fields, and handling a header tap.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;

public interface PersonFragmentPresenter {
    void showUserInfo(ImageView iv_personInfo_image, TextView tv_login_personName,TextView  tv_login_tel, TextView tv_balance_money, TextView tv_flow_package, TextView tv_score);

    void clearUserInfo(ImageView iv_personInfo_image, TextView tv_login_personName,TextView  tv_login_tel, TextView tv_balance_money, TextView tv_flow_package, TextView tv_score);

    void headLayoutClick();

    void initData(RecyclerView personRecycle, RecyclerViewHeader header);

}
