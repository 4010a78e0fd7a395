/*
 * Binds Country rows to the phone page's list. Each row shows a name and a number and reports
 * clicks through Callback, which leaves the caller to look up the country by index.
 */
package com.fenmetix.opensdk.phone.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.repository.Country;
import com.fenmetix.opensdk.plugin.phonelogin.R;

import java.util.List;

/**
 * Country list of the phone page; a click reports the row's index into the caller's list.
 */
public class CountryRecyclerViewAdapter extends RecyclerView.Adapter<CountryRecyclerViewAdapter.ViewHolder> {
    private final List<Country> data;
    private final Callback callback;

    public CountryRecyclerViewAdapter(Activity activity, List<Country> data, Callback callback) {
        // The caller's list is kept, not copied, so changes to it show only after the adapter is
        // notified.
        this.data = data;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.opensdk_country_code_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Country country = data.get(position);
        holder.name.setText(country.getName());
        holder.number.setText(country.getNumber());
        // getAdapterPosition is read at click time, so a row that has shifted since binding
        // reports its current index. The value is -1 (NO_POSITION) while the adapter's data is
        // changing.
        holder.itemView.setOnClickListener(v -> callback.onClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows instead of a crash.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView number;

        ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            name = itemView.findViewById(R.id.country_name);
            number = itemView.findViewById(R.id.country_number);
        }
    }

    public interface Callback {
        void onClick(int position);
    }
}
