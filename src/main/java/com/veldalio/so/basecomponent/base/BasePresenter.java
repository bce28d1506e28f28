/*
 * Keeps the view passed to the constructor until detach sets it to null, so subclasses must check
 * view for null once detach has run.
 */
package com.veldalio.so.basecomponent.base;

public class BasePresenter<T extends BaseView> implements Presenter {
    protected String tag = getClass().getSimpleName();
    protected T view;

    public BasePresenter(T view) {
        this.view = view;
    }

    @Override
    public void detach() {
        this.view = null;
    }
}
