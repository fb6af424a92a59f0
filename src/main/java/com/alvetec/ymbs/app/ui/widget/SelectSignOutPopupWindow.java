/*
 * Sign-out confirmation popup built from a fixed layout. The logout button reports to the caller's
 * listener, which decides what logout does, while cancel only dismisses.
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
 * 退出登录弹窗：退出按钮交给调用者处理，取消按钮关闭弹窗
 */
public class SelectSignOutPopupWindow extends PopupWindow {

    public SelectSignOutPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(R.layout.popup_select_sign_out, null);
        // The window does not dismiss itself on logout; the caller's listener has to.
        menuView.findViewById(R.id.btn_logout).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(menuView);
        // Full width and wrapping its content height; focusable so it takes the back key while
        // shown.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // 有背景时点击弹窗外部可关闭
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
