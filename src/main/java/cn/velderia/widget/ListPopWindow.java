/*
 * Shows a drop-down list of key/value choices under an anchor view and reports the picked key and
 * label to a ListPopWindowListener. The constructor flattens the SelectModel list into name/id
 * rows for ListPopAdapter and, when asked, adds a footer where a custom min-max range can be typed
 * instead. A separate cover view is made visible when the window is shown and hidden again on any
 * dismissal, whether by a pick, the footer button or an outside touch.
 */
package cn.velderia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.velderia.R;
import cn.velderia.adapter.ListPopAdapter;
import cn.velderia.model.SelectModel;
import cn.velderia.util.UtilFct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListPopWindow extends PopupWindow {
	private Context mContext;
	private View contentView;

	private List<SelectModel> treeList;// 实体类子集合
	/**
	 * Rows for the adapter, one per SelectModel in the same order, so a ListView position indexes
	 * this list directly.
	 */
	private  List<HashMap<String, Object>> childData = new ArrayList<HashMap<String, Object>>();
	private ListView listView1;
	private  ListPopAdapter listPopAdapter;

	private View anchorView;// 依附在哪个view下面
	private ListPopWindowListener listener;
	private View cover;// 用于popupwindow出现时显示的遮盖层（点击其他地方关闭popupwindow）

	private boolean isFooter = false;

	public ListPopWindow(Context mContext, List<SelectModel> list, View cover,
			View anchorView, ListPopWindowListener listener,
			boolean isFooter) {
		super(mContext);
		this.mContext = mContext;
		this.treeList = list == null ? new ArrayList<SelectModel>() : list;// 避免treeList为空时报null错误
		this.cover = cover;
		this.anchorView = anchorView;
		this.listener = listener;
		this.isFooter = isFooter;
		this.contentView = LayoutInflater.from(mContext).inflate(
                R.layout.layout_listpopwindow, null);
		setContentView(contentView);

		// Runs after treeList, isFooter and listener are assigned because it reads all three.
		// childData already exists by then through its field initializer.
		initPopwindow(contentView);

		// The width is screen width minus 4dp, and showPopupWindow places the window 2dp right of
		// the anchor's left edge.
		setWidth(UtilFct.getWidth(mContext)-UtilFct.dip2px(mContext, 4));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();

		// 设置背景色
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#ffffff"));
		// A non-null background is what lets outside touches dismiss the window on older platform
		// releases.
		setBackgroundDrawable(dw);


		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				cover.setVisibility(View.GONE);
			}
		});
	}

	public void showPopupWindow() {
		showAsDropDown(anchorView, UtilFct.dip2px(mContext, 2), 0);
		cover.setVisibility(View.VISIBLE);
	}

	private void initPopwindow(View contentView) {

		listView1 = (ListView) contentView.findViewById(R.id.listView1);
		//整理数据
		for(SelectModel treeDto :treeList){
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("name", treeDto.getValue());
			row.put("id", treeDto.getKey());
			childData.add(row);
		}

		if(isFooter){
			View footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_customprice, null);
			final EditText min = (EditText) footerView.findViewById(R.id.customprice_min);
			final EditText max = (EditText) footerView.findViewById(R.id.customprice_max);
			Button sure = (Button) footerView.findViewById(R.id.customprice_sure);

			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both bounds must be non-empty, but they are neither parsed nor compared. For
					// example, typing 50 and 100 sends id 50-100 and label 50-100万 to the
					// listener.
					if(TextUtils.isEmpty(min.getText()) || TextUtils.isEmpty(max.getText())){
						Toast.makeText(mContext, "请输入价格区间", Toast.LENGTH_SHORT).show();
					}else{
						String customprice = min.getText().toString()+"-"+max.getText().toString();
						listener.getSortIds(customprice,customprice+"万");
						dismiss();
					}
				}
			});

			// The footer is added before setAdapter, which older ListView versions require. It is no
			// list row: a tap on it must not reach onItemClick, which reads childData by position.
			listView1.addFooterView(footerView, null, false);
		}

		listPopAdapter = new ListPopAdapter(mContext, childData);
		listView1.setAdapter(listPopAdapter);

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id is the model's key and the name is its value, as stored when the rows
				// were built.
				String sortid = (String) childData.get(position).get("id");
				String name = (String) childData.get(position).get("name");
				listener.getSortIds(sortid,name);
				dismiss();
			}
		});
	}
}
