/*
 * Lists the "name" values of a list of maps, drawing the row at index in an accent color and the
 * others in grey. getView colors each row as it binds and records the selected row's view in
 * recentView. setViewTextColor takes a tapped view and its position, reverts recentView to grey,
 * colors the new view, and stores both, so later binds and later taps agree on the selection.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velderia.R;

import java.util.HashMap;
import java.util.List;

public class ChildTreeAdapter extends BaseAdapter {
	private List<HashMap<String, Object>> data;
	private Context context;
	private int index; // 指定第（i）条目被选中
	private View recentView;// 记录最近一次被选中的视图，使其文字颜色可变回来
	
	public ChildTreeAdapter(Context context, List<HashMap<String, Object>> data, int index) {
		this.context = context;
		this.data = data;
		this.index = index;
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

	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final Viewholder viewholder;

		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_childtree, null);
			viewholder.pop_tv_name = (TextView) convertView.findViewById(R.id.pop_tv_name);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		// Both colors are set on every bind, because a recycled view may still carry the accent
		// from another row.
		if (position == this.index) {
			recentView = convertView;
			viewholder.pop_tv_name.setTextColor(Color.parseColor("#ff4800")); // 使用选中后的文字颜色
		}else{
			viewholder.pop_tv_name.setTextColor(Color.parseColor("#333333")); // 未选中的文字颜色
		}

		// The "name" value is cast to String, so any other type stored there throws
		// ClassCastException.
		viewholder.pop_tv_name.setText((String) data.get(position).get("name"));
		return convertView;
	}

	public void setViewTextColor(View view, int p) {
		// recentView stays null until a selected row has been bound or a tap recorded; in that
		// case only the new view is colored.
		if (recentView != null) {
			TextView item = (TextView) recentView.findViewById(R.id.pop_tv_name);
			item.setTextColor(Color.parseColor("#333333")); // 将recentView的文字颜色置回原状态
		}
		TextView item = (TextView) view.findViewById(R.id.pop_tv_name);
		item.setTextColor(Color.parseColor("#ff4800")); // 使用选中后的文字颜色
		index = p;
		recentView = view; // 记录该次选中视图
	}

	static class Viewholder {
		TextView pop_tv_name;
	}
}
