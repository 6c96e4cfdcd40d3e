/*
 * Shows a list of text options and tracks a single chosen entry. Tapping an option restyles it as
 * focused, returns the previously focused view to its normal style and records the tapped
 * position. getSelectItem returns the entry at the recorded position. clearSelect resets the
 * position to 0 and un-styles the last tapped view.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.model.SelectModel;
import cn.velderia.util.LogInfo;

import java.util.ArrayList;

public class SecondMoreAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<SelectModel> data;
	/**
	 * Index into data of the chosen entry. It starts at 0, so getSelectItem returns the first
	 * entry before any tap, and data must hold at least one entry when it is read.
	 */
	private int select=0;
	/**
	 * The view last styled as focused, kept so the next tap or clearSelect can restore its normal
	 * colors. It is null until the first tap.
	 */
	private TextView selectView;

	public SecondMoreAdapter(Context context, ArrayList<SelectModel> data) {
		this.context = context;
		this.data = data;
	}

	public void clearSelect() {
		select = 0;
		if(selectView!=null){
			selectView.setTextColor(context.getResources().getColor(R.color.text_color_black));
			selectView.setBackgroundResource(R.drawable.shape_sellhouse_tag_normal);
		}
	}

	/**
	 * Logs the chosen value, then returns the entry at the recorded index.
	 */
	public SelectModel getSelectItem(){
		LogInfo.e(data.get(select).getValue());
		return data.get(select);
	}
	@Override
	public int getCount() {
		return data.size();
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
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_housetag, null);
			viewholder.pop_tv_name = (TextView) convertView.findViewById(R.id.selectmodel_tv_value);
			convertView.setTag(viewholder);
		}else{
			viewholder = (Viewholder) convertView.getTag();
		}
		final SelectModel item = data.get(position);
		viewholder.pop_tv_name.setText(item.getValue());

		// The listener is set again on each bind, so the captured position matches the entry now
		// shown in this recycled view.
		viewholder.pop_tv_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TextView textView = (TextView) view;
				if(selectView!=null){
					selectView.setTextColor(context.getResources().getColor(R.color.text_color_black));
					selectView.setBackgroundResource(R.drawable.shape_sellhouse_tag_normal);
				}
				selectView = textView;
				select = position;
				textView.setTextColor(context.getResources().getColor(R.color.text_color_white));
				textView.setBackgroundResource(R.drawable.shape_sellhouse_tag_foused);
			}
		});
		return convertView;
	}

	/**
	 * Holds only the option's text view, which getView fills in when it inflates a row.
	 */
	static class Viewholder{
		TextView pop_tv_name;

	}
}
