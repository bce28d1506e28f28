/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry here).
 */
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
