/*
 * Renders tree nodes as rows with a tri-state checkbox, an expand icon and a label. bindNode maps
 * each node's check state onto the box. It attaches a click handler that first resets every node
 * returned by getNodes to UNCHECK and then passes the clicked node and the box's state to the base
 * class's setNodeChecked. Merchant nodes show their name with online and total counts. Vehicle
 * nodes with a hidden icon show an online or offline car drawable, plus a danger marker when their
 * score is low while online.
 */
package com.calsavan.keytechcloud.ui.data.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsavan.keytechcloud.utils.DensityUtils;
import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.ChildMerchantInfo;
import com.calsavan.keytechcloud.entity.MerchantCarsEntity;
import com.calsavan.keytechcloud.ui.data.treelist.TreeNode;
import com.calsavan.keytechcloud.ui.data.treelist.TreeRecyclerAdapter2;
import com.calsavan.keytechcloud.widget.checkbox.IndeterminateCheckBox;

import java.util.List;

/**
 * Adapter of TreeRecyclerView
 */
public class SimpleTreeRecyclerAdapter2 extends TreeRecyclerAdapter2 {


    /**
     * Forwards every argument unchanged to the base adapter; the shorter constructor leaves the
     * three extra int values to the base class.
     */
    public SimpleTreeRecyclerAdapter2(RecyclerView mTree, Context context, List<TreeNode> datas, int defaultExpandLevel, int pic_expand, int pic_narrow, int iconExpand) {
        super(mTree, context, datas, defaultExpandLevel, pic_expand, pic_narrow, iconExpand);
    }

    public SimpleTreeRecyclerAdapter2(RecyclerView mTree, Context context, List<TreeNode> datas, int defaultExpandLevel) {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the inflated root's XML layout params are not applied.
        return new SimpleTreeRecyclerAdapter2.NodeViewHolder(View.inflate(context, R.layout.item_organization_tree, null));
    }

    @Override
    public void bindNode(TreeNode node, RecyclerView.ViewHolder viewHolder, int position) {
        SimpleTreeRecyclerAdapter2.NodeViewHolder holder = (SimpleTreeRecyclerAdapter2.NodeViewHolder) viewHolder;
        // Rows are recycled, so the danger marker is hidden first; only the vehicle branch of
        // updateLabel may show it again.
        holder.dangerText.setVisibility(View.GONE);
        Object nodeData = node.getData();
        // The cast requires the layout's cb_select_tree view to be an IndeterminateCheckBox,
        // otherwise binding throws ClassCastException.
        final IndeterminateCheckBox ckbox = (IndeterminateCheckBox) holder.checkBox;
        TreeNode.CheckState state = node.getCheckState();
        // UNCHECK maps to false, INDETERMINATE to null and CHECKED to true; any other state leaves
        // whatever the recycled box showed before.
        switch (state) {
            case UNCHECK:
                ckbox.setState(false);
                break;
            case INDETERMINATE:
                ckbox.setState(null);
                break;
            case CHECKED:
                ckbox.setState(true);
                break;
            default:
                break;
        }
        // Each bind replaces the previous listener, so the handler always refers to the node now
        // shown in this row.
        holder.checkBox.setOnClickListener(v -> {
            onCheckClicked(ckbox, node, v);
        });
        //icon
        updateIcon(node, holder);
        //label
        updateLabel(node, holder, nodeData);
    }

    /**
     * Clearing every node before setNodeChecked discards any earlier selection elsewhere in the
     * tree, so only the clicked node's change is applied afresh.
     */
    private void onCheckClicked(IndeterminateCheckBox ckBox, TreeNode node, View v) {
        Logger.i("jxx,%s", ckBox.getState());
        List<TreeNode> listNodes = getNodes();
        for (TreeNode treeNode : listNodes) {
            treeNode.setCheckState(TreeNode.CheckState.UNCHECK);
        }
        setNodeChecked(node, ckBox.getState());
    }

    /**
     * Caches the four row views once per holder so binding does no repeated lookups.
     */
    static class NodeViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public CheckBox checkBox;
        public ImageView icon;
        public TextView dangerText;

        public NodeViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_select_tree);
            label = itemView.findViewById(R.id.id_treenode_label);
            icon = itemView.findViewById(R.id.iv_add_sub);
            dangerText = itemView.findViewById(R.id.tv_danger);
        }
    }

    private void updateIcon(TreeNode node, NodeViewHolder holder) {
        // A current state of -1 means no icon; any other value is used directly as an image
        // resource id.
        if (node.getCurrentState() == -1) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(node.getCurrentState());
        }
    }

    /**
     * The two checks are independent: merchant data sets the count label, and vehicle data is
     * handled only when the node's icon is hidden.
     */
    private void updateLabel(TreeNode node, NodeViewHolder holder, Object nodeData) {
        //组织架构
        if (nodeData instanceof ChildMerchantInfo.DataBean) {
            ChildMerchantInfo.DataBean data = (ChildMerchantInfo.DataBean) nodeData;
            int count = data.getAll();
            int onlineCount = data.getOnline();
            // Drawables are cleared because a recycled row may still carry a car icon. For
            // example, name A with 3 online of 10 gives A（3/10）.
            holder.label.setCompoundDrawables(null, null, null, null);
            holder.label.setText(node.getName() + "（" + onlineCount + "/" + count + "）");
        }
        //车辆详情
        if (node.isIconHidden() && nodeData instanceof MerchantCarsEntity.DataBean) {
            MerchantCarsEntity.DataBean data = (MerchantCarsEntity.DataBean) nodeData;
            int isOnline = data.getState();
            Drawable drawable;
            // Only state 0 shows the offline car; every other state value shows the online car.
            if (isOnline == 0) {
                drawable = context.getResources().getDrawable(R.mipmap.ic_organize_car_onffline);
            } else {
                drawable = context.getResources().getDrawable(R.mipmap.ic_organize_car_online);
            }
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The gap between icon and text is 4dp converted to pixels for the device density.
            holder.label.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4.0f));
            holder.label.setCompoundDrawables(drawable, null, null, null);

            holder.label.setText(node.getName());

            // The marker needs both conditions: score 55 with state 1 shows it, but score 55 with
            // state 2 does not, even though state 2 gets the online icon.
            if (data.getScore() < 60.00 && isOnline == 1) {
                holder.dangerText.setVisibility(View.VISIBLE);
            } else {
                holder.dangerText.setVisibility(View.GONE);
            }
        }
    }
}
