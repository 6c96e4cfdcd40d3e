/*
 * Binds house listings to rows showing a title, layout, floor, orientation, total price, up to
 * three tag labels, a cover image and a state badge. getItem returns the listing at a position and
 * getItemId uses the position itself. Rows are recycled through a cached view holder, so each bind
 * resets every view, including the visibility of the tags and the badge.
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
import cn.velderia.model.HouseItem;

import com.bumptech.glide.Glide;

import java.util.List;

public class SecondHouseAdapter extends BaseAdapter{
	private Context context;
	private List<HouseItem> data;
	public SecondHouseAdapter(Context context,List<HouseItem> data){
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_secondhouse, null);
			viewholder = new Viewholder(convertView);
			convertView.setTag(viewholder);
		}else {
			viewholder = (Viewholder) convertView.getTag();
		}
		HouseItem item = data.get(position);
		viewholder.title.setText(item.getHouseTitle());
		viewholder.info1.setText(item.getHouseShape());
		// Unit suffixes are appended to the raw model values, so a floor value of 12 is shown as
		// 12 followed by the floor unit.
		viewholder.info2.setText(item.getFloor()+"层");
		viewholder.info3.setText(item.getDirection());
		viewholder.price.setText(item.getAllPrice()+"万");

		// At most three tags are shown, because the holder has three tag views. With no tags, all
		// three become INVISIBLE and keep their space in the layout. Otherwise each unused slot is
		// GONE and collapses. For example, two tags fill slots 0 and 1 and set slot 2 to GONE,
		// while five tags show only the first three.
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
		// The badge appears only when the state string equals "3". Calling equals on the literal
		// also returns false for a null state instead of throwing.
		if("3".equals(item.getHouseState())){
			viewholder.tag.setVisibility(View.VISIBLE);
		}else{
			viewholder.tag.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * tags groups the three tag views so getView can address them by slot index.
	 */
	static class Viewholder{
		ImageView image,tag;
		TextView title,info1,info2,info3,price,tag1,tag2,tag3;
		TextView[] tags;
		public Viewholder(View v){
			image = (ImageView) v.findViewById(R.id.secondhouse_image);
			tag = (ImageView) v.findViewById(R.id.secondhouse_tag);
			title = (TextView) v.findViewById(R.id.secondhouse_title);
			info1 = (TextView) v.findViewById(R.id.secondhouse_info1);
			info2 = (TextView) v.findViewById(R.id.secondhouse_info2);
			info3 = (TextView) v.findViewById(R.id.secondhouse_info3);
			price = (TextView) v.findViewById(R.id.secondhouse_price);
			tag1 = (TextView) v.findViewById(R.id.secondhouse_tag1);
			tag2 = (TextView) v.findViewById(R.id.secondhouse_tag2);
			tag3 = (TextView) v.findViewById(R.id.secondhouse_tag3);
			tags = new TextView[]{
					tag1,tag2,tag3
			};
		}
	}


}
