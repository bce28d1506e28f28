/*
 * Runs the vehicle search screen: text in the search field is sent to the presenter after a typing
 * pause or on the keyboard search key, and the presenter's callbacks switch the screen between
 * three regions. These are the history tag list, the result list, and a status text for searching,
 * no history or no results. History entries are plate-number,merchant-id strings, kept most recent
 * first without duplicates and persisted through CommonPref. Picking a result or a history tag
 * posts an ApiResponse with code 2004 and the chosen SearchDataBean on RxBus, flagged with whether
 * the screen came from the monitor fragment, then closes the activity. The input subscription is
 * disposed in onDestroy.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Predicate;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding4.widget.RxTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldalio.so.basecomponent.base.RxBus;
import com.veldalio.so.basecomponent.base.ApiResponse;
import com.orhanobut.logger.Logger;
import com.gyf.immersionbar.ImmersionBar;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.base.KeytechBaseActivity;
import com.calsavan.keytechcloud.entity.SearchDataBean;
import com.calsavan.keytechcloud.ui.monitor.adapter.SearchItemAdapter;
import com.calsavan.keytechcloud.ui.monitor.adapter.TagAdapter;
import com.calsavan.keytechcloud.ui.monitor.alarm.SearchContract;
import com.calsavan.keytechcloud.ui.monitor.alarm.SearchPresenterImpl;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.calsavan.keytechcloud.utils.DrawableUtil;
import com.calsavan.keytechcloud.utils.GeneralUtils;
import com.calsavan.keytechcloud.utils.SoftKeyboardUtil;
import com.calsavan.keytechcloud.utils.prefs.CommonPref;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.calsavan.keytechcloud.widget.flowLayout.FlowLayout;
import com.calsavan.keytechcloud.widget.flowLayout.TagFlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchActivity extends KeytechBaseActivity<SearchContract.SearchPresenter> implements SearchContract.SearchView {
    /**
     * plate number and merchant id, joined by a comma
     */
    private List<String> searchHistory;
    /**
     * doSearch empties this list before each request, and showResults appends the response to it.
     */
    private List<SearchDataBean> searchResults;
    private SearchItemAdapter searchResultAdapter;
    /**
     * Intent extra keys: CAR prefills the search field, and IS_MONITOR_FRAGMENT sets
     * fromMonitorFragment, which is false when the extra is absent.
     */
    public static final String CAR = "car";
    public static final String IS_MONITOR_FRAGMENT = "is_monitor_fragment";
    //来自监控
    private boolean fromMonitorFragment;
    public String initialCar = "";
    /**
     * Non-null only while the clear-history popup exists; onPopupDismissed resets it so the next
     * tap builds a new one.
     */
    private PopupWindow popupWindow = null;
    /**
     * Subscription from observeSearchInput, disposed in onDestroy so debounced searches stop with
     * the activity.
     */
    private io.reactivex.rxjava3.disposables.Disposable searchInputDisposable;
    @BindView(R.id.ll_search_title)
    LinearLayout llSearchTitle;
    @BindView(R.id.flow_search_history)
    TagFlowLayout flowSearchHistory;
    @BindView(R.id.refresh_search)
    SmartRefreshLayout refreshSearch;
    @BindView(R.id.tv_search_status)
    TextView tvSearchStatus;
    private TagAdapter historyAdapter;
    @BindView(R.id.view_bar)
    View viewBar;
    @BindView(R.id.scrollview_history)
    NestedScrollView scrollview_history;
    @BindView(R.id.rv_search_result)
    RecyclerView rvSearchResult;
    @BindView(R.id.et_content)
    EditText et_content;
    /**
     * Holds only the tag view the history adapter created last.
     */
    private TextView historyTextView;
    @BindView(R.id.cl_root_search)
    ConstraintLayout cl_root_search;


    @Override
    protected void initData() {
        super.initData();
        mPresenter = new SearchPresenterImpl(this);
        searchHistory = CommonPref.getSearchList();

        searchResults = new ArrayList<>();
        // Order matters here. The text watcher is attached before the prefilled plate is set, so
        // the clear icon appears for it. The input stream is subscribed after, once the field
        // already holds its initial text.
        setupSearchInput();

        Bundle arguments = this.getIntent().getExtras();

        if (arguments != null) {
            // getString returns null when the extra is missing, which leaves initialCar null and
            // the field empty.
            initialCar = arguments.getString(CAR);
            fromMonitorFragment = arguments.getBoolean(IS_MONITOR_FRAGMENT, false);
            et_content.setText(initialCar);
        }
        refreshHistoryView();

        //观察者监听输入框数据并搜索
        observeSearchInput();

    }

    @Override
    public void setStatusBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).statusBarColor(R.color.white).init();
    }

    /**
     * Wires the field's icons: DrawableUtil reports taps on the left or right compound drawable,
     * and a right tap clears the text, which the watcher below turns back into the
     * search-icon-only state.
     */
    private void setupSearchInput() {
        new DrawableUtil(et_content, new DrawableUtil.OnDrawableListener() {
            @Override
            public void onLeft(View v, Drawable left) {
                Logger.i("onLeft()");
            }

            @Override
            public void onRight(View v, Drawable right) {
                //清空编辑框
                et_content.setText("");
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            //文本变化事件 不为空的情况 在输入框的右边的加入图标

            @Override
            public void afterTextChanged(Editable s) {
                // setCompoundDrawables draws each drawable with its own bounds, so the bounds are
                // set first. With empty text only the search icon shows; otherwise the close icon
                // is added on the right as the target of the right-tap clear.
                if (et_content.getText().toString().length() == 0) {
                    Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_search);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    et_content.setCompoundDrawables(drawable, null, null, null);//没输入的时候取消
                } else {
                    Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_search);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    Drawable drawableCompatRight = mContext.getResources().getDrawable(R.mipmap.ic_risk_close);
                    drawableCompatRight.setBounds(0, 0, drawableCompatRight.getMinimumWidth(), drawableCompatRight.getMinimumHeight());
                    et_content.setCompoundDrawables(drawable, null, drawableCompatRight, null);//有输入的时候显
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        //监听软键盘搜索键
        et_content.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search key is consumed, by returning true; other actions return false and
            // keep their default handling. Empty text shows a toast instead of searching.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    showToast(getString(R.string.search_content_empty));
                } else {
                    hideKeyboard();
                    doSearch();
                }
                return true;
            }
            return false;
        });
    }

    /**
     * 添加history
     */
    private void addHistoryItem(String item) {
        // Empty items are ignored. Otherwise the item is saved or moved to the front, and the tag
        // list is redrawn if it exists yet.
        if (TextUtils.isEmpty(item)) {
            return;
        }
        saveSearchHistory(item);
        if (historyAdapter != null) {
            historyAdapter.notifyDataChanged();
        }
    }

    private void refreshHistoryView() {
        // With no saved entries, the no-history status replaces the history list; otherwise the
        // list is shown and its adapter is rebuilt from searchHistory.
        if (searchHistory == null || searchHistory.size() <= 0) {
            showNoHistoryStatus();
        } else {
            setVisible(scrollview_history, true);
            setViewGone(refreshSearch);
            setViewGone(tvSearchStatus);
            setupHistoryAdapter();
        }
    }

    private void setupHistoryAdapter() {
        historyAdapter = new TagAdapter<String>(searchHistory) {
            @Override
            public View createView(FlowLayout parent, int position, String item) {
                historyTextView = new TextView(mContext);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels, unlike the text size of 11, which setTextSize takes in
                // sp.
                layoutParams.setMargins(10, 10, 10, 8);
                historyTextView.setLayoutParams(layoutParams);
                historyTextView.setBackground(getResources().getDrawable(R.drawable.bg_flow_item));
                historyTextView.setTextSize(11);
                historyTextView.setTextColor(getResources().getColor(R.color.color_999999));
                historyTextView.setSingleLine();
                historyTextView.setEllipsize(TextUtils.TruncateAt.END);
                // Only the plate part before the first comma is shown, e.g. entry "ABC123,42"
                // displays as ABC123.
                String[] strArr = item.split(",");
                if (strArr.length > 0) {
                    historyTextView.setText(strArr[0]);
                } else {
                    historyTextView.setText(item);
                }
                return historyTextView;
            }
        };
        flowSearchHistory.setAdapter(historyAdapter);
        flowSearchHistory.setOnTagClickListener((view, position, parent) -> {
            // When isFastClick reports a quick repeat, the tap is ignored but still consumed.
            if (!isFastClick()) {
                //历史记录item，点击后直接跳转
                hideKeyboard();
                String tempStr = searchHistory.get(position);
                // Re-adding the tapped entry moves it to the front of the history before the
                // screen closes.
                addHistoryItem(tempStr);

                SearchDataBean bean = new SearchDataBean();
                // Limit -1 keeps a trailing empty field, so "ABC123," yields a merchant id of ""
                // instead of a one-element array.
                String[] items = tempStr.split(",", -1);
                bean.setPlateNumber(items[0]);
                bean.setMerchantId(items[1]);
                bean.setSearchFromMonitorFragment(fromMonitorFragment);
                // Posts the same 2004 event as a result-list tap, so the receiver gets a
                // SearchDataBean either way.
                RxBus.getInstance().post(new ApiResponse(2004, bean));
                finish();
            }
            return true;
        });
    }

    @OnClick({R.id.iv_search_del_history, R.id.tv_search_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search_cancel:
                finish();
                break;
            case R.id.iv_search_del_history:
                //清除搜索记录按钮被点击
                showDeleteHistoryDialog();
                break;
            default:
                break;
        }
    }


    /**
     * 观察者监听输入框数据并搜索
     */
    private void observeSearchInput() {
        // RxTextView emits the current text on subscribe. After the 500 ms debounce, skip(1) drops
        // the first value that gets through, usually the prefilled or empty initial text, so only
        // later edits search. debounce emits on a background scheduler, hence observeOn the main
        // thread before touching views.
        RxTextView.textChanges(et_content)
                .debounce(500, TimeUnit.MILLISECONDS)
                .skip(1)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                //过滤掉EditText中空的内容
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) throws Throwable {
                        Logger.i("过滤掉EditText没有内容Observable");
                        // Checks the field's current length rather than the emitted value, so an
                        // empty field does not start a search.
                        return et_content.length() > 0;
                    }
                })
                .subscribeWith(new Observer() {
                    //对Next事件作出响应
                    @Override
                    public void onNext(Object o) {
                        handleSearchText((CharSequence) o);
                    }

                    //对Error事件作出响应
                    @Override
                    public void onError(Throwable e) {
                        Logger.d((Object) "对Error事件作出响应");

                    }

                    //对Complete事件作出响应
                    @Override
                    public void onComplete() {

                        Logger.d((Object) "对Complete事件作出响应");

                    }

                    //对Subscribe事件作出响应
                    @Override
                    public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {
                        searchInputDisposable = d;
                    }

                    /**
                     * 处理搜索框文字
                     */
                    public void handleSearchText(CharSequence mCharSequence) {
                        Logger.i("onNext,请求数据," + mCharSequence);
                        // doSearch reads the field again rather than using mCharSequence, so it
                        // searches whatever the field holds when this runs.
                        doSearch();
                    }
                });
    }


    private void hideKeyboard() {
        ArrayList<View> editTexts = new ArrayList<>();
        editTexts.add(et_content);
        SoftKeyboardUtil.hideSoftKeyboard(mContext, editTexts);
    }

    /**
     * 保存搜索记录到本地
     *
     * @param carAndMerchantId plateNumber + "," + merchantId
     */
    private void saveSearchHistory(String carAndMerchantId) {
        // Inserting at 0 and then copying through a LinkedHashSet keeps each entry's first
        // occurrence, which moves a repeat to the front: ["B,2","A,1"] plus "A,1" becomes
        // ["A,1","B,2"]. The whole list is then persisted.
        searchHistory.add(0, carAndMerchantId);
        LinkedHashSet<String> historySet = new LinkedHashSet<>(searchHistory.size());
        historySet.addAll(searchHistory);
        searchHistory.clear();
        searchHistory.addAll(historySet);
        CommonPref.setSearchList(searchHistory);
    }


    private void doSearch() {
        // Old results are cleared and the searching status is shown before the request, so a
        // response arriving in showResults appends to an empty list.
        searchResults.clear();
        if (searchResultAdapter != null) {
            searchResultAdapter.notifyDataSetChanged();
        }
        showSearchingStatus();
        // The query is sent with the user's mi value and the auth header. The presenter answers
        // through showResults, showNoResults, showError or showNetworkError.
        String mi = UserInfoPref.getUserInfo().getMi();
        String authorization = GeneralUtils.getHeaderOfAuthToken();
        ((SearchPresenterImpl) mPresenter).searchCars(mi, et_content.getText().toString(), authorization);
    }

    @Override
    public void showResults(List<SearchDataBean> dataBeanList) {
        setViewGone(scrollview_history);
        setViewGone(tvSearchStatus);
        setVisible(refreshSearch, true);
        // The first response builds the list and the refresh layout. Later ones reuse the adapter
        // and append to searchResults, which doSearch has emptied.
        if (searchResultAdapter == null) {
            setupResultList(dataBeanList);
            setupRefreshLayout();
        } else {
            searchResults.addAll(dataBeanList);
            searchResultAdapter.notifyDataSetChanged();
        }
    }

    private void setupResultList(List<SearchDataBean> dataBeanList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvSearchResult.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchResults.addAll(dataBeanList);
        searchResultAdapter = new SearchItemAdapter(searchResults);
        rvSearchResult.setAdapter(searchResultAdapter);
        searchResultAdapter.setOnItemClickListener((adapter, view, position) -> onResultItemClick(adapter, view, position));
    }

    private void onResultItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchDataBean bean = searchResults.get(position);
        // Saves the plate and merchant id in the same comma form that the history tags split
        // apart.
        addHistoryItem(bean.getPlateNumber() + "," + bean.getMerchantId());
        bean.setSearchFromMonitorFragment(fromMonitorFragment);
        RxBus.getInstance().post(new ApiResponse(2004, bean));
        finish();
    }

    private void setupRefreshLayout() {
        refreshSearch.setEnableLoadMore(false);
        refreshSearch.setEnableRefresh(false);
        refreshSearch.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) refreshLayout -> onRefreshSearch(refreshLayout));
        refreshSearch.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> onLoadMoreSearch(refreshLayout));
    }

    /**
     * Refresh repeats the current query from an empty list and ends the refresh animation at once,
     * without waiting for the response.
     */
    private void onRefreshSearch(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        searchResults.clear();
        searchResultAdapter.notifyDataSetChanged();
        doSearch();
        refreshLayout.setNoMoreData(false);
        refreshLayout.finishRefresh();
    }

    private void onLoadMoreSearch(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Load-more reruns the full query; doSearch clears the list first, so it replaces the
        // results rather than extending them.
        doSearch();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showError(String msg) {
        // Both error callbacks toast the message and fall back to the history list, or to the
        // no-history status when the history is empty.
        showToast(msg);
        refreshHistoryView();
    }

    @Override
    public void clearResults() {

    }

    @Override
    public void showNoResults() {
        showNoResultStatus();
    }

    @Override
    public void showNetworkError(String msg) {
        showToast(msg);
        refreshHistoryView();
    }

    private void showDeleteHistoryDialog() {
        // The popup is built and shown only when none exists, so taps while it is open do nothing.
        if (popupWindow == null) {
            View distance = LayoutInflater.from(mContext).inflate(R.layout.dialog_deal_search_history, null);
            popupWindow = new PopupWindow(mContext);
            popupWindow.setContentView(distance);
            // Width is 80% of the screen, e.g. 864 px on a 1080 px screen.
            popupWindow.setWidth((int) (DensityUtils.getScreenWidth(mContext) * 0.8));
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            // A background drawable together with outside-touchable lets a tap outside dismiss the
            // popup. The window behind stays dimmed to half alpha until onPopupDismissed restores
            // it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            GeneralUtils.setBackgroundAlpha(mContext, 0.5f);
            // 居中显示
            popupWindow.showAtLocation(cl_root_search,
                    Gravity.CENTER, 0, 0);
            popupWindow.setOnDismissListener(() -> onPopupDismissed());
            TextView tvSure = distance.findViewById(R.id.tv_sure);
            TextView tvCancel = distance.findViewById(R.id.tv_cancel);
            tvSure.setOnClickListener(view -> onClearHistoryConfirmed(view));
            tvCancel.setOnClickListener(view -> onClearHistoryCancelled(view));
        }
    }

    private void onPopupDismissed() {
        // Every dismissal path (confirm, cancel or outside tap) ends here, restoring the alpha and
        // dropping the popup.
        GeneralUtils.setBackgroundAlpha(mContext, 1f);
        popupWindow = null;
    }

    private void onClearHistoryConfirmed(View view) {
        // Clears the saved list and the in-memory one, then shows the no-history status before
        // closing the popup.
        CommonPref.setSearchList(null);
        searchHistory.clear();
        historyAdapter.notifyDataChanged();
        showNoHistoryStatus();
        popupWindow.dismiss();
    }

    private void onClearHistoryCancelled(View view) {
        popupWindow.dismiss();
    }

    private void showSearchingStatus() {
        // Each status method hides the history and result regions and reuses tvSearchStatus with
        // its own text and top icon.
        setViewGone(scrollview_history);
        setViewGone(refreshSearch);
        setVisible(tvSearchStatus, true);
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_searching);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvSearchStatus.setText(getString(R.string.search_ing));
        tvSearchStatus.setCompoundDrawables(null, drawable, null, null);
    }

    private void showNoHistoryStatus() {
        setViewGone(scrollview_history);
        setViewGone(refreshSearch);
        setVisible(tvSearchStatus, true);
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_no_history_search);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvSearchStatus.setText(getString(R.string.search_no_history));
        tvSearchStatus.setCompoundDrawables(null, drawable, null, null);
    }

    private void showNoResultStatus() {
        setViewGone(scrollview_history);
        setViewGone(refreshSearch);
        setVisible(tvSearchStatus, true);
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_video_playback_search);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvSearchStatus.setText(getString(R.string.search_no_result));
        tvSearchStatus.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending debounced search from reaching doSearch after the activity is
        // destroyed.
        if (searchInputDisposable != null) {
            searchInputDisposable.dispose();
        }
        super.onDestroy();
    }
}
