/*
 * Callback for the id and label a ListPopWindow selection yields.
 */
package cn.velderia.widget;

public interface ListPopWindowListener {

    void getSortIds(String id, String name);
}
