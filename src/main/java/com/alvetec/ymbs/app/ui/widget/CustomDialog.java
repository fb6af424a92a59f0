/*
 * Builds confirm dialogs on an AlertDialog whose window content is replaced by a custom layout.
 * Each showDialog variant goes through createDialog, which first dismisses the dialog held in the
 * static mDialog and then stores the new one. At most one dialog is tracked at a time, and
 * dismissDialog closes the latest. The cache variant also empties the app's cache folders
 * recursively before closing.
 */
package com.alvetec.ymbs.app.ui.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.R;

import org.kymjs.kjframe.utils.FileUtils;
import org.kymjs.kjframe.http.HttpConfig;

import java.io.File;

/**
 * 通用的确认框，当前显示的框保存在静态变量里，供dismissDialog关闭
 */
public class CustomDialog {

    /**
     * Last dialog made by createDialog; dismissDialog clears it, but the cancel button does not,
     * so it stays set until the next dismiss or create.
     */
    private static AlertDialog mDialog;

    /**
     * 清除缓存确认框，确认后清空缓存目录并把缓存大小显示为0KB
     */
    public static void showDialog(final Context context, String title, final TextView cacheSizeTv) {
        // Routes into the two-button variant: cancel text on the left, OK on the right, with the
        // title used as the message.
        showDialog(context, title, context.getString(R.string.layout_cancel),
                context.getString(R.string.layout_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearAppCache(context);
                        // Shows 0KB directly rather than measuring the folders again.
                        cacheSizeTv.setText("0KB");
                        dismissDialog();
                    }
                });
    }

    /**
     * 只有一个确定按钮的提示框，确定按钮的点击由调用者处理(需自己调用dismissDialog)
     */
    public static void showDialog(Context context, String title, String content, View.OnClickListener okClick) {
        AlertDialog dialog = createDialog(context, R.layout.dialog_custom_confirm);
        // Overrides the cancelable default from createDialog, so the back key and outside taps do
        // not close it and the caller's okClick has to.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        TextView titleTv = (TextView) window.findViewById(R.id.title_tv);
        TextView contentTv = (TextView) window.findViewById(R.id.content_tv);
        TextView okTv = (TextView) window.findViewById(R.id.ok_tv);
        titleTv.setText(title);
        contentTv.setText(content);
        okTv.setOnClickListener(okClick);
    }

    /**
     * 两个按钮的提示框，左边按钮关闭，右边按钮的点击由调用者处理(需自己调用dismissDialog)
     */
    public static void showDialog(Context context, String message, String leftBtnText, String rightBtnText,
                                  View.OnClickListener rightClick) {
        final AlertDialog dialog = createDialog(context, R.layout.alert_dialog);
        Window window = dialog.getWindow();
        TextView titleTv = (TextView) window.findViewById(R.id.title_tv);
        TextView cancelTv = (TextView) window.findViewById(R.id.cancel_tv);
        TextView okTv = (TextView) window.findViewById(R.id.ok_tv);
        titleTv.setText(message);
        cancelTv.setText(leftBtnText);
        okTv.setText(rightBtnText);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() closes the dialog without clearing mDialog; the isShowing check in
                // dismissDialog then skips it.
                dialog.cancel();
            }
        });
        okTv.setOnClickListener(rightClick);
    }

    /**
     * 联系客服，phone为空时拨打保存的客服电话
     */
    public static void showPhoneDialog(Context context, String phone) {
        // Both null and empty fall back to the saved number, which is itself empty when none was
        // saved.
        if (phone == null || phone.length() == 0) {
            // 启动时RegexCheckUtil.saveServerPhoneInfo保存的客服电话
            phone = AppConfig.getSharedPreferences(context).getString("servicePhone", "");
        }
        showUserPhoneDialog(context, phone);
    }

    //    拨打电话确认框
    public static void showUserPhoneDialog(Context context, String phone) {
        CommonDialog.showUserPhoneDialog(context, phone);
    }

    public static void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Reset even when the dialog was already closed, so a stale reference is not kept.
        mDialog = null;
    }

    private static AlertDialog createDialog(Context context, int layoutId) {
        dismissDialog();
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        mDialog = dialog;
        // show() comes before setContentView because an AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier.
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.transparent_round_bg);
        window.setContentView(layoutId);
        // AlertDialog sets this flag when it finds no text-input view, which blocks the soft
        // keyboard; clearing it lets inputs in the custom layout use the keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return dialog;
    }

    /**
     * 清除设置页统计的缓存：files、cache、外部cache和图片缓存目录
     */
    private static void clearAppCache(Context context) {
        deleteDirContent(context.getFilesDir());
        deleteDirContent(context.getCacheDir());
        deleteDirContent(context.getExternalCacheDir());
        deleteDirContent(new File(FileUtils.getSDCardPath() + File.separator + HttpConfig.CACHEPATH));
    }

    private static void deleteDirContent(File dir) {
        // Missing directories are skipped, such as a null external cache dir when external storage
        // is unavailable.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Children are emptied before delete, since a non-empty directory cannot be deleted.
        // Failed deletes are ignored, and the top folder itself is kept.
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDirContent(file);
            }
            file.delete();
        }
    }
}
