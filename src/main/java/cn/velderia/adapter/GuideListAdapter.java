/*
 * Backs a BaseAdapter grid with GuidePagerItem entries. item_guide is inflated only when no
 * recycled view is passed in; after that the name is rebound and the icon is reloaded through
 * Glide on every call. No holder is kept, so both child views are looked up on every bind.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.model.GuidePagerItem;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Guide grid cells: tag icon and tag name.
 */
public class GuideListAdapter extends BaseAdapter {

    private Context context;
    private List<GuidePagerItem> data;

    public GuideListAdapter(Context context, List<GuidePagerItem> data) {
        this.context = context;
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent with attachToRoot false keeps the XML root's layout params
            // without adding the view to the parent here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_guide, parent, false);
        }
        GuidePagerItem item = data.get(position);
        ((TextView) convertView.findViewById(R.id.guide_tv_name)).setText(item.getTagName());
        // Glide cancels any earlier request on the same ImageView, so a recycled cell does not end
        // up with the previous item's icon. default_pic shows while the load runs.
        Glide.with(context)
                .load(item.getTagIcon())
                .placeholder(R.mipmap.default_pic)
                .into((ImageView) convertView.findViewById(R.id.guide_iv_icon));
        return convertView;
    }
}
