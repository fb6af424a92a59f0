/*
 * Login screen that passes user input to a LoginPresenterIml and closes itself when a LoginSuccess
 * event arrives. init binds the views, registers this activity with EventBus and builds the
 * presenter, and onDestroy unregisters it. Submit and register both hide the keyboard first, and
 * leaving by back clears AppContext.isLoginClick.
 */
package com.alvetec.ymbs.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseActivity;
import com.alvetec.ymbs.app.entity.LoginSuccess;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.presenter.LoginPresenter;
import com.alvetec.ymbs.app.ui.presenter.LoginPresenterIml;
import com.alvetec.ymbs.app.ui.widget.ClearEditText;
import com.alvetec.ymbs.app.ui.widget.status.StatusBarCompat;
import com.alvetec.ymbs.app.utils.DoubleClickExitHelper;
import com.alvetec.ymbs.app.utils.UIHelper;

import de.greenrobot.event.EventBus;

/**
 * 登录页面
 */
public class ILoginActivity extends BaseActivity {

    /**
     * Package-visible so the view binder can assign these fields; they stay null until
     * ButterKnife.bind runs in init.
     */
    @Bind(R.id.login_userPhone_text)
    ClearEditText userPhoneEditText;    //手机号
    @Bind(R.id.user_password_text)
    ClearEditText passswordEditText;  //密码

    private Context mContent;
    private DoubleClickExitHelper mDoubleClickExit;
    private Menu mMenu;
    private LoginPresenter loginPresenter;

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        StatusBarCompat.compat(this);
        // Binding also attaches the two button click handlers, so clicks do nothing before this
        // call.
        ButterKnife.bind(this);
        mContent = this;
        //注册订阅者
        EventBus.getDefault().register(this);
        // The presenter gets this activity as its context and is handed the edit-text views
        // themselves rather than their text.
        loginPresenter = new LoginPresenterIml(mContent);
        initTitle();
    }

    /**
     * 标题栏- 登陆
     */
    private void initTitle() {
        setActionBarTitle(getResources().getString(R.string.login_title));
    }

    /**
     * 提交按钮
     */
    @OnClick(R.id.login_submit_btn)
    public void submitClick() {
        hideKeyBoard();
        loginPresenter.startLogin(userPhoneEditText, passswordEditText);
    }

    /**
     * 注册按钮
     */
    @OnClick(R.id.login_register_btn)
    public void registerClick() {
        hideKeyBoard();
        // Clears the password before opening registration, so it is gone if the user returns to
        // this screen.
        passswordEditText.setText("");
        UIHelper.showSimpleBack(mContent, SimpleBackPage.REGISTER);
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyBoard() {
        // Uses the decor view's window token, so the keyboard hides whichever field has focus.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }


    @Override
    public void onBackPressed() {
        hideKeyBoard();
        // Resets the shared flag, then always finishes instead of running the default back
        // handling.
        AppContext.isLoginClick = false;
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 登录成功后关闭页面
     */
    public void onEventMainThread(LoginSuccess loginSuccess) {
        // EventBus calls this by name on the main thread for each posted LoginSuccess; it clears
        // three data flags before closing the screen.
        AppContext.IPGetDataFlag = false;
        AppContext.DFGetDataFlag = false;
        AppContext.FTGetDataFlag = false;
        finish();
    }

    /**
     * 解除注册
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
