/*
 * Shows the tags from the house_image_tag_array resource and highlights one at a time.
 * setSelectView sets select and rebinds; getView styles each row from select and records the
 * selected TextView in selectView. A tap restyles views directly without a rebind: it resets
 * selectView, highlights the tapped view, makes it the new selectView, and reports the position to
 * the listener. A tap does not change select, so the next rebind draws the highlight at the index
 * last passed to setSelectView.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velderia.R;

public class HouseImageTagAdapter extends BaseAdapter {
    private Context context;
    private String[] items;
    private SelectTagListener listener;
    private TextView selectView;
    /**
     * -1 matches no position, so no tag is highlighted until setSelectView is called.
     */
    private int select = -1;

    public HouseImageTagAdapter(Context context) {
        this.context = context;
        this.items = context.getResources().getStringArray(R.array.house_image_tag_array);
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so the old highlight is cleared and the new
     * one drawn.
     */
    public void setSelectView(int i) {
        this.select = i;
        notifyDataSetChanged();
    }

    public void setListener(SelectTagListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("static-access")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Viewholder viewholder;

        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_housetag, null);
            viewholder.pop_tv_name = (TextView) convertView.findViewById(R.id.selectmodel_tv_value);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        viewholder.pop_tv_name.setText(items[position]);
        // Both states are set on every bind, because a recycled view may have been styled for
        // another tag. The view drawn selected is recorded so that a tap on another tag resets it.
        if (select == position) {
            selectView = viewholder.pop_tv_name;
            viewholder.pop_tv_name.setTextColor(context.getResources().getColor(R.color.text_color_white));
            viewholder.pop_tv_name.setBackgroundResource(R.drawable.shape_sellhouse_tag_foused);
        } else {
            viewholder.pop_tv_name.setTextColor(context.getResources().getColor(R.color.text_color_black));
            viewholder.pop_tv_name.setBackgroundResource(R.drawable.shape_sellhouse_tag_normal);
        }
        // A fresh listener is set on each bind, so the reported position is the one this recycled
        // view now shows.
        viewholder.pop_tv_name.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TextView textView = (TextView) v;
                // selectView is null until a row has been drawn selected or tapped; in that case
                // the first tap only highlights the new view.
                if (selectView != null) {
                    selectView.setTextColor(context.getResources().getColor(R.color.text_color_black));
                    selectView.setBackgroundResource(R.drawable.shape_sellhouse_tag_normal);
                }
                selectView = textView;
                textView.setTextColor(context.getResources().getColor(R.color.text_color_white));
                textView.setBackgroundResource(R.drawable.shape_sellhouse_tag_foused);
                // The listener is optional; without one, a tap only changes the styling.
                if (listener != null) {
                    listener.selectTag(position);
                }
            }
        });
        return convertView;
    }

    static class Viewholder {
        TextView pop_tv_name;
    }

    public interface SelectTagListener {
        void selectTag(int position);
    }
}
