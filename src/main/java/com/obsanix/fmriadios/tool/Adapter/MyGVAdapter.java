/*
 * Adapts a list of radio categories for a grid view: each cell is inflated from
 * item_radio_category at most once and then reused, and its text is set to the category name.
 */
package com.obsanix.fmriadios.tool.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsanix.fmriadios.tool.R;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategory;

import java.util.List;

/**
 * Radio category grid: one cell with the category name. Reads the caller's list directly, so
 * changes to it show after notifyDataSetChanged.
 */
public class MyGVAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<RadioCategory> mList;

    public MyGVAdapter(Context context, List<RadioCategory> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not stay with a category when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast below needs item_radio_category's root view to be a TextView; a recycled
            // convertView skips inflation and only gets new text.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_radio_category, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).getRadioCategoryName());
        return convertView;
    }
}
