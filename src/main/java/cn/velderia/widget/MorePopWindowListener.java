/*
 * Callback for the four keys chosen in a MorePopWindow.
 */
package cn.velderia.widget;

public interface MorePopWindowListener {

	void getMoreCondition(String saleOrder, String direction, String hasRoom,
						  String scenery);
}
