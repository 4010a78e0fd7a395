/*
 * Caps a RecyclerView's height at a size read from the maxListHeight XML attribute, so the list
 * wraps its rows until it reaches that cap and then scrolls.
 */
package com.fenmetix.opensdk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.opensdk.quicklogin.R;

public class MaxHeightRecyclerView extends RecyclerView {
    private int maxHeight;
    public MaxHeightRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.MaxHeightRecyclerView);
        // getDimension converts the attribute to pixels; without the attribute the cap falls back
        // to 4 pixels.
        maxHeight = (int) typedArray.getDimension(R.styleable.MaxHeightRecyclerView_maxListHeight,4);
        typedArray.recycle();
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is discarded: AT_MOST lets the list size to its rows but no
        // taller than maxHeight, e.g. 500 px of rows with a 300 px cap measures 300 px.
        heightSpec = MeasureSpec.makeMeasureSpec(maxHeight,MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
