/*
 * A key/value choice that also acts as a TreeEntity. getId and getName are overridden to return
 * key and value, so those getters read these fields rather than the inherited ones. sortLetters is
 * set separately for PinyinComparator, and toString yields the key.
 */
package cn.velderia.model;

/**
 * 选择项：key 为提交的值，value 为显示的文字。作为树节点时 id 即 key、名称即 value
 */
public class SelectModel extends TreeEntity {
    private String key;
    private String value;
    private String sortLetters;

    public SelectModel() {
    }

    public SelectModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String getId() {
        return key;
    }

    @Override
    public String getName() {
        return value;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @Override
    public String toString() {
        return key;
    }
}
