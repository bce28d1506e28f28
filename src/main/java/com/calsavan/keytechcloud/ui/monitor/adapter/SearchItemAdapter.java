/*
 * Lists search results, showing each result's plate number as text.
 */
package com.calsavan.keytechcloud.ui.monitor.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.SearchDataBean;

import java.util.List;

public class SearchItemAdapter extends BaseQuickAdapter<SearchDataBean, BaseViewHolder> {

    public SearchItemAdapter(@Nullable List<SearchDataBean> data) {
        super(R.layout.item_search_result, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, SearchDataBean item) {
        bindSearchResult(helper, item);
    }


    protected void bindSearchResult(BaseViewHolder helper, SearchDataBean item) {
        // The concatenation turns any value into text; a null plate shows as "null".
        helper.setText(R.id.tv_search_result, item.getPlateNumber() + "");
    }
}
