/*
 * Holds one node of a tree built from flat records: each node carries its own key and its parent's
 * key, and the parent and children links are filled in later by TreeNodeUtils. Besides a label and
 * a payload, a node keeps three separate kinds of selection data: an integer display state taken
 * from checkedState or uncheckedState, a tri-state CheckState, and a marked flag. Expansion is set
 * per node, but collapsing cascades down to the descendants. The level is computed from the parent
 * chain rather than stored.
 */
package com.calsavan.keytechcloud.ui.monitor.treelist;

import java.util.ArrayList;
import java.util.List;

public class TreeNode<T, B> {
    public int checkedState = -1;       // kbn要被选中呈现的状态值
    public int uncheckedState = -1;     // kbn要被取消选中呈现的状态值
    public B data;
    public boolean autoExpand = true;            // 是否自动展开,设为false，即使expandLevel达标,依然不展开,default true(自动展开)
    private T key;
    private T parentKey;
    private boolean marked;
    private boolean expanded = false;
    private String label;
    private int depth;
    /**
     * -1 means no state has been assigned yet. TreeNodeUtils.updateState fills a leaf's state only
     * while it is still -1, so a value toggled on a leaf survives later rebuilds.
     */
    private int state = -1;             // kbn状态的值(checkedState或uncheckedState)
    private boolean iconHidden;         // kbn是否隐藏,default false(不隐藏)
    /**
     * Filled by TreeNodeUtils.linkNodes, which only appends. Callers clear it before each rebuild,
     * otherwise the same child would be linked and shown twice.
     */
    private List<TreeNode> children = new ArrayList<TreeNode>();
    private TreeNode parent;
    private boolean selectable;        // 是否可选择,default false(不可选择)
    private CheckState checkState = CheckState.UNCHECK;

    public TreeNode() {

    }

    public TreeNode(T key, T parentKey, String label) {
        this.key = key;
        this.parentKey = parentKey;
        this.label = label;
    }

    public TreeNode(T key, T parentKey, String label, B data) {
        this.key = key;
        this.parentKey = parentKey;
        this.label = label;
        this.data = data;
    }

    public B getData() {
        return data;
    }

    public void setData(B data) {
        this.data = data;
    }

    /**
     * A root has no parent and reports false here, which is why TreeNodeUtils.getVisibleNodes
     * tests isRoot separately.
     */
    public boolean isParentExpanded() {
        if (parent == null) return false;
        return parent.isExpanded();
    }

    /**
     * Collapsing also collapses every descendant, so a node opened again shows its children
     * closed. Expanding changes only this node.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (!expanded) {
            for (TreeNode child : children) {
                child.setExpanded(expanded);
            }
        }
    }

    /**
     * Unlike setExpanded, this never cascades to the children.
     */
    public void setExpandedOnly(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Walks up the parents on every call: a root is 0, its child 1 and a grandchild 2. The cost
     * grows with depth.
     */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * A node is a leaf only while its children list is empty, so every node counts as a leaf
     * before linking.
     */
    public boolean isLeaf() {
        return children.size() == 0;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public T getKey() {
        return key;
    }

    public void setKey(T key) {
        this.key = key;
    }

    public T getParentKey() {
        return parentKey;
    }

    public void setParentKey(T parentKey) {
        this.parentKey = parentKey;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public void setChildren(List<TreeNode> children) {
        this.children = children;
    }

    public TreeNode getParent() {
        return parent;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public CheckState getCheckState() {
        return checkState;
    }

    public void setCheckState(CheckState checkState) {
        this.checkState = checkState;
    }

    public boolean isIconHidden() {
        return iconHidden;
    }

    public void setIconHidden(boolean iconHidden) {
        this.iconHidden = iconHidden;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * INDETERMINATE is what the adapter gives a parent whose children are only partly checked.
     */
    public enum CheckState {
        UNCHECK,
        CHECKED,
        INDETERMINATE
    }
}
