/*
 * Binds SettingsItem objects to two row layouts, chosen by each item's settingsType. Each row is
 * coloured for light or dark mode and gets its top padding from the item's extra data. Taps on
 * check rows change the item's checked state before the listener is told. Lookups by itemType
 * return the first matching row.
 */
package com.norlatra.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norlatra.Model.DisplayModel.Settings.SettingsItem;
import com.norlatra.R;

import java.util.ArrayList;

/**
 * The rows of a settings list. A row of settingsType 5 has a title, a second line, a check box and
 * a progress indicator, and a tap flips it before the listener hears of it; other rows are plain
 * title rows. A row's extra data may hold ITEM_ADD_PADDING_TOP (a dimen resource id) and
 * ITEM_SHOW_PROGRESS.
 */
public class SettingsListAdapter extends RecyclerView.Adapter<SettingsListAdapter.ViewHolder> {

    private static final int TYPE_CHECK = 5;

    public interface IOnItemClickListener {
        void onClick(RecyclerView.ViewHolder holder, SettingsItem item);

        void onLongClick(RecyclerView.ViewHolder holder, SettingsItem item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView secondLine;
        final CheckBox check;
        final View progress;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.TextViewSettingsTitle);
            secondLine = itemView.findViewById(R.id.TextViewSettingsSecondLine);
            check = itemView.findViewById(R.id.CheckBoxSettings);
            progress = itemView.findViewById(R.id.ProgressBarSettings);
        }
    }

    private final Context mContext;
    /**
     * Replaced by setListOfSettings without any notify call; the bound rows change only after a
     * later notify.
     */
    private ArrayList<SettingsItem> mListOfSettings = new ArrayList<>();
    private IOnItemClickListener mOnItemClickListener;
    private boolean mIsDarkMode;

    public SettingsListAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(IOnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setListOfSettings(ArrayList<SettingsItem> listOfSettings) {
        mListOfSettings = listOfSettings;
    }

    public ArrayList<SettingsItem> getListOfSettings() {
        return mListOfSettings;
    }

    /**
     * Read only at bind time, so rows already bound keep their colours until they are bound again.
     */
    public void setMode(boolean isDarkMode) {
        mIsDarkMode = isDarkMode;
    }

    public SettingsItem getItemByType(int itemType) {
        int position = getItemPositionByType(itemType);
        return position < 0 ? null : mListOfSettings.get(position);
    }

    /**
     * A linear scan: with duplicate itemTypes the first position wins. It returns -1 when none
     * match, which getItemByType turns into null.
     */
    public int getItemPositionByType(int itemType) {
        for (int i = 0; i < mListOfSettings.size(); i++) {
            if (mListOfSettings.get(i).getItemType() == itemType) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return mListOfSettings.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The settingsType is the view type, so rows of type 5 get their own holders and are never
        // bound to a title-row layout.
        return mListOfSettings.get(position).getSettingsType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_CHECK ? R.layout.item_settings_check : R.layout.item_settings_title;
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SettingsItem item = mListOfSettings.get(position);
        Bundle extraData = item.getExtraData();
        // A value of 0 means no dimen. The top padding is then set to 0 rather than left as the
        // layout had it, which resets recycled views that had padding added.
        int paddingTopId = extraData.getInt("ITEM_ADD_PADDING_TOP", 0);
        holder.itemView.setPadding(holder.itemView.getPaddingLeft(),
                paddingTopId == 0 ? 0 : mContext.getResources().getDimensionPixelSize(paddingTopId),
                holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
        int textColor = ContextCompat.getColor(mContext, mIsDarkMode ? R.color.settings_text_dark : R.color.settings_text_light);
        holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, mIsDarkMode ? R.color.settings_bg_dark : R.color.settings_bg_light));
        holder.title.setText(item.getTitle());
        holder.title.setTextColor(textColor);
        // A null check box marks a holder from the title layout, so only check rows fill the
        // second line, the box and the progress view.
        if (holder.check != null) {
            holder.secondLine.setText(item.getSecondLine());
            holder.secondLine.setTextColor(textColor);
            holder.check.setChecked(item.isChecked());
            // The progress view is GONE unless ITEM_SHOW_PROGRESS is true, so it takes no space
            // when hidden.
            holder.progress.setVisibility(extraData.getBoolean("ITEM_SHOW_PROGRESS", false) ? View.VISIBLE : View.GONE);
        }
        // The lambda holds the item bound here. A check row flips its state and is rebound through
        // notifyItemChanged, so the listener sees the new value.
        holder.itemView.setOnClickListener(v -> {
            if (item.getSettingsType() == TYPE_CHECK) {
                item.setChecked(!item.isChecked());
                notifyItemChanged(holder.getAdapterPosition());
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(holder, item);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onLongClick(holder, item);
            }
            // Returning true consumes the long press even with no listener set, so no click
            // follows it.
            return true;
        });
    }
}
