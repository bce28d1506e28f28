/*
 * Callback that a tree row click reports, with the clicked node and its row position.
 */
package com.calsavan.keytechcloud.ui.monitor.treelist;

public interface OnTreeNodeClickListener {
    void onClick(TreeNode node, int position);
}
