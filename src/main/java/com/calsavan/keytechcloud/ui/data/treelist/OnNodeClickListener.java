/*
 * Callback contract for clicks on a tree row, with its position.
 */
package com.calsavan.keytechcloud.ui.data.treelist;

public interface OnNodeClickListener {
    public void onClick(TreeNode node, int position);
}
