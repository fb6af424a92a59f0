/*
 * Adds a top gap of space pixels to every RecyclerView item except the one at position 0, so with
 * space 8 three items get top offsets 0, 8 and 8.
 */
package com.alvetec.ymbs.app.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceitemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceitemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildPosition(view) != 0)
            outRect.top = space;
    }
}
