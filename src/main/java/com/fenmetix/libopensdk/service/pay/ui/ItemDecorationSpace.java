/*
 * Adds the same space on all four sides of each item. Two neighbours are therefore 2×space apart,
 * and the outer edges get space once.
 */
package com.fenmetix.libopensdk.service.pay.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even space around each item of a grid.
 */
public class ItemDecorationSpace extends RecyclerView.ItemDecoration {
    private final int space;

    public ItemDecorationSpace(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
