/*
 * Binds SelectModel cities that are already ordered by sort letter, caching both row views in a
 * holder stored in each row's tag so recycled rows skip findViewById. The letter header shows only
 * on the first row of each run of equal letters. An unsorted list would therefore repeat a letter
 * header.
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

import java.util.List;

/**
 * 按拼音首字母排好的城市列表，每个字母的第一行显示该字母
 */
public class CitySortAdapter extends BaseAdapter {
	private Context context;
	private List<SelectModel> data;

	public CitySortAdapter(Context context, List<SelectModel> data) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_citysort, null);
			viewholder.catalog = (TextView) convertView.findViewById(R.id.citysort_tv_catalog);
			viewholder.name = (TextView) convertView.findViewById(R.id.citysort_tv_name);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		SelectModel city = data.get(position);
		String letter = city.getSortLetters();
		// Compares each row with the row before it: for letters A, A, B, rows 0 and 2 show a
		// header and row 1 hides it. A null sort letter throws here.
		if (position == 0 || !letter.equals(data.get(position - 1).getSortLetters())) {
			viewholder.catalog.setVisibility(View.VISIBLE);
			viewholder.catalog.setText(letter);
		} else {
			// GONE rather than INVISIBLE, so a recycled row that once showed a header no longer
			// reserves its space.
			viewholder.catalog.setVisibility(View.GONE);
		}
		viewholder.name.setText(city.getValue());
		return convertView;
	}

	/**
	 * Filled once at inflation and reused on every later bind of the same row.
	 */
	static class Viewholder {
		TextView catalog, name;
	}
}
