/*
 * Presents a full-height dialog in which the user picks one merchant organization or one car from
 * a tree and reports that choice to a listener. On creation it shows a loading overlay, fetches
 * the child-merchant list for the logged-in merchant, turns each entry into a tree node and hands
 * the list to a tree adapter, then requests the cars under the first node. Cars of any other
 * organization are fetched the first time its row is clicked and are inserted as leaf nodes with
 * hidden icons, which is how cars and organizations are told apart later. After that first car
 * request, check states from an earlier session are copied back onto nodes with matching names.
 * The confirm button scans the adapter for the first checked node and passes its name, plus the
 * whole node list, to the selection listener.
 */
package com.calsavan.keytechcloud.ui.data;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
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
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;
import com.calsavan.keytechcloud.net.ChildMerchantFetcher;
import com.calsavan.keytechcloud.ui.data.adapter.SimpleTreeRecyclerAdapter2;
import com.calsavan.keytechcloud.ui.data.treelist.TreeNode;
import com.calsavan.keytechcloud.ui.data.treelist.TreeRecyclerAdapter2;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.calsavan.keytechcloud.utils.DrawableUtil;
import com.calsavan.keytechcloud.utils.Navigator;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.calsavan.keytechcloud.widget.LoadingOverlay;

import java.util.ArrayList;
import java.util.List;

public class OrganizeChooseHundredRiskDialogFragment extends DialogFragment implements View.OnClickListener {

    private String TAG = OrganizeChooseHundredRiskDialogFragment.class.getSimpleName();     // LOG

    private RecyclerView recyclerView;      // 机构列表

    private TextView chosenCountView;        // 已选中多少层结构

    private TextView selectedView;

    /**
     * Stays null until the merchant list has arrived and setupTreeView has run; submitSelection
     * and notifySelection check for that.
     */
    private SimpleTreeRecyclerAdapter2 treeAdapter;

    private OnDialogDismissListener dismissListener;

    /**
     * Filled by the fetcher's success callback and sent as the child merchant id of every car
     * request; it stays empty until the merchant tree has loaded.
     */
    private String childMerchantId = "";            // 子商家id

    private String currentChoose = "";          // 上次已选的机构

    private String plateNumber = "";            // 上次已选的车牌号

    /**
     * Seeds the adapter, is replaced by every count the adapter reports, and is handed to the
     * selection listener.
     */
    private int chosenCount;  // 已选中的总数

    private FrameLayout contentFrame;

    private EditText searchEditText;

    private Toaster toaster;

    /**
     * Holds only organization nodes built from the merchant list; the adapter is created over this
     * list, and car nodes are added through the adapter instead.
     */
    protected List<TreeNode> treeNodes = new ArrayList<>();

    /**
     * Only the names and check states of these nodes are read, by restoreSelection.
     */
    private List<TreeNode> selectedNodes = new ArrayList<>();   // 上次选中的节点，首次加载成功后进行回显

    private OnSelectNodeResultListener selectListener;

    /**
     * Must be called before the dialog is shown, because onCreateView reads these values for the
     * initial texts and the adapter; later calls change no view. The incoming list is copied into
     * the fragment's own list, replacing earlier entries.
     */
    public void setInitialSelection(String currentChoose, int chosenCount, List<TreeNode> selectedNodes, String plateNumber) {
        this.currentChoose = currentChoose;
        this.chosenCount = chosenCount;
        this.plateNumber = plateNumber;
        this.selectedNodes.clear();
        this.selectedNodes.addAll(selectedNodes);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content view is set, so this
        // runs before inflation; the zero-color drawable makes the window background fully
        // transparent so only the layout's own background shows.
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        View mView = inflater.inflate(R.layout.dialog_choose_organization, container);

        LinearLayout ll_title = (LinearLayout) mView.findViewById(R.id.ll_search_title);
        TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
        Button btn_choose_organization_sure = (Button) mView.findViewById(R.id.btn_choose_organization_sure);
        selectedView = (TextView) mView.findViewById(R.id.tv_selected_organization);
        contentFrame = (FrameLayout) mView.findViewById(R.id.ll_main);
        chosenCountView = (TextView) mView.findViewById(R.id.tv_has_choose_count);
        recyclerView = (RecyclerView) mView.findViewById(R.id.rv_organization);
        searchEditText = (EditText) mView.findViewById(R.id.et_content);
        // The search field never takes focus or shows a cursor; it acts as a button whose click,
        // handled in onClick, opens a separate search screen.
        searchEditText.setFocusableInTouchMode(false);
        searchEditText.setClickable(true);
        searchEditText.setCursorVisible(false);

        // 更新控件的文案
        updateChosenCount(chosenCount + "");
        // A remembered plate number takes priority: the field shows it with a clear icon and the
        // selected-organization text is blank; otherwise the previous organization choice is
        // shown.
        if (!TextUtils.isEmpty(plateNumber)) {  // 已选中特定车辆时显示其车牌号
            setSearchText(plateNumber);
            updateSelectedText(selectedView, "");
        } else {
            searchEditText.setText("");
            updateSelectedText(selectedView, currentChoose);
        }

        searchEditText.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        btn_choose_organization_sure.setOnClickListener(this);
        toaster = new Toaster(getContext());
        setStatusBarColor(ll_title);

        // 显示内容加载中
        LoadingOverlay.of(contentFrame).show();

        // 加载数据
        loadMerchantTree();

        // The view is returned while the merchant request is still pending; the overlay stays up
        // until one of the fetcher callbacks hides it.
        return mView;
    }

    /**
     * 设置已经选中的车数量并动态更新
     *
     * @param text chosen car count
     */
    public void updateChosenCount(String text) {
        // Only the appended text is styled, blue and 1.2 times larger. For a prefix of 4
        // characters and text "3", both spans cover index 4 to 5 and the prefix keeps its default
        // style; empty text gives a zero-length span range.
        String chosenCar = getString(R.string.organize_has_choose);
        SpannableString ss = new SpannableString(chosenCar + text);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue_46)), chosenCar.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(sizeSpan, chosenCar.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        chosenCountView.setText(ss);
    }

    /**
     * 更新选中文字
     *
     * @param chosenCountView chosen view
     * @param text            chose text
     */
    public void updateSelectedText(TextView chosenCountView, String text) {
        // Styled like updateChosenCount, but the appended name is also bold. The parameter is
        // simply the target view, whatever its name; every call here passes selectedView, and
        // passing "" leaves only the prefix visible.
        String chosenCar = getString(R.string.organize_current_choose);
        SpannableString ss = new SpannableString(chosenCar + text);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue_46)), chosenCar.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(sizeSpan, chosenCar.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(boldSpan, chosenCar.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        chosenCountView.setText(ss);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog's window exists by onStart, and running here reapplies the attributes each
        // time the fragment starts again.
        applyWindowLayout();
        // Re-registered on every start, replacing whatever dismiss listener the dialog had before.
        setDismissListener();
    }

    /**
     * 设置状态栏颜色
     */
    private void setStatusBarColor(LinearLayout view) {
        // ImmersionBar pads the title layout for the status bar and paints the navigation bar
        // white for this dialog's window; the matching releases are in onDestroyView and
        // onDestroy.
        ImmersionBar
                .with(getActivity(), getDialog())
                .titleBar(view)
                .navigationBarColor(R.color.white)
                .init();
    }

    private void applyWindowLayout() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        //设置窗口属性
        attributes.gravity = Gravity.TOP;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Multiplying by 1.0 keeps the full screen height, so with MATCH_PARENT width and top
        // gravity the dialog covers the whole screen.
        attributes.height = (int) (DensityUtils.getScreenHeight(getContext()) * 1.0f);
        attributes.dimAmount = 0.5f;   // 设置对话框后面的activity蒙层透明度 0为完全透明 1为完全黑暗
        window.setAttributes(attributes);
        getDialog().onWindowAttributesChanged(attributes);

        // A tap outside the content cancels and dismisses the dialog, which runs the dismiss
        // listener below but not submitSelection.
        getDialog().setCanceledOnTouchOutside(true);
    }

    private void setDismissListener() {
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.i("dialog消失");
                // A new listener replaces the one DialogFragment registers for itself, so
                // forwarding to the fragment's own onDismiss keeps its normal dismissal handling
                // before the external callback runs.
                OrganizeChooseHundredRiskDialogFragment.this.onDismiss(dialog);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * 内容加载
     */
    private void loadMerchantTree() {
        // The merchant id and the token are read from stored user preferences on each call,
        // including every retry.
        String merchant_id = UserInfoPref.getUserInfo().getMi();

        ChildMerchantFetcher fetcher = new ChildMerchantFetcher();
        fetcher.setListCallback(new ChildMerchantFetcher.MerchantListCallback() {
            @Override
            public void onSuccess(List<ChildMerchantInfo.DataBean> merchantDataBeans, String childMerchantId) {
                LoadingOverlay.of(contentFrame).hide();
                // Kept for loadChildCars, which sends it with every car request.
                OrganizeChooseHundredRiskDialogFragment.this.childMerchantId = childMerchantId;
                for (ChildMerchantInfo.DataBean dto : merchantDataBeans) {
                    TreeNode<String, ChildMerchantInfo.DataBean> node = new TreeNode<>(dto.getId(), dto.getPid(), dto.getLabel());
                    node.setData(dto);
                    // Nodes are appended to treeNodes; the list is not cleared first.
                    treeNodes.add(node);
                }

                setupTreeView();

                // 取列表中的第一个节点作为根节点并加载其车辆
                TreeNode<String, ChildMerchantInfo.DataBean> rootNode = treeAdapter.getNodes().get(0);
                // Position -1 marks the initial request; fetchMerchantCars uses it to run
                // restoreSelection once the answer or an error arrives.
                loadChildCars(rootNode, -1);
            }

            @Override
            public void onError(String error) {
                // The server's message is toasted and no retry is offered, unlike onFailure.
                LoadingOverlay.of(contentFrame).hide();

                Toaster toaster = new Toaster(getContext());
                toaster.show(error);
            }

            @Override
            public void onFailure(String msg) {
                // The overlay is hidden and then switched to its failure state, whose click shows
                // loading again and waits 500 ms before calling loadMerchantTree anew.
                LoadingOverlay.of(contentFrame).hide();
                // 点击重新加载
                LoadingOverlay.of(contentFrame).fail(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadingOverlay.of(contentFrame).show();
                        new Handler().postDelayed(() -> retry(), 500);
                    }

                    private void retry() {
                        loadMerchantTree();
                    }
                });
            }
        });

        fetcher.fetchChildMerchants(merchant_id, UserInfoPref.getUserToken());
    }

    public void setupTreeView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Built only after the merchant list arrives, with the organization list, the value 1, the
        // two icon resources and the current chosen count.
        treeAdapter = new SimpleTreeRecyclerAdapter2(recyclerView, getContext(), treeNodes, 1,
                R.mipmap.ic_sub,
                R.mipmap.ic_add, chosenCount);      // 设置车辆相关树形展开信息

        recyclerView.setAdapter(treeAdapter);

        // Every row click goes to requestCars, which decides whether a car request is needed.
        treeAdapter.setOnItemClickListener((node, position) -> {
            requestCars(node, position);
        });

        treeAdapter.setOnChooseCarsListener(new TreeRecyclerAdapter2.OnChooseCarsListener() {
            @Override
            public void onCountChanged(int count) {
                // The reported count is kept for notifySelection, which sends it to the listener,
                // even though the text shown does not use it.
                chosenCount = count;

                // 设置控件显示文案. One node is chosen at a time: 0 here, and onNameChosen sets 1
                // when the node is checked.
                updateChosenCount("0");
            }

            @Override
            public void onNameChosen(String name) {
                updateChosenCount("1");
                // The name reaches the screen at once, but the listener hears of it only when the
                // confirm button calls submitSelection.
                updateSelectedText(selectedView, name);
            }
        });
    }

    private void requestCars(TreeNode treeNode, int position) {
        // Nodes with hidden icons are the car leaves added by fetchMerchantCars, and clicks on
        // them request nothing. The selectable flag is set after a ret 0 answer for an
        // organization, even one with no cars, so it is not requested again; after an error or
        // another ret code it stays unset and the next click retries.
        if (treeNode.isIconHidden()) {

        } else {
            if (treeNode.isSelectable()) {
                Logger.i("请求过数据，不再请求数据了！");
            } else {
                Logger.i("开始请求[" + treeNode.getId() + "]节点下的所有车辆信息");
                loadChildCars(treeNode, position);
            }
        }
    }

    /**
     * 加载节点下的车辆信息
     */
    private void loadChildCars(TreeNode treeNode, int position) {
        // 请求车辆信息
        RequestMerchantDataEntity entity = new RequestMerchantDataEntity();
        entity.setCar_id("");
        entity.setFilter_flag(1);
        // The clicked node's id travels inside the data payload, alongside an empty car id and
        // filter flag 1.
        entity.setChild_merchant_id(treeNode.getId() + "");

        String merchant_id = UserInfoPref.getUserInfo().getMi();
        // Serialized with Gson and wrapped in brackets below, so the data field carries a
        // one-element JSON array holding this object.
        String data = new Gson().toJson(entity);

        RequestGetMerchantCarsEntity carsEntity = new RequestGetMerchantCarsEntity();
        carsEntity.setMerchant_id(merchant_id);
        // Unlike the data payload, this is the fragment-wide id from the merchant fetch, not the
        // clicked node's id; it is empty if that fetch has not succeeded.
        carsEntity.setChild_merchant_id(childMerchantId);
        Logger.i(childMerchantId);
        carsEntity.setIds("");
        carsEntity.setCar_state("0");
        carsEntity.setBar_flag("0");
        carsEntity.setData("[" + data + "]");
        Logger.i("id:" + treeNode.getId() + "," + treeNode.getPid());
        Logger.i(data);
        carsEntity.setRptype_flag("0");
        carsEntity.setItem_total(0);
        carsEntity.setPage_item_count(0);
        carsEntity.setPage_num(0);

        carsEntity.setDtoken(UserInfoPref.getUserToken());

        fetchMerchantCars(carsEntity, treeNode, position);
    }

    /**
     * 访问网络获取商家下的车辆信息
     *
     * @param carsEntity 请求参数
     */
    @SuppressLint("CheckResult")
    public void fetchMerchantCars(RequestGetMerchantCarsEntity carsEntity, TreeNode treeNode, int position) {
        // Each request field is passed to the service as a separate argument; no scheduler is set
        // here, so threading is whatever the service's observable applies.
        ApiClient.getService().getMerchantCars(carsEntity.getMerchant_id(), carsEntity.getChild_merchant_id(),
                carsEntity.getIds(), carsEntity.getCar_state(), carsEntity.getBar_flag(),
                carsEntity.getData(), carsEntity.getRptype_flag(), carsEntity.getItem_total(),
                carsEntity.getPage_item_count(), carsEntity.getPage_num(), carsEntity.getDtoken())
                .subscribe(new BaseConsumer<MerchantCarsEntity>() {
                    @Override
                    public void handleData(MerchantCarsEntity response) {
                        int ret = response.getRet();
                        // Only ret 0 changes the tree; -1, -2, -4, -5 and -6 show a toast with the
                        // matching message, and any other code is ignored without a message.
                        switch (ret) {
                            case 0:
                                List<MerchantCarsEntity.DataBean> dataBeans = response.getData();
                                Logger.i("getMerchantCarsSuccess");
                                if (dataBeans != null && dataBeans.size() > 0) {
                                    List<TreeNode> datas = new ArrayList<>();
                                    for (MerchantCarsEntity.DataBean dataBean : dataBeans) {
                                        // Each car becomes a node whose id and name are its car id
                                        // and whose parent id is the car's merchant id; the hidden
                                        // icon marks it as a car for requestCars and
                                        // submitSelection, and it starts unchecked.
                                        TreeNode<String, MerchantCarsEntity.DataBean> car = new TreeNode<>(dataBean.getCar_id(), dataBean.getMerchant_id(), dataBean.getCar_id());
                                        car.setExpanded(true);
                                        car.setData(dataBean);
                                        car.setIconHidden(true);
                                        car.setCheckState(TreeNode.CheckState.UNCHECK);
                                        datas.add(car);
                                    }
                                    // 添加车辆节点
                                    treeAdapter.addNodes(datas);

                                    // 判断节点的状态
                                    if (!treeNode.isExpanded()) {
                                        // The parent is toggled only while collapsed, so a repeat
                                        // answer never collapses it; position is the clicked row,
                                        // or -1 for the root request.
                                        treeAdapter.toggleNode(position);
                                    }

                                    treeNode.setSelectable(true);
                                } else {
                                    Logger.i("没有车辆");

                                    // Set even when no cars came back, so requestCars will not
                                    // fetch this node again.
                                    treeNode.setSelectable(true);
                                }

                                // Only the initial root request restores earlier check states, and
                                // it runs after the car nodes are in the adapter so that cars can
                                // match too; a non-zero ret skips the restore.
                                if (position == -1) {
                                    restoreSelection();
                                }
                                break;
                            case -1:
                                Logger.i("其他错误");
                                toaster.show("其他错误");
                                break;
                            case -2:
                                Logger.i("车牌不存在");
                                toaster.show("车牌不存在");
                                break;
                            case -4:
                                Logger.i("车牌不在该商家下");
                                toaster.show("车牌不在该商家下");
                                break;
                            case -5:
                                Logger.i("查询结果为空");
                                toaster.show("查询结果为空");
                                break;
                            case -6:
                                Logger.i("获取商家名称失败");
                                toaster.show("获取商家名称失败");
                                break;
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable e) throws Exception {
                        Logger.e(e.getMessage());
                        toaster.show("其他错误");
                        // When the request fails, the initial restore still runs, matching against
                        // the organization nodes only, and the node stays unselectable so a later
                        // click retries.
                        if (position == -1) {
                            restoreSelection();
                        }
                    }
                });
    }

    private void restoreSelection() {
        // 首次加载后回显上次选中的车或者机构
        if (selectedNodes.size() > 0) {
            Logger.i("---回显数据处理---");
            for (TreeNode<String, MerchantCarsEntity.DataBean> item : treeAdapter.getNodes()) {
                for (TreeNode selectedNode : selectedNodes) {
                    if (selectedNode.getName().equals(item.getName())) {
                        item.setCheckState(selectedNode.getCheckState());
                        break;
                    }
                }
            }
            // One full refresh after every state is copied, instead of per-row updates.
            treeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel closes without calling the selection listener; only the dismiss listener
            // runs.
            case R.id.tv_cancel:
                Logger.i("取消搜索");

                dismiss();
                break;
            case R.id.btn_choose_organization_sure:
                Logger.i("机构选择完毕");
                // The selection is reported before dismiss, so the listener sees the adapter's
                // current state.
                submitSelection();

                dismiss();
                break;
            case R.id.et_content:
                // The trimmed field text goes to the search screen under the key "car".
                Bundle bundle = new Bundle();
                bundle.putString("car", searchEditText.getText().toString().trim());
                Navigator.startSearch(getContext(), bundle);
                break;
        }
    }

    /**
     * 提交选中的数据
     */
    public void submitSelection() {
        // Before the merchant tree has loaded nothing is reported, not even an empty selection.
        if (treeAdapter == null) return;

        List<TreeNode> nodes = treeAdapter.getNodes();

        boolean checked = false;
        // Only the first checked node in adapter order counts. A checked car sends its name as
        // title and car code with an empty org id; a checked organization sends its name as both
        // title and org id with an empty car code.
        for (TreeNode<String, MerchantCarsEntity.DataBean> item : nodes) {
            if (TreeNode.CheckState.CHECKED == item.getCheckState()) {
                checked = true;
                // 这里要处理一下，得根据icon是否显示来判断该item是车还是商家机构
                if (item.isIconHidden()) {      // 车
                    notifySelection(item.getName(), "", item.getName());
                } else {
                    notifySelection(item.getName(), item.getName(), "");
                }
                break;
            }
        }

        if (!checked) {     // 无选中的机构与车辆
            // With nothing checked, three empty strings are sent along with the current count and
            // node list.
            notifySelection("", "", "");
        }
    }

    /**
     * 通知已选中
     *
     * @param title   当前选中的名称
     * @param orgid   当前选中的机构
     * @param carcode 当前选中的车牌编号
     */
    private void notifySelection(String title, String orgid, String carcode) {
        if (selectListener != null) {
            // The list passed on is the adapter's whole node list, unchecked nodes included, and
            // the count is the last one the adapter reported, or the value from
            // setInitialSelection if it never reported one.
            selectListener.onSelected(title, chosenCount, treeAdapter == null ? new ArrayList<TreeNode>() : treeAdapter.getNodes(), orgid, carcode);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ImmersionBar state bound to this dialog, set up in setStatusBarColor.
        ImmersionBar.destroy(getActivity(), getDialog());
    }

    public void setMyOnDismissListener(OnDialogDismissListener dialogDismissListener) {
        this.dismissListener = dialogDismissListener;
    }

    public void setOnSelectNodeResultListener(OnSelectNodeResultListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the fragment-scoped ImmersionBar state when the fragment itself is destroyed.
        ImmersionBar.destroy(this);
    }

    public interface OnDialogDismissListener {
        void onDismiss();
    }

    public interface OnSelectNodeResultListener {

        /**
         * Receives the title, count, node list, org id and car code in the order notifySelection
         * sends them.
         */
        void onSelected(String selected, int count, List<TreeNode> selectedNodes, String orgid, String carcode);

        /**
         * Called only when the close icon in the search field is tapped, before the cleared
         * selection is sent.
         */
        void onClear();
    }

    public void onSearchResult(SearchResultEntity.DataBean dataBean) {
        // Shows the found plate number with the clear icon; neither plateNumber nor any check
        // state changes.
        setSearchText(dataBean.getPlate_number());
    }

    /**
     * setCompoundDrawables draws nothing unless bounds are set, so each drawable gets bounds equal
     * to its minimum size.
     */
    public void setSearchText(String text) {
        searchEditText.setText(text);
        Drawable leftDrawable = getContext().getResources().getDrawable(R.mipmap.ic_search);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        Drawable rightDrawable = getContext().getResources().getDrawable(R.mipmap.ic_risk_close);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());

        searchEditText.setCompoundDrawables(leftDrawable, null, rightDrawable, null);

        // Each call attaches a new DrawableUtil handler to the field; taps on the left icon are
        // only logged.
        new DrawableUtil(searchEditText, new DrawableUtil.OnDrawableListener() {
            @Override
            public void onLeft(View v, Drawable left) {
                Logger.i("onLeft()");

            }

            @Override
            public void onRight(View v, Drawable right) {
                // Tapping the close icon removes the text and the close icon but keeps the search
                // icon.
                searchEditText.setText("");
                searchEditText.setCursorVisible(false);
                Drawable leftDrawable = getContext().getResources().getDrawable(R.mipmap.ic_search);
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                searchEditText.setCompoundDrawables(leftDrawable, null, null, null);

                // onClear fires first, then notifySelection sends an empty title and car code with
                // the logged-in merchant id as org id, unlike submitSelection, which sends node
                // names.
                if (selectListener != null) {
                    selectListener.onClear();
                }
                // 收起对话框，点击用户的叉号图标的反馈
                notifySelection("", UserInfoPref.getUserInfo().getMi(), "");
                dismiss();
            }
        });
    }

    /**
     * Returns the plate number from setInitialSelection, not a merchant id; search results and
     * clearing do not change it.
     */
    public String getMerchantId() {
        return plateNumber;
    }
}
