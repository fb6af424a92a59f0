/*
 * Coupon picker popup that wires the caller's item and close listeners into its inflated layout
 * and lists the given coupons. The window keeps the adapter so updateView can redraw the rows
 * after the caller changes which coupon is selected.
 */
package com.alvetec.ymbs.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.UserCouponInfo;
import com.alvetec.ymbs.app.ui.adapter.CouponPopuListAdapter;

import java.util.ArrayList;

/**
 * 选择优惠券弹窗：列表项点击交给调用者(位置即传入列表的位置)，"不使用优惠券"交给close
 */
public class CouponPopupWindow extends PopupWindow {

    /**
     * Kept only so updateView can refresh the same list.
     */
    private CouponPopuListAdapter adapter;

    public CouponPopupWindow(Context context, ArrayList<UserCouponInfo> list, BGAOnRVItemClickListener itemClick,
                             View.OnClickListener close) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(R.layout.popup_coupon, null);
        menuView.findViewById(R.id.coupon_popup_no_use_tv).setOnClickListener(close);
        RecyclerView recyclerView = (RecyclerView) menuView.findViewById(R.id.coupon_popup_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CouponPopuListAdapter(recyclerView);
        adapter.setOnRVItemClickListener(itemClick);
        recyclerView.setAdapter(adapter);
        adapter.setDatas(list);

        setContentView(menuView);
        // Full width and as tall as its content; where it appears on screen is left to the caller.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the window takes key input, including the back key, while shown; the
        // transparent background lets the layout's own shape show through.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * 选中状态改变后刷新列表
     */
    public void updateView() {
        adapter.notifyDataSetChanged();
    }
}
