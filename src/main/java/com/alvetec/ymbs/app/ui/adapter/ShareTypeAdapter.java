/*
 * Fills each share_item row from a ShareType, putting its image resource into share_icon and its
 * name into share_title; there is no click handling here.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.ShareType;

/**
 * 分享类型适配器
 */
public class ShareTypeAdapter extends BGARecyclerViewAdapter<ShareType> {

    public ShareTypeAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.share_item);
    }
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ShareType model) {
        ShareType type = model;
        ImageView shareIcon = helper.getView(R.id.share_icon);
        shareIcon.setImageResource(type.getTypeImage());
        TextView titleTv = helper.getView(R.id.share_title);
        titleTv.setText(type.getTypeName());
    }
}
