/*
 * Shows a name and ID-card form and hands submission to an IdentifyNamePresenter. On view creation
 * it binds the views, registers on the default EventBus and reads the stored user. If that user
 * already has a non-empty ID card, the values appear as hints, both fields become read-only and
 * the submit button is hidden. Any Boolean event on the bus closes the hosting activity.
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
import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.ui.presenter.IdentifyNamePresenter;
import com.alvetec.ymbs.app.ui.presenter.IdentifyNamePresenterIml;
import com.alvetec.ymbs.app.ui.widget.ClearEditText;
import com.alvetec.ymbs.app.ui.widget.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**  身份证核实fragment
 *
 */
public class IdentifyIDfragment extends Fragment {
    @Bind(R.id.true_name_text)
    ClearEditText trueNameText;
    @Bind(R.id.true_ID_text)
    ClearEditText trueIDText;
    @Bind(R.id.submit_identify_btn)
    Button submitIdentifyBtn;
    private View root;
    private Context mContext;
    private IdentifyNamePresenter identifyNamePresenter;
    private UserInfo userInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root=inflater.inflate(R.layout.fragment_true_name_identify,container,false);
        mContext=getActivity();
        // Binding must come before initData, which reads and changes the bound fields.
        ButterKnife.bind(this,root);
        // The check prevents a second registration when the view is recreated while this instance,
        // registered until onDestroy, is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        identifyNamePresenter=new IdentifyNamePresenterIml(mContext);
        initData();
        return  root;
    }
    private void initData(){
        UserDatabase userDatabase=new UserDatabase(mContext);
//        从数据库中获取用户
        List<UserInfo> userInfos=userDatabase.query();
//        同已经从后台去取得身份证数据 显示在相应的 edtext上
        if (userInfos != null){
            // Only the first stored user is used.
            userInfo=userInfos.get(0);
            // With an empty ID card, the form stays editable and the submit button stays visible.
            if (userInfo != null && ! userInfo.getIdCard().equals("") ){
                trueNameText.setHint(userInfo.getUserName());
                trueIDText.setHint(userInfo.getIdCard());
                trueNameText.setEnabled(false);
                trueIDText.setEnabled(false);
//                并隐藏提交按钮
                submitIdentifyBtn.setVisibility(View.GONE);
            }
        }

    }


    /** 点击提交
     *
     */
    @OnClick(R.id.submit_identify_btn)
    public void submitClick(){
        // The two edit views themselves, not their text, are passed to the presenter's
        // checkSendInfo.
        identifyNamePresenter.checkSendInfo(trueNameText, trueIDText);
    }

    public void linkServer(){
        CustomDialog.showPhoneDialog(mContext,"");
    }


    /**  监听 eventBus，收到后关闭当前页面
     *
     * @param isFinish
     */
    public void onEventMainThread(Boolean isFinish){
        // The payload is ignored: true and false both finish the activity.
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
        // Views are released here, while the fragment and its bus registration live on until
        // onDestroy.
        ButterKnife.unbind(this);
    }
}
