/*
 * Hosts the user center screen, whose RecyclerView content is filled by UserFragmentPresenter.
 * onCreateView binds the view, registers on EventBus, creates the presenter, requests a Qiniu
 * token and then loads user data. The data reloads on a HeadChangeSuccess event, or on resume
 * after a nickname change, and a RegisterSuccess event closes the hosting activity.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.entity.HeadChangeSuccess;
import com.alvetec.ymbs.app.entity.RegisterSuccess;
import com.alvetec.ymbs.app.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class UserCenterFragment extends BaseFragment {

    private Context mContext;
    @Bind(R.id.user_center_list)
    public RecyclerView userRecyclerView;
    private ToastUtils toastUtils;
    private View root;
    private UserFragmentPresenter userFragmentPresenter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_user_center, container, false);
        ButterKnife.bind(this, root);
        mContext = getActivity();
        toastUtils = new ToastUtils(mContext);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Created after binding because initToData passes the bound RecyclerView to it.
        userFragmentPresenter = new UserFragmentPresenterIml(mContext, toastUtils);
        userFragmentPresenter.getQiniuToken();
        initToData();
        return root;
    }

    /**
     * reloads user data when the nickname was changed
     */
    @Override
    public void onResume() {
        super.onResume();
        if(AppContext.isChangeNickName){
            initToData();
            // The flag is cleared only after reloading, so one nickname change causes one reload.
            AppContext.isChangeNickName = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Initialize user data
     */
    private void initToData() {
            userFragmentPresenter.initUserData(userRecyclerView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded as is, and the presenter decides what each request code means.
        userFragmentPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * data refresh
     */
    public void onEventMainThread(HeadChangeSuccess headChangeSuccess){
        initToData();
    }

    public void onEventMainThread(RegisterSuccess registerSuccess){
        // Finishes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }
}
