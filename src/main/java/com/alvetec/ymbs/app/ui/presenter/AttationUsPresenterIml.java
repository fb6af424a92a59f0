/*
 * Builds a fixed three-row list and reacts to taps on it. initToData creates one AttationInfo per
 * row, labelled from the string resources attation_us_net, attation_us_weibo and
 * attation_server_phone in that order. It makes this object the adapter's click listener and shows
 * the rows in a vertical list. onRVItemClick maps the tapped position back to that same order, so
 * the row order in initToData and the case numbers must change together. The Context given to the
 * constructor supplies the resources and is the base for every page or dialog opened.
 */
package com.alvetec.ymbs.app.ui.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.AttationInfo;
import com.alvetec.ymbs.app.ui.adapter.AttationUsAdapter;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.widget.CommonDialog;
import com.alvetec.ymbs.app.utils.UIHelper;

import java.util.ArrayList;

public class AttationUsPresenterIml implements BGAOnRVItemClickListener, AttationUsPresenter {
    private Context mContext;

    public AttationUsPresenterIml(Context context) {
        this.mContext = context;
    }
    @Override
    public void initToData(RecyclerView view) {
        ArrayList<AttationInfo> infos = new ArrayList<>();
        AttationInfo net = new AttationInfo();
        net.setTypeName(mContext.getResources().getString(R.string.attation_us_net));
        AttationInfo weibo = new AttationInfo();
        weibo.setTypeName(mContext.getResources().getString(R.string.attation_us_weibo));
        AttationInfo phone = new AttationInfo();
        phone.setTypeName(mContext.getResources().getString(R.string.attation_server_phone));
        infos.add(net);
        infos.add(weibo);
        infos.add(phone);

        AttationUsAdapter adapter = new AttationUsAdapter(view);
        adapter.setOnRVItemClickListener(this);
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        view.setAdapter(adapter);
        adapter.setDatas(infos);
    }

    @Override
    public void onRVItemClick(ViewGroup viewGroup, View view, int position) {
        // Positions 0 and 1 open a SimpleBack page with a one-entry Bundle, and position 2 shows a
        // phone dialog with the number from about_bottom_content_number; any other position does
        // nothing.
        switch (position){
            case 0:
                Bundle bundleNet = new Bundle();
                bundleNet.putString("websit", "websit");
                UIHelper.showSimpleBack(mContext, SimpleBackPage.OFFICEWEBSIT,bundleNet);
                break;
            case 1:
                Bundle bundleWeibo = new Bundle();
                bundleWeibo.putString("weibo", "weibo");
                UIHelper.showSimpleBack(mContext, SimpleBackPage.OFFICEWEIBO,bundleWeibo);
                break;
            case 2:
                CommonDialog.showUserPhoneDialog(mContext,
                        mContext.getResources().getString(R.string.about_bottom_content_number));
                break;
        }
    }
}
