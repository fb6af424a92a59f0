/*
 * Overlay that covers list content with a loading spinner or a message, chosen by setErrorType.
 * The chosen type is kept in mErrorState, and onClick checks it so that only the failed state
 * forwards taps to the retry listener. The spinner animation is stopped on every type change and
 * restarted only for loading.
 */
package com.alvetec.ymbs.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetec.ymbs.app.R;

/**
 * 列表页的状态层，盖在内容上显示加载中、加载失败、无数据，加载完成后隐藏。
 * 类型：1 加载失败(点击重试) 2 加载中 3 无数据 4 加载完成(隐藏) 5 无数据(显示setNoDataContent的文字)
 */
public class EmptyLayout extends FrameLayout implements View.OnClickListener {

    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;
    public static final int NODATA_CONTENT = 5;

    private ImageView mLoading;
    private RotateAnimation mLoadingAnim;
    private TextView mTextTv;
    /**
     * Starts as hidden, matching the GONE visibility set in init.
     */
    private int mErrorState = HIDE_LAYOUT;
    private String strNoDataContent;
    private View.OnClickListener mLayoutClickListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_empty_layout, this, true);
        mLoading = (ImageView) findViewById(R.id.empty_layout_loading);
        // Spins a full turn around the icon's centre every 800 ms, repeating until cleared.
        mLoadingAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mLoadingAnim.setDuration(800);
        mLoadingAnim.setRepeatCount(Animation.INFINITE);
        mLoadingAnim.setInterpolator(new LinearInterpolator());
        mTextTv = (TextView) findViewById(R.id.empty_layout_text);
        // Registering a listener makes the overlay clickable, so taps in every shown state are
        // consumed here and do not reach the content underneath.
        setOnClickListener(this);
        // 没设置类型之前不遮挡内容
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // 只有加载失败时点击才重新加载
        if (mErrorState == NETWORK_ERROR && mLayoutClickListener != null) {
            mLayoutClickListener.onClick(v);
        }
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        mLayoutClickListener = listener;
    }

    public void setNoDataContent(String noDataContent) {
        // Only stored; the text appears on the next setErrorType(NODATA_CONTENT).
        strNoDataContent = noDataContent;
    }

    public void setErrorType(int type) {
        // Stored before the switch, so an unknown type changes the click behaviour but leaves
        // visibility as it was.
        mErrorState = type;
        // Cleared first so that leaving the loading state stops the spin.
        mLoading.clearAnimation();
        switch (type) {
            case NETWORK_ERROR:
                setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                mTextTv.setText(R.string.widget_empty_load_failed);
                break;
            case NETWORK_LOADING:
                setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.VISIBLE);
                mLoading.startAnimation(mLoadingAnim);
                mTextTv.setText(R.string.widget_empty_loading);
                break;
            case NODATA:
                setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                mTextTv.setText(R.string.widget_empty_no_data);
                break;
            case HIDE_LAYOUT:
                // Only hides the overlay; the last text is left as it is.
                setVisibility(View.GONE);
                break;
            case NODATA_CONTENT:
                setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                // 没设置过文字时用默认的无数据提示
                if (strNoDataContent == null || strNoDataContent.length() == 0) {
                    mTextTv.setText(R.string.widget_empty_no_data);
                } else {
                    mTextTv.setText(strNoDataContent);
                }
                break;
            // Unknown types end here with the spinner already stopped.
            default:
                break;
        }
    }
}
