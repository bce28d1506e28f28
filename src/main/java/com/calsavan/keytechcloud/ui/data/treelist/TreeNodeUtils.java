/*
 * Turns a flat list of TreeNode into a linked tree and back into a preorder list, then picks the
 * rows that should be shown. flattenTree links nodes by matching id to pid, takes the nodes left
 * without a parent as roots, and walks each root depth-first, opening nodes up to a given level.
 * collectVisibleNodes then keeps the roots and every node whose parent is open, setting each kept
 * node's icon state on the way. linkTree appends to existing children lists, so callers must clear
 * every node's children before flattening.
 */
package com.calsavan.keytechcloud.ui.data.treelist;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 包含：扁平化结构处理和关闭展开之后的刷新操作
 */
public class TreeNodeUtils {

    //关联父子节点，按默认层级展开后扁平化
    public static List<TreeNode> flattenTree(List<TreeNode> nodes, int defaultExpandLevel){
        // The result is a new list in preorder: each parent comes right before its subtree, roots
        // in input order.
        List<TreeNode> result = new ArrayList<>();

        //收集顶级节点
        for(TreeNode node : collectRoots(linkTree(nodes))) {
            addFlattened(result, node, defaultExpandLevel, 1);    //当默认展示的层级大于或等于当前层级，自动展开层级
        }

        return result;
    }

    //收集可见的节点
    public static List<TreeNode> collectVisibleNodes(List<TreeNode> nodes){
        // Input order is kept, so rows stay in preorder. Only the direct parent is checked; this
        // hides whole subtrees because closing a node also closes its descendants.
        List<TreeNode> visibleNodes = new ArrayList<>();
        for (TreeNode tt: nodes){   //如果是根节点，或者父节点展开，添加自身所有的节点
            if(tt.isRoot() || tt.isParentExpanded()){   //展开该节点，子子节点以此类推
                updateDisplayState(tt);
                visibleNodes.add(tt);
            }
        }
        return visibleNodes;
    }

    /**
     * 根据id和pid匹配父子结点
     */
    private static List<TreeNode> linkTree(List<TreeNode> datas){
        // Each pair is compared once, i before j, in both directions, so a child may come before
        // or after its parent in the list. A node whose pid matches no id stays a root.
        for(int i = 0; i < datas.size(); i++){
            TreeNode node = datas.get(i);
            for(int j = i + 1; j < datas.size(); j++){
                TreeNode m = datas.get(j);
                // String ids are matched with equals. Ids of any other type are compared with Objects.equals.
                if(m.getPid() instanceof String){   //pid是字符串
                    if (m.getPid().equals(node.getId())) {  //匹配节点组织或叶子节点
                        node.getChildren().add(m);  //父节点添加自己的子节点
                        m.setParent(node);  //子节点记录自己的父节点
                    }
                    else if (m.getId().equals(node.getPid())) {
                        m.getChildren().add(node);
                        node.setParent(m);
                    }
                } else {//pid不是字符串
                    if (Objects.equals(m.getPid(), node.getId())) {
                        node.getChildren().add(m);
                        m.setParent(node);
                    }
                    else if (Objects.equals(m.getId(), node.getPid())) {
                        m.getChildren().add(node);
                        node.setParent(m);
                    }
                }
            }
        }
        return datas;
    }

    /**
     * Roots are the nodes linkTree gave no parent.
     */
    private static List<TreeNode> collectRoots(List<TreeNode> datas){
        List<TreeNode> roots = new ArrayList<>();
        for (TreeNode tt: datas)
            if (tt.isRoot())
                roots.add(tt);
        return roots;
    }

    private static <T, B> void addFlattened(List<TreeNode> result, TreeNode<T, B> node, int expandLevel, int addLevel){
        result.add(node);
        // Roots are added at level 1, so defaultExpandLevel 1 opens only roots and their children
        // show; 2 also opens the second level; 0 opens nothing and only roots show. Nodes past the
        // level keep whatever expanded flag they already had.
        if(node.autoExpand && expandLevel >= addLevel)
            node.setExpanded(true);
        if(node.isLeaf())
            return;
        for(int i = 0; i < node.getChildren().size(); i++){
            //递归，底下有子节点，继续添加子节点
            addFlattened(result, (TreeNode<T, B>)node.getChildren().get(i), expandLevel, addLevel + 1);
        }
    }

    /**
     * 根据展开状态和图标是否隐藏，更新节点显示的图标状态
     */
    private static void updateDisplayState(TreeNode node){
        // An open branch gets checkedValue, a closed branch uncheckedValue; a leaf with a shown
        // icon keeps a state already set and gets uncheckedValue only while still -1.
        if(node.getChildren().size() > 0 && node.isExpanded()){
            //组织展开，标记为展开
            node.setCurrentState(node.checkedValue);
        } else if(node.getChildren().size() > 0 && !node.isExpanded()){
            node.setCurrentState(node.uncheckedValue);
        } else if(!node.isIconHidden()){    //叶子节点显示图标，尚未设置状态时设为未选中
            if(node.getCurrentState() == -1){
                node.setCurrentState(node.uncheckedValue);
            }
        } else {
            node.setCurrentState(-1);  //隐藏图标
        }

    }
}
