/*
 * Binds SelectModel entries to item_spinner rows that show each entry's value. Returning the whole
 * model from getItem keeps both key and value available to the caller. BaseAdapter.getDropDownView
 * delegates to getView, so the open list uses the same rows.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.model.SelectModel;

import java.util.ArrayList;

/**
 * Estate matches: one row per estate name; getItem gives the SelectModel.
 */
public class SelectEstateAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SelectModel> data;

    public SelectEstateAdapter(Context context, ArrayList<SelectModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // item_spinner's root must be a TextView, because the cast below depends on it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
        }
        ((TextView) convertView).setText(data.get(position).getValue());
        return convertView;
    }
}
