// Stand-in for the multilevel tree list's Node (com.multilevel.treelist, not served): one row of a tree, joined to its
// parent by pId equal to the parent's id.
package com.multilevel.treelist;

import java.util.ArrayList;
import java.util.List;

public class Node {

    private Object id;
    private Object pId;
    private String name;
    private int icon = -1;
    private boolean isChecked;
    private boolean isExpand;
    private Node parent;
    private final List<Node> children = new ArrayList<>();

    public Node() {
    }

    public Node(Object id, Object pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public Object getId() {
        return id;
    }

    public Object getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    /** The expand or collapse icon of a parent row, -1 for a leaf. */
    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public Node getParent() {
        return parent;
    }

    void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
