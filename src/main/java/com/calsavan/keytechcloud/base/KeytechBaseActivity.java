/*
 * Fixes the setup order for each screen in onCreate and a matching teardown in onDestroy. onCreate
 * shows the layout, binds views, styles the status bar and subscribes to ApiResponse bus events,
 * then calls initData before initView, so initView can use whatever initData prepared. The
 * destroyed subject links the screen's end to any Rx stream composed with bindLifecycle. onDestroy
 * ends those streams, drops the bus subscription, detaches a presenter if one is set and unbinds
 * views, all before super.onDestroy.
 */
package com.calsavan.keytechcloud.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.veldalio.so.basecomponent.base.ApiResponse;
import com.veldalio.so.basecomponent.base.BaseView;
import com.veldalio.so.basecomponent.base.Presenter;
import com.veldalio.so.basecomponent.base.RxBus;
import com.veldalio.so.basecomponent.util.ClickUtils;
import com.veldalio.so.basecomponent.util.Toaster;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of the app's screens: shows getViewLayout(), binds its views, then runs initData and
 * initView; passes the app's bus events to onEvent and detaches the presenter at the end.
 */
public abstract class KeytechBaseActivity<P extends Presenter> extends AppCompatActivity implements BaseView {
    protected Context mContext;
    protected P mPresenter;
    private Unbinder unbinder;
    private Disposable busSubscription;
    /**
     * A BehaviorSubject replays its last value, so a stream bound after onDestroy has emitted true
     * ends at once.
     */
    private final BehaviorSubject<Boolean> destroyed = BehaviorSubject.create();

    protected abstract int getViewLayout();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getViewLayout());
        // Binding has to follow setContentView, because the views are looked up in the layout just
        // set.
        unbinder = ButterKnife.bind(this);
        setStatusBar();
        // The subscription is kept so onDestroy can hand it back to the bus; without that, events
        // would keep reaching this screen after it is gone.
        busSubscription = RxBus.getInstance().subscribeOnMain(ApiResponse.class, this::onEvent);
        initData();
        initView(savedInstanceState);
    }

    /**
     * Subclasses that need the saved state override this one; the default ignores the Bundle and
     * calls the no-argument initView.
     */
    protected void initView(Bundle savedInstanceState) {
        initView();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void onEvent(ApiResponse event) {
    }

    public void setStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        // Streams composed with this transformer stop when destroyed emits true.
        return RxLifecycle.bindUntilEvent(destroyed, true);
    }

    protected void showToast(String message) {
        new Toaster(this).show(message);
    }

    protected void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setViewGone(View view) {
        view.setVisibility(View.GONE);
    }

    protected boolean isFastClick() {
        return ClickUtils.isFastClick();
    }

    @Override
    protected void onDestroy() {
        // Emitted first, so bound streams stop before the presenter is detached and the views are
        // unbound.
        destroyed.onNext(true);
        RxBus.getInstance().unsubscribe(busSubscription);
        // mPresenter stays null unless a subclass sets it, hence the check.
        if (mPresenter != null) mPresenter.detach();
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }
}
