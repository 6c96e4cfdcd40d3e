/*
 * Binds each customer-service entry in a list to a row showing a name, a star score, four labelled
 * detail lines and an oval-cropped avatar, and reports taps on the row's select button by list
 * position. Rows are recycled through a view holder stored as the row's tag, so each getView call
 * rewrites every field. A reused row would otherwise still show the previous entry's values. Taps
 * go to the listener last passed to setListenr, which must be set before any select button is
 * tapped.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.model.ExclusiveCustomerInfo;
import cn.velderia.widget.GlideOvalTransform;

import com.bumptech.glide.Glide;

import java.util.List;

public class MyServiceAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Held by reference, not copied, so getCount and getView always read the caller's current
	 * list.
	 */
	private List<ExclusiveCustomerInfo.MyCustomerEntity> customers;
	private OnSelectListenr listenr;
	public MyServiceAdapter(Context context,List<ExclusiveCustomerInfo.MyCustomerEntity> customers){
		this.context = context;
		this.customers = customers;
	}
	@Override
	public int getCount() {
		return customers.size();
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
		Viewholder viewholder;
		// A new row has its child views looked up once and cached in a holder attached with
		// setTag. A recycled row fetches that holder instead of searching its views again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myservice, null);
			viewholder = new Viewholder(convertView);
			convertView.setTag(viewholder);
		}else {
			viewholder = (Viewholder) convertView.getTag();
		}
		final ExclusiveCustomerInfo.MyCustomerEntity item = customers.get(position);
		viewholder.tv_name.setText(item.getRealName());
		// A null or non-numeric score is caught and logged, and the rating bar shows no stars
		// rather than the score a recycled row last showed.
		try {
			float s = Float.parseFloat(item.getScore());
			viewholder.rb_score.setRating(s);
		} catch (Exception e) {
			e.printStackTrace();
			viewholder.rb_score.setRating(0);
		}
		viewholder.tv_info1.setText("员工编号："+item.getUserNo());
		viewholder.tv_info2.setText("从业年限："+item.getWorkAge());
		viewholder.tv_info3.setText("擅长职务："+item.getGoodAt());
		viewholder.tv_info4.setText("联系电话："+item.getMobile());
		// Glide shows the placeholder until the avatar arrives, then applies the oval transform.
		// Loading into the same ImageView replaces any request a recycled row still had pending.
		Glide.with(context).load(item.getUserHead())
				.placeholder(R.mipmap.bz_user_hd)
				.transform(new GlideOvalTransform(context))
				.into(viewholder.iv_head);
		// A fresh listener is set on every bind so the captured position is that of the entry now
		// in this row, not the one it showed before recycling.
		viewholder.btn_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listenr.selectItem(position);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	static class Viewholder{
		TextView tv_name;
		ImageView iv_head;
		RatingBar rb_score;
		TextView tv_info1,tv_info2,tv_info3,tv_info4;
		Button btn_select;
		public Viewholder(View v){
			tv_name = (TextView) v.findViewById(R.id.ms_tv_name);
			iv_head = (ImageView) v.findViewById(R.id.ms_iv_head);
			rb_score = (RatingBar) v.findViewById(R.id.ms_rb_score);
			tv_info1 = (TextView) v.findViewById(R.id.ms_tv_info1);
			tv_info2 = (TextView) v.findViewById(R.id.ms_tv_info2);
			tv_info3 = (TextView) v.findViewById(R.id.ms_tv_info3);
			tv_info4 = (TextView) v.findViewById(R.id.ms_tv_info4);
			btn_select = (Button) v.findViewById(R.id.ms_btn_select);
		}
	}

	public void setListenr(OnSelectListenr listenr){
		this.listenr = listenr;
	}

	/**
	 * Receives the index, in the adapter's customer list, of the row whose select button was
	 * tapped.
	 */
	public interface OnSelectListenr{
		void selectItem(int position);
	}
}
