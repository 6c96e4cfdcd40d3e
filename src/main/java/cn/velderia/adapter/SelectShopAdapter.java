/*
 * Binds BrickShopItem entries to item_spinner rows that show each shop's name, while getItem maps
 * a position to that shop's id rather than to the item. Drop-down rows reuse getView, since
 * BaseAdapter.getDropDownView delegates to it, and the list is read by reference.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.model.BrickShopItem;

import java.util.ArrayList;

/**
 * Shop spinner: shows the shop name; getItem gives the shop id, which the booking posts.
 */
public class SelectShopAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BrickShopItem> data;

    public SelectShopAdapter(Context context, ArrayList<BrickShopItem> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // A spinner's selected item is therefore the id, and the shop name never leaves getView.
        return data.get(position).getBrickShopId();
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
        ((TextView) convertView).setText(data.get(position).getBrickShopName());
        return convertView;
    }
}
