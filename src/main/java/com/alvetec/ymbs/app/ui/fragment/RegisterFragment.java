/*
 * Collects phone number, verification code, password and referral code for registration. The input
 * widgets go to a presenter that requests the code and submits the form. Unlike fragments that
 * cache root, it inflates a fresh view on every onCreateView and unbinds in onDestroyView. A
 * RegisterSuccess event on EventBus finishes the hosting activity.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.RegisterSuccess;
import com.alvetec.ymbs.app.ui.presenter.RegisterPresenter;
import com.alvetec.ymbs.app.ui.presenter.RegisterPresenterIml;
import com.alvetec.ymbs.app.ui.widget.ClearEditText;

import de.greenrobot.event.EventBus;

/**
 * desc:注册提交页面
 */
public class RegisterFragment extends Fragment {

    @Bind(R.id.userPhone_text)
    ClearEditText userPhoneText;
    @Bind(R.id.seCodeBtn)
    Button seCodeBtn;
    @Bind(R.id.user_set_password_text)
    ClearEditText userSetPasswordText;
    @Bind(R.id.user_recommend_num_text)
    ClearEditText userRecommendNumText;
    @Bind(R.id.user_seCode_text)
    ClearEditText userSeCodeText;

    private Context mContext;
    private RegisterPresenter registerPresenter;

    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_register, container, false);
        ButterKnife.bind(this, root);

        // onCreateView can run again for the same instance while registration lasts until
        // onDestroy. EventBus throws on a second register of the same subscriber, so the check is
        // needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mContext = getActivity();

        registerPresenter = new RegisterPresenterIml(mContext);
        return root;
    }

    @OnClick(R.id.seCodeBtn)
    public void seCodeBtnClick() {
        registerPresenter.getSecutiryCode(userPhoneText, seCodeBtn, userSeCodeText);
    }

    /**
     * No view in this file is bound to submitRegister; it is public and passes all four input
     * fields to startRegister.
     */
    public void submitRegister() {
        registerPresenter.startRegister(userPhoneText, userSeCodeText, userSetPasswordText, userRecommendNumText);
    }


    /**
     * Closes the whole hosting activity rather than popping just this fragment.
     */
    public void onEventMainThread(RegisterSuccess data) {
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound views when the view goes away, since a new view and new bindings are
        // made on the next onCreateView.
        ButterKnife.unbind(this);
    }


}
