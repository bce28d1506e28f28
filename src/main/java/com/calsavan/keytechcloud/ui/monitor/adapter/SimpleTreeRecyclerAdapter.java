/*
 * Binds organization-tree rows whose nodes are either sub-merchants or cars, on top of the base
 * tree adapter that handles expansion and check propagation. Each bind resets the danger tag and
 * maps the node's three-state check to the checkbox. It then sets the node's icon or hides it, and
 * labels merchants with online and total car counts. Cars get an online or offline icon and a
 * danger tag when they are online with a low score. Checkbox clicks feed the box's new state back
 * to the base adapter's setNodeChecked.
 */
package com.calsavan.keytechcloud.ui.monitor.adapter;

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
import com.calsavan.keytechcloud.ui.monitor.treelist.TreeNode;
import com.calsavan.keytechcloud.ui.monitor.treelist.TreeRecyclerAdapter;
import com.calsavan.keytechcloud.widget.checkbox.IndeterminateCheckBox;

import java.util.List;

/**
 * 简单实现的树形列表适配器
 * <p>
 * 它通过复写{@code onCreateViewHolder()}和{@link TreeRecyclerAdapter#bindNode(TreeNode, RecyclerView.ViewHolder, int)}
 * 两个的父类方法，实现了组织车辆树。
 */
public class SimpleTreeRecyclerAdapter extends TreeRecyclerAdapter {

    /**
     * The three icon resources are passed on to the base adapter for checked, unchecked and
     * indeterminate nodes.
     */
    public SimpleTreeRecyclerAdapter(RecyclerView mTree, Context context, List<TreeNode> datas, int defaultExpandLevel,
                                     int checkedIcon, int uncheckIcon, int indeterminateIcon) {
        super(mTree, context, datas, defaultExpandLevel, checkedIcon, uncheckIcon, indeterminateIcon);
    }

    public SimpleTreeRecyclerAdapter(RecyclerView mTree, Context context, List<TreeNode> datas, int defaultExpandLevel) {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's layout_ parameters are not applied.
        return new TreeViewHolder(View.inflate(context, R.layout.item_organization_tree, null));
    }

    @Override
    public void bindNode(TreeNode node, RecyclerView.ViewHolder holder, final int position) {
        TreeViewHolder viewHolder = (TreeViewHolder) holder;
        // Reset on every bind because holders are recycled; bindLabel shows the tag again only for
        // qualifying cars.
        viewHolder.dangerTag.setVisibility(View.GONE);
        Object data = node.getData();

        final IndeterminateCheckBox cb_select_tree = (IndeterminateCheckBox) viewHolder.checkBox;
        // Indeterminate maps to a null state on the three-state checkbox.
        switch (node.getCheckState()) {
            case UNCHECK:
                cb_select_tree.setState(false);
                break;
            case INDETERMINATE:
                cb_select_tree.setState(null);
                break;
            case CHECKED:
                cb_select_tree.setState(true);
                break;
        }
        // The listener is replaced on each bind so it always captures the node currently shown in
        // this row.
        viewHolder.checkBox.setOnClickListener(v -> {
            onCheckBoxClicked(cb_select_tree, node, v);
        });

        bindIcon(node, viewHolder);
        bindLabel(node, viewHolder, data);
    }

    private void onCheckBoxClicked(IndeterminateCheckBox cb_select_tree, TreeNode node, View v) {
        Logger.i("jxx,%s", cb_select_tree.getState());
        // Passes the box's state as read at click time; the base adapter applies it to the node.
        setNodeChecked(node, cb_select_tree.getState());
    }

    private void bindIcon(TreeNode node, TreeViewHolder viewHolder) {
        // The node's state is used as a drawable resource id, with -1 meaning no icon.
        int icon = node.getState();
        //无图标时隐藏
        if (icon == -1) {
            viewHolder.icon.setVisibility(View.GONE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(icon);
        }
    }

    private void bindLabel(TreeNode node, TreeViewHolder viewHolder, Object data) {
        if (data instanceof ChildMerchantInfo.DataBean) {
            ChildMerchantInfo.DataBean subMerchant = (ChildMerchantInfo.DataBean) data;
            int allCars = subMerchant.getAll();
            int onlineCars = subMerchant.getOnline();
            // Clears any car icon left in a recycled row, then labels the merchant, e.g. 3 of 10
            // cars online gives "name（3/10）".
            viewHolder.label.setCompoundDrawables(null, null, null, null);
            viewHolder.label.setText(node.getLabel() + "（" + onlineCars + "/" + allCars + "）");
        }

        // Car rows are styled only when the node hides its icon; state 0 picks the offline icon
        // and any other value picks the online one.
        if (node.isIconHidden() && data instanceof MerchantCarsEntity.DataBean) {
            MerchantCarsEntity.DataBean car = (MerchantCarsEntity.DataBean) data;
            int onLine = car.getState();
            Drawable drawableLeft = context.getResources().getDrawable(onLine == 0 ?
                    R.mipmap.ic_organize_car_onffline : R.mipmap.ic_organize_car_online);
            // Bounds must be set because setCompoundDrawables uses the drawable's own bounds
            // instead of its intrinsic size.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            viewHolder.label.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4));
            viewHolder.label.setCompoundDrawables(drawableLeft, null, null, null);
            viewHolder.label.setText(node.getLabel());
            // Only online cars (state 1) scoring below 60 are tagged, e.g. score 59 and state 1
            // shows the tag, while score 59 and state 0 does not.
            if (car.getScore() < 60 && onLine == 1) {
                viewHolder.dangerTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dangerTag.setVisibility(View.GONE);
            }
        }
    }


    //树节点视图
    static class TreeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Declared as CheckBox, but bindNode casts it to IndeterminateCheckBox, so the layout must
         * use that widget.
         */
        public CheckBox checkBox;
        public ImageView icon;
        public TextView label;
        public TextView dangerTag;

        public TreeViewHolder(View itemView) {
            super(itemView);
            //跟布局中id对应起来
            checkBox = itemView.findViewById(R.id.cb_select_tree);
            label = itemView.findViewById(R.id.id_treenode_label);
            icon = itemView.findViewById(R.id.iv_add_sub);
            dangerTag = itemView.findViewById(R.id.tv_danger);
        }
    }
}
