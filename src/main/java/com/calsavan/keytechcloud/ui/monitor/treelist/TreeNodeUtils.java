/*
 * Turns a flat list of nodes into linked trees and produces the rows to display. buildTree links
 * parents and children by comparing keys, collects the roots and walks each tree depth-first,
 * expanding nodes down to a requested level. It returns every node reachable from a root in that
 * order, not only the visible ones. getVisibleNodes then keeps only the roots and the nodes whose
 * parent is expanded, updating each kept node's display state. The input nodes should have empty
 * children lists, because linking appends without checking for duplicates.
 */
package com.calsavan.keytechcloud.ui.monitor.treelist;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TreeNodeUtils {
    /**
     * Output is parent-before-children order. Example: with level 1, the roots are visited with lv
     * 1 and expanded, while their children are visited with lv 2 and left as they were.
     */
    public static List<TreeNode> buildTree(List<TreeNode> nodes,int level) {
        List<TreeNode> linkedNodes = linkNodes(nodes);
        List<TreeNode> visibleNodes = new ArrayList<TreeNode>();
        for (TreeNode n : getRootNodes(linkedNodes)) {
            addVisibleNodes(visibleNodes, n,level,1);
        }
        return visibleNodes;
    }

    public static List<TreeNode> getVisibleNodes(List<TreeNode> nodes) {
        List<TreeNode> visibleNodes = new ArrayList<TreeNode>();
        for (TreeNode n : nodes) {
            // Relies on the depth-first order from buildTree, so the kept children follow their
            // parent row.
            if (n.isRoot() || n.isParentExpanded()) {
                updateState(n);
                visibleNodes.add(n);
            }
        }
        return visibleNodes;
    }

    /**
     * 连接节点
     */
    private static List<TreeNode> linkNodes(List<TreeNode> nodes) {
        // Compares each pair once (i < j) in both directions, so a child may come before or after
        // its parent in the list. The cost is quadratic in the list size. If two nodes share a
        // key, both list the child, and the last matching pair sets its parent.
        for (int i = 0; i < nodes.size(); i++) {
            TreeNode n = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                TreeNode m = nodes.get(j);
                // String parent keys are compared with equals, all others with Objects.equals. A
                // node with a String parent key also needs a non-null key.
                if (m.getParentKey() instanceof String) {
                    if (m.getParentKey().equals(n.getKey())) {
                        n.getChildren().add(m);
                        m.setParent(n);
                    }
                    else if (m.getKey().equals(n.getParentKey())) {
                        m.getChildren().add(n);
                        n.setParent(m);
                    }
                } else {
                    if (Objects.equals(m.getParentKey(), n.getKey())) {
                        n.getChildren().add(m);
                        m.setParent(n);
                    }
                    else if (Objects.equals(m.getKey(), n.getParentKey())) {
                        m.getChildren().add(n);
                        n.setParent(m);
                    }
                }
            }
        }
        return nodes;
    }

    /**
     * 获取根节点
     */
    private static List<TreeNode> getRootNodes(List<TreeNode> nodes) {
        // A root is any node left without a parent link, that is, one whose parentKey matched no
        // key. The input order is kept.
        List<TreeNode> rootNodes = new ArrayList<TreeNode>();
        for (TreeNode n : nodes) {
            if (n.isRoot())
                rootNodes.add(n);
        }
        return rootNodes;
    }

    /**
     * 把nodes中的根添加到visbleNodes中
     */
    private static <T, B> void addVisibleNodes(List<TreeNode> visibleNodes, TreeNode<T, B> node, int level, int lv) {
        // Every node is added whatever its expansion, because the filtering happens later in
        // getVisibleNodes.
        visibleNodes.add(node);
        // lv is the 1-based depth in this walk. When autoExpand is false, the node keeps the
        // expansion it already had.
        if (node.autoExpand && level >= lv) {
            node.setExpanded(true);
        }
        if (node.isLeaf())
            return;
        for (int i = 0; i < node.getChildren().size(); i++) {
            addVisibleNodes(visibleNodes, (TreeNode<T, B>) node.getChildren().get(i), level, lv+1);
        }
    }

    /**
     * 更新节点的状态 父节点展开设置为已勾选，父节点闭合设置为未勾选 末端节点的处理
     */
    private static void updateState(TreeNode node) {
        // Parent rows show checkedState when expanded and uncheckedState when collapsed. A leaf
        // keeps any state it already has and gets uncheckedState only while its state is still -1.
        // A leaf with a hidden icon is reset to -1.
        if (node.getChildren().size()>0 && node.isExpanded()) {
            node.setState(node.checkedState);
        } else if (node.getChildren().size()>0 && !node.isExpanded()) {
            node.setState(node.uncheckedState);
        } else {
            if(!node.isIconHidden()){
                if(node.getState() == -1)
                    node.setState(node.uncheckedState);
            }else{
                node.setState(-1);
            }
        }
    }
}
