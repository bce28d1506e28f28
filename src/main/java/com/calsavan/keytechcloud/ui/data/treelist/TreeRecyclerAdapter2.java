/*
 * Abstract RecyclerView adapter that shows a tree of TreeNode as a flat, indented list and leaves
 * the row content to bindNode in a subclass. The constructor and every insert or remove clear the
 * old child links, copy the icon values onto the nodes, rebuild allNodes with
 * TreeNodeUtils.flattenTree and derive visibleNodes, which row positions index into. A click on a
 * branch opens or closes it and rebuilds the rows; a click on a leaf flips its icon state. It also
 * keeps a selected count from the node payloads and two separate check marks on nodes, checkState
 * and partial, and reports counts and chosen names to an OnChooseCarsListener.
 */
package com.calsavan.keytechcloud.ui.data.treelist;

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

public abstract class TreeRecyclerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<TreeNode> visibleNodes = new ArrayList<TreeNode>();
    /**
     * Holds every node in preorder, open or not; it is replaced by a new list on each flatten.
     */
    protected List<TreeNode> allNodes = new ArrayList<>();//此集合存储的是树形结构，注意区分根节点
    protected Context context;
    protected LayoutInflater inflater;

    /**
     * The level last given; addNodes, addNode and both remove methods reuse it.
     */
    private int expandLevel = 0;
    private OnNodeClickListener itemClickListener;  //节点点击监听
    private OnChooseCarsListener chooseCarsListener;    //车辆选择监听器
    /**
     * Copied onto every node added, so flattening and toggleNode compare against the same pair.
     */
    private int checkedValue = -1, uncheckedValue = -1;

    //选中状态
    protected int checkedCount = 0;
    /**
     * Shared result slot: refreshAllChildrenChecked writes it and updateParentChecked reads it
     * right after, so the call must come first.
     */
    private boolean allChildrenChecked = true;  //子节点是否全部选中

    public void setOnItemClickListener(OnNodeClickListener i) {
        itemClickListener = i;
    }

    /**
     * @param mRecyclerView RecyclerView
     * @param context       上下文
     * @param datas         data
     * @param defaultExpandLevel 默认展开的层级数
     * @param netState      选中时的图标值
     * @param channelState  未选中时的图标值
     * @param count         初始的选中数量
     */
    public TreeRecyclerAdapter2(RecyclerView mRecyclerView, Context context,
                                List<TreeNode> datas, int defaultExpandLevel,
                                int netState, int channelState, int count) {
        this.context = context;
        checkedValue = netState;
        uncheckedValue = channelState;
        checkedCount = count;


        // Clearing children first lets linkTree rebuild the links from ids without adding a child
        // twice.
        for (TreeNode<Integer, String> node : datas) {
            node.getChildren().clear();
            node.checkedValue = netState;      //保存在两个结点中
            node.uncheckedValue = channelState;
        }

        expandLevel = defaultExpandLevel;
        allNodes = TreeNodeUtils.flattenTree(datas, defaultExpandLevel);
        visibleNodes = TreeNodeUtils.collectVisibleNodes(allNodes);
        inflater = LayoutInflater.from(context);
    }

    public TreeRecyclerAdapter2(RecyclerView mRecyclerView, Context context,
                                List<TreeNode> datas, int defaultExpandLevel) {
        // With both icon values -1, a leaf with a shown icon stays at state -1 and clicks do not
        // change it.
        this(mRecyclerView, context, datas, defaultExpandLevel, -1, -1, 0);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

        // Indent first, then the click handler, then the subclass's own binding, which may
        // override views set before it.
        final TreeNode node = visibleNodes.get(position);
        adjustIndent(viewHolder, node);
        bindClickListener(viewHolder, position);
        bindNode(node, viewHolder, position); //子类去进行自定义显示
    }

    private void bindClickListener(final RecyclerView.ViewHolder viewHolder, final int position) {
        //点击事件交由所有的节点处理
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening or closing changes only the rows below the clicked one, so the listener
                // still gets the node that was clicked.
                toggleNode(position);
                if (itemClickListener != null) {
                    itemClickListener.onClick(visibleNodes.get(position), position);
                }
            }
        });
    }

    private void adjustIndent(RecyclerView.ViewHolder holder, TreeNode node) {
        // The indent step is 12dp times the depth. The icon is expected inside a ConstraintLayout
        // and the label inside a LinearLayout, since their layout params are cast to those types.
        final int horizontalMargin = DensityUtils.dp2px(context, 12);
        ImageView imageView = holder.itemView.findViewById(R.id.iv_add_sub);    //结点前面的图标

        if (!node.isIconHidden()) {
            //显示图标时，按层级调整图标的缩进
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            params.leftMargin = node.getDepth() * horizontalMargin;
            imageView.setLayoutParams(params);

            TextView textView = holder.itemView.findViewById(R.id.id_treenode_label);
            LinearLayout.LayoutParams textViewParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            textViewParams.leftMargin = DensityUtils.dp2px(context, 3);
            textView.setLayoutParams(textViewParams);
        } else {
            //隐藏图标时，按层级调整文字的缩进
            TextView textView = holder.itemView.findViewById(R.id.id_treenode_label);
            LinearLayout.LayoutParams textViewParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            // With the icon hidden: depth 1 gives 12dp; depth 2 gives 24dp plus 3dp, so 27dp;
            // depth 0 also takes this branch, giving 3dp.
            if(node.getDepth() == 1) {
                textViewParams.leftMargin = node.getDepth() * horizontalMargin;
            }else{  //增加和图标的距离
                textViewParams.leftMargin = node.getDepth() * horizontalMargin + DensityUtils.dp2px(context, 3);
            }
            textView.setLayoutParams(textViewParams);
        }

    }

    //绑定具体的数据内容，交由子类控制显示
    public abstract void bindNode(TreeNode node, RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return visibleNodes.size();
    }

    /**
     * Empties the list, then adds the new nodes at the end with the given level.
     */
    public void replaceNodes(List<TreeNode> data, int defaultExpandLevel) {
        allNodes.clear();
        insertNodes(-1, data, defaultExpandLevel);
    }

    public void insertNodes(int index, List<TreeNode> datas, int defaultExpandLevel) {
        expandLevel = defaultExpandLevel;
        applyInsertion(index, datas);
    }

    /**
     * 在指定位置添加集合，使用当前的展开等级
     */
    public void insertNodesAt(int position, List<TreeNode> datas) {
        // The position indexes allNodes, which is in preorder; -1 appends.
        applyInsertion(position, datas);
    }

    /**
     * 添加集合，使用当前的展开等级
     */
    public void addNodes(List<TreeNode> datas) {
        addNodesAtLevel(datas, expandLevel);
    }

    /**
     * 添加集合，并展开到指定层级的节点
     */
    public void addNodesAtLevel(List<TreeNode> datas, int defaultExpandLevel) {
        expandLevel = defaultExpandLevel;
        applyInsertion(-1, datas);
    }

    /**
     * 添加单个节点，使用当前的展开等级
     */
    public void addNode(TreeNode data) {
        addNodeAtLevel(data, expandLevel);
    }

    //添加单个节点，并指定展开等级
    public void addNodeAtLevel(TreeNode data, int defaultExpandLevel){
        List<TreeNode> l = new ArrayList<>();
        l.add(data);
        expandLevel = defaultExpandLevel;
        applyInsertion(-1, l);
    }

    //添加前，恢复默认列表
    private void applyInsertion(int position, List<TreeNode> datas) {
        //再次更新checked和unchecked，否则新添加的集合为-1
        for (int i = 0; i < datas.size(); i++) {
            // New nodes lose any old links and take the adapter's icon values.
            TreeNode node = datas.get(i);
            node.getChildren().clear();
            node.checkedValue = this.checkedValue;
            node.uncheckedValue = uncheckedValue;
        }

        //取消上一次打开的所有层级
        for (int j = 0; j < allNodes.size(); j++) {
            TreeNode node = allNodes.get(j);
            node.getChildren().clear();     //取消之前打开的节点
            node.autoExpand = false;        //取消自动展开
        }

        if (position != -1) {   //-1，表示直接添加到末尾
            // Order in allNodes sets the order of roots and siblings after re-linking; an index
            // outside 0 to size makes addAll throw IndexOutOfBoundsException.
            allNodes.addAll(position, datas);
        } else {
            allNodes.addAll(datas);
        }

        //展开到默认层级的节点，层级：expandLevel
        allNodes = TreeNodeUtils.flattenTree(allNodes, expandLevel);
        //收集可见的节点
        visibleNodes = TreeNodeUtils.collectVisibleNodes(allNodes);
        notifyDataSetChanged();
    }

    /**
     * 获取所有的节点，包括根节点
     */
    public List<TreeNode> getNodes() {
        // Never returns null; a null list is replaced by an empty one.
        if(allNodes == null){
            allNodes = new ArrayList<>();
        }
        return allNodes;
    }

    public void toggleNode(int positon) {
        // Indexes visible rows, not allNodes; get throws for a position outside them.
        TreeNode node = visibleNodes.get(positon);
        if (node == null) return;
        if (!node.isLeaf()) {   //如果非叶子节点
            Logger.i("叶子节点");
            // Closing also closes every descendant; the row count changes, so the whole list is
            // rebuilt and refreshed.
            node.setExpanded(!node.isExpanded());
            visibleNodes = TreeNodeUtils.collectVisibleNodes(allNodes);
            notifyDataSetChanged();
        } else {                //节点为叶子节点
            Logger.i("非叶子节点");
            // A leaf flips only between the two icon values; any other state is left as is. If
            // both values are equal, the first test always matches and the state does not change.
            if (!node.isIconHidden()) {
                if (node.getCurrentState() == node.checkedValue) {
                    node.setCurrentState(node.uncheckedValue);
                } else if (node.getCurrentState() == node.uncheckedValue) {
                    node.setCurrentState(node.checkedValue);
                }
                notifyItemChanged(positon);
            }
        }
    }

    /**
     * 设置节点的选中状态，并更新选中的车辆数量
     */
    protected void setNodeChecked(TreeNode node, boolean checked) {
        //根据添加和删除的操作，获取组织或单个车辆包含的车辆数
        updateCheckedCount(node);
        node.setCheckState(checked ? TreeNode.CheckState.CHECKED : TreeNode.CheckState.UNCHECK);
        if (chooseCarsListener != null) {
            if (TreeNode.CheckState.CHECKED == node.getCheckState()) {    //被选中
                // Only a check reports the name; an uncheck reports nothing here.
                chooseCarsListener.onNameChosen(node.getName());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取选中的数量
     * 1.添加：累加指数字段all
     * 2.删除：减去指定字段
     */
    private void updateCheckedCount(TreeNode node){

        //判断是车辆还是组织
        Object obj = node.getData();
        // An organization payload counts its total all, a car payload counts 1, and any other
        // payload changes nothing but still triggers the count callback.
        if(obj instanceof ChildMerchantInfo.DataBean) {
            ChildMerchantInfo.DataBean s = (ChildMerchantInfo.DataBean) obj;
            int all = s.getAll();
            switch (node.getCheckState()) {   //根据之前的状态增减数量
                // Example: all is 10 and three checked car children were already counted;
                // subtractChildCount takes off 3 and adding all gives a net of plus 7, so the
                // children are not counted twice. A root instead sets the total to all.
                case INDETERMINATE: //中间状态，先减去已选中的子节点
                    Logger.i("中间状态");
                    if (node.getParent() != null) {
                        subtractChildCount(node);
                        checkedCount += all;
                    } else {
                        //父节点为空，则直接赋值
                        checkedCount = all;
                    }
                    break;
                case CHECKED: //有选中的都算
                    checkedCount -= all;
                    break;
                case UNCHECK: //不选的，叠加
                    checkedCount += all;
                    break;
            }

        } else if (obj instanceof MerchantCarsEntity.DataBean){
            // A car's INDETERMINATE state leaves the count unchanged.
            switch (node.getCheckState()) {   //根据之前的状态增减数量
                case CHECKED: //有选中的都算
                    checkedCount--;
                    break;
                case UNCHECK: //不选的，叠加
                    checkedCount++;
                    break;
            }

        }
        //通知更新组织中的总数
        notifyCheckedCount(checkedCount);
    }

    /**
     * 判断节点：若有子节点，遍历子节点，获取数量并减去，已经过滤中间状态的数量
     * @param node  TreeNode
     */
    public <T, B> void subtractChildCount(TreeNode<T, B> node) {
        // Only CHECKED and INDETERMINATE children matter: a checked child's own total already
        // covers its subtree, so it is not walked, while an INDETERMINATE child is searched
        // further down for checked nodes.
        if(!node.isLeaf()){
            //找到子节点
            for(TreeNode<T, B> tt : node.getChildren()){

                Object obj = tt.getData();
                switch (tt.getCheckState()){
                    case CHECKED:   //有选中的都算
                        if(obj instanceof ChildMerchantInfo.DataBean) {
                            ChildMerchantInfo.DataBean s = (ChildMerchantInfo.DataBean) obj;
                            int all = s.getAll();
                            checkedCount -= all;
                        } else {
                            if (obj instanceof MerchantCarsEntity.DataBean)
                                checkedCount--;
                        }
                        break;
                    case INDETERMINATE: //中间状态，继续找
                        subtractChildCount(tt);
                        break;
                }

            }
        }
    }

    /**
     * 增加组织包含的车辆数，并逐级向上累加
     */
    private void addChildCount(TreeNode node) {
        Object obj = node.getData();
        if (obj instanceof ChildMerchantInfo.DataBean) {
            //获取车辆数
            ChildMerchantInfo.DataBean s = (ChildMerchantInfo.DataBean) obj;
            // Adds the organization's total, then walks up; a root reports all itself rather than
            // the running total.
            int all = s.getAll();
            checkedCount += all;
            //父节点是否存在
            if (node.getParent() != null) {
                applyChildCount(node.getParent(), all);   //逐级向上，寻找可以增减的指数
            } else {
                notifyCheckedCount(all);
            }

        } else if (obj instanceof MerchantCarsEntity.DataBean) {
            //添加车辆，单个车
            TreeNode parent = node.getParent();
            if (parent != null) {

            }
        }
    }

    //应用子节点的指数差值叠加
    private void applyChildCount(TreeNode node, int count){
        // An INDETERMINATE parent takes the amount and reports the total; a CHECKED organization
        // passes its own total up to its parent, and a CHECKED root adds the amount; UNCHECK
        // changes nothing.
        TreeNode.CheckState state = node.getCheckState();
        switch (state){
            case INDETERMINATE:
                checkedCount += count;
                notifyCheckedCount(checkedCount);
                break;
            case CHECKED:
                Object obj = node.getData();
                if(obj instanceof ChildMerchantInfo.DataBean) {
                    ChildMerchantInfo.DataBean s = (ChildMerchantInfo.DataBean) obj;
                    if(node.getParent() != null) {
                        applyChildCount(node.getParent(), s.getAll());
                    } else {
                        checkedCount += count;
                        notifyCheckedCount(checkedCount);
                    }
                }
                break;
            default:

                break;
        }

    }

    //通知选择车辆的数量，然后再由组织输出到列表
    private void notifyCheckedCount(int count){
        if(chooseCarsListener != null)
            chooseCarsListener.onCountChanged(count);
    }

    /** 车辆选择的监听器 */
    public interface OnChooseCarsListener {

        /** 获取选中车辆的数量，由叶子节点通知，之后再由组织获取选中的车辆数量*/
        void onCountChanged(int count);

        /** 增加选中车辆列表*/
        void onNameChosen(String carName);
    }

    public void setOnChooseCarsListener(OnChooseCarsListener i){
        chooseCarsListener = i;
    }

    //设置节点及其所有子节点的选中状态
    public <T, B> void setChildrenChecked(TreeNode<T, B> node, boolean checked){
        // Sets checkState on the whole subtree, parent before children, without touching the count
        // or refreshing rows.
        node.setCheckState(checked ? TreeNode.CheckState.CHECKED : TreeNode.CheckState.UNCHECK);
        if(!node.isLeaf()){
            for(TreeNode tt : node.getChildren()){
                setChildrenChecked(tt, checked);
            }
        }
    }

    //根据子节点的状态，逐级更新父节点是否全选
    private void updateParentChecked(TreeNode node, boolean checked) {
        // The flag is passed up unchanged, so every ancestor is judged the same way up to the
        // root.
        if (checked) {
            //判断子节点是否全部选中
            refreshAllChildrenChecked(node);
            // CHECKED only when no child is UNCHECK or INDETERMINATE.
            node.setCheckState(allChildrenChecked ? TreeNode.CheckState.CHECKED : TreeNode.CheckState.INDETERMINATE);

        } else {
            //查找是否有选中或中间状态的子节点，有则显示为中间状态
            boolean hasCheckedItem = false;
            for (com.calsavan.keytechcloud.ui.monitor.treelist.TreeNode child : (List<com.calsavan.keytechcloud.ui.monitor.treelist.TreeNode>) node.getChildren()) {
                if (com.calsavan.keytechcloud.ui.monitor.treelist.TreeNode.CheckState.CHECKED == child.getCheckState() || com.calsavan.keytechcloud.ui.monitor.treelist.TreeNode.CheckState.INDETERMINATE == child.getCheckState()) {
                    hasCheckedItem = true;
                }
            }
            // INDETERMINATE while any child is still checked or partly checked, otherwise UNCHECK.
            node.setCheckState(hasCheckedItem ? TreeNode.CheckState.INDETERMINATE : TreeNode.CheckState.UNCHECK);   //未选中
        }

        if (node.getParent() != null) {
            updateParentChecked(node.getParent(), checked);
        }
    }

    /**
     * 判断节点的子节点是否全部选中
     */
    public <T, B> void refreshAllChildrenChecked(TreeNode<T, B> node) {

        Logger.i("getChildIsCheckAll," + node.getName() + "," + node.getCheckState());

        // Reset on each call, so a leaf, or a node with no children, gives true.
        allChildrenChecked = true;
        if (!node.isLeaf()) {   //非叶子节点
            List<TreeNode> arr = node.getChildren();

            for (TreeNode<T, B> tt : arr) {
                switch (tt.getCheckState()) {
                    case UNCHECK:
                    case INDETERMINATE:
                        allChildrenChecked = false;
                        break;
                }
            }
        }
    }

    /**
     * Uses the partial flag rather than checkState: the node and its subtree take the value, then
     * ancestors are updated.
     */
    protected void setNodeCheckedNotify(TreeNode node, boolean checked){
        node.setPartial(checked);
        setDescendantsChecked(node, checked);
        if(node.getParent() != null) {
            updateAncestorChecked(node.getParent(), checked);
        }
        //不能局部刷新
        notifyDataSetChanged();
    }

    /**
     * 选择所有的后裔
     */
    public <T, B> void setDescendantsChecked(TreeNode<T, B> node, boolean checked){
        // Both branches set the flag, so every node in the subtree ends with the same value.
        if(!node.isLeaf()){     //先找到子节点，先父后子
            node.setPartial(checked);
            for(TreeNode tt : node.getChildren()){
                setDescendantsChecked(tt, checked);
            }
        }else{
            //叶子结点选择
            node.setPartial(checked);
        }
    }

    /**
     * 选择所有祖先
     */
    private void updateAncestorChecked(TreeNode node, boolean checked) {
        //选中
        if (checked) {
            // Checking marks every ancestor up to the root.
            node.setPartial(checked);   //选中叶子节点，所有的父节点全部选中
            if (node.getParent() != null) {
                updateAncestorChecked(node.getParent(), checked);
            }
        } else {
            //取消所有父节点的选中
            List<TreeNode> children = node.getChildren();
            boolean hasCheckedItem = false; // 记录是否有选中的子节点
            for (TreeNode<Integer, String> child : children) {
                if (child.isPartial()) {
                    hasCheckedItem = true; // 检测到有选中的子节点
                }
            }
            // Example: a parent with marked leaves A and B; unmarking A leaves the parent marked
            // because B still is. The walk goes on upward either way.
            if (!hasCheckedItem) {
                node.setPartial(checked); // 没有选中的子节点时，取消父节点的选中
            }

            // 递归向上传递
            if (node.getParent() != null) {
                updateAncestorChecked(node.getParent(), checked);
            }
        }
    }

    /**
     * 删除某个节点，包括子节点，然后重新展开并刷新列表
     */
    public void removeNode(TreeNode node) {
        if (node == null)
            return;

        // Must run before the links are cleared, since it finds the descendants through children.
        removeNodeRecursive(node);

        //清空所有的集合，重新展开并刷新所有的列表
        for(TreeNode tt : allNodes){
            tt.getChildren().clear();
        }

        allNodes = TreeNodeUtils.flattenTree(allNodes, expandLevel);
        visibleNodes = TreeNodeUtils.collectVisibleNodes(allNodes);
        // The remaining nodes are re-linked from ids and flattened with the current level, then
        // all rows are refreshed.
        notifyDataSetChanged();
    }
    private void removeNodeRecursive(TreeNode node) {
        if (node == null)
            return;

        // 递归删除所有子节点
        List<TreeNode> children = node.getChildren();
        if (children != null && !children.isEmpty()) {
            for (TreeNode child : children) {
                removeNodeRecursive(child);
            }
        }

        // TreeNode does not override equals, so this removes the first entry that is this same
        // object.
        allNodes.remove(node);
    }

    public void removeNodes(List<TreeNode> nodes) {
        // A null or empty list returns without any refresh.
        if (nodes == null || nodes.isEmpty()) {
            return;
        }

        for (TreeNode node : nodes) {
            removeNodeRecursive(node);
        }

        //清空所有的集合，重新展开并刷新所有的列表
        for(TreeNode tt : allNodes){
            tt.getChildren().clear();
        }

        allNodes = TreeNodeUtils.flattenTree(allNodes, expandLevel);
        visibleNodes = TreeNodeUtils.collectVisibleNodes(allNodes);
        notifyDataSetChanged();
    }

}
