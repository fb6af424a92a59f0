/*
 * Photo-source chooser. The caller's layout must hold btn_take_photo, btn_pick_photo and
 * btn_cancel, since each lookup is used without a null check. Take and pick go to the caller's
 * listener, which tells them apart by id, and cancel dismisses.
 */
package com.alvetec.ymbs.app.ui.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alvetec.ymbs.app.R;

/**
 * 选择图片弹窗：拍照、从相册选择交给调用者处理，取消按钮关闭弹窗
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, int layoutId, View.OnClickListener itemsOnClick) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(layoutId, null);
        menuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(menuView);
        // Spans the full width and wraps its content height; where it appears is up to the caller.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
