/*
 * Adapts the caller's list of SignInInfo to rows inflated from opensdk_other_login_item. Each
 * holder is built with the activity and the shared Callback. Each bind gives the holder its item
 * and its position.
 */
package com.fenmetix.opensdk.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.model.SignInInfo;
import com.fenmetix.opensdk.otherlogin.R;

import java.util.List;

/**
 * One row per sign-in method; positions are indices into the caller's list.
 */
public class OtherLoginRecyclerViewAdapter extends RecyclerView.Adapter<OtherLoginViewHolder> {
    private final Activity activity;
    /**
     * The caller's own list, not a copy, so a change to it shows only after the usual RecyclerView
     * notify calls.
     */
    private final List<SignInInfo> data;
    private final Callback callback;

    public OtherLoginRecyclerViewAdapter(Activity activity, List<SignInInfo> data, Callback callback) {
        this.activity = activity;
        this.data = data;
        this.callback = callback;
    }

    @NonNull
    @Override
    public OtherLoginViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.opensdk_other_login_item, parent, false);
        return new OtherLoginViewHolder(activity, itemView, callback);
    }

    @Override
    public void onBindViewHolder(@NonNull OtherLoginViewHolder holder, int position) {
        holder.setInfo(data.get(position));
        // Set again on every bind because a holder is reused for other positions. Without this, a
        // recycled row would keep an old index.
        holder.setIndex(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface Callback {
        void onClick(int i);
    }
}
