/*
 * Runs the settings screen: it shows how much space the app's files and caches use, and sends taps
 * on its rows to cache cleaning, app-store rating, about and contact pages, sharing, logout and a
 * hidden host-address dialog. onCreateView binds the views, registers this fragment as each row's
 * click listener, then computes the cache size and shows the logout row only when a userId is
 * stored in preferences. Logout and a host change both remove a stored userId and drop the user
 * table. A host change then saves the new address and exits the app.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.AppManager;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.widget.CustomDialog;
import com.alvetec.ymbs.app.ui.widget.SelectSignOutPopupWindow;
import com.alvetec.ymbs.app.ui.widget.SharePopupWindow;
import com.alvetec.ymbs.app.utils.FileUtil;
import com.alvetec.ymbs.app.utils.MethodsCompat;
import com.alvetec.ymbs.app.utils.RegexCheckUtil;
import com.alvetec.ymbs.app.utils.UIHelper;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

import org.kymjs.kjframe.utils.FileUtils;
import org.kymjs.kjframe.http.HttpConfig;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.tv_cache_size)
    TextView mTvCacheSize;


    @Bind(R.id.ll_logout)
    View logoutLayout;
    /**
     * Reassigned from AppConfig by each method that reads the stored userId.
     */
    private SharedPreferences sharedPreferences;
    private Context mContext;

    /**
     * Inflated layout, kept for showShareMenu, which looks up its popup anchor here.
     */
    private View root;
    
    private SharePopupWindow shareWindow;
    private SelectSignOutPopupWindow signOutWindow;

    @Bind(R.id.debug_line)
    View deBugLineLayout;
    /**
     * Debug row, made visible on the tenth tap on clickLinear; tapping it opens the host dialog.
     */
    private View event_view;

    //记录点击次数，点击10次开启Debug模式
    int clickCount=0;

    /**
     * 退出登录弹窗中按钮的点击事件
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Handed to the sign-out popup. Only its logout button has an action; any other view id is
        // ignored.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_logout:
                    logoutApp();
                    break;
                default:
                    break;
            }
        }

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before initToView and initToData run, because both read bound fields,
        // and initToData also needs the mContext that initToView sets.
        root = inflater.inflate(R.layout.fragment_settings, container, false);

        //初始化butterknife
        ButterKnife.bind(this, root);

        //初始化View
        initToView(root);

        initToData();
        return root;
    }


    /**
     * 传递View,绑定响应事件
     * @param rootView
     */
    public void initToView(View rootView) {
        mContext = getActivity();
        View view = rootView;

        view.findViewById(R.id.rl_clean_cache).setOnClickListener(this);
        view.findViewById(R.id.ll_logout).setOnClickListener(this);
       
        view.findViewById(R.id.rl_good_evaluation).setOnClickListener(this);
        view.findViewById(R.id.rl_about_us_app).setOnClickListener(this);
        view.findViewById(R.id.rl_link_us_app).setOnClickListener(this);

        view.findViewById(R.id.rl_share_app).setOnClickListener(this);

        view.findViewById(R.id.clickLinear).setOnClickListener(this);

        event_view = view.findViewById(R.id.rl_debug);
        event_view.setOnClickListener(this);
    }

    public void initToData() {
        caculateCacheSize();
        sharedPreferences = AppConfig.getSharedPreferences(mContext);
        // getString falls back to "", so an absent userId counts as logged out and hides the
        // logout row.
        if (!sharedPreferences.getString("userId", "").equals("")) {
            logoutLayout.setVisibility(View.VISIBLE);
        } else {
            logoutLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sums the internal files and cache directories. On Froyo and later it also adds the external
     * cache directory and the HTTP cache folder on the SD card. A total of 0 leaves the label at
     * "0KB", the text onClick checks before offering to clean.
     */
    private void caculateCacheSize() {
        String cacheSize = "0KB";
        File filesDir = getActivity().getFilesDir();
        File cacheDir = getActivity().getCacheDir();

        long fileSize = 0;
        long cacheSize1 = 0;

        fileSize += FileUtil.getDirSize(filesDir);
        cacheSize1 += FileUtil.getDirSize(cacheDir);
        // 2.2版本才有将应用缓存转移到sd卡的功能
        if (AppContext.isMethodsCompat(Build.VERSION_CODES.FROYO)) {
            fileSize += FileUtil.getDirSize(MethodsCompat.getExternalCacheDir(getActivity()));
            cacheSize1 += FileUtil.getDirSize(new File(FileUtils.getSDCardPath()
                    + File.separator + HttpConfig.CACHEPATH));
        }

        long totalSize = fileSize + cacheSize1;
        if (totalSize > 0)
            cacheSize = FileUtil.formatFileSize(totalSize);

        mTvCacheSize.setText(cacheSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_clean_cache:
                // Compares the label with the "0KB" text that caculateCacheSize writes for an
                // empty total. In that case only a toast is shown instead of the confirmation
                // dialog.
                if (!"0KB".equals(mTvCacheSize.getText())) {
                    onClickCleanCache();
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(
                            R.string.setting_no_cache), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.rl_good_evaluation:
                evluationApp();
                break;

            case R.id.rl_link_us_app:
                UIHelper.showSimpleBack(mContext,SimpleBackPage.ATTATIONUS);
                break;


            case R.id.rl_about_us_app:
                UIHelper.showSimpleBack(mContext,SimpleBackPage.ABOUTUS);
                break;
            case R.id.rl_share_app:
                showShareMenu();
                break;
              case R.id.rl_debug:

                  showHostDialog();

                  break;

            case R.id.ll_logout:
                ShowLogoutMenu();
                break;

            case R.id.clickLinear:
                // The count is never reset, so the debug views are shown once, on the tenth tap;
                // later taps only raise the count.
                clickCount++;
                if (clickCount==10){
                    event_view.setVisibility(View.VISIBLE);
                    deBugLineLayout.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;


        }
    }

    public void showShareMenu(){
        String titleUrl, text, imageUrl;
        titleUrl = "2222";
        imageUrl = "2222";
        if (titleUrl == null || titleUrl == null || "null".equals(titleUrl)
                || "" == titleUrl) {
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
        } else {
            text = "";
            // The popup is anchored at the bottom centre of the R.id.layout view inside this
            // fragment's own root.
            shareWindow = new SharePopupWindow(mContext, "share_app",imageUrl, text);
            shareWindow.showAtLocation((View) root.findViewById(R.id.layout),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }


    }

    private void evluationApp() {
        // Asks an app store to open this package's page. If no activity handles the market: URI,
        // startActivity throws ActivityNotFoundException and a toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 清除缓存
     */
    private void onClickCleanCache() {
        // Only shows a confirmation dialog and hands it the size label; no files are deleted in
        // this class.
        CustomDialog.showDialog(getActivity(), mContext.getResources().getString(
                R.string.setting_comfirm_clear_cache), mTvCacheSize);
    }

    /**
     * 退出应用
     */
    private void onClickExit() {
        // Resets the stored notification flag before calling AppManager's exit and finishing the
        // host activity.
        AppContext.set("KEY_NOTIFICATION_DISABLE_WHEN_EXIT", false);
        AppManager.getAppManager().AppExit(getActivity());
        getActivity().finish();
    }

    private void ShowLogoutMenu() {
        // Unlike the share popup, this one is anchored to R.id.layout looked up in the host
        // activity's view tree, not in root.
        signOutWindow = new SelectSignOutPopupWindow(getActivity(), itemsOnClick);
        signOutWindow.showAtLocation((View) getActivity().findViewById(R.id.layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    final void logoutApp() {
        sharedPreferences = AppConfig.getSharedPreferences(mContext);
        // With no stored userId nothing happens and the sign-out popup stays open. Otherwise the
        // userId is removed and the user table dropped. Then the popup is dismissed, the logout
        // row hidden and the activity finished.
        if (!sharedPreferences.getString("userId", "").equals("")) {
            RegexCheckUtil.deletUserId(mContext);
            //创建实例
            UserDatabase mDb = new UserDatabase(mContext);
            //删除数据库中的表
            mDb.dropTable();
            signOutWindow.dismiss();
            logoutLayout.setVisibility(View.GONE);
            getActivity().finish();
        }
    }

    final void ChangeIp(EditText editText,AlertDialog dialog) {
        sharedPreferences = AppConfig.getSharedPreferences(mContext);
        // Stored user data is cleared whenever a userId exists, even when the entered host is
        // empty.
        if (!sharedPreferences.getString("userId", "").equals("")) {
            RegexCheckUtil.deletUserId(mContext);
            //创建实例
            UserDatabase mDb = new UserDatabase(mContext);
            //删除数据库中的表
            mDb.dropTable();
        }
        if (!editText.getText().toString().equals("")){
            RegexCheckUtil.saveHostUri(mContext,"http://"+editText.getText().toString());
            AppManager.getAppManager().AppExit(mContext);
            dialog.cancel();
        }
    }

    private void showHostDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // show() runs before the window content is set, so the custom layout is not replaced by
        // the dialog's default content. Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard
        // appear for the host field.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.dialog_round_bg);
        window.setContentView(R.layout.alertdialog_setting_host);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);


        final EditText editText = (EditText)window.findViewById(R.id.host_et);
        Button comfirm_btn = (Button) window.findViewById(R.id.ok_btn);
        comfirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeIp(editText,dialog);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the Umeng share SDK so that shares started from the share popup
        // receive their outcome.
        super.onActivityResult(requestCode, resultCode, data);
        //处理第三方分享回调
        UMShareAPI mShareAPI = UMShareAPI.get(getActivity() );
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

}
