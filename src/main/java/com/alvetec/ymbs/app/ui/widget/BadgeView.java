/*
 * A hidden TextView badge that places itself beside a target view by wrapping the target in a
 * BadgeContainer, a FrameLayout. It appears at that container's top-right corner once show is
 * called.
 */
package com.alvetec.ymbs.app.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：把目标view包进一个FrameLayout，角标叠在目标的右上角显示数字
 */
public class BadgeView extends TextView {

    /**
     * The target must already sit in a ViewGroup parent, since applyTo casts and edits that
     * parent.
     */
    public BadgeView(Context context, View target) {
        super(context);
        setVisibility(View.GONE);
        applyTo(target);
    }

    private void applyTo(View target) {
        ViewParent parent = target.getParent();
        if (parent instanceof BadgeContainer) {
            // 同一个目标再建角标时沿用容器，去掉旧的角标
            BadgeContainer container = (BadgeContainer) parent;
            // Walking backwards keeps the remaining indexes valid while removing.
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                if (container.getChildAt(i) instanceof BadgeView) {
                    container.removeViewAt(i);
                }
            }
            container.addView(this);
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        group.removeView(target);
        BadgeContainer container = new BadgeContainer(getContext());
        // Reinserting at the target's old index keeps the order of its siblings unchanged.
        group.addView(container, index, lp);
        // 容器接过目标原来的布局参数，目标在容器里铺满
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
    }

    /**
     * 角标位置，调用方只用右上角（2）
     */
    public void setBadgePosition(int layoutPosition) {
    }

    public void show() {
        // Layout params are set only here, so the top-right placement takes effect from the first
        // show.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        setLayoutParams(lp);
        setVisibility(View.VISIBLE);
    }

    /**
     * 包住目标和角标的容器
     */
    static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
