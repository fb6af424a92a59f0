/*
 * Backs an account screen: it fills a six-row list from the first stored user record, routes row
 * taps and runs the avatar change. The avatar flow runs camera or gallery, then CropImageActivity,
 * then an upload of the cropped file using a token from getQiniuToken. After that it sends the new
 * file key to the server, stores the returned user and posts HeadChangeSuccess. The token, key,
 * path, progressDialog and isCancelled fields carry state between these steps. getQiniuToken must
 * have succeeded before a crop result arrives, and the hosting activity must forward its
 * onActivityResult calls here.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.api.remote.Lx_Api;
import com.alvetec.ymbs.app.db.UserDatabase;
import com.alvetec.ymbs.app.entity.HeadChangeSuccess;
import com.alvetec.ymbs.app.entity.QiNiuTokenModel;
import com.alvetec.ymbs.app.entity.UserInfo;
import com.alvetec.ymbs.app.entity.UserinfoList;
import com.alvetec.ymbs.app.ui.activity.CropImageActivity;
import com.alvetec.ymbs.app.ui.adapter.UserAdapter;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.enumClass.StorageSpacePrefix;
import com.alvetec.ymbs.app.ui.widget.SelectPicPopupWindow;
import com.alvetec.ymbs.app.utils.Handler_Json;
import com.alvetec.ymbs.app.utils.ImageFactoryUtils;
import com.alvetec.ymbs.app.utils.RequestFailureUtil;
import com.alvetec.ymbs.app.utils.SubmitLodingUtils;
import com.alvetec.ymbs.app.utils.TLog;
import com.alvetec.ymbs.app.utils.ToastUtils;
import com.alvetec.ymbs.app.utils.UIHelper;
import com.alvetec.ymbs.app.utils.qiniuUtil.QiniuHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.http.ResponseInfo;

import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mContext is cast to Activity for popups, startActivityForResult and finish, so the context
 * passed in must be an Activity.
 */
public class UserFragmentPresenterIml implements UserFragmentPresenter{

    private ToastUtils toastUtils;
    Context mContext;

    /*保存图片路径*/
    private static final String PHOTO_FILE_NAME = "files";
    /*弹出菜单*/
    SelectPicPopupWindow menuWindow;

    /**
     * True while taps are accepted; a tap clears it and TimeThread sets it back after one second,
     * so taps in between are dropped.
     */
    boolean processFlag=true;
    private UserAdapter userAdapter;
    private ArrayList<UserinfoList> userinfoLists;
    /**
     * Set only in the camera branch of onActivityResult.
     */
    private File tempFile;
    /**
     * Path of the cropped image; read later by setUploadImageData to build the upload file and by
     * completeUpload to delete that file.
     */
    private String path;

    public UserFragmentPresenterIml(Context mContext, ToastUtils toastUtils) {
        this.mContext = mContext;
        this.toastUtils = toastUtils;
    }

    @Override
    public void initUserData(RecyclerView userInfoList) {

        // The list is rebuilt on each call, and get(0) needs at least one stored user record.
        userinfoLists = new ArrayList<>();
        UserDatabase db = new UserDatabase(mContext);
        UserInfo userInfo = db.query().get(0);

        // Index 0 is a label row; the positions handled in checkClickNum depend on the order of
        // the adds below.
        UserinfoList userinfoList_lable = new UserinfoList();
        userinfoList_lable.setIsLable(true);

        UserinfoList userinfoList_head = new UserinfoList();
        userinfoList_head.setIsLable(false);
        userinfoList_head.setIsHeadImage(true);
        userinfoList_head.setTypeName(mContext.getResources().getString(R.string.account_user_head));
        userinfoList_head.setImage_path(userInfo.getAvatar());

        UserinfoList userInfoList_name = new UserinfoList();
        userInfoList_name.setIsLable(false);
        userInfoList_name.setType_text(userInfo.getNickName());
        userInfoList_name.setTypeName(mContext.getResources().getString(R.string.accont_nick_name_text));
        userInfoList_name.setIsHeadImage(false);

        // This row shows the account_change_phone text, matching case 3, which opens the phone
        // page; the next row's text matches case 4.
        UserinfoList userInfoList_changePsw = new UserinfoList();
        userInfoList_changePsw.setIsLable(false);
        userInfoList_changePsw.setType_text("");
        userInfoList_changePsw.setTypeName(mContext.getResources().getString(R.string.account_change_phone));
        userInfoList_changePsw.setIsHeadImage(false);

        UserinfoList userInfoList_changePhone = new UserinfoList();
        userInfoList_changePhone.setIsLable(false);
        userInfoList_changePhone.setType_text("");
        userInfoList_changePhone.setTypeName(mContext.getResources().getString(R.string.account_changePassword));
        userInfoList_changePhone.setIsHeadImage(false);

        UserinfoList userInfoList_UserId = new UserinfoList();
        userInfoList_UserId.setIsLable(false);
        userInfoList_UserId.setType_text("");
        userInfoList_UserId.setTypeName(mContext.getResources().getString(R.string.account_fname_identify));
        userInfoList_UserId.setIsHeadImage(false);

        // Resulting positions: 0 label, 1 avatar, 2 nickname, 3 phone, 4 password, 5 identity.
        userinfoLists.add(userinfoList_lable);
        userinfoLists.add(userinfoList_head);
        userinfoLists.add(userInfoList_name);
        userinfoLists.add(userInfoList_changePsw);
        userinfoLists.add(userInfoList_changePhone);
        userinfoLists.add(userInfoList_UserId);

        userAdapter = new UserAdapter(mContext, userinfoLists);
        userInfoList.setLayoutManager(new LinearLayoutManager(userInfoList.getContext()));
        userInfoList.setAdapter(userAdapter);
        //侦听点击事件
        userAdapter.setOnItemClickListener(new UserAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The flag is checked, then cleared before the tap is handled, and a one-second
                // timer reopens it, so a double tap runs the action once.
                if (processFlag){
                    setProcessFlag();
                    checkClickNum(position);
                    /*延迟限定时间后放开响应*/
                    new TimeThread().start();
                }
            }
        });
    }

    /**
     * Synchronized so the write is made under this object's lock; TimeThread sets the flag back
     * without it.
     */
    final synchronized void setProcessFlag() {
        this.processFlag = false;
    }

    /**
     * 判断点击的条目
     * @param position
     */
    final void checkClickNum(int position){
        // Position 0, the label row, falls to default and does nothing.
        switch (position){
            case 1:
                changeHead();//修改头像
                break;
            case 2:
                changeNickName();//修改名字
                break;
            case 3:
                changePhone();//修改手机号
                break;
            case 4:
                UIHelper.showSimpleBack(mContext, SimpleBackPage.CHANGEPASSWORD);
                break;
            case 5:
                UIHelper.showSimpleBack(mContext, SimpleBackPage.IDENTIFYID);
                break;
            default:
                break;
        }
    }

    /*
    *修改手机号码
    * */
    private void changePhone(){
        UIHelper.showSimpleBack(mContext, SimpleBackPage.CHANGEPHONE);
    }

    /*
    *修改昵称
    * */
    private void changeNickName(){
        UIHelper.showSimpleBack(mContext, SimpleBackPage.CHANCENICKNAME);
    }

    /*
    *修改头像
    * */
    private void changeHead(){
        // The popup is anchored to the bottom centre of the user_info_linear view of the hosting
        // activity; its two buttons go to itemsOnClick.
        menuWindow = new SelectPicPopupWindow((Activity)mContext, R.layout.menu_img_alert_dialog, itemsOnClick);
        menuWindow.showAtLocation((View) ((Activity)mContext).findViewById(R.id.user_info_linear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /*为弹出窗口实现监听类*/
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Each button first dismisses the popup, then starts the camera or the picker.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    menuWindow.dismiss();
                    camera();
                    break;
                case R.id.btn_pick_photo:
                    menuWindow.dismiss();
                    gallery();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @Title: gallery
     * @Description: 打开相册事件
     */
    public static final int PHOTO_REQUEST_GALLERY = 3002;// 从相册中选择
    /**
     * Starts the system picker filtered to images; the result comes back through onActivityResult
     * with code 3002.
     */
    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        ((Activity)mContext).startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }
    /**
     * 检查设备是否存在SDCard的工具方法
     *
     * @return
     */
    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts as usable; read-only or removed storage returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard
            return true;
        } else {
            return false;
        }
    }
    /**
     * Request codes 3001 camera, 3002 gallery and 3003 crop are how onActivityResult tells the
     * three returns apart.
     */
    public static final int PHOTO_REQUEST_CAREMA = 3001;// 拍照
    /**
     * @Title: camera
     * @Description: 拍照事件
     */
    public void camera() {
        // 激活相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {
            // The camera is told to write to the fixed file named by PHOTO_FILE_NAME at the
            // storage root; without a card no output file is given.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                    Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
        }
        ((Activity)mContext).startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    static final int PHOTO_REQUEST_CUT=3003;  //截取后
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从相册返回的数据
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // The gallery branch does not check resultCode; it returns silently when the picker
            // gives no data.
            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();
                // A URI with an authority, such as a content URI, is resolved to a file path
                // through the media DATA column; one without an authority uses its own path
                // directly.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    // 查询选择图片
                    Cursor cursor = mContext.getContentResolver().query(
                            uri,
                            new String[] { MediaStore.Images.Media.DATA },
                            null, null, null);
                    // 返回 没找到选择图片
                    if (null == cursor) {
                        //处理图片获取失败响应
                        toastUtils.showToastInfo("account_picNoFind");
                        return;
                    }
                    // 光标移动至开头 获取图片路径；没有这张图片或路径列时同样提示没找到图片
                    if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) == -1) {
                        cursor.close();
                        toastUtils.showToastInfo("account_picNoFind");
                        return;
                    }
                    // This local path is separate from the path field, which is set only from the
                    // crop result.
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.close();

                    Intent intent = new Intent(mContext, CropImageActivity.class);
                    intent.putExtra("path", path);
                    ((Activity)mContext).startActivityForResult(intent, PHOTO_REQUEST_CUT);
                } else {
                    // 开启剪裁
                    Intent intent = new Intent(mContext, CropImageActivity .class);
                    intent.putExtra("path", uri.getPath());
                    ((Activity)mContext).startActivityForResult(intent, PHOTO_REQUEST_CUT);
                }
            }

        }else if (requestCode == PHOTO_REQUEST_CAREMA){
            // A cancelled or failed capture does nothing.
            if(resultCode!=Activity.RESULT_OK){
            }else {
                if (hasSdcard()) {
                    // 从相机返回的数据
                    tempFile = new File(Environment.getExternalStorageDirectory(),PHOTO_FILE_NAME);
                    // 开启剪裁
                    Intent intent = new Intent(mContext, CropImageActivity .class);
                    intent.putExtra("path", Uri.fromFile(tempFile).getPath());
                    ((Activity)mContext).startActivityForResult(intent, PHOTO_REQUEST_CUT);
                } else {
                    //处理提醒存储卡不可用警报
                    toastUtils.showToastInfo("account_noFindSd");
                    return;
                }
            }

        } // 从剪切图片返回的数据
        else if (requestCode == PHOTO_REQUEST_CUT) {
            // A cancelled crop stops here, so nothing is uploaded.
            if(resultCode!=Activity.RESULT_OK){
                return;
            }
            if(data!=null){
                try {
                    // Stored in the field because setUploadImageData and completeUpload read path
                    // from there, not from the argument.
                    path = data.getStringExtra("path");
                    TLog.error("-----修改图像------requestCode == PHOTO_REQUEST_CUT-------"+path);
                    // Any exception thrown during the upload start is only logged.
                    uploadHeadImage(path);
                }catch (Exception e){
                    TLog.error("-----accountActivity------requestCode == PHOTO_REQUEST_CUT-------");
                }
            }
        }
    }

    @Override
    public void getQiniuToken() {
        // Asks the server for an upload token for the avatar storage space.
        String spaceName= StorageSpacePrefix.AVATAR.getSpaceName();
        Lx_Api.getQiniuToken(mContext, spaceName, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String is=new String(responseBody);
                TLog.error("getQiniuToken--"+is);
                // On success the parsed token is stored for uploadHeadImage; failures are ignored
                // and leave the earlier value, null at first.
                token = QiNiuTokenModel.getToken(is);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    UploadManager uploadManager;
    private String key;
    private File data;

    /*
    *上传头像
     */
    public void uploadHeadImage(String path){
        // With a null or empty token the method returns with no upload and no message to the user.
        if (token != null && !token.equals("")) {
            TLog.error("uploadHeadImage------1---------");
            progressDialog = new ProgressDialog(mContext);
            showDialog();
            // A new dialog is built for each upload and shown before the transfer starts.
            uploadManager = QiniuHelper.getInstance().getUploadManager();
            setUploadImageData();
        }
    }

    private void setUploadImageData() {
        // A random UUID plus ".jpg" names the stored object; sendHeadImageData later sends this
        // same key as the avatar value.
        key = UUID.randomUUID().toString() + ".jpg";
        // Uses the path field, which onActivityResult sets just before this chain runs.
        data = new File(path);
        TLog.error("uploadHeadImage------2---------"+key);
        uploadImage();

    }

    private void uploadImage() {

        // Uploads the file under the key with the token, with no extra parameters, no MIME type
        // and no CRC check; progress is only logged.
        uploadManager.put(data, key, token,
                new com.qiniu.android.storage.UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        TLog.error("qiniu2" + "info==" + info + "res==" + res);
                        completeUpload(info);
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                TLog.error("qiniu3--" + key + ": " + percent);
                            }
                        }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // The signal is polled during the upload; it turns true only through
                        // cancellUpload and nothing in this class sets it back.
                        return isCancelled;
                    }
                }));
    }

    final void completeUpload(ResponseInfo info) {
        // On success the bar is filled (progress 1 of max 1), the dialog closes after 1000 ms and
        // only then is the avatar key sent to the server.
        if (info.isOK()) {
            progressDialog.setProgress(progress);
            progressDialog.setTitle("已完成");
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 隐藏对话框
                    progressDialog.cancel();
                    sendHeadImageData();
                }
            }, 1000);
            //删除
            ImageFactoryUtils.delete(new File(path));
        }else {
            progressDialog.setTitle("上传失败");
            ImageFactoryUtils.delete(new File(path));
        }
    }

    final void sendHeadImageData() {
        // Request body has the form {"avatar": key}, for example {"avatar":"<uuid>.jpg"}.
        JSONObject jo = new JSONObject();
        try {
            jo.put("avatar",key);
        } catch (JSONException e) {
            TLog.error("nickName_sendChangeInfo");
        }
        TLog.error("sendHeadImageData---"+jo.toString());
        UserInfo userInfo;
        UserDatabase db = new UserDatabase(mContext);
        userInfo = db.query().get(0);
        String userId = "";
        // A null user id is sent as an empty string.
        if (userInfo.getUserId()!= null){
            userId = userInfo.getUserId();
        }
        Lx_Api.updataUserInfo(mContext, userId, jo.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseStr = new String(responseBody);
                TLog.error("updataUserInfo"+responseStr);
                saveUserinfo(responseStr);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure, error message and timeout each close the submit loading view with the
                // matching state.
                RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String responseString) {
                        SubmitLodingUtils.loadingFailure();
                    }

                    @Override
                    public void failture() {
                        SubmitLodingUtils.loadingFailure();
                    }

                    @Override
                    public void timeout() {
                        SubmitLodingUtils.loadingTimeout();
                    }
                });

            }

            @Override
            public void onStart() {
                super.onStart();
                // The submit loading view opened here is closed by saveUserinfo or by one of the
                // failure callbacks.
                SubmitLodingUtils.creatSubmitLoading(mContext,mContext.getResources().getString(R.string.submit_loading_submit_text));
            }

        });
    }
    /**
     *
     * 保存用户信息
     *
     * */
    final void saveUserinfo(String response){
        try{
            // The response must hold a "result" object; it is mapped to a UserInfo that replaces
            // the stored record.
            JSONObject jsonObjectResult = new JSONObject(response);
            UserInfo userInfo = (UserInfo) Handler_Json.JsonToBean(UserInfo.class, jsonObjectResult.getJSONObject("result").toString());
            UserDatabase db = new UserDatabase(mContext);
            db.reset(userInfo);
            // The HeadChangeSuccess event is posted only after the success state is shown, through
            // its listener.
            SubmitLodingUtils.loadingSuccess(new SubmitLodingUtils.SuccessListener() {
                @Override
                public void success() {
                    EventBus.getDefault().post(new HeadChangeSuccess());
                }
            });

        }catch (JSONException e){
            // Unparsable JSON or a missing "result" object marks the submit as failed; the stored
            // user is left unchanged.
            TLog.error(e.getMessage()+"-saveUserinfo-nickName-");
            SubmitLodingUtils.loadingFailure();
        }
    }
    /*上传进度框*/
    ProgressDialog progressDialog;
    String token;
    /**
     * Equal to the dialog maximum of 1, so setProgress(progress) shows the bar as full.
     */
    private int progress = 1;
    boolean isCancelled = false; // 用于取消上传
    private void showDialog() {

        // With a maximum of 1 the bar shows only empty or full, not real progress.
        progressDialog.setMax(1);//长度为1
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("上传进度");//设置标题
        // The back key cannot close the dialog, but a touch outside it can, and that does not
        // cancel the upload.
        progressDialog.setCancelable(false);//是否可以按退回按键取消
        progressDialog.setCanceledOnTouchOutside(true);//点击外部消失
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling sets the upload's cancel flag, closes the dialog and finishes the
                // hosting activity.
                cancellUpload();//取消上传

                dialog.cancel();
                ((Activity)mContext).finish();
            }
        });
        progressDialog.show();
    }

    final void cancellUpload() {
        isCancelled = true;
    }

    /**
     * 重新设置处理请求标识、屏蔽连击操作
     * */
    class TimeThread extends Thread{
        @Override
        public void run() {
            try {
                Thread.sleep(1000);
                processFlag= true;
            }catch (Exception e){
                TLog.error("userFragment");
            }
        }

    }

}
