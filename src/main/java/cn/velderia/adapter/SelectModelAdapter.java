/*
 * Binds SelectModel pairs to item_spinner rows that show the value, while getItem hands out the
 * key. A spinner therefore reports something different from what it displays: a pair with key 2
 * and value X shows X, but getSelectedItem returns 2. Drop-down rows come from getView too.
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
 * Spinner over key/value pairs: shows the value; getItem gives the key, which callers post.
 */
public class SelectModelAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SelectModel> data;

    public SelectModelAdapter(Context context, ArrayList<SelectModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // The key is what leaves the adapter; the value is used only for display in getView.
        return data.get(position).getKey();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast below requires item_spinner's root to be a TextView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
        }
        ((TextView) convertView).setText(data.get(position).getValue());
        return convertView;
    }
}
