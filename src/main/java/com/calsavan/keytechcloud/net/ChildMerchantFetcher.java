/*
 * Fetches a merchant's child merchants and turns the flat reply into a tree. The tree starts from
 * the items whose pid equals the logged-in user's merchant id, and each item is linked under the
 * item whose id matches its pid. Both fetch methods send the same request and share the
 * childMerchants list and the childMerchantIds builder. buildMerchantTree resets both and links
 * children, then appendLabels writes the labels it reaches into a comma-separated string.
 * fetchChildMerchantIds reports only that string, while fetchChildMerchants also flattens the tree
 * into childMerchants and reports both. Results are dropped when no callback is set.
 */
package com.calsavan.keytechcloud.net;

import android.annotation.SuppressLint;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.entity.ChildMerchantInfo;
import com.calsavan.keytechcloud.entity.ChildMerchantInfo.DataBean;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;

import java.util.ArrayList;
import java.util.List;

public class ChildMerchantFetcher {
    private MerchantListCallback listCallback;
    public String tag = ChildMerchantFetcher.class.getSimpleName();
    /**
     * childMerchants and childMerchantIds are shared by both fetch methods. They are cleared when
     * each response is built, so a second response replaces whatever the first left.
     */
    private List<DataBean> childMerchants = new ArrayList<>();
    /**
     * Holds each label followed by a comma, for example "A,B,". The fetch methods append
     * merchantId when reporting, so the string passed to a callback has no trailing comma.
     */
    private StringBuilder childMerchantIds = new StringBuilder();
    private ChildMerchantIdCallback idCallback;

    public void setIdCallback(ChildMerchantIdCallback idCallback) {
        this.idCallback = idCallback;
    }

    public void setListCallback(MerchantListCallback listCallback) {
        this.listCallback = listCallback;
    }

    @SuppressLint("CheckResult")
    public Disposable fetchChildMerchantIds(final String merchantId, String childMerchantId){
        return ApiClient.createOkHttpClient()
                .getChildMerchant(merchantId, childMerchantId)
                .subscribe(new BaseConsumer<ChildMerchantInfo>() {
                    @Override
                    public void handleData(ChildMerchantInfo childMerchantInfo) {
                        int ret = childMerchantInfo.getRet();
                        // Only ret 0, -1 and -2 are handled, so any other code finishes without
                        // calling idCallback.
                        switch (ret){
                            case 0:
                                List<DataBean> data = childMerchantInfo.getData();
                                // A null or empty data list on ret 0 leaves the shared state
                                // untouched and fires no callback at all.
                                if (data!=null&&data.size()>0){
                                    buildMerchantTree(data);
                                    appendLabels(childMerchants);
                                    Logger.i("childMerchantIds:"+ childMerchantIds.toString());
                                    if (idCallback!=null){
                                        // With labels "A" and "B" and merchantId "M", the builder
                                        // holds "A,B," and the callback receives "A,B,M".
                                        idCallback.onSuccess(childMerchantIds.toString()+merchantId);
                                    }
                                }
                                break;
                            case -1:
                                if (idCallback!=null){
                                    idCallback.onFailure("参数错误");
                                }
                                break;
                            case -2:
                                if (idCallback!=null){
                                    idCallback.onFailure("获取UUID失败");
                                }
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }
                    // Reports the throwable's message through onError. The message may be null
                    // when the throwable carries none.
                    private void handleError(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());
                        if (idCallback!=null){
                            idCallback.onError(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends the same request as fetchChildMerchantIds but returns nothing, so the request cannot
     * be cancelled from outside. It reports the flattened list and the id string through
     * listCallback.
     */
    @SuppressLint("CheckResult")
    public void fetchChildMerchants(final String merchantId, String childMerchantId) {
        ApiClient.createOkHttpClient()
                .getChildMerchant(merchantId, childMerchantId)
                .subscribe(new BaseConsumer<ChildMerchantInfo>() {
                    @Override
                    public void handleData(ChildMerchantInfo childMerchantInfo) {
                        int ret = childMerchantInfo.getRet();
                        switch (ret){
                            case 0:
                                List<DataBean> data = childMerchantInfo.getData();
                                if (data!=null&&data.size()>0){
                                    buildMerchantTree(data);
                                    appendLabels(childMerchants);
                                    // Adds the bean whose id equals the user's own merchant id
                                    // after the roots. Only the first match is added, so the
                                    // user's merchant appears in the reported list when the reply
                                    // contains it.
                                    String mi = UserInfoPref.getUserInfo().getMi();
                                    for (DataBean mData:data){
                                        if (mi.equals(mData.getId())){
                                            childMerchants.add(mData);
                                            break;
                                        }
                                    }
                                    // flatten the tree: add every descendant of the collected merchants
                                    ArrayList<DataBean> beanLists = new ArrayList<>(childMerchants.size());
                                    beanLists.addAll(childMerchants);
                                    for (DataBean dataBean: beanLists){
                                        collectDescendants(dataBean);
                                    }
                                    beanLists.clear();
                                    if (listCallback!=null){
                                        // The id string was built before the user's merchant and
                                        // the descendants were added to the list, so it holds only
                                        // the labels appendLabels reached from the roots.
                                        listCallback.onSuccess(childMerchants,childMerchantIds.toString()+merchantId);
                                    }
                                }
                                break;
                            case -1:
                                if (listCallback!=null){
                                    listCallback.onFailure("参数错误");
                                }
                                break;
                            case -2:
                                if (listCallback!=null){
                                    listCallback.onFailure("获取UUID失败");
                                }
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }
                    private void handleError(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());
                        if (listCallback!=null){
                            listCallback.onError(throwable.getMessage());
                        }
                    }
                });
    }

    // roots are the merchants whose parent is the current user's merchant
    private void buildMerchantTree(List<DataBean> dataModels) {
        childMerchants.clear();
        childMerchantIds.setLength(0);
        collectRootMerchants(UserInfoPref.getUserInfo().getMi(), dataModels);
        for (DataBean root:childMerchants){
            attachChildren(root, dataModels);
        }
    }

    /**
     * Compares each pid against me with equals, so every bean needs a non-null pid. Roots keep
     * their order from the reply.
     */
    private void collectRootMerchants(String me, List<DataBean> dataModels) {
        for (int i = 0;i<dataModels.size();i++){
            DataBean dataBean = dataModels.get(i);
            if (dataBean.getPid().equals(me)){
                childMerchants.add(dataBean);
            }
        }
    }

    /**
     * Scans the whole list once per node, so a reply of n items costs about n squared comparisons.
     * The recursion ends only if the id and pid links contain no cycle.
     */
    private void attachChildren(DataBean parent, List<DataBean> dataModels) {
        List<DataBean> children = new ArrayList<>();
        for (int i = 0;i<dataModels.size();i++){
            DataBean dataBean = dataModels.get(i);
            if (dataBean.getPid().equals(parent.getId())){
                children.add(dataBean);
            }
        }
        parent.setChildList(children);
        for (DataBean child:children){
            attachChildren(child,dataModels);
        }
    }

    /**
     * Depth-first and pre-order: a parent's label is written before its children's labels. Beans
     * with a null or empty getDataBeanList end the recursion.
     */
    private void appendLabels(List<DataBean> dataBeans){
        for (DataBean dataBean:dataBeans){
            childMerchantIds.append(dataBean.getLabel()+",");
            if (dataBean.getDataBeanList()!=null&&dataBean.getDataBeanList().size()>0){
                appendLabels(dataBean.getDataBeanList());
            }
        }
    }

    /**
     * Appends every bean under mData in pre-order, recursing through getDataBeanList, but never
     * mData itself.
     */
    private void collectDescendants(DataBean mData) {
        List<DataBean> dataBeanList = mData.getDataBeanList();
        if (dataBeanList!=null&&dataBeanList.size()>0){
            for (DataBean dataBean:dataBeanList){
                childMerchants.add(dataBean);
                collectDescendants(dataBean);
            }
        }
    }

    /**
     * Searches depth-first and returns the first bean whose id equals id, or null when none
     * matches. A subtree that returns null lets the loop go on to the next sibling.
     */
    public DataBean findMerchantById(List<DataBean> dataBeans,String id){
        DataBean beanSelected = null;
        for (DataBean dataBean:dataBeans){
            // A match found in the previous iteration, directly or in a subtree, ends the loop
            // here.
            if (beanSelected!=null)
                break;
            if (dataBean.getId().equals(id)){
                beanSelected = dataBean;
            }else {
                if (dataBean.getDataBeanList()!=null&&dataBean.getDataBeanList().size()>0){
                    beanSelected = findMerchantById(dataBean.getDataBeanList(),id);
                }
            }
        }
        return beanSelected;
    }

    /**
     * Appends this bean's label and then, recursively, its descendants' labels to the caller's
     * builder. It returns the builder's whole content, including any text the caller put in
     * before. For a bean "A" with child "B", an empty builder becomes "A,B,".
     */
    public String buildLabelString(DataBean dataBean,StringBuilder childMerchantIds){
        childMerchantIds.append(dataBean.getLabel()+",");
        if (dataBean.getDataBeanList()!=null&&dataBean.getDataBeanList().size()>0){
            for (DataBean dataBean1:dataBean.getDataBeanList()){
                buildLabelString(dataBean1,childMerchantIds);
            }
        }
        return childMerchantIds.toString();
    }

    /**
     * Returns the live list, not a copy, so callers see later appends and clears.
     */
    public List<DataBean> getChildMerchants() {
        return childMerchants;
    }

    public interface ChildMerchantIdCallback{
        void onSuccess(String childMerchantIds);

        void onFailure(String errorMsg);

        void onError(String errorMsg);
    }

    public interface MerchantListCallback {
        void onSuccess(List<DataBean> childMerchants,String childMerchantIds);

        void onFailure(String errorMsg);

        void onError(String errorMsg);
    }
}
