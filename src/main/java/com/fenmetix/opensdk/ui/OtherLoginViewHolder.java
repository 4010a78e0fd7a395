/*
 * Binds one row of a sign-in choice list: setInfo fills the label, icon and background from a
 * SignInInfo, setIndex stores the row's position, and a tap on the row background reports that
 * position through the adapter callback. The position travels in the name view's tag, so setIndex
 * has to be called while binding, before the row can be clicked.
 */
package com.fenmetix.opensdk.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.model.SignInInfo;
import com.fenmetix.libopensdk.util.AndroidUtil;
import com.fenmetix.opensdk.otherlogin.R;

public class OtherLoginViewHolder extends RecyclerView.ViewHolder {
    private final TextView nameView;
    private final ImageView iconView;
    private final RelativeLayout itemBgView;

    public OtherLoginViewHolder(Activity activity, @NonNull View itemView, OtherLoginRecyclerViewAdapter.Callback callback) {
        super(itemView);
        nameView = itemView.findViewById(R.id.name);
        // The name view comes from the module's R class, while the icon and background views are
        // looked up by resource name at run time through AndroidUtil.getIdentifier.
        iconView = itemView.findViewById(AndroidUtil.getIdentifier(activity,"icon"));
        // The "item_bg" child, not the whole row, takes the click listener and the background.
        itemBgView = itemView.findViewById(AndroidUtil.getIdentifier(activity,"item_bg"));

        itemBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads back the Integer stored by setIndex, so a recycled holder reports the
                // position it was last bound to.
                callback.onClick((Integer) nameView.getTag());
            }
        });
    }

    public void setInfo(SignInInfo signInInfo) {
        nameView.setText(signInInfo.getName());
        // getTextColor, getIcon and getBackground are used as resource IDs and resolved against
        // the name view's context through ContextCompat.
        nameView.setTextColor(ContextCompat.getColor(nameView.getContext(), signInInfo.getTextColor()));
        Drawable imageDrawable = ContextCompat.getDrawable(nameView.getContext(),signInInfo.getIcon());
        Drawable bg = ContextCompat.getDrawable(nameView.getContext(),signInInfo.getBackground());

        iconView.setImageDrawable(imageDrawable);
        itemBgView.setBackground(bg);
    }

    public void setIndex(int i) {
        nameView.setTag(i);
    }
}
