/*
 * Holds one pay-type cell. The icon shows the type's drawable and also carries the item's position
 * as its view tag. The click listener on the surrounding pay_item layout reads that tag and hands
 * it to the adapter callback.
 */
package com.fenmetix.libopensdk.service.pay.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.model.PayTypeInfo;
import com.fenmetix.libopensdk.util.AndroidUtil;

public class PayViewHolder extends RecyclerView.ViewHolder {
    private final ImageView payIcon;
    public PayViewHolder(Activity context, View itemView, PayRecyclerViewAdapter.Callback callback) {
        super(itemView);
        int iconId = AndroidUtil.getIdentifier(context, "pay_icon");
        payIcon = itemView.findViewById(iconId);
        int payItemId = AndroidUtil.getIdentifier(context, "pay_item");
        RelativeLayout payItem = itemView.findViewById(payItemId);
        payItem.setOnClickListener(view -> {
            // setIndex rewrites the tag on every bind, so a recycled holder reports its current
            // position.
            int index = (int) payIcon.getTag();
            callback.onClick(index);
        });
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setPayType(PayTypeInfo payTypeInfo) {
        // getIcon is used as a drawable resource id.
        payIcon.setImageDrawable(payIcon.getContext().getDrawable(payTypeInfo.getIcon()));
    }

    public void setIndex(int index) {
        payIcon.setTag(index);
    }
}
