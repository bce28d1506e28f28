/*
 * Shows a full-screen, top-anchored dialog where the user picks merchant groups and single cars
 * from a checkable tree, then reports the pick to a SelectNodeResultListener as a display label
 * and a JSON filter array. onCreateView fetches the child groups, builds the tree adapter from
 * them and loads the cars of the first node. Each other group loads its cars when first clicked.
 * setSelection must run before the view is built so the previous label, count, keyword and checked
 * nodes apply; those check states are copied back onto the tree after the first car load. The
 * dismiss listener reports whether the sure button closed the dialog.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.functions.Consumer;

import com.veldalio.so.basecomponent.util.Toaster;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.ChildMerchantInfo;
import com.calsavan.keytechcloud.entity.MerchantCarsEntity;
import com.calsavan.keytechcloud.entity.SearchResultEntity;
import com.calsavan.keytechcloud.entity.request.RequestGetMerchantCarsEntity;
import com.calsavan.keytechcloud.entity.request.RequestMerchantDataEntity;
import com.calsavan.keytechcloud.net.ChildMerchantFetcher;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;
import com.calsavan.keytechcloud.ui.monitor.adapter.SimpleTreeRecyclerAdapter;
import com.calsavan.keytechcloud.ui.monitor.treelist.TreeNode;
import com.calsavan.keytechcloud.ui.monitor.treelist.TreeRecyclerAdapter;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.calsavan.keytechcloud.utils.DrawableUtil;
import com.calsavan.keytechcloud.utils.Navigator;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.calsavan.keytechcloud.widget.LoadingOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the cancel text, the sure button and the search field, and
 * dispatches on view id in onClick.
 */
public class OrganizeChooseDialogFragment extends DialogFragment implements View.OnClickListener {
    private String tag = OrganizeChooseDialogFragment.class.getSimpleName();
    private EditText etSearch;
    private RecyclerView rvCarList;
    /**
     * Flat list of group nodes built from the fetched child groups and handed to the adapter. It
     * is only appended to, so it grows only on a successful fetch.
     */
    protected List<TreeNode> nodes = new ArrayList<>();
    /**
     * Id returned with the child-group fetch and sent as child_merchant_id in every car request.
     * It stays empty until that fetch succeeds.
     */
    private String childMerchantId = "";
    private Toaster toast;
    /**
     * Holds the chosen-car count. setSelection sets it, onCarsChosen replaces it, and it is passed
     * to the adapter and to onResult.
     */
    private int chooseMode;

    private DismissListener dismissListener;
    /**
     * Set true only by the sure button and false by cancel. The dismiss listener forwards it, so
     * other dismissals report the last value set.
     */
    private boolean confirmed;
    private SelectNodeResultListener selectListener;
    private SimpleTreeRecyclerAdapter treeAdapter;
    /**
     * Label shown after the current-choice prefix when no search keyword is kept.
     */
    private String currentChoose = "";
    private TextView tvHasChooseCount;
    private FrameLayout llMain;
    /**
     * Copy of the caller's node references, used as a snapshot of earlier check states. Nodes are
     * matched to it by label, not by key.
     */
    private List<TreeNode> selectedNodes = new ArrayList<>();
    //保留上次搜索的关键字
    private String keyWords = "";

    /**
     * Read in onCreateView, so it must be called before the dialog is shown. The clear and addAll
     * copy only the references, so the TreeNode objects stay shared with the caller.
     */
    public void setSelection(String label, int mode, List<TreeNode> nodes, String keyWords, boolean isMonitorFragment) {
        currentChoose = label;
        chooseMode = mode;
        this.keyWords = keyWords;
        monitorFragment = isMonitorFragment;
        selectedNodes.clear();
        selectedNodes.addAll(nodes);
    }

    private boolean monitorFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //去掉dialog的标题，需要在setContentView()之前
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉dialog的长方形背景
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.dialog_choose_organization, container);
        LinearLayout llSearchTitle = view.findViewById(R.id.ll_search_title);
        etSearch = view.findViewById(R.id.et_content);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvSelectedOrganization = view.findViewById(R.id.tv_selected_organization);
        llMain = view.findViewById(R.id.ll_main);
        // The field is made non-editable so a tap goes to onClick, which opens the search screen
        // instead of taking typed input.
        etSearch.setFocusableInTouchMode(false);
        etSearch.setClickable(true);
        etSearch.setCursorVisible(false);
        tvHasChooseCount = view.findViewById(R.id.tv_has_choose_count);
        rvCarList = view.findViewById(R.id.rv_organization);
        Button btnSure = view.findViewById(R.id.btn_choose_organization_sure);
        // Shows the count given to setSelection until the adapter reports a new one.
        showChosenCount("" + chooseMode);
        // A kept keyword is shown with its clear icon and leaves the current-choice label blank.
        // Otherwise the stored label is shown.
        if (!TextUtils.isEmpty(keyWords)) {
            setSearchText(keyWords);
            showCurrentChoose(tvSelectedOrganization, "");
        } else {
            etSearch.setText("");
            showCurrentChoose(tvSelectedOrganization, currentChoose);
        }
        etSearch.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        setupImmersionBar(llSearchTitle);
        toast = new Toaster(getContext());
        // The overlay covers llMain until one of the fetch callbacks hides it or switches it to
        // the failure view.
        loadChildMerchants();
        //请求商家下所有可选机构数据
        LoadingOverlay.attach(llMain).show();
        return view;
    }

    /**
     * The color and 1.2x size span run from the prefix length to the end, so only the count is
     * styled. Example: a prefix of length 4 and count "12" style characters 4 to 6.
     */
    public void showChosenCount(String count) {
        String tvHasChoose = getString(R.string.organize_has_choose);
        SpannableString ss = new SpannableString(tvHasChoose + count);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue_46)), tvHasChoose.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(sizeSpan, tvHasChoose.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHasChooseCount.setText(ss);
    }

    /**
     * The local variable holds the prefix string; the shown label comes only from the label
     * argument. The count styling is used here, with bold added on top.
     */
    public void showCurrentChoose(TextView tvSelectedOrganization, String label) {
        String currentChoose = getString(R.string.organize_current_choose);
        SpannableString ss = new SpannableString(currentChoose + label);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue_46)), currentChoose.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(sizeSpan, currentChoose.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(boldSpan, currentChoose.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSelectedOrganization.setText(ss);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Window attributes and the dismiss listener are applied here because the dialog window exists
     * by onStart. Both are reapplied on every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        applyWindowLayout();
        setDismissListener();
    }

    private void setupImmersionBar(LinearLayout llSearchTitle) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 1.0f)
                .statusBarDarkFont(true)
                .titleBar(llSearchTitle).init();
    }

    /**
     * Anchors the window to the top at full width and full screen height (factor 1.0), dims behind
     * it by half, and lets a touch outside cancel it.
     */
    private void applyWindowLayout() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = (int) (DensityUtils.getScreenHeight(getContext()) * 1.0f);
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        getDialog().onWindowAttributesChanged(params);
        getDialog().setCanceledOnTouchOutside(true);
    }


    /**
     * 按返回键取消dialog，也需要触发dismiss监听事件
     */
    private void setDismissListener() {
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.i("dialog消失");
                // Setting a listener on the dialog replaces the one the DialogFragment installed,
                // so the fragment's own onDismiss is called by hand before the caller is told.
                OrganizeChooseDialogFragment.this.onDismiss(dialog);
                if (dismissListener != null) {
                    dismissListener.onDismiss(OrganizeChooseDialogFragment.this.confirmed);
                }
            }
        });
    }

    /**
     * Puts the chosen result's plate number into the search field with the clear icon.
     */
    public void searchByPlate(SearchResultEntity.DataBean rowsBean) {
        setSearchText(rowsBean.getPlate_number());
    }

    /**
     * Uses etSearch, so it works only after onCreateView. It puts the search icon on the left and
     * a close icon on the right, and DrawableUtil reports taps on either drawable.
     */
    public void setSearchText(String text) {
        etSearch.setText(text);
        Drawable searchIcon = getContext().getResources().getDrawable(R.mipmap.ic_search);
        searchIcon.setBounds(0, 0, searchIcon.getMinimumWidth(), searchIcon.getMinimumHeight());
        Drawable resetIcon = getContext().getResources().getDrawable(R.mipmap.ic_risk_close);
        resetIcon.setBounds(0, 0, resetIcon.getMinimumWidth(), resetIcon.getMinimumHeight());
        etSearch.setCompoundDrawables(searchIcon, null, resetIcon, null);
        new DrawableUtil(etSearch, new DrawableUtil.OnDrawableListener() {
            @Override
            public void onLeft(View v, Drawable t) {
                Logger.i("onLeft()");
            }

            @Override
            public void onRight(View v, Drawable t) {
                // Clearing resets the field to its plain look, tells the listener through
                // onCleared and an empty filter, then closes the dialog.
                etSearch.setText("");
                //设置光标不可见
                etSearch.setCursorVisible(false);
                //恢复原来的searchIcon
                Drawable searchIcon = getContext().getResources().getDrawable(R.mipmap.ic_search);
                searchIcon.setBounds(0, 0, searchIcon.getMinimumWidth(), searchIcon.getMinimumHeight());
                etSearch.setCompoundDrawables(searchIcon, null, null, null);
                if (selectListener != null) {
                    selectListener.onCleared();
                }
                notifyFilter("");
                dismiss();
            }

        });
    }

    //加载当前商家下的所有分组
    private void loadChildMerchants() {
        // Uses the getMi() value and token stored in UserInfoPref. The retry below calls this
        // method again with the same values.
        String merchantId = UserInfoPref.getUserInfo().getMi();
        ChildMerchantFetcher fetcher = new ChildMerchantFetcher();
        fetcher.setListCallback(new ChildMerchantFetcher.MerchantListCallback() {
            @Override
            public void onSuccess(List<ChildMerchantInfo.DataBean> merchants, String childId) {
                LoadingOverlay.attach(llMain).hide();
                childMerchantId = childId;
                //第一级树结构
                for (ChildMerchantInfo.DataBean data : merchants) {
                    // Key is the group id and parent key is its pid, which the adapter uses to
                    // link groups into the tree. The group data rides along for confirmSelection.
                    TreeNode<String, ChildMerchantInfo.DataBean> merchantNode = new TreeNode(data.getId(), data.getPid(), data.getLabel());
                    merchantNode.setData(data);
                    nodes.add(merchantNode);
                }
                setupTree();
                // The first adapter node is treated as the root. Position -1 marks this initial
                // load so requestCars restores the earlier selection once it finishes.
                TreeNode rootNode = treeAdapter.getNodes().get(0);
                loadCars(rootNode, -1);
            }

            @Override
            public void onError(String error) {
                LoadingOverlay.attach(llMain).hide();
                Toaster toast = new Toaster(getContext());
                toast.show(error);
            }

            @Override
            public void onFailure(String throwableMessage) {
                LoadingOverlay.attach(llMain).hide();
                // On a network failure the overlay shows a failure view. Tapping it shows loading
                // again and refetches after 500 ms.
                LoadingOverlay.attach(llMain).fail(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadingOverlay.attach(llMain).show();
                        new Handler().postDelayed(this::reload, 500);
                    }

                    private void reload() {
                        loadChildMerchants();
                    }
                });
            }
        });
        fetcher.fetchChildMerchants(merchantId, UserInfoPref.getUserToken());
    }

    public void setupTree() {
        rvCarList.setLayoutManager(new LinearLayoutManager(getContext()));
        treeAdapter = new SimpleTreeRecyclerAdapter(rvCarList, getContext(), nodes, 1, R.mipmap.ic_sub,
                R.mipmap.ic_add, chooseMode);
        rvCarList.setAdapter(treeAdapter);
        // Taps on rows go to handleNodeClick. onCarsChosen replaces the count and redraws it.
        treeAdapter.setOnTreeNodeClickListener((node, position) -> handleNodeClick(node, position));
        treeAdapter.setOnChooseCarsListener(new TreeRecyclerAdapter.OnChooseCarsListener() {
            @Override
            public void onCarsChosen(int count) {
                chooseMode = count;
                showChosenCount("" + chooseMode);
            }
        });
    }

    /**
     * Car nodes have hidden icons and never load anything. isSelectable serves as the loaded flag,
     * which requestCars sets only on a ret of 0, so a group whose request failed or returned an
     * error code is requested again on its next click.
     */
    private void handleNodeClick(TreeNode node, int position) {
        if (node.isIconHidden()) {
            //代表的是车辆信息，点击了就不再请求数据了
            return;
        }
        if (node.isSelectable()) {
            //已经请求过数据，不再请求数据
            Logger.i("请求过数据，不再请求数据了！");
        } else {
            Logger.i("开始请求[" + node.getKey() + "]节点下的所有车辆信息");
            loadCars(node, position);
        }
    }

    /**
     * The data field is a one-element JSON array holding filter_flag 1, an empty car id and the
     * node key as child merchant id. The paging fields are all zero and the remaining flags are
     * "0".
     */
    private void loadCars(TreeNode node, int position) {
        RequestMerchantDataEntity entity = new RequestMerchantDataEntity();
        entity.setCar_id("");
        entity.setFilter_flag(1);
        entity.setChild_merchant_id(node.getKey() + "");
        String merchantId = UserInfoPref.getUserInfo().getMi();
        String data = new Gson().toJson(entity);
        RequestGetMerchantCarsEntity carsEntity = new RequestGetMerchantCarsEntity();
        carsEntity.setMerchant_id(merchantId);
        carsEntity.setChild_merchant_id(childMerchantId);
        Logger.i(childMerchantId);
        carsEntity.setIds("");
        carsEntity.setCar_state("0");
        carsEntity.setBar_flag("0");
        carsEntity.setData("[" + data + "]");
        Logger.i("id:" + node.getKey() + "," + node.getParentKey());
        Logger.i(data);
        carsEntity.setRptype_flag("0");
        carsEntity.setItem_total(0);
        carsEntity.setPage_item_count(0);
        carsEntity.setPage_num(0);
        carsEntity.setDtoken(UserInfoPref.getUserToken());
        requestCars(carsEntity, node, position);
    }

    /**
     * The result is handled by ret code. Every non-zero code listed only shows a toast, so the
     * node stays unloaded. Code 0 turns the returned cars into child nodes of the clicked group.
     */
    @SuppressLint("CheckResult")
    public void requestCars(RequestGetMerchantCarsEntity carsEntity, TreeNode node, int position) {
        ApiClient.createOkHttpClient()
                .getMerchantCars(carsEntity.getMerchant_id(), carsEntity.getChild_merchant_id(), carsEntity.getIds(), carsEntity.getCar_state(),
                        carsEntity.getBar_flag(), carsEntity.getData(), carsEntity.getRptype_flag(),
                        carsEntity.getItem_total(), carsEntity.getPage_item_count(), carsEntity.getPage_num(),
                        carsEntity.getDtoken())
                .subscribe(new BaseConsumer<MerchantCarsEntity>() {
                    @Override
                    public void handleData(MerchantCarsEntity response) {
                        switch (response.getRet()) {
                            case -2:
                                Logger.i("车牌不存在");
                                toast.show("车牌不存在");
                                break;
                            case -5:
                                Logger.i("查询结果为空");
                                toast.show("查询结果为空");
                                break;
                            case -6:
                                Logger.i("获取商家名称失败");
                                toast.show("获取商家名称失败");
                                break;
                            case -4:
                                Logger.i("车牌不在该商家下");
                                toast.show("车牌不在该商家下");
                                break;
                            case -1:
                                Logger.i("其他错误");
                                toast.show("其他错误");
                                break;
                            case 0:
                                List<MerchantCarsEntity.DataBean> cars = response.getData();
                                Logger.i("getMerchantCarsSuccess");
                                if (cars != null && cars.size() > 0) {
                                    List<TreeNode> appendNodes = new ArrayList<>();
                                    TreeNode<String, MerchantCarsEntity.DataBean> subNode;
                                    for (MerchantCarsEntity.DataBean car : cars) {
                                        // Key and label are both the car id and the parent key is
                                        // the car's merchant id. The hidden icon is what marks the
                                        // node as a car for handleNodeClick, collectChecked and
                                        // appendChildIds.
                                        subNode = new TreeNode(car.getCar_id(), car.getMerchant_id(), car.getCar_id());
                                        subNode.setExpanded(true);
                                        subNode.setData(car);
                                        subNode.setIconHidden(true);
                                        // A new car follows its group: a checked group checks it
                                        // and an unchecked group leaves the default. A partly
                                        // checked group looks up the same-label group in the
                                        // snapshot and copies the state of the same-label car
                                        // there; with no match the default stays.
                                        switch (node.getCheckState()) {
                                            case CHECKED:
                                                subNode.setCheckState(TreeNode.CheckState.CHECKED);
                                                break;
                                            case UNCHECK:
                                                break;
                                            case INDETERMINATE:
                                                for (TreeNode preNode : selectedNodes) {
                                                    if (preNode.getLabel().equals(node.getLabel())) {
                                                        List<TreeNode> childen = preNode.getChildren();
                                                        for (int i = 0; i < childen.size(); i++) {
                                                            TreeNode eachNode = (TreeNode) childen.get(i);
                                                            if (eachNode.getLabel().equals(subNode.getLabel())) {
                                                                //预选中复制过来
                                                                subNode.setCheckState(eachNode.getCheckState());
                                                                break;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                }
                                                break;
                                        }
                                        appendNodes.add(subNode);
                                    }
                                    // The cars are appended through the adapter, then the group is
                                    // expanded at its row position if it was collapsed.
                                    treeAdapter.addNodes(appendNodes);
                                    if (!node.isExpanded()) {
                                        treeAdapter.toggleNode(position);
                                    }
                                    node.setSelectable(true);
                                } else {
                                    Logger.i("没有车辆");
                                    node.setSelectable(true);
                                }
                                // Only the initial root load restores the snapshot, so earlier
                                // check states are applied once after the tree has its root cars.
                                if (position == -1) {
                                    //从预选中复制过来之前选中的结果
                                    restoreSelection();
                                }
                                break;
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Request errors are logged and shown. The overlay is not involved and the
                        // node stays unloaded.
                        this.onError((Throwable) o);
                    }

                    public void onError(Throwable e) throws Exception {
                        Logger.e(e.getMessage());
                        toast.show("其他错误");
                        // The initial load also restores the snapshot on a request error, so
                        // earlier group checks still show when the root cars fail to load.
                        if (position == -1) {
                            restoreSelection();
                        }
                    }
                });
    }

    /**
     * Each adapter node takes the state of the first snapshot node with an equal label, and
     * unmatched nodes keep their state. Example: snapshot group "A" CHECKED turns the tree node
     * labelled "A" CHECKED. An empty snapshot changes nothing and skips the refresh.
     */
    private void restoreSelection() {
        if (selectedNodes.size() > 0) {
            Logger.i("---回显数据处理---");
            for (TreeNode current : treeAdapter.getNodes()) {
                for (TreeNode preNode : selectedNodes) {
                    if (preNode.getLabel().equals(current.getLabel())) {
                        current.setCheckState(preNode.getCheckState());
                        break;
                    }
                }
            }
            treeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel clears confirmed before dismissing so the dismiss listener sees false. Sure runs
        // confirmSelection first, so the result callbacks fire while the dialog is still open. The
        // search field opens the search screen with the trimmed text and the monitor flag, and the
        // dialog stays open.
        switch (v.getId()) {
            case R.id.tv_cancel:
                Logger.i("取消搜索");
                confirmed = false;
                dismiss();
                break;
            //选择机构确定
            case R.id.btn_choose_organization_sure:
                Logger.i("机构选择完毕");
                confirmSelection();
                confirmed = true;
                dismiss();
                break;
            case R.id.et_content:
                Bundle bundle = new Bundle();
                bundle.putString("car", etSearch.getText().toString().trim());
                bundle.putBoolean("is_monitor_fragment", monitorFragment);
                Navigator.startSearch(getContext(), bundle);
                break;
        }
    }

    /**
     * Returns without a result if the tree was never built. Otherwise the root's check state picks
     * the branch, and in each branch onResult is called before onFilter. Both the unchecked and
     * the checked root send an empty filter; the unchecked one is labelled with
     * getUserInfo().getMn().
     */
    public void confirmSelection() {
        //再次处理选中的结果,传递给MonitorFragment，处理成data字段传递给服务器
        if (treeAdapter == null) {
            return;
        }
        TreeNode root = treeAdapter.getNodes().get(0);
        switch (root.getCheckState()) {
            case UNCHECK:
                notifySelected(UserInfoPref.getUserInfo().getMn());
                notifyFilter("");
                break;
            case CHECKED:
                notifySelected(root.getLabel());
                notifyFilter("");
                break;
            case INDETERMINATE:
                //部分选中，需要递归判断每个节点
                List<TreeNode> childMerchants = new ArrayList<>();
                List<TreeNode> cars = new ArrayList<>();
                collectChecked(root, childMerchants, cars);
                // Exactly one car and no group gives that car's label and a filter entry with
                // filter_flag 0, the car id and the car's merchant id. The filter is sent only if
                // the node carries car data.
                if (cars.size() == 1 && childMerchants.size() == 0) {
                    //选中了一辆车，那么搜索条件为这一辆车的信息
                    notifySelected(cars.get(0).getLabel());
                    Logger.i("只选中一辆车：" + cars.get(0).getLabel());
                    Object data = cars.get(0).getData();
                    if (data instanceof MerchantCarsEntity.DataBean) {
                        MerchantCarsEntity.DataBean realData = (MerchantCarsEntity.DataBean) data;
                        RequestMerchantDataEntity dataEntity = new RequestMerchantDataEntity();
                        dataEntity.setCar_id(realData.getCar_id());
                        dataEntity.setFilter_flag(0);
                        dataEntity.setChild_merchant_id(realData.getMerchant_id());
                        Gson gson = new Gson();
                        String jsonStr = gson.toJson(dataEntity);
                        String data0 = "[" + jsonStr + "]";
                        notifyFilter(data0);
                    }
                    break;
                } else if (childMerchants.size() == 1 && cars.size() == 0) {
                    //只选中了一个机构
                    notifySelected(childMerchants.get(0).getLabel());
                    Logger.i("只选中一个机构:" + childMerchants.get(0).getLabel());
                    StringBuilder builder = new StringBuilder();
                    RequestMerchantDataEntity dataEntity0 = new RequestMerchantDataEntity();
                    dataEntity0.setCar_id("");
                    dataEntity0.setFilter_flag(1);
                    dataEntity0.setChild_merchant_id(childMerchants.get(0).getLabel() + "");
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(dataEntity0);
                    builder.append(jsonStr).append(",");
                    appendChildIds(childMerchants.get(0), builder);
                    if (builder.length() > 0) {
                        builder.delete(builder.length() - 1, builder.length());
                    }
                    notifyFilter("[" + builder.toString() + "]");
                    break;
                } else {
                    //多于一辆车、多于一个机构
                    Logger.i("多于一辆车、多于一个机构");
                    // Covers any other mix, including the case where nothing checked is found,
                    // which yields the label with 0 cars and the filter "[]".
                    StringBuilder builder = new StringBuilder();
                    int totalCarCount = 0;
                    Object data;
                    for (TreeNode node : childMerchants) {
                        data = node.getData();
                        if (data instanceof ChildMerchantInfo.DataBean) {
                            // A checked group adds its getAll() value to the total, and its
                            // subgroups add entries but no count. Example: one group with getAll()
                            // 5 plus two single cars gives a label of 7 cars.
                            totalCarCount += ((ChildMerchantInfo.DataBean) data).getAll();
                            RequestMerchantDataEntity dataEntity1 = new RequestMerchantDataEntity();
                            dataEntity1.setCar_id("");
                            dataEntity1.setFilter_flag(1);
                            dataEntity1.setChild_merchant_id(node.getLabel() + "");
                            Gson gson = new Gson();
                            String jsonStr = gson.toJson(dataEntity1);
                            builder.append(jsonStr).append(",");
                            appendChildIds(node, builder);
                        }
                    }
                    for (TreeNode node : cars) {
                        data = node.getData();
                        if (data instanceof MerchantCarsEntity.DataBean) {
                            totalCarCount += 1;
                            MerchantCarsEntity.DataBean realData = (MerchantCarsEntity.DataBean) data;
                            RequestMerchantDataEntity dataEntity = new RequestMerchantDataEntity();
                            dataEntity.setCar_id(realData.getCar_id());
                            dataEntity.setFilter_flag(0);
                            dataEntity.setChild_merchant_id(realData.getMerchant_id());
                            Gson gson = new Gson();
                            String jsonStr = gson.toJson(dataEntity);
                            builder.append(jsonStr).append(",");
                        }
                    }
                    notifySelected("已选" + totalCarCount + "辆车");
                    // Each entry ends with a comma, so the last one is dropped before the list is
                    // wrapped in brackets.
                    if (builder.length() > 0) {
                        builder.delete(builder.length() - 1, builder.length());
                    }
                    Logger.i("处理后的data数据为：" + builder.toString());
                    notifyFilter("[" + builder.toString() + "]");
                }
                break;
        }
    }

    /**
     * Partly checked nodes are descended into, while checked nodes are recorded whole and not
     * descended, so a checked group stands for everything under it. Cars and groups are told apart
     * by the hidden icon, and a leaf root adds nothing.
     */
    private void collectChecked(TreeNode rootNode, List<TreeNode> childMerchants, List<TreeNode> cars) {
        if (!rootNode.isLeaf()) {
            for (int i = 0; i < rootNode.getChildren().size(); i++) {
                TreeNode eachNode = (TreeNode) rootNode.getChildren().get(i);
                switch (eachNode.getCheckState()) {
                    case INDETERMINATE:
                        collectChecked(eachNode, childMerchants, cars);
                        break;
                    case CHECKED:
                        if (eachNode.isIconHidden()) {
                            cars.add(eachNode);
                        } else {
                            childMerchants.add(eachNode);
                        }
                        break;
                    case UNCHECK:
                        break;
                }

            }
        }
    }

    /**
     * Walks all descendants depth first. Car nodes are visited but add nothing, and each group
     * adds a flag-1 entry with its label and a trailing comma for the caller to trim.
     */
    private void appendChildIds(TreeNode rootNode, StringBuilder builder) {
        if (!rootNode.isLeaf()) {
            for (int i = 0; i < rootNode.getChildren().size(); i++) {
                TreeNode eachNode = (TreeNode) rootNode.getChildren().get(i);
                if (!eachNode.isIconHidden()) {
                    RequestMerchantDataEntity dataEntity2 = new RequestMerchantDataEntity();
                    dataEntity2.setCar_id("");
                    dataEntity2.setFilter_flag(1);
                    dataEntity2.setChild_merchant_id(eachNode.getLabel() + "");
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(dataEntity2);
                    builder.append(jsonStr).append(",");

                }
                appendChildIds(eachNode, builder);
            }
        }
    }

    private void placeholder() {
    }

    /**
     * Sends the label, the current count and every adapter node. A caller can pass these nodes
     * back to setSelection as the next snapshot.
     */
    private void notifySelected(String label) {
        if (selectListener != null) {
            selectListener.onResult(label, chooseMode, treeAdapter.getNodes());
        }
    }

    private void notifyFilter(String jsonData) {
        if (selectListener != null) {
            Logger.i("筛选条件为：" + jsonData);
            selectListener.onFilter(jsonData);
        }
    }

    /**
     * Releases the ImmersionBar bound to the dialog window. onDestroy releases the one bound to
     * the fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ImmersionBar.destroy(getActivity(), getDialog());
    }

    public void setMyOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnSelectNodeResultListener(SelectNodeResultListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.destroy(this);
    }

    /**
     * Returns the keyword given to setSelection, not the field's current text.
     */
    public String getSearchText() {
        return keyWords;
    }

    /**
     * dismissConfirmed is true only when the sure button closed the dialog last.
     */
    public interface DismissListener {
        void onDismiss(boolean dismissConfirmed);

    }

    /**
     * On confirm the listener gets onResult first and then, in most branches, onFilter. The clear
     * icon sends onCleared followed by an empty onFilter.
     */
    public interface SelectNodeResultListener {
        void onResult(String organizeLabel, int chosenCount, List<TreeNode> selectedNodes);

        void onFilter(String jsonData);

        void onCleared();
    }
}
