/*
 * Lets the user change the login phone number. Button taps hand the phone, code and password
 * inputs to a ChangeLoginPhonePresenterIml: first to request a security code, then to submit the
 * change. The fragment listens on the default EventBus between onCreateView and onDestroy. A
 * RegisterSuccess event logs the user out, closes the host activity and opens the login screen.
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
import com.alvetec.ymbs.app.ui.presenter.ChangeLoginPhonePresenter;
import com.alvetec.ymbs.app.ui.presenter.ChangeLoginPhonePresenterIml;
import com.alvetec.ymbs.app.ui.widget.ClearEditText;
import com.alvetec.ymbs.app.utils.LoginOutUtils;
import com.alvetec.ymbs.app.utils.UIHelper;

import de.greenrobot.event.EventBus;

public class ChangePhoneFragment extends Fragment {
    @Bind(R.id.login_userPhone_text)
    ClearEditText loginUserPhoneText;
    @Bind(R.id.user_seCode_text)
    ClearEditText userSeCodeText;
    @Bind(R.id.user_change_password_text)
    ClearEditText userChangePasswordText;
    @Bind(R.id.change_phone_submit_btn)
    Button changePhoneSubmitBtn;
    @Bind(R.id.securityCode_btn)
    Button securityCode_btn;
    private View root;
    private Context mContext;
    private ChangeLoginPhonePresenter changeLoginPhonePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_change_phone_number, container, false);
        mContext = getActivity();
        // Registering makes onEventMainThread receive RegisterSuccess posts. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, root);
        // Uses the activity as its context, so it must come after mContext is set.
        changeLoginPhonePresenter = new ChangeLoginPhonePresenterIml(mContext);

        return root;
    }

    @OnClick(R.id.securityCode_btn)
    public void getSecuritycodeClick() {
        // Passes the views themselves rather than their text, so the presenter reads the inputs at
        // tap time.
        changeLoginPhonePresenter.getSecutiryCode(loginUserPhoneText, securityCode_btn, userSeCodeText);
    }


    @OnClick(R.id.change_phone_submit_btn)
    public void submitClick() {
        changeLoginPhonePresenter.startChangPhone(loginUserPhoneText, userSeCodeText, userChangePasswordText);
    }

    /**
     * EventBus runs this on the main thread. mContext is kept in a field, so it can still start
     * the login screen after finish.
     */
    public void onEventMainThread(RegisterSuccess registerSuccess) {
        LoginOutUtils.logoutApp(mContext);
        getActivity().finish();
        UIHelper.showLoginActivity(mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
