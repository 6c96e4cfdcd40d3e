/*
 * Shows selectable text tags whose labels come from a string array resource, and mirrors the
 * chosen labels into a TextView supplied by the caller. The selection is kept as zero-based
 * positions in one set. initSelect fills it from a comma-separated list of one-based numbers, taps
 * in getView toggle it, and getCheckedValue turns it back into one-based numbers. Every change to
 * the set ends in showTextView, so the outside TextView stays in step with the rows.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velderia.R;

import java.util.HashSet;

public class HouseMatingAdapter extends BaseAdapter {

    private String[] data;
    private Context context;
    /**
     * Zero-based positions into data of the selected rows; a duplicate value collapses because
     * this is a set.
     */
    private HashSet<Integer> selset = new HashSet<>();

    private TextView text;

    public HouseMatingAdapter(Context context,TextView text){
        this.context = context;
        this.text = text;
        data = context.getResources().getStringArray(R.array.myhouse_sp_housemating);
    }

    /**
     * Expects one-based numbers, so "1,3" selects positions 0 and 2. Empty or null input leaves
     * the selection and the TextView untouched. Parsed values are added to the current selection
     * rather than replacing it.
     */
    public void initSelect(String val){
        if(!TextUtils.isEmpty(val)){
            String[] values = val.split(",");
            for(int i=0, l=values.length; i<l; i++){
                try {
                    int key = Integer.parseInt(values[i]);
                    // Zero and negative numbers are clamped to 1, so the stored index is never
                    // below 0. A number above data's length still becomes an index that
                    // showTextView reads from data.
                    if(key <= 1){
                        key = 1;
                    }
                    selset.add(key - 1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            showTextView();
        }
    }

    /**
     * Returns null rather than an empty string when nothing is selected. The order follows HashSet
     * iteration, not the order of taps.
     */
    public String getCheckedValue(){
        StringBuffer sb = new StringBuffer();
        for (int i : selset){
            sb.append(",").append(i+1);
        }
        return sb.length()>0?sb.toString().substring(1):null;
    }

    /**
     * Joins labels with commas, so positions {0,2} give "data[0],data[2]"; the substring drops the
     * leading comma.
     */
    protected void showTextView(){
        StringBuffer sb = new StringBuffer();
        for (int i : selset){
            sb.append(",").append(data[i]);
        }
        if(sb.length()>0){
            text.setText(sb.toString().substring(1));
        }else{
            text.setText("");
        }
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder holder = null;
        if(convertView == null){
            holder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_housetag,null);
            holder.pop_tv_name = (TextView) convertView.findViewById(R.id.selectmodel_tv_value);
            convertView.setTag(holder);
        }else{
            holder = (Viewholder) convertView.getTag();
        }
        holder.pop_tv_name.setText(data[position]);
        if(selset.contains(position)){
            holder.pop_tv_name.setTextColor(context.getResources().getColor(R.color.text_color_white));
            holder.pop_tv_name.setBackgroundResource(R.drawable.shape_sellhouse_tag_foused);
        }else{
            holder.pop_tv_name.setTextColor(context.getResources().getColor(R.color.text_color_black));
            holder.pop_tv_name.setBackgroundResource(R.drawable.shape_sellhouse_tag_normal);
        }
        // The listener is replaced on every bind, so a recycled view toggles the position it now
        // shows rather than the one it was first built for.
        holder.pop_tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                // Restyles only the tapped view instead of redrawing the list, then refreshes the
                // outside TextView.
                if(selset.contains(position)){
                    selset.remove(position);
                    tv.setTextColor(context.getResources().getColor(R.color.text_color_black));
                    tv.setBackgroundResource(R.drawable.shape_sellhouse_tag_normal);
                }else {
                    selset.add(position);
                    tv.setTextColor(context.getResources().getColor(R.color.text_color_white));
                    tv.setBackgroundResource(R.drawable.shape_sellhouse_tag_foused);
                }
                showTextView();
            }
        });
        return convertView;
    }

    static class Viewholder{
        TextView pop_tv_name;
    }
}
