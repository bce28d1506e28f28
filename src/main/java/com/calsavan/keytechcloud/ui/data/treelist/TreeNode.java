/*
 * Holds one row of a tree list: its own id and parent id, a label, optional payload, and the
 * links, expansion flags and check flags that flattening and the adapter read and write.
 * TreeNodeUtils fills children and parent from the ids, then reads expanded, autoExpand and the
 * icon values to decide which rows show. The adapter keeps two check marks on it: the three-state
 * checkState and the boolean partial.
 */
package com.calsavan.keytechcloud.ui.data.treelist;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的结点
 *
 * @param <T> 自己的id和父id的类型
 * @param <B> 自定义的实体类
 */
public class TreeNode<T, B> {

    public B data;  //自定义的实体类
    private T id;   //自己的ID
    private T pid;  //父节点的ID
    private int level;
    /**
     * Read by TreeNodeUtils.collectVisibleNodes: the children of this node are shown only while
     * this is true.
     */
    private boolean expanded = false;
    private String name;
    /**
     * -1 means no icon state yet; TreeNodeUtils then gives a shown leaf uncheckedValue, and a
     * hidden-icon leaf is reset to -1.
     */
    private int currentState = -1;  //当前节点的状态

    /**
     * Filled by TreeNodeUtils from id and pid; callers clear it before each flatten so links are
     * not added twice.
     */
    private List<TreeNode> children = new ArrayList<>();
    private TreeNode parent;
    private boolean partial;    //是否部分节点被选中

    /**
     * Copied in by the adapter; an open branch shows checkedValue and a closed one uncheckedValue,
     * and a leaf's click toggles between the two.
     */
    public int checkedValue = -1, uncheckedValue = -1;  //设置选中和不选中两种图标

    /**
     * Only while true may flattening open this node; the adapter sets it false on nodes already in
     * the list so re-flattening keeps their current state.
     */
    public boolean autoExpand = true; //新增结点自动展开首次

    private boolean iconHidden;     //设置车辆的选中图标不显示

    private CheckState checkState = CheckState.UNCHECK; //是否选中

    private boolean selectable;     //是否可选

    public static enum CheckState{
        UNCHECK, CHECKED, INDETERMINATE //三种状态
    }

    public TreeNode() {

    }

    public TreeNode(T id, T pid, String name) {
        this.id = id;
        this.pid = pid;
        this.name = name;
    }

    public TreeNode(T id, T pid, String name, B data){
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.data = data;
    }

    /**
     * 设置节点打开或关闭，如果关闭还需要把它的子孙节点关闭
     */
    public void setExpanded(boolean expand) {
        this.expanded = expand;
        // Closing cascades down the whole subtree, so reopening a node later shows only its direct
        // children; opening does not cascade.
        if (!expand) {
            for (TreeNode node : children) {
                node.setExpanded(expand);
            }
        }
    }

    /**
     * Sets only this node's flag, without touching descendants.
     */
    public void setExpandedFlag(boolean expand) {
        this.expanded = expand;
    }

    public B getData() {
        return data;
    }

    public void setData(B i) {
        data = i;
    }

    /**
     * 任何一个父节点被关闭，子节点将隐藏
     */
    public boolean isParentExpanded() {
        // A root has no parent, so this is false for it; visibility checks test isRoot first.
        if (parent == null)
            return false;
        return parent.isExpanded();
    }

    /**
     * 获取当前节点的层级深度
     */
    public int getDepth() {
        // Counts ancestors: a root is 0, its child 1, a grandchild 2; the adapter multiplies this
        // by the indent step.
        if (parent == null) return 0;
        return parent.getDepth() + 1;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    public boolean isPartial() {
        return partial;
    }

    public void setPartial(boolean checked) {
        this.partial = checked;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int cur) {
        currentState = cur;
    }

    public T getId() {
        return id;
    }

    public void setId(T id) {
        this.id = id;
    }

    public T getPid() {
        return pid;
    }

    public void setPid(T pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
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
}
