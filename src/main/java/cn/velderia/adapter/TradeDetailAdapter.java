/*
 * Binds label/value pairs into item_tradedetail rows using a view holder. The holder is created
 * and stored as the row's tag on first inflation, then read back when Android passes a recycled
 * row. getView sets both texts and then chooses the value colour from isRMB, so a recycled row
 * never keeps its previous item's colour.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.model.Item_TradeDetail;

import java.util.ArrayList;

/**
 * Contract terms, one label/value row each; amount rows are shown in red.
 */
public class TradeDetailAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Item_TradeDetail> data;

    public TradeDetailAdapter(Context context, ArrayList<Item_TradeDetail> data) {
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
        Viewholder holder;
        if (convertView == null) {
            // Inflating with a null parent means the inflater does not apply the layout params of
            // the row's XML root.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tradedetail, null);
            holder = new Viewholder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        Item_TradeDetail item = data.get(position);
        holder.label.setText(item.getLabel());
        holder.value.setText(item.getValue());
        // Both branches set a colour. Without the else, rows reused from an amount row would stay
        // red.
        if (item.isRMB()) {
            holder.value.setTextColor(Color.parseColor("#F35A5B"));
        } else {
            holder.value.setTextColor(context.getResources().getColor(R.color.text_color_black));
        }
        return convertView;
    }

    static class Viewholder {
        TextView label, value;

        public Viewholder(View v) {
            label = (TextView) v.findViewById(R.id.item_tradedetail_label);
            value = (TextView) v.findViewById(R.id.item_tradedetail_value);
        }
    }
}
