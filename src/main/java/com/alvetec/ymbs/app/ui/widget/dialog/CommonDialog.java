/*
 * Dialog with its own title, message and positive-button views from a custom layout; the platform
 * title bar is removed and setTitle is redirected to the layout's title view.
 */
package com.alvetec.ymbs.app.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alvetec.ymbs.app.R;

/**
 * 带标题、内容和一个确定按钮的对话框
 */
public class CommonDialog extends Dialog {

    private TextView mTitleTv;
    private TextView mMessageTv;
    private TextView mPositiveTv;

    public CommonDialog(Context context) {
        super(context);
        // Must come before setContentView, since window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        mTitleTv = (TextView) findViewById(R.id.dialog_common_title_tv);
        mMessageTv = (TextView) findViewById(R.id.dialog_common_message_tv);
        mPositiveTv = (TextView) findViewById(R.id.dialog_common_positive_tv);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The text goes to the layout's view, not the removed window title, and that view is made
        // visible.
        mTitleTv.setText(title);
        mTitleTv.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        mMessageTv.setText(message);
    }

    public void setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
        mPositiveTv.setText(text);
        mPositiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does not dismiss the dialog by itself: the listener gets this dialog with
                // BUTTON_POSITIVE and must close it. A null listener makes the tap do nothing.
                if (listener != null) {
                    listener.onClick(CommonDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
    }
}
