/*
 * Lets the user crop, rotate and save the image named by the "path" extra. init decodes the file
 * scaled toward the screen size and passes it through ImageFactoryUtils.setImageDegree. It then
 * hands the image to a CropImageView and a new CropImage, which shares mHandler and does the
 * cropping, rotating and saving. Save returns the saved file path as a RESULT_OK extra, while
 * cancel just finishes. The progress bar is shown and hidden only through mHandler messages.
 */
package com.alvetec.ymbs.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alvetec.ymbs.app.AppManager;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.ui.view.CropImage;
import com.alvetec.ymbs.app.ui.view.CropImageView;
import com.alvetec.ymbs.app.utils.ImageFactoryUtils;
import com.alvetec.ymbs.app.utils.TLog;
import com.alvetec.ymbs.app.utils.ToastUtils;

public class CropImageActivity extends Activity implements View.OnClickListener {
    /**
     * Replaced in init by the "path" extra before any decoding uses it; it is null if the extra is
     * absent.
     */
    private String mPath = "CropImageActivity";
    private Bitmap mBitmap;
    private CropImageView mImageView;
    private CropImage mCrop;
    private Button mSave, mCancel, rotateLeft, rotateRight;
    ProgressBar mProgressBar;
    ToastUtils toastUtils;
    /**
     * The only message codes mHandler acts on; other what values are ignored.
     */
    public static final int SHOW_PROGRESS = 2000;
    public static final int REMOVE_PROGRESS = 2001;

    // 屏幕宽高
    public int screenWidth = 0;
    public int screenHeight = 0;
    private String TAG = "CropImageActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gl_modify_avatar);
        AppManager.getAppManager().addActivity(this);
        //初始化Toast
        toastUtils = new ToastUtils(this);
        init();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Clears only the activity's own reference to the decoded bitmap.
        if (mBitmap != null) {
            mBitmap = null;
        }
    }

    /**
     * Screen size is read first because createBitmap uses it as the decode target. finish() does
     * not end this method, so the progress bar is added even after a failed load.
     */
    @SuppressLint("ShowToast")
    private void init() {

        // 宽高获取
        getWindowWH();

        mPath = getIntent().getStringExtra("path");

        mImageView = (CropImageView) findViewById(R.id.gl_modify_avatar_image);
        mSave = (Button) findViewById(R.id.gl_modify_avatar_save);
        mCancel = (Button) findViewById(R.id.gl_modify_avatar_cancel);
        rotateLeft = (Button) findViewById(R.id.gl_modify_avatar_rotate_left);
        rotateRight = (Button) findViewById(R.id.gl_modify_avatar_rotate_right);

        mSave.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        rotateLeft.setOnClickListener(this);
        rotateRight.setOnClickListener(this);

        try {
            mBitmap = createBitmap(mPath, screenWidth, screenHeight);
            mBitmap = ImageFactoryUtils.setImageDegree(mPath, mBitmap);

            // Null covers a file that could not be decoded; an exception from either step takes
            // the catch branch, with the same toast and finish.
            if (mBitmap == null) {
                // 图片无法访问
                toastUtils.showToastInfo("crop_picNoFind");
                finish();
            } else {
                resetImageView(mBitmap);
            }
        } catch (Exception e) {
            // 图片无法访问
            toastUtils.showToastInfo("crop_picNoFind");
            finish();
        }
        addProgressbar();
    }

    private void getWindowWH() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels; // 得到的宽度值，单位为像素
        screenHeight = dm.heightPixels;
    }

    private void resetImageView(Bitmap b) {
        // Clears the view before showing the new bitmap, then builds a fresh CropImage bound to
        // this view and mHandler and starts cropping.
        mImageView.clear();
        mImageView.setImageBitmap(b);
        mImageView.setImageBitmapResetBase(b, true);
        mCrop = new CropImage(this, mImageView, mHandler);
        mCrop.crop(b);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gl_modify_avatar_save:
                // The returned path travels back as the "path" extra; for setResult only the
                // extras matter, not the intent's target class.
                String path = mCrop.saveToLocal(mCrop.cropAndSave());
                TLog.error("path " + path);
                Intent data = new Intent(this, SimpleBackActivity.class);
                data.putExtra("path", path);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.gl_modify_avatar_rotate_right:
                mCrop.startRotate(90);
                break;
            case R.id.gl_modify_avatar_rotate_left:
                // Left rotation passes 270 rather than a negative angle.
                mCrop.startRotate(270);
                break;
            case R.id.gl_modify_avatar_cancel:
                mCrop.cropCancel();
                finish();
                break;

        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                case REMOVE_PROGRESS:
                    // Dropping pending SHOW_PROGRESS messages keeps a delayed show from making the
                    // bar visible again after this hide.
                    mHandler.removeMessages(SHOW_PROGRESS);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    protected void addProgressbar() {

        mProgressBar = new ProgressBar(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // Centered overlay on the layout, hidden until a SHOW_PROGRESS message arrives.
        addContentView(mProgressBar, lp);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    public Bitmap createBitmap(String srcPath, int width, int height) {
        Bitmap cbitmap = null;
        // 对bitmap进行处理，
        try {
            BitmapFactory.Options sfOptions = new BitmapFactory.Options();
            sfOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, sfOptions);
            // 获取bitmap的宽度，高度，
            int nowWidth = sfOptions.outWidth;
            int nowHeight = sfOptions.outHeight;
            // be is the ratio of the longer side to the screen. A 4000x3000 image on a 1080x1920
            // screen gives be = 4000/1080 ≈ 3.7, so inSampleSize is 3 + 1 = 4. If either side is
            // below the screen size, be stays 0 and inSampleSize is 1, so the image decodes at
            // full size.
            double be = 0.0;
            // 仅当图片宽高都不小于屏幕时按比例缩小
            if (nowWidth >= width && nowHeight >= height) {
                if (nowWidth > nowHeight) {
                    be = (double) nowWidth / width;
                    nowHeight = (int) (nowHeight / be);
                    nowWidth = width;
                } else {
                    be = (double) nowHeight / height;
                    nowWidth = (int) (nowWidth / be);
                    nowHeight = height;
                }
            }
            BitmapFactory.Options sfOptions1 = new BitmapFactory.Options();
            // Truncating and then adding 1 keeps the value at least 1; an exact ratio of 2.0 gives
            // 3.
            sfOptions1.inSampleSize = (int) be + 1;
            sfOptions1.inJustDecodeBounds = false;
            sfOptions1.outHeight = nowHeight;
            sfOptions1.outWidth = nowWidth;
            cbitmap = BitmapFactory.decodeFile(srcPath, sfOptions1);
        } catch (Exception e) {
        }
        // Null when decoding failed or threw, since the catch discards the exception.
        return cbitmap;
    }

    @Override
    public void onResume() {
        TLog.error(TAG + "CropImageActivity.OnResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        TLog.error(TAG + "CropImageActivity.onPause()");
        super.onPause();
    }
}
