package com.ky.com.usdk.view;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A page of an SDK activity: its inflated view and its clicks.
 */
public abstract class BaseView implements View.OnClickListener {
    protected LayoutInflater inflater;
    protected View content_view;

    public abstract View getContentView();
}
