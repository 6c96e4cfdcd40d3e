/*
 * Backs a RecyclerView whose first cell is an add-photo button and whose other cells show the
 * images in data. getItemCount returns one more than the list size, and onBindViewHolder shifts
 * positions down by one to index data: with two images, cell 2 shows data[1]. Every cell click
 * reaches the listener set by setOnItemClickListener with the raw cell position and null data, so
 * position 0 means the add cell and position n means data[n-1].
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
import cn.velderia.model.HouseImageItem;
import cn.velderia.widget.GlideRoundTransform;

import com.bumptech.glide.Glide;

import java.util.List;

public class HouseImageAdapter extends RecyclerView.Adapter<HouseImageAdapter.MyViewholder> {

    private Context context;
    private List<HouseImageItem> data;
    private OnItemClickListener listener;

    public HouseImageAdapter(Context context, List<HouseImageItem> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_houseimage, parent, false);
        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewholder holder, final int position) {
        // Glide.clear cancels any load still bound to a recycled ImageView, so a late image cannot
        // overwrite the add-photo icon.
        if (position == 0) {
            Glide.clear(holder.icon);
            holder.icon.setImageResource(R.mipmap.add_photo_icon);
            holder.tag.setVisibility(View.GONE);
        } else {
            Glide.with(context)
                    .load(data.get(position - 1).getFilePath())
                    .bitmapTransform(new GlideRoundTransform(context, 0))
                    .into(holder.icon);
            // The cover label shows only for items flagged isCover; it is hidden otherwise, so a
            // recycled cell does not keep it.
            if (data.get(position - 1).isCover()) {
                holder.tag.setText("封面");
                holder.tag.setVisibility(View.VISIBLE);
            } else {
                holder.tag.setVisibility(View.GONE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one captured at bind time, and the data argument is
                    // always null.
                    listener.onItemClick(position, null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra cell is the add-photo button, so an empty list still shows one cell.
        return data.size() + 1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Object data);
    }

    public class MyViewholder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView tag;

        public MyViewholder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.houseimage_icon);
            tag = (TextView) v.findViewById(R.id.houseimage_tag);
        }
    }

}
