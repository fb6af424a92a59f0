/*
 * Changes the login password: a verification code field and two password fields are handed to a
 * presenter, which requests the code and submits the change. The screen reacts when a
 * RegisterSuccess event arrives on EventBus. A "phone" argument marks entry from password recovery
 * and is held in the static phoneStr. On success that path just finishes the activity; otherwise
 * the user is logged out, the activity closes, and the login screen opens.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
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
import com.alvetec.ymbs.app.ui.presenter.ChangePasswordPresenter;
import com.alvetec.ymbs.app.ui.presenter.ChangePasswordPresenterIml;
import com.alvetec.ymbs.app.ui.widget.ClearEditText;
import com.alvetec.ymbs.app.utils.LoginOutUtils;
import com.alvetec.ymbs.app.utils.UIHelper;

import de.greenrobot.event.EventBus;

/**
 * 修改登录密码
 */
public class ChangePasswordFragment extends Fragment {


    private Context mContext;

    @Bind(R.id.user_seCode_text)
    ClearEditText userSeCodeText;

    @Bind(R.id.securityCodeBtn)
    Button securityCodeBtn;

    @Bind(R.id.user_change_password_text)
    ClearEditText userChangePasswordText;

    @Bind(R.id.user_new_password_text)
    ClearEditText userNewPasswordText;

    @Bind(R.id.change_new_password_submit_btn)
    Button changeNewPasswordSubmitBtn;

    private ChangePasswordPresenter changePasswordPresenter;

    /**
     * Static, so it is shared across instances; an empty value means no phone was passed in.
     */
    public static String phoneStr = "";//来源于找回登录密码

    private View root;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_change_password, container, false);
        mContext = getActivity();
        ButterKnife.bind(this, root);
        EventBus.getDefault().register(this);
        // Reset before initData reads the arguments, so a phone left by an earlier screen is not
        // reused.
        phoneStr = "";
        changePasswordPresenter = new ChangePasswordPresenterIml(mContext);
        initData();
        return root;
    }

    private void initData() {
        if (getArguments() != null && getArguments().getString("phone") != null) {
            phoneStr = getArguments().getString("phone");
        }
    }


    /**
     * 获取验证码
     */
    @OnClick(R.id.securityCodeBtn)
    public void getSecuritycodeClick() {
        // The button itself is passed to the presenter along with the request.
        changePasswordPresenter.getSecutiryCode(securityCodeBtn);
    }

    /**
     * 修改登录密码
     */
    @OnClick(R.id.change_new_password_submit_btn)
    public void submitClick() {
        // The input widgets themselves are passed in, so the presenter reads the code and both
        // passwords from them.
        changePasswordPresenter.startChangPassword(userSeCodeText,
                userChangePasswordText, userNewPasswordText);
    }

    public void onEventMainThread(RegisterSuccess registerSuccess) {
        // With a recovery phone, success only closes the activity. Otherwise the session is logged
        // out before the activity finishes, and then the login screen is opened.
        if (!phoneStr.equals("")) {
            getActivity().finish();
        } else {
            LoginOutUtils.logoutApp(mContext);
            getActivity().finish();
            UIHelper.showLoginActivity(mContext);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops success events from reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
