/*
 * Receives the id, display name and tag of the chosen tree entry.
 */
package cn.velderia.widget;

/**
 * 树形筛选
 * 
 * 回调接口
 * 
 */
public interface TreePopWindowListener {

	void getTreeIds(String id, String desc, int type);
}
