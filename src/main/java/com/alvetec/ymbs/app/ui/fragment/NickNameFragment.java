/*
 * Lets the user change a name in a ClearEditText, leaving the initial display and the check and
 * send to NickNamePresenter. Outside code calls checkSendMes to hand the presenter the current
 * text. The fragment is registered with EventBus from onCreateView until onDestroy, and any
 * Boolean posted in that time finishes the host activity.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.ui.presenter.NickNamePresenter;
import com.alvetec.ymbs.app.ui.presenter.NickNamePresenterIml;
import com.alvetec.ymbs.app.ui.widget.ClearEditText;

import de.greenrobot.event.EventBus;

/**
 * 姓名改变
 */
public class NickNameFragment extends BaseFragment {

    private View root;
    private Context mContext;
    @Bind(R.id.user_info_change_nickname_et)
    public ClearEditText change_type_et;
    private NickNamePresenter nickNamePresenter;
    private String freshFlag;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.activity_nick_name, container, false);
        ButterKnife.bind(this, root);
        mContext = getActivity();
        nickNamePresenter = new NickNamePresenterIml(mContext);
        // Registered after the presenter is built; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        initToView();
        return root;
    }

    private void initToView() {
        nickNamePresenter.initToView(change_type_et);
    }

    public void checkSendMes() {
        nickNamePresenter.checkSendInfo(change_type_et.getText().toString());
    }

    /**
     * Any Boolean event closes the page, whatever its value; EventBus finds this handler by name
     * and runs it on the main thread.
     */
    public void onEventMainThread(Boolean temp) {
        getActivity().finish();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
