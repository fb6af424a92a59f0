/*
 * Supplies the pull-to-refresh header for BGARefreshLayout: an icon that turns with the pull and
 * spins while refreshing, plus a status text. setSuccessAmimation starts a success phase between
 * refreshing and idle. It sets mSuccessShowing, which freezes the pull-state updates, pops in the
 * success icon and calls back after SUCCESS_SHOW_TIME. setRefreshAnimation then clears the flag
 * and restores the loading icon, and changeToRefreshing also clears it when a new refresh starts.
 */
package com.alvetec.ymbs.app.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.alvetec.ymbs.app.R;

/**
 * 下拉刷新的头部：刷新时转动加载图标，刷新成功后播放成功动画并回调，
 * 回调里结束刷新后再调用setRefreshAnimation恢复成刷新动画
 */
public class BGAUmbusRefreshViewHolder extends BGARefreshViewHolder {

    /**
     * Called on the main thread once the success state has been shown for SUCCESS_SHOW_TIME.
     */
    public interface RefreshSuccessAnimationCallBack {
        void refreshAnimationEnd();
    }

    /**
     * 成功动画显示的时长，结束后回调
     */
    private static final int SUCCESS_SHOW_TIME = 800;

    private ImageView mHeaderIconIv;
    private TextView mHeaderStatusTv;
    private RotateAnimation mRefreshingAnim;
    /**
     * 正在显示成功状态，头部收起时保持不变，直到setRefreshAnimation
     */
    private boolean mSuccessShowing = false;
    /**
     * Bound to the main looper, so the success callback runs on the UI thread wherever
     * setSuccessAmimation was called from.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public BGAUmbusRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
        mRefreshingAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRefreshingAnim.setDuration(800);
        mRefreshingAnim.setRepeatCount(Animation.INFINITE);
        mRefreshingAnim.setInterpolator(new LinearInterpolator());
    }

    @Override
    public View getRefreshHeaderView() {
        // Inflated once and reused; the icon and status fields are only assigned here, which is
        // why the success and reset methods call this first.
        if (mRefreshHeaderView == null) {
            mRefreshHeaderView = View.inflate(mContext, R.layout.header_umbus_refresh, null);
            mHeaderIconIv = (ImageView) mRefreshHeaderView.findViewById(R.id.umbus_refresh_icon_iv);
            mHeaderStatusTv = (TextView) mRefreshHeaderView.findViewById(R.id.umbus_refresh_status_tv);
            mHeaderStatusTv.setText(R.string.widget_refresh_pull_down);
        }
        return mRefreshHeaderView;
    }

    @Override
    public void handleScale(float scale, int moveYDistance) {
        // 下拉时图标随距离转动
        if (!mSuccessShowing) {
            // E.g. a scale of 0.5 turns the icon 180 degrees.
            mHeaderIconIv.setRotation(scale * 360);
        }
    }

    @Override
    public void changeToIdle() {
        if (!mSuccessShowing) {
            mHeaderStatusTv.setText(R.string.widget_refresh_pull_down);
        }
    }

    @Override
    public void changeToPullDown() {
        if (!mSuccessShowing) {
            mHeaderStatusTv.setText(R.string.widget_refresh_pull_down);
        }
    }

    @Override
    public void changeToReleaseRefresh() {
        if (!mSuccessShowing) {
            mHeaderStatusTv.setText(R.string.widget_refresh_release);
        }
    }

    @Override
    public void changeToRefreshing() {
        // A new refresh ends any leftover success phase, so the loading icon and refreshing text
        // come back.
        mSuccessShowing = false;
        mHeaderIconIv.setImageResource(R.drawable.widget_loading);
        mHeaderStatusTv.setText(R.string.widget_refresh_refreshing);
        mHeaderIconIv.setRotation(0);
        mHeaderIconIv.startAnimation(mRefreshingAnim);
    }

    @Override
    public void onEndRefreshing() {
        // Only stops the icon's animation; icon and text stay as they are until the next state
        // change.
        mHeaderIconIv.clearAnimation();
    }

    /**
     * 播放刷新成功的动画，结束后回调
     */
    public void setSuccessAmimation(final RefreshSuccessAnimationCallBack callBack) {
        getRefreshHeaderView();
        mSuccessShowing = true;
        mHeaderIconIv.clearAnimation();
        mHeaderIconIv.setRotation(0);
        mHeaderIconIv.setImageResource(R.drawable.ll_loading_success);
        mHeaderStatusTv.setText(R.string.widget_refresh_success);
        // The icon grows from nothing to full size around its centre in 300ms, well inside the
        // 800ms wait before the callback.
        ScaleAnimation successAnim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        successAnim.setDuration(300);
        mHeaderIconIv.startAnimation(successAnim);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.refreshAnimationEnd();
                }
            }
        }, SUCCESS_SHOW_TIME);
    }

    /**
     * 恢复成刷新动画，供下一次下拉使用
     */
    public void setRefreshAnimation() {
        getRefreshHeaderView();
        mSuccessShowing = false;
        mHeaderIconIv.clearAnimation();
        mHeaderIconIv.setImageResource(R.drawable.widget_loading);
        // The text goes back to the pull-down prompt, ready for the next drag.
        mHeaderStatusTv.setText(R.string.widget_refresh_pull_down);
    }
}
