/*
 * Binds each SnoozeDialogItem to an image, day and time cell and routes its tap to one of three
 * SnoozeDialog.Listener calls.
 */
package com.norlatra.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlatra.Dialogs.SnoozeDialog;
import com.norlatra.Model.ui.SnoozeDialogItem;
import com.norlatra.R;

import java.util.List;

/**
 * The cells of the snooze dialog. A pick with a time snoozes until it; the unsnooze choice has no
 * time text; the other choice without a time asks for a date.
 */
public class SnoozeAdapter extends RecyclerView.Adapter<SnoozeAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView day;
        final TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ImageViewSnooze);
            day = itemView.findViewById(R.id.TextViewSnoozeDay);
            time = itemView.findViewById(R.id.TextViewSnoozeTime);
        }
    }

    /**
     * Held by reference; the adapter only reads the list.
     */
    private final List<SnoozeDialogItem> mItems;
    private final SnoozeDialog.Listener mListener;

    public SnoozeAdapter(List<SnoozeDialogItem> items, SnoozeDialog.Listener listener) {
        mItems = items;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell uses the same layout; no view types are used.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_buttom, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SnoozeDialogItem item = mItems.get(position);
        holder.image.setImageResource(item.getImageResource());
        holder.day.setText(item.getDayString());
        // A null time string leaves the time text empty; that null also marks the unsnooze choice
        // below.
        holder.time.setText(item.getTimeString());
        holder.itemView.setOnClickListener(v -> {
            // The delay is checked first, so an item with a positive delay snoozes even if its
            // time string is null. With a delay of 0, a null time unsnoozes and a time text asks
            // for a date.
            if (item.getDelayTime() > 0) {
                mListener.onSnoozeClick(item.getDelayTime());
            } else if (item.getTimeString() == null) {
                mListener.onUnSnoozeClick();
            } else {
                mListener.onSnoozeClick();
            }
        });
    }
}
