/*
 * Shows a tall drop-down panel of four choice grids, filled from cached select data, and hands the
 * chosen keys to a MorePopWindowListener. Before each grid's SecondMoreAdapter is made, its list
 * gets an extra first entry with an empty key, and the adapters then track the selection. The
 * confirm button reads each adapter's selected key, calls the listener once and dismisses, while
 * the clear button only resets the selections. A cover view is shown with the window and hidden on
 * every dismissal.
 */
package cn.velderia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.velderia.R;
import cn.velderia.adapter.SecondMoreAdapter;
import cn.velderia.comm.CacheData;
import cn.velderia.model.SelectModel;
import cn.velderia.util.UtilFct;

import java.util.ArrayList;

public class MorePopWindow extends PopupWindow {
	private Context mContext;
	private View contentView;

	/**
	 * The confirm and clear handlers read each grid's adapter back through getAdapter, so these
	 * fields must stay bound to the grids set up in initPopwindow.
	 */
	private UnScrollGridView sortList, towardList, acreageList, tagList;

	private View anchorView;// 依附在哪个view下面
	private MorePopWindowListener listener;
	private View cover;// 用于popupwindow出现时显示的遮盖层（点击其他地方关闭popupwindow）

	public MorePopWindow(Context mContext, View cover, View anchorView,
			MorePopWindowListener listener) {
		super(mContext);
		this.mContext = mContext;
		this.cover = cover;
		this.anchorView = anchorView;
		this.listener = listener;
		this.contentView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_morepopwindow, null);

		setContentView(contentView);

		// Runs before sizing and showing, so all four grids already have adapters when the window
		// first appears.
		initPopwindow(contentView);

		setWidth(UtilFct.getWidth(mContext)-UtilFct.dip2px(mContext, 4));
		// The height is 70% of screen height, truncated, so a 1920px screen gives 1344px.
		setHeight((int) (UtilFct.getHeight(mContext) * 0.7));
		setFocusable(true);
		setOutsideTouchable(true);
		update();

		// 设置背景色
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#ffffff"));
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
		sortList = (UnScrollGridView) contentView.findViewById(R.id.second_gv_sort);
        ArrayList<SelectModel> sortModels = CacheData.getInstance(mContext).getSelectData(CacheData.SORT_DATA);
        // Index 0 gets an empty-key entry, giving the grid a neutral first choice that passes an
        // empty string to the listener. The entry is inserted into the list that getSelectData
        // returns.
        sortModels.add(0, new SelectModel("", "默认排序"));
		sortList.setAdapter(new SecondMoreAdapter(mContext,sortModels));

		towardList = (UnScrollGridView) contentView.findViewById(R.id.second_gv_toward);
        ArrayList<SelectModel> towardModels = CacheData.getInstance(mContext).getSelectData(CacheData.TOWARD_DATA);
        towardModels.add(0, new SelectModel("", "不限"));
		towardList.setAdapter(new SecondMoreAdapter(mContext,towardModels));

		acreageList = (UnScrollGridView) contentView.findViewById(R.id.second_gv_acreage);
        ArrayList<SelectModel> acreageModels = CacheData.getInstance(mContext).getSelectData(CacheData.ACREAGE_DATA);
        acreageModels.add(0, new SelectModel("", "不限"));
		acreageList.setAdapter(new SecondMoreAdapter(mContext,acreageModels));

		tagList = (UnScrollGridView) contentView.findViewById(R.id.second_gv_tag);
        ArrayList<SelectModel> tagModels = CacheData.getInstance(mContext).getSelectData(CacheData.TAG_DATA);
        tagModels.add(0, new SelectModel("", "不限"));
		tagList.setAdapter(new SecondMoreAdapter(mContext,tagModels));

		Button sure = (Button) contentView.findViewById(R.id.second_btn_sure);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keys go out in grid order (sort, toward, acreage, tag), matching the parameters
				// saleOrder, direction, hasRoom and scenery.
				listener.getMoreCondition(((SecondMoreAdapter)sortList.getAdapter()).getSelectItem().getKey()
						,((SecondMoreAdapter) towardList.getAdapter()).getSelectItem().getKey()
						,((SecondMoreAdapter) acreageList.getAdapter()).getSelectItem().getKey()
						,((SecondMoreAdapter) tagList.getAdapter()).getSelectItem().getKey());
				dismiss();
			}
		});

		Button clear = (Button) contentView.findViewById(R.id.second_btn_clear);
		// Resets all four grids but neither dismisses the window nor notifies the listener, so the
		// next confirm sends whatever each adapter then reports.
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SecondMoreAdapter) sortList.getAdapter()).clearSelect();
				((SecondMoreAdapter) towardList.getAdapter()).clearSelect();
				((SecondMoreAdapter) acreageList.getAdapter()).clearSelect();
				((SecondMoreAdapter) tagList.getAdapter()).clearSelect();
			}
		});
	}

}
