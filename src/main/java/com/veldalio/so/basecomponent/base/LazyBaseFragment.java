/*
 * Drives subclass screens in two phases. onCreateView inflates, binds views, subscribes to
 * ApiResponse on RxBus and runs the three init hooks. lazyLoad, called from onResume,
 * setUserVisibleHint and onHiddenChanged, fires loadData only when every visibility condition
 * holds. The destroyed subject, viewCreated and loaded are the shared state, and onDestroyView
 * resets them so a recreated view loads again.
 */
package com.veldalio.so.basecomponent.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.veldalio.so.basecomponent.util.NetworkUtils;
import com.veldalio.so.basecomponent.util.Toaster;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of the app's fragments: shows getLayoutId(), binds its views, runs initWithBundle, initView
 * and initData, and runs loadData once, the first time the fragment is visible. Bus events reach
 * onBusEvent.
 */
public abstract class LazyBaseFragment<P extends Presenter> extends Fragment implements BaseView {
    protected P presenter;
    protected Context context;
    private Unbinder unbinder;
    private Disposable busSubscription;
    private boolean viewCreated;
    private boolean loaded;
    /**
     * Replays its latest value: false while a view exists, true after it is destroyed;
     * bindLifecycle ends streams when true arrives.
     */
    private final BehaviorSubject<Boolean> destroyed = BehaviorSubject.create();

    protected abstract int getLayoutId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without this, a subscription bound after the view is recreated would see the replayed
        // true from the last onDestroyView and end at once.
        destroyed.onNext(false);
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        busSubscription = RxBus.getInstance().subscribeOnMain(ApiResponse.class, this::onBusEvent);
        initWithBundle(savedInstanceState);
        initView();
        initData();
        // Set only after the init hooks, so a visibility callback that arrives earlier cannot
        // start loadData on half-initialised views.
        viewCreated = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar is reapplied on every show, while loadData still runs only once.
        if (!hidden) setStatusBar();
        lazyLoad();
    }

    private void lazyLoad() {
        // Example: a pager page that is resumed but off screen fails getUserVisibleHint and waits;
        // swiping to it calls setUserVisibleHint(true), and the page loads.
        if (viewCreated && !loaded && isResumed() && getUserVisibleHint() && !isHidden()) {
            // Marked before loadData, so a callback fired during loading does not start a second
            // load.
            loaded = true;
            setStatusBar();
            loadData();
        }
    }

    protected void initWithBundle(Bundle savedInstanceState) {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    protected void onBusEvent(ApiResponse response) {
    }

    public void setStatusBar() {
    }

    /** Ends the loading state of a screen that shows one (DataFragment and MonitorFragment override it). */
    public void hideLoading() {
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return RxLifecycle.bindUntilEvent(destroyed, true);
    }

    protected void showToast(String message) {
        new Toaster(context).show(message);
    }

    protected void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setGone(View view) {
        view.setVisibility(View.GONE);
    }

    protected boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable();
    }

    @Override
    public void onDestroyView() {
        // Ends bound streams before the presenter detaches and the views are unbound, so late
        // results reach neither.
        destroyed.onNext(true);
        RxBus.getInstance().unsubscribe(busSubscription);
        if (presenter != null) presenter.detach();
        if (unbinder != null) unbinder.unbind();
        viewCreated = false;
        loaded = false;
        super.onDestroyView();
    }
}
