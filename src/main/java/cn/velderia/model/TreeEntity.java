/*
 * A Serializable tree node with an id, a name and a list of children. Subclasses may override
 * getId and getName, and setChildren accepts a list of any subtype.
 */
package cn.velderia.model;

import java.io.Serializable;
import java.util.List;

/**
 * 树形数据（区域、地铁线路）：id、名称、子节点
 */
public class TreeEntity implements Serializable {
    private String id;
    private String name;
    private List<TreeEntity> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TreeEntity> getChildren() {
        return children;
    }

    @SuppressWarnings("unchecked")
    public void setChildren(List<? extends TreeEntity> children) {
        // The unchecked cast keeps the caller's own list, so later changes to it show in
        // getChildren.
        this.children = (List<TreeEntity>) children;
    }
}
