/*
 * Contract the user center fragment calls to fill its list, handle activity results and fetch a
 * Qiniu token.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

public interface UserFragmentPresenter {
    public void initUserData(RecyclerView recyclerView);
    public void onActivityResult(int requestCode, int resultCode, Intent data);
    public void getQiniuToken();
}
