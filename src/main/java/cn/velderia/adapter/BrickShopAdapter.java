/*
 * Binds brick shop items to rows that show the shop's picture, name, address and phone, with a
 * book button and a map button. getView reuses recycled rows through the Viewholder kept in the
 * view's tag, loads the picture with Glide, and sets new click listeners on each bind. The book
 * button sends the whole list and the row position to OkbzBookActivity. The map button passes the
 * shop's latitude, longitude, name and address to BaiduMapFct.toFwordActivity.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.activity.OkbzBookActivity;
import cn.velderia.comm.BaiduMapFct;
import cn.velderia.model.BrickShopItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BrickShopAdapter extends BaseAdapter {

    private ArrayList<BrickShopItem> data;
    private Context context;

    public BrickShopAdapter(Context context, ArrayList<BrickShopItem> data) {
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
     * Listeners are reassigned on every bind, so a recycled row acts on the position and item it
     * now shows, not the one it was built for.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        if (convertView == null) {
            // Inflated with a null parent, so the root layout params of item_brickshop are not
            // resolved against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_brickshop, null);
            viewholder = new Viewholder(convertView);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        final BrickShopItem item = data.get(position);
        viewholder.title.setText(item.getBrickShopName());
        viewholder.address.setText(item.getBrickShopAddress());
        viewholder.tell.setText(item.getBrickShopTel());
        // Glide shows default_pic until the picture arrives; loading into the recycled ImageView
        // replaces any request still pending for its earlier row.
        Glide.with(context)
                .load(item.getShopPictureUrl())
                .placeholder(R.mipmap.default_pic)
                .into(viewholder.image);
        viewholder.book.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(context, OkbzBookActivity.class);
                // The complete list travels with the index, so the opened activity gets the chosen
                // shop and the others; this extra requires BrickShopItem to be Parcelable.
                i.putParcelableArrayListExtra("shops", data);
                i.putExtra("index", position);
                context.startActivity(i);
            }
        });
        viewholder.map.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BaiduMapFct.toFwordActivity(context, item.getBrickShopLatitude(), item.getBrickShopLongitude(),
                        item.getBrickShopName(), item.getBrickShopAddress());
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views found once at inflation, so later binds skip findViewById.
     */
    static class Viewholder {

        ImageView image;
        TextView title;
        TextView address;
        TextView tell;
        Button book;
        Button map;

        public Viewholder(View v) {
            image = (ImageView) v.findViewById(R.id.brickshop_image);
            title = (TextView) v.findViewById(R.id.brickshop_title);
            address = (TextView) v.findViewById(R.id.brickshop_address);
            tell = (TextView) v.findViewById(R.id.brickshop_tell);
            book = (Button) v.findViewById(R.id.brickshop_btn_book);
            map = (Button) v.findViewById(R.id.brickshop_btn_map);
        }
    }
}
