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
 * Parent-level list. The selected row gets the theme_white background, and setViewBgcolor restores
 * theme_bgcolor on the previous one.
 */
public class FatherTreeAdapter extends BaseAdapter {
	private List<HashMap<String, Object>> data;
	private Context context;
	private int index; // 指定第（i）条目被选中
	private View recentView;// 记录最近一次被选中的视图，使其背景色可变回来

	public FatherTreeAdapter(Context context, List<HashMap<String, Object>> data, int index) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fathertree, null);
			viewholder.pop_tv_name = (TextView) convertView.findViewById(R.id.pop_tv_name);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		// The background is set on every bind, because a recycled view may still carry the
		// highlight of another row. recentView is recorded here so setViewBgcolor can reset it later.
		if (position == this.index) {
			recentView = convertView;
			convertView.setBackgroundResource(R.color.theme_white); // 使用选中后的背景色替换当前背景色
		} else {
			convertView.setBackgroundResource(R.color.theme_bgcolor);
		}
		viewholder.pop_tv_name.setText((String) data.get(position).get("name"));
		// Only the String "0" matches here, because equals is called on the String literal.
		// Matching rows lose their compound drawables, and the others get the layout's arrow back.
		if ("0".equals(data.get(position).get("child"))) {
			viewholder.pop_tv_name.setCompoundDrawables(null, null, null, null);
		} else {
			viewholder.pop_tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
		}
		return convertView;
	}

	/**
	 * Swaps the highlight from the last recorded row to the given view, and stores p so later binds
	 * keep the highlight on that row.
	 */
	public void setViewBgcolor(View view, int p) {
		if (recentView != null) {
			recentView.setBackgroundResource(R.color.theme_bgcolor); // 将recentView的背景色置回原状态
		}
		view.setBackgroundResource(R.color.theme_white);
		index = p;
		recentView = view; // 记录该次选中视图
	}

	static class Viewholder {
		TextView pop_tv_name;
	}
}
