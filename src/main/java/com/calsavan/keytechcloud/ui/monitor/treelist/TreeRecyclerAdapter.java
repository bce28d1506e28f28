/*
 * Abstract RecyclerView adapter that shows a tree of nodes as an indented flat list and keeps a
 * running count of chosen cars. The full node list is held in nodes in depth-first order.
 * visibleNodes, the rows actually shown, is recomputed from nodes through TreeNodeUtils after each
 * expand, collapse, insert or remove, and the view is then refreshed. A row click toggles
 * expansion for a parent, or the integer state for a leaf, and then calls the click listener.
 * Separately, setNodeChecked keeps a tri-state CheckState over subtrees and ancestors, adjusts
 * checkedCount and reports it through OnChooseCarsListener. Subclasses draw each row in bindNode.
 */
package com.calsavan.keytechcloud.ui.monitor.treelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calsavan.keytechcloud.utils.DensityUtils;
import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.ChildMerchantInfo;
import com.calsavan.keytechcloud.entity.MerchantCarsEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Adapter positions index into this list, not into nodes.
     */
    protected List<TreeNode> visibleNodes = new ArrayList<TreeNode>();   // 所有可见的节点列表
    protected LayoutInflater inflater;
    /**
     * Every node reachable from a root, including collapsed ones, in depth-first order. It is
     * reassigned to the result of buildTree on each rebuild.
     */
    protected List<TreeNode> nodes = new ArrayList<>();
    protected Context context;
    /**
     * Depth up to which buildTree auto-expands new nodes. The AtLevel methods change it, and later
     * rebuilds reuse it.
     */
    private int expandLevel = 0;
    /**
     * Copied, together with uncheckedValue, into each node's checkedState and uncheckedState when
     * the node enters the adapter.
     */
    private int checkedValue = -1;
    private int uncheckedValue = -1;
    /**
     * Running count of chosen cars: a merchant adds its getAll value and each car adds one. It
     * starts from the constructor argument.
     */
    protected int checkedCount = 0;
    private OnTreeNodeClickListener onTreeNodeClickListener;
    /**
     * Result slot written by checkChildrenAll and read right after it in updateParentState. The
     * two calls must stay next to each other.
     */
    private boolean allChildrenChecked = true;
    private OnChooseCarsListener chooseCarsListener;

    public interface OnChooseCarsListener {
        void onCarsChosen(int checkedCount);
    }

    public void setOnChooseCarsListener(OnChooseCarsListener listener) {
        this.chooseCarsListener = listener;
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        this.onTreeNodeClickListener = listener;
    }

    public TreeRecyclerAdapter(RecyclerView mTree, Context context, List<TreeNode> datas, int expandLevel) {
        // With -1 as both values, the leaf toggle in toggleNode leaves the state at -1, because
        // checked and unchecked compare equal.
        this(mTree, context, datas, expandLevel, -1, -1,0);
    }

    public TreeRecyclerAdapter(RecyclerView mTree, Context context, List<TreeNode> datas, int expandLevel,
                               int checkedValue, int uncheckedValue, int checkedCount) {
        this.context = context;
        this.checkedValue = checkedValue;
        this.uncheckedValue = uncheckedValue;
        this.checkedCount = checkedCount;
        // 预处理所有nodes,清除所有的children和设置MARK
        for (TreeNode n : datas) {
            // Stale links from an earlier tree must go first, since linkNodes only appends.
            n.getChildren().clear();
            n.checkedState = checkedValue;
            n.uncheckedState = uncheckedValue;
        }
        // 设置展开级别
        this.expandLevel = expandLevel;
        // 构造完整的树
        this.nodes = TreeNodeUtils.buildTree(datas, expandLevel);
        // 过滤,获取可见的节点
        visibleNodes = TreeNodeUtils.getVisibleNodes(nodes);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 根据位置获得当前节点
        TreeNode node = visibleNodes.get(position);
        // 实现缩进
        applyIndent(holder, node);
        // The click handler captures the position as it is at bind time.
        setItemClickListener(holder, position);
        bindNode(node, holder, position);
    }

    /**
     * 为了让子类可以扩展,提供了一个抽象方法用来绑定view,之类按需求进行相应的视图呈现
     */
    public abstract void bindNode(TreeNode node, RecyclerView.ViewHolder holder, int position);

    private void setItemClickListener(RecyclerView.ViewHolder holder, final int postion) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle runs before the listener, so the listener sees the updated node.
                // Expanding or collapsing only changes the rows after this one, so the same index
                // still finds the clicked node in the new visibleNodes.
                toggleNode(postion);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(visibleNodes.get(postion), postion);
                }
            }
        });
    }

    /**
     * 通过改变Margin，实现缩进的效果
     */
    private void applyIndent(RecyclerView.ViewHolder holder, TreeNode node) {
        // The indent is 12dp per level. Example: a level-2 node with its icon shown gets a 24dp
        // left margin on the icon, and the label sits 3dp after the icon.
        int unit = DensityUtils.dp2px(context, 12.0F);
        // The row layout must put iv_add_sub inside a ConstraintLayout and id_treenode_label
        // inside a LinearLayout, or the casts below fail.
        ImageView icon = (ImageView) holder.itemView.findViewById(R.id.iv_add_sub);
        if (!node.isIconHidden()) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) icon.getLayoutParams();
            layoutParams.leftMargin = node.getLevel() * unit;
            icon.setLayoutParams(layoutParams);
            TextView switchIcon = (TextView) holder.itemView.findViewById(R.id.id_treenode_label);
            LinearLayout.LayoutParams layoutParamsLabel = (LinearLayout.LayoutParams) switchIcon.getLayoutParams();
            layoutParamsLabel.leftMargin = DensityUtils.dp2px(context, 3.0F);
            switchIcon.setLayoutParams(layoutParamsLabel);
        } else {
            TextView switchIcon = (TextView) holder.itemView.findViewById(R.id.id_treenode_label);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) switchIcon.getLayoutParams();
            // With the icon hidden, the label carries the indent. Level 1 gets exactly 12dp, and
            // deeper levels get the same 3dp extra as beside an icon; for example, level 2 gets
            // 24dp plus 3dp.
            if (node.getLevel() == 1) {
                layoutParams.leftMargin = node.getLevel() * unit;
            } else {
                layoutParams.leftMargin = node.getLevel() * unit + DensityUtils.dp2px(context, 3.0F);
            }
            switchIcon.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        return visibleNodes.size();
    }

    /**
     * 设置数据
     */
    public void setNodes(List<TreeNode> nodes, int lv) {
        // visibleNodes is not cleared here. insertNodesAtLevel rebuilds both lists with the new
        // level.
        this.nodes.clear();
        this.insertNodesAtLevel(-1, nodes, lv);
    }

    /**
     * 添加数据, 带层级
     */
    public void insertNodesAtLevel(int idx, List<TreeNode> nodes, int lv) {
        this.expandLevel = lv;
        insertAndRefresh(idx, nodes);
    }

    /**
     * 添加数据, 不带层级
     */
    public void insertNodes(int idx, List<TreeNode> nodes) {
        insertAndRefresh(idx, nodes);
    }

    /**
     * 添加节点, 使用当前的展开层级
     */
    public void addNodes(List<TreeNode> nodes) {
        addNodesAtLevel(nodes, expandLevel);
    }

    /**
     * 添加节点, 搜索节点的层级自己加
     */
    public void addNodesAtLevel(List<TreeNode> nodes, int lv) {
        this.expandLevel = lv;
        insertAndRefresh(-1, nodes);
    }

    /**
     * 添加节点, 使用当前的展开层级
     */
    public void addNode(TreeNode node) {
        addNodeAtLevel(node, expandLevel);
    }

    /**
     * 添加节点, 搜索节点的层级自定义
     */
    public void addNodeAtLevel(TreeNode node, int lv) {
        List<TreeNode> tmp = new ArrayList<TreeNode>();
        tmp.add(node);
        this.expandLevel = lv;
        insertAndRefresh(-1, tmp);
    }

    /**
     * 添加或更新节点
     */
    private void insertAndRefresh(int idx, List<TreeNode> nodes) {
        // 预处理设置kbn数据
        for (int i = 0; i < nodes.size(); i++) {
            TreeNode n = nodes.get(i);
            // New nodes take the adapter's check values and lose old links before the rebuild.
            n.getChildren().clear();
            n.checkedState = checkedValue;
            n.uncheckedState = uncheckedValue;
        }
        // 原节点失效
        for (int i = 0; i < this.nodes.size(); i++) {
            TreeNode n = this.nodes.get(i);
            n.getChildren().clear();
            // With autoExpand false, existing nodes keep their current expansion through the
            // rebuild, so only the newly added nodes are expanded by level.
            n.autoExpand = false;
        }
        // 添加
        if (idx != -1) {
            this.nodes.addAll(idx, nodes);
        } else {
            this.nodes.addAll(nodes);
        }
        this.nodes = TreeNodeUtils.buildTree(this.nodes, this.expandLevel);
        visibleNodes = TreeNodeUtils.getVisibleNodes(this.nodes);
        notifyDataSetChanged();
    }

    public List<TreeNode> getNodes() {
        if (nodes == null) nodes = new ArrayList<>();
        return nodes;
    }

    /**
     * 响应条目的点击事件，展开或关闭某节点
     */
    public void toggleNode(int position) {
        // A parent switches its expansion and the whole visible list is rebuilt. A leaf with a
        // visible icon swaps between checkedState and uncheckedState, and only its row redraws. A
        // leaf whose state equals neither value stays unchanged.
        TreeNode n = visibleNodes.get(position);
        if (n != null) {
            if (!n.isLeaf()) {
                //有子节点
                Logger.i("叶子节点");
                // Collapsing cascades to the descendants through setExpanded.
                n.setExpanded(!n.isExpanded());
                visibleNodes = TreeNodeUtils.getVisibleNodes(nodes);
                notifyDataSetChanged();  // 刷新视图
            } else {
                //不包含子节点
                Logger.i("非叶子节点");
                if (!n.isIconHidden()) {
                    //icon未隐藏时切换状态
                    if (n.getState() == n.checkedState) {
                        //使其置为未选中
                        n.setState(n.uncheckedState);
                    } else if (n.getState() == n.uncheckedState) {
                        //使其置为选中
                        n.setState(n.checkedState);
                    }
                    notifyItemChanged(position);
                }
            }
        }
    }

    protected void setNodeChecked(TreeNode n, boolean checked) {
        // The order matters here: updateCheckedCount reads the node's old CheckState before
        // setStateRecursive overwrites it. The subtree then takes the new state, and the ancestors
        // are recomputed from the bottom up.
        updateCheckedCount(n);
        setStateRecursive(n, checked);
        TreeNode parent = n.getParent();
        // 判断是否连带修改父节点状态
        if (parent != null) {
            updateParentState(parent, checked);
        }
        notifyDataSetChanged();
    }

    private void updateCheckedCount(TreeNode n) {
        // Changes checkedCount according to the old state: an unchecked node adds, a checked one
        // subtracts, and an indeterminate merchant first removes the cars already counted below
        // it. A car node moves the count by one, and an indeterminate car changes nothing. The
        // listener is called even when the data matches neither type.
        int count = 0;
        Object data = n.getData();
        // A merchant contributes getAll cars. Example: a merchant with getAll 10 is INDETERMINATE
        // and has 3 cars already counted. The 3 is subtracted and then 10 added, raising the count
        // by 7. A root in that state is handled the same way.
        if (data instanceof ChildMerchantInfo.DataBean) {
            ChildMerchantInfo.DataBean bean = (ChildMerchantInfo.DataBean) data;
            count = bean.getAll();
            switch (n.getCheckState()) {
                case UNCHECK:
                    checkedCount += count;
                    break;
                case INDETERMINATE:
                    Logger.i("中间状态");
                    if (n.getParent() != null) {
                        subtractCheckedChildren(n);
                        checkedCount += count;
                    } else {
                        subtractCheckedChildren(n);
                        checkedCount += count;
                    }
                    break;
                case CHECKED:
                    checkedCount -= count;
                    break;
            }
        } else if (data instanceof MerchantCarsEntity.DataBean) {
            switch (n.getCheckState()) {
                case UNCHECK:
                    checkedCount += 1;
                    break;
                case CHECKED:
                    checkedCount -= 1;
                    break;
            }
        }
        notifyChooseCars(checkedCount);
    }


    /**
     * 递归减去选中的子节点
     */
    //选择模式，中间状态中所有选中的子节点 只有传的父节点是中间状态的才能执行该方法
    public <T, B> void subtractCheckedChildren(TreeNode<T, B> node) {
        // Removes from checkedCount the fully checked descendants that were counted earlier. A
        // checked merchant subtracts its getAll and is not descended into, since that total
        // already covers its subtree. Indeterminate children are descended into, and unchecked
        // ones are skipped.
        if (node.isLeaf()) {
            return;
        }
        for (TreeNode child : node.getChildren()) {
            Object data = child.getData();
            switch (child.getCheckState()) {
                case INDETERMINATE:
                    //中间状态
                    subtractCheckedChildren(child);
                    break;
                case CHECKED:
                    //已选中的状态  只要已选中的
                    if (data instanceof ChildMerchantInfo.DataBean) {
                        ChildMerchantInfo.DataBean bean = (ChildMerchantInfo.DataBean) data;
                        checkedCount -= bean.getAll();
                    } else if (data instanceof MerchantCarsEntity.DataBean) {
                        //选中的车辆  每一个都-1
                        checkedCount -= 1;
                    }
                    break;
            }
        }
    }

    // 累加商户的车辆数并向上传递
    private void increaseCheckedCount(TreeNode n) {
        Object data = n.getData();
        if (data instanceof ChildMerchantInfo.DataBean) {
            int count = ((ChildMerchantInfo.DataBean) data).getAll();
            checkedCount += count;
            if (n.getParent() != null) {
                propagateCount(n.getParent(), count);
            } else {
                notifyChooseCars(count);
            }
        } else if (data instanceof MerchantCarsEntity.DataBean) {
            n.getParent();
        }
    }

    // 根据父节点状态向上累加选中数量
    private void propagateCount(TreeNode n, int count) {
        TreeNode.CheckState nodeCheckState = n.getCheckState();
        switch (nodeCheckState) {
            case INDETERMINATE:
                checkedCount += count;
                notifyChooseCars(checkedCount);
                break;
            case CHECKED:
                Object data = n.getData();
                if (data instanceof ChildMerchantInfo.DataBean) {
                    ChildMerchantInfo.DataBean bean = (ChildMerchantInfo.DataBean) data;
                    if (n.getParent() != null) {
                        propagateCount(n.getParent(), bean.getAll());
                    } else {
                        checkedCount += count;
                        notifyChooseCars(checkedCount);
                    }
                }
                break;
        }
    }

    /**
     * The listener is optional, and the value is passed on unchanged.
     */
    private void notifyChooseCars(int count) {
        if (chooseCarsListener != null) {
            chooseCarsListener.onCarsChosen(count);
        }
    }

    /**
     * 递归设置某节点以及其子节点的状态
     *
     * @param checked 是否选中当前节点
     */
    public <T, B> void setStateRecursive(TreeNode<T, B> node, boolean checked) {
        // Overwrites CheckState on the node and on every descendant, so an indeterminate child
        // becomes fully checked or unchecked.
        node.setCheckState(checked ? TreeNode.CheckState.CHECKED : TreeNode.CheckState.UNCHECK);
        if (!node.isLeaf()) {
            for (TreeNode child : node.getChildren()) {
                setStateRecursive(child, checked);
            }
        }
    }

    /**
     * 递归向上设置父节点的状态
     */
    private void updateParentState(TreeNode n, boolean checked) {
        // Recomputes each ancestor from its direct children, up to the root. After a check, the
        // parent is CHECKED only if every child is CHECKED, and INDETERMINATE otherwise. After an
        // uncheck, it is INDETERMINATE if any child is checked or indeterminate, and UNCHECK
        // otherwise. Example: with child A checked and child B unchecked, checking B makes the
        // parent CHECKED; unchecking A then leaves B checked, so the parent becomes INDETERMINATE.
        if (checked) {
            //父节点是否需要选中
            checkChildrenAll(n);
            n.setCheckState(allChildrenChecked
                    ? TreeNode.CheckState.CHECKED
                    : TreeNode.CheckState.INDETERMINATE);
        } else {
            //父节点的中间状态
            boolean parentNeedIndeterminate = false;
            for (TreeNode child : (List<TreeNode>) n.getChildren()) {
                //之节点已选中或之节点是中间状态
                if (TreeNode.CheckState.CHECKED == child.getCheckState() || TreeNode.CheckState.INDETERMINATE == child.getCheckState()) {
                    parentNeedIndeterminate = true;
                }
            }
            n.setCheckState(parentNeedIndeterminate
                    ? TreeNode.CheckState.INDETERMINATE
                    : TreeNode.CheckState.UNCHECK);
        }
        if (n.getParent() != null) {
            updateParentState(n.getParent(), checked);
        }
    }

    public <T, B> void checkChildrenAll(TreeNode<T, B> node) {
        Logger.i("getChildIsCheckAll," + node.getLabel() + "," + node.getCheckState());
        // Reset on every call and written instead of returned. A leaf counts as having all its
        // children checked.
        allChildrenChecked = true;

        if (node.isLeaf()) {
            return;
        }
        for (TreeNode child : node.getChildren()) {
            switch (child.getCheckState()) {
                case UNCHECK:
                case INDETERMINATE:
                    allChildrenChecked = false;
                    break;
            }
        }
    }

    /**
     * Same shape as setNodeChecked, but for the boolean marked flag: the subtree takes the value,
     * then the ancestors are updated.
     */
    protected void setMarkedAndPropagate(TreeNode n, boolean marked) {
        n.setMarked(marked);
        markDescendants(n, marked);
        TreeNode parent = n.getParent();
        if (parent != null) {
            updateMarkedAncestors(parent, marked);
        }
        notifyDataSetChanged();
    }

    /**
     * 递归设置所有子节点的标记
     */
    public <T, B> void markDescendants(TreeNode<T, B> node, boolean marked) {
        if (!node.isLeaf()) {
            node.setMarked(marked);
            for (TreeNode child : node.getChildren()) {
                markDescendants(child, marked);
            }
        } else node.setMarked(marked);
    }

    private void updateMarkedAncestors(TreeNode n, boolean marked) {
        // Marking marks every ancestor. Unmarking clears an ancestor only when none of its
        // children is still marked. The walk always reaches the root, so once an ancestor stays
        // marked, the ones above it stay marked too.
        if (marked) {
            n.setMarked(marked);
            TreeNode parent = n.getParent();
            if (parent != null) {
                updateMarkedAncestors(parent, marked);
            }
        } else {
            boolean flag = false;
            List<TreeNode> children = (List<TreeNode>) n.getChildren();
            for (TreeNode child : children) {
                if (child.isMarked()) {
                    flag = true;
                }
            }
            if (!flag) {
                n.setMarked(marked);
            }
            TreeNode parent = n.getParent();
            if (parent != null) {
                updateMarkedAncestors(parent, marked);
            }
        }
    }

    /**
     * 递归删除节点及其子节点
     */
    public void removeNode(TreeNode node) {
        // After removing the node, every remaining node's links are cleared and rebuilt, so the
        // children lists and the visible rows match nodes again.
        if (node == null) return;
        removeNodeRecursive(node);
        for (TreeNode n : nodes) {
            n.getChildren().clear();
        }
        nodes = TreeNodeUtils.buildTree(nodes, expandLevel);
        visibleNodes = TreeNodeUtils.getVisibleNodes(nodes);
        notifyDataSetChanged(); // 刷新视图
    }

    private void removeNodeRecursive(TreeNode node) {
        if (node == null) return;
        // Uses the current children links, so it must run before the rebuild clears them.
        // Descendants are removed before the node itself.
        List<TreeNode> children = node.getChildren();
        if (children != null && !children.isEmpty()) {
            for (TreeNode child : children) {
                removeNodeRecursive(child);
            }
        }
        nodes.remove(node);
    }

    /**
     * 递归删除列表中的节点
     */
    public void removeNodes(List<TreeNode> nodes) {
        // The parameter hides the field, so this.nodes below is the adapter's list. A null or
        // empty argument leaves everything unchanged and skips the refresh. Otherwise each listed
        // node goes with its subtree before a single rebuild.
        if (nodes == null || nodes.isEmpty()) return;
        for (TreeNode node : nodes) {
            removeNodeRecursive(node);
        }
        for (TreeNode n : this.nodes) {
            n.getChildren().clear();
        }
        this.nodes = TreeNodeUtils.buildTree(this.nodes, this.expandLevel);
        visibleNodes = TreeNodeUtils.getVisibleNodes(this.nodes);
        notifyDataSetChanged();
    }

}
