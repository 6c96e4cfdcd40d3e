/*
 * Binds a user's saved house listings to rows showing a title, address, layout, floor,
 * orientation, price, view count, up to three tags, a cover image and a state badge. Each row also
 * has a cancel button. Tapping it passes the listing's collection id to the listener set through
 * setListener, which must be set before any tap. Rows are recycled through a cached view holder,
 * so each bind resets every field and visibility.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.model.HouseItem;

import com.bumptech.glide.Glide;

import java.util.List;

public class StoreHouseAdapter extends BaseAdapter{
	private Context context;
	private List<HouseItem> data;
	private CancelFocusedListener listener;
	public StoreHouseAdapter(Context context,List<HouseItem> data){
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_storehouse, null);
			viewholder = new Viewholder(convertView);
			convertView.setTag(viewholder);
		}else {
			viewholder = (Viewholder) convertView.getTag();
		}
		final HouseItem item = data.get(position);
		viewholder.title.setText(item.getHouseTitle());
		viewholder.address.setText(item.getAddress());
		viewholder.info1.setText(item.getHouseShape());
		viewholder.info2.setText(item.getFloor()+"层");
		viewholder.info3.setText(item.getDirection());
		viewholder.price.setText(item.getAllPrice()+"万");
		// The view count is placed inside a fixed sentence around the raw page-view value.
		viewholder.count.setText("已有"+item.getPageView()+"人看过");

		// Tag slots follow the same rule as the other house list. With no tags, all three are
		// INVISIBLE and keep their space. Otherwise slots beyond the tag count are GONE. For
		// example, one tag shows slot 0 and collapses slots 1 and 2.
		List<HouseItem.HouseTagsEntity> entities = item.getHouseTags();
		if(entities.size()==0){
			viewholder.tags[0].setVisibility(View.INVISIBLE);
			viewholder.tags[1].setVisibility(View.INVISIBLE);
			viewholder.tags[2].setVisibility(View.INVISIBLE);
		}else{
			for(int i=0;i<3;i++){
				if(i<entities.size()){
					viewholder.tags[i].setText(entities.get(i).getHouseTagName());
					viewholder.tags[i].setVisibility(View.VISIBLE);
				}else{
					viewholder.tags[i].setVisibility(View.GONE);
				}
			}
		}
		Glide.with(context).load(item.getHouseCover()).placeholder(R.mipmap.default_pic).into(viewholder.image);
		// Passes the entry's collection id rather than its position. Setting a new listener on
		// each bind keeps that id matched to the entry the row shows now.
		viewholder.cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.cancelFocused(item.getCollectionHouseingId());
			}
		});
		// The badge shows only for a state string equal to "3", and a null state counts as a
		// mismatch.
		if("3".equals(item.getHouseState())){
			viewholder.tag.setVisibility(View.VISIBLE);
		}else{
			viewholder.tag.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class Viewholder{
		ImageView image,tag;
		TextView title,info1,info2,info3,price,address,tag1,tag2,tag3,count;
		Button cancel;
		TextView[] tags;
		public Viewholder(View v){
			image = (ImageView) v.findViewById(R.id.myhouse_image);
			tag = (ImageView) v.findViewById(R.id.myhouse_tag);
			title = (TextView) v.findViewById(R.id.myhouse_title);
			info1 = (TextView) v.findViewById(R.id.myhouse_info1);
			info2 = (TextView) v.findViewById(R.id.myhouse_info2);
			info3 = (TextView) v.findViewById(R.id.myhouse_info3);
			price = (TextView) v.findViewById(R.id.myhouse_price);
			address = (TextView) v.findViewById(R.id.myhouse_address);
			tag1 = (TextView) v.findViewById(R.id.myhouse_tag1);
			tag2 = (TextView) v.findViewById(R.id.myhouse_tag2);
			tag3 = (TextView) v.findViewById(R.id.myhouse_tag3);
			count = (TextView) v.findViewById(R.id.myhouse_count);
			// The cancel button is found under its layout id and wired in getView to report the
			// collection id.
			cancel = (Button) v.findViewById(R.id.myhouse_btn_authenticate);
			tags = new TextView[]{
					tag1,tag2,tag3
			};
		}
	}

	public void setListener(CancelFocusedListener listener){
		this.listener = listener;
	}

	/**
	 * Receives the collection id of the saved listing whose cancel button was tapped.
	 */
	public interface CancelFocusedListener{
		void cancelFocused(String id);
	}
}
