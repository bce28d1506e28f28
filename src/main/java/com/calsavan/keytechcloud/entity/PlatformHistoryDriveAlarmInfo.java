/*
 * Builds sectioned-list rows via SectionEntity: a header row from a flag and title, or an item row
 * wrapping a PlatformHistoryDriveAlarmListInfo.DataBean.DataListBean.
 */
package com.calsavan.keytechcloud.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * @Desc: 历史平台驾驶行为告警
 **/
public class PlatformHistoryDriveAlarmInfo extends SectionEntity<PlatformHistoryDriveAlarmListInfo.DataBean.DataListBean> {
    public PlatformHistoryDriveAlarmInfo(boolean isHeader, String headerName){
        super(isHeader,headerName);
    }

    public PlatformHistoryDriveAlarmInfo(PlatformHistoryDriveAlarmListInfo.DataBean.DataListBean itemName){
        super(itemName);
    }
}
