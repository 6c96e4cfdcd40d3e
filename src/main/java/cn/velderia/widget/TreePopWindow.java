/*
 * Shows a dropdown popup for picking from a two-level tree of TreeEntity items, with parents in
 * the left list and children in the right. The constructor flattens the tree into name/id maps for
 * the adapters and preselects the parent matching fatherName and the child matching childName. It
 * then sizes the window to half the screen width, or to nearly full width when the preselected
 * parent has children. Tapping a parent with children fills and reveals the child list. Tapping a
 * parent without children, or any child, reports an id, a display name and a tag to the
 * TreePopWindowListener and dismisses; the cover view is shown with the popup and hidden on every
 * dismissal.
 */
package cn.velderia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.velderia.R;
import cn.velderia.adapter.ChildTreeAdapter;
import cn.velderia.adapter.FatherTreeAdapter;
import cn.velderia.model.TreeEntity;
import cn.velderia.util.UtilFct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TreePopWindow extends PopupWindow {

	private Context mContext;
	private List<TreeEntity> treeList;

	private TreePopWindowListener listener;// 回调方法
	private FatherTreeAdapter fatherTreeAdapter;
	private ChildTreeAdapter childTreeAdapter;
	private ListView listView1, listView2;
	private View contentView;
	private int type;
	private View cover;
	private View anchorView;
	private String fatherName;
	private String childName;
	/**
	 * Selected row indexes passed to the adapters, with -1 meaning none; index2 counts the leading
	 * 全部 row, so the first real child is 1.
	 */
	private int index1, index2;
	private boolean isHalf = true;// 是否展示一半
	/**
	 * Rows for listView1, one per treeList entry in the same order, so a list position also
	 * indexes treeList; each map holds name, id and child ("1" if the entry has children, else
	 * "0").
	 */
	private List<HashMap<String, Object>> fatherData = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows for listView2: position 0 is the 全部 row carrying the parent's id and, under fname, the
	 * parent's name, followed by one name/id row per child.
	 */
	private List<HashMap<String, Object>> childData = new ArrayList<HashMap<String, Object>>();
	/**
	 * Position of the last parent tapped, or of the preselected parent; the tag sent to the
	 * listener is built from it.
	 */
	private int pos1;

	public TreePopWindow(Context context, List<TreeEntity> list, View cover,
			View anchorView, int type, String fatherName, String childName,
			TreePopWindowListener listener) {
		super(context);

		this.mContext = context;
		// A null list becomes empty, so the loops and size checks below need no null checks.
		if (list == null) {
			treeList = new ArrayList<TreeEntity>();
		} else {
			this.treeList = list;
		}
		this.cover = cover;// 蒙板
		this.anchorView = anchorView;
		this.fatherName = fatherName;
		this.childName = childName;
		this.listener = listener;
		this.type = type;

		contentView = LayoutInflater.from(context).inflate(
				R.layout.layout_treepopwindow, null);
		setContentView(contentView);
		// Must run before the width is chosen, because dealfatherData inside it sets isHalf from
		// the preselected parent.
		initPopwindow(contentView);

		// Half width minus 2dp shows only the parent list; full width minus 4dp leaves room for
		// both lists.
		if (isHalf) {
			this.setWidth(UtilFct.getWidth(context) / 2
					- UtilFct.dip2px(context, 2f));
		} else {
			this.setWidth(UtilFct.getWidth(context)
					- UtilFct.dip2px(context, 4f));
		}
		// Height is 60% of the screen height, e.g. 1920 px gives 1152.
		this.setHeight((int) (UtilFct.getHeight(context) * 0.6));
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#ffffff"));
		this.setBackgroundDrawable(dw);
		// 添加pop窗口关闭事件
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Runs on every dismissal, including touches outside the window, so the cover is
				// hidden whenever the popup closes.
				cover.setVisibility(View.GONE);
			}
		});
	}

	public void showPopupWindow() {
		this.showAsDropDown(anchorView, UtilFct.dip2px(mContext, 2f), 0);
		cover.setVisibility(View.VISIBLE);
	}

	private void initPopwindow(View view) {
		listView1 = (ListView) view.findViewById(R.id.listView1);
		listView2 = (ListView) view.findViewById(R.id.listView2);
		index1 = -1;
		index2 = -1;
		dealfatherData();
		// When no name matched, the adapters get -1 and show nothing selected.
		fatherTreeAdapter = new FatherTreeAdapter(mContext, fatherData, index1);
		childTreeAdapter = new ChildTreeAdapter(mContext, childData, index2);
		listView1.setAdapter(fatherTreeAdapter);
		listView2.setAdapter(childTreeAdapter);
		if (isHalf) {
			listView2.setVisibility(View.GONE);
		}

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pos1 = position;
				// The child flag picks the branch: parents with children expand, leaf parents
				// report at once.
				if (!"0".equals(fatherData.get(position).get("child"))) {
					// 添加子类
					childData.clear();
					// The 全部 row lets the user pick the whole parent; it carries the parent's id,
					// and fname holds the name reported for it.
					HashMap<String, Object> all = new HashMap<String, Object>();
					all.put("name", "全部");
					if (treeList.size() > 0) {
						all.put("id", treeList.get(position).getId());
						all.put("fname", treeList.get(position).getName());
					}
					childData.add(all);
					List<TreeEntity> childs = null;
					if (treeList.size() > 0) {
						childs = treeList.get(position).getChildren();
					}
					if (childs != null) {
						for (TreeEntity treeDto : childs) {
							HashMap<String, Object> row = new HashMap<String, Object>();
							row.put("name", treeDto.getName());
							row.put("id", treeDto.getId());
							childData.add(row);
						}
					}
					// A fresh adapter with index2 -1, so no child shows as selected after
					// switching parent.
					index2 = -1;
					childTreeAdapter = new ChildTreeAdapter(mContext,
							childData, index2);
					listView2.setAdapter(childTreeAdapter);
					listView2.setVisibility(View.VISIBLE);
					// Resizes the popup while it is showing, to nearly full width, so the revealed
					// child list fits.
					update(anchorView,
							UtilFct.getWidth(mContext)
									- UtilFct.dip2px(mContext, 4f),
							(int) ((UtilFct.getHeight(mContext) * 0.6)));
				} else {

					// 消失子类
					listView2.setVisibility(View.GONE);
					String name = (String) fatherData.get(position)
							.get("name");
					String sid = (String) fatherData.get(position).get("id");
					// Parents after the second collapse to tag 5: pos1 0 gives 0, 1 gives 1, 3
					// gives 5.
					int tag = pos1 > 1 ? 5 : pos1;
					listener.getTreeIds(sid, name, tag);// 回调返回
					// Restores half width before dismissing, so the next showing opens with only
					// the parent list.
					setWidth(UtilFct.getWidth(mContext) / 2
							- UtilFct.dip2px(mContext, 2f));
					dismiss();
					isHalf = true;
				}
				// Runs in both branches, after the popup may already be dismissed, passing the
				// tapped row view to the parent adapter.
				fatherTreeAdapter.setViewBgcolor(view, position);
			}
		});
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isHalf = false;
				// Every child row has an id, so str is the child's id, or for row 0 the parent's
				// id.
				String str = (String) childData.get(position).get("id");
				String name;
				// Row 0 reports the parent's name from fname, because its own name is only 全部.
				if (position == 0) {
					name = (String) childData.get(position).get("fname");
				} else {
					name = (String) childData.get(position).get("name");
				}
				// A real child keeps the parent's raw position as tag; only the 全部 row collapses
				// positions above 1 to 5, matching a leaf parent tap.
				int tag = pos1;
				if (position == 0) {
					tag = pos1 > 1 ? 5 : pos1;
				}
				listener.getTreeIds(str, name, tag);// 回调返回
				dismiss();
				childTreeAdapter.setViewTextColor(view, position);
			}
		});
	}

	private void dealfatherData() {
		// Called once from initPopwindow, before the adapters exist.
		fatherData.clear();
		int i = 0;
		for (TreeEntity treeDto : treeList) {
			i++;
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("name", treeDto.getName());
			row.put("id", treeDto.getId());
			if (treeDto.getChildren() != null && treeDto.getChildren().size() > 0) {
				row.put("child", "1");
			} else {
				row.put("child", "0");
			}
			fatherData.add(row);

			if (fatherName.equals(treeDto.getName())) {
				// i is incremented before use, so the parent's position is i - 1. pos1 takes it too,
				// so a child tapped before any parent reports this parent.
				index1 = i - 1;
				pos1 = index1;
				if (treeDto.getChildren() != null
						&& treeDto.getChildren().size() > 0) {
					childData.clear();
					HashMap<String, Object> al = new HashMap<String, Object>();
					al.put("name", "全部");
					al.put("id", treeDto.getId());
					al.put("fname", treeDto.getName());
					childData.add(al);

					List<TreeEntity> childs = treeDto.getChildren();
					int j = 0;
					for (TreeEntity tree : childs) {
						j++;
						HashMap<String, Object> rows = new HashMap<String, Object>();
						rows.put("name", tree.getName());
						rows.put("id", tree.getId());
						childData.add(rows);
						// j starts at 1, matching the child's position after the 全部 row; if names
						// repeat, the last match wins.
						if (tree.getName().equals(childName)) {
							index2 = j;
						}
					}
					// When several parents match fatherName, the last one decides isHalf and the
					// child rows.
					isHalf = false;
				} else {
					isHalf = true;
				}
			}
		}
	}

}
