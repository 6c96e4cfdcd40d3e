/*
 * Adapts a list of maps for a drop-down list, putting only the String under "name" into each row's
 * TextView. getItem returns the whole map, so the caller can read any other key. A value of
 * another type fails the String cast with ClassCastException.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velderia.R;

import java.util.HashMap;
import java.util.List;

/**
 * 下拉选择列表，每行显示 name
 */
public class ListPopAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, Object>> data;

	public ListPopAdapter(Context context, List<HashMap<String, Object>> data) {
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
		if (convertView == null) {
			// Inflated with no parent, so the XML root's layout params are dropped and the list
			// applies its own defaults.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listpop, null);
		}
		((TextView) convertView.findViewById(R.id.listpop_tv_name)).setText((String) data.get(position).get("name"));
		return convertView;
	}
}
