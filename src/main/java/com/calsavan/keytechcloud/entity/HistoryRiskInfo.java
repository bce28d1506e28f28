/*
 * Builds sectioned-list rows via SectionEntity: a header row from a flag and title, or an item row
 * wrapping a RiskEventInfo.DataBean.
 */
package com.calsavan.keytechcloud.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * @Desc: 历史风险
 **/
public class HistoryRiskInfo extends SectionEntity<RiskEventInfo.DataBean> {
    public HistoryRiskInfo(boolean isHeader, String headerName){
        super(isHeader,headerName);
    }

    public HistoryRiskInfo(RiskEventInfo.DataBean itemName){
        super(itemName);
    }
}
