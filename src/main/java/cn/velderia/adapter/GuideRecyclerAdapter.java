/*
 * Binds GuidePagerItem entries to RecyclerView cells. onCreateViewHolder inflates item_guide and
 * caches its views, and onBindViewHolder fills the name and loads the icon through Glide. Taps go
 * to an optional OnItemClickListener. The listener can be set or replaced at any time, because the
 * click handler reads the field when the tap happens, not when the cell is bound.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.model.GuidePagerItem;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Guide grid cells for a RecyclerView: tag icon and tag name; a tap reports the position and item.
 */
public class GuideRecyclerAdapter extends RecyclerView.Adapter<GuideRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<GuidePagerItem> data;
    private OnItemClickListener onItemClickListener;

    public GuideRecyclerAdapter(Context context, List<GuidePagerItem> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Receives the adapter position at the moment of the tap and the GuidePagerItem stored at that
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Object object);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_guide, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        GuidePagerItem item = data.get(position);
        holder.name.setText(item.getTagName());
        Glide.with(context)
                .load(item.getTagIcon())
                .placeholder(R.mipmap.default_pic)
                .into(holder.icon);
        // Each bind installs a new listener, replacing the one the recycled holder had for its
        // previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position when the tap happens instead of capturing the bound one, so
                // after inserts or moves the tap reports the item now shown.
                int pos = holder.getAdapterPosition();
                // With no listener set, taps do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pos, data.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the icon and name views once per inflated cell.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        ViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.guide_iv_icon);
            name = (TextView) v.findViewById(R.id.guide_tv_name);
        }
    }
}
