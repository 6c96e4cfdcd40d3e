/*
 * Feeds a ListView of strategy rows. getCount and getItem read the caller's list directly. getView
 * inflates item_strategy only when no recycled row is offered, fills the title, introduction and
 * view count, and asks Glide to load the cover with a placeholder. The list is not copied, so the
 * caller's changes appear once it notifies the adapter.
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
import cn.velderia.model.StrategyItem;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Collected strategies. The list is held by reference; the caller refills it and notifies.
 */
public class StrategyListAdapter extends BaseAdapter {

    private Context context;
    private List<StrategyItem> data;

    public StrategyListAdapter(Context context, List<StrategyItem> data) {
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

    /**
     * No holder is kept, so each bind runs four findViewById lookups. Glide's into() on a reused
     * ImageView replaces any load still pending for that row's previous position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_strategy, parent, false);
        }
        StrategyItem item = data.get(position);
        ((TextView) convertView.findViewById(R.id.strategy_tv_title)).setText(item.getStrategyTitle());
        ((TextView) convertView.findViewById(R.id.strategy_tv_intro)).setText(item.getStrategyIntroduction());
        ((TextView) convertView.findViewById(R.id.strategy_tv_views)).setText("浏览：" + item.getDummyPageView());
        Glide.with(context)
                .load(item.getCoverIcon())
                .placeholder(R.mipmap.default_pic)
                .into((ImageView) convertView.findViewById(R.id.strategy_iv_cover));
        return convertView;
    }
}
