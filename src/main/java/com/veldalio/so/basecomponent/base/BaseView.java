/*
 * Views supply a lifecycle transformer; showLoading does nothing unless overridden.
 */
package com.veldalio.so.basecomponent.base;

public interface BaseView {
    com.trello.rxlifecycle2.LifecycleTransformer bindLifecycle();

    default void showLoading() {
    }
}
