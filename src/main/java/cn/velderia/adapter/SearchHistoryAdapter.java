/*
 * Renders each stored search string as one row. item_searchhistory is inflated only when no
 * recycled view is passed in, and its text is reset on every call. getItem returns the string
 * itself.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velderia.R;

import java.util.ArrayList;

/**
 * 搜索历史，列表由调用方修改后通知刷新
 */
public class SearchHistoryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> data;

	public SearchHistoryAdapter(Context context, ArrayList<String> data) {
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
			// Inflated with no parent, so the layout's root params are ignored and the list's
			// defaults apply.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_searchhistory, null);
		}
		((TextView) convertView.findViewById(R.id.searchhistory_tv_text)).setText(data.get(position));
		return convertView;
	}
}
