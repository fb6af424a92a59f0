/*
 * Requests invite-code usage from the server and writes a one-line summary of invited people per
 * level into a TextView. getInviteCodeInfo keeps the view in infoTv so the asynchronous success
 * callback can fill it through resolveData. A failed request leaves the view as it was.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;
import android.widget.TextView;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.api.ToastAsyncHttpResposeHandler;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.entity.InviteCodeUsePeopleInfo;
import com.alvetec.ymbs.app.utils.TLog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class RecommendCodePresenterIml implements RecommendCodePresenter {
    private Context mCntext;
    private TextView infoTv;
    public RecommendCodePresenterIml(Context context) {
        this.mCntext=context;
    }

    @Override
    public void getInviteCodeInfo(TextView inviteCodePeopleInfo) {
        this.infoTv=inviteCodePeopleInfo;
        Lx_Api.getInviteCode(mCntext, new ToastAsyncHttpResposeHandler(new ToastAsyncHttpResposeHandler.ToastCallBack() {
            @Override
            public void ToastOnStart() {

            }

            @Override
            public void ToastOnSuccess(int i, Header[] headers, byte[] bytes) {
                String data=new String(bytes);
                TLog.error("getInviteCode-------------"+data);
                resolveData(data);
            }

            @Override
            public void ToastOnFailure(int i, Header[] headers, byte[] bytes) {

            }
        }));
    }

    /**
     * Each entry adds its level text, its count, the people unit and a "|" separator. For entries
     * at levels 1 and 3 with counts 3 and 5, the text becomes level-one 3 people|level-three 5
     * people. A level other than 1, 2 or 3 reuses the previous entry's level text, or none for the
     * first entry. A null or empty list leaves the view untouched.
     */
    final void resolveData(String s){
        ArrayList<InviteCodeUsePeopleInfo> codeUsePeopleInfos=InviteCodeUsePeopleInfo.parse(s);
        String level="";
        String info="";
        if(codeUsePeopleInfos!=null&&codeUsePeopleInfos.size()>0){
            for(int i=0;i<codeUsePeopleInfos.size();i++){
                String data=codeUsePeopleInfos.get(i).getInviteLevel();
                if(data.equals("1")){
                    level=mCntext.getResources().getString(R.string.level_one_text);
                }else if(data.equals("2")){
                    level=mCntext.getResources().getString(R.string.level_two_text);
                }else if(data.equals("3")){
                    level=mCntext.getResources().getString(R.string.level_three_text);
                }
                info=info+level+codeUsePeopleInfos.get(i).getInviteCount()+mCntext.getResources().getString(R.string.level_people)+"|";

            }
            // Drops the separator after the last entry; the list is non-empty here, so info always
            // ends with one.
            info=info.substring(0,info.length()-1);
            infoTv.setText(info);
        }
    }
}
