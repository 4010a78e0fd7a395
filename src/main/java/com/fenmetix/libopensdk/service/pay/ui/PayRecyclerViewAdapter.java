/*
 * Adapts the pay-type list to grid cells. Each cell is inflated from the custom item layout when
 * the app provides one. Each cell is also bound to its position, so a tap reports that index
 * through Callback.
 */
package com.fenmetix.libopensdk.service.pay.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.model.PayTypeInfo;
import com.fenmetix.libopensdk.util.ResourceUtil;

import java.util.List;

public class PayRecyclerViewAdapter extends RecyclerView.Adapter<PayViewHolder> {
    /**
     * Held by reference from the constructor; its size is the item count and positions index into
     * it.
     */
    private List<PayTypeInfo> mData;
    private Callback callback;
    private Activity context;

    public PayRecyclerViewAdapter(Activity context, List<PayTypeInfo> data, Callback callback) {
        mData = data;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public PayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        String itemLabel = "opensdk_pay_item";
        // The custom layout is preferred whenever its identifier is nonzero, and the check runs
        // again for every new holder.
        if (ResourceUtil.getLayoutIdentifier(context, "opensdk_pay_item_custom") != 0) {
            itemLabel = "opensdk_pay_item_custom";
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtil.getLayoutIdentifier(context, itemLabel), parent, false);

        return new PayViewHolder(context, itemView, callback);
    }

    @Override
    public void onBindViewHolder(PayViewHolder holder, int position) {
        holder.setPayType(mData.get(position));
        // The position is stored so the holder can pass it back when clicked.
        holder.setIndex(position);
    }

    /**
     * Receives the list position of a tapped item; PayActivity resolves it against the same list
     * it passed in.
     */
    public interface Callback {
        void onClick(int index);
    }
}
