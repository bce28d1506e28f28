/*
 * Builds sectioned-list rows via SectionEntity: a header row from a flag and title, or an item row
 * wrapping a PlatformAlarmListInfo.DataBean.ListBean.
 */
package com.calsavan.keytechcloud.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * @Desc: 平台驾驶行为告警
 **/
public class PlatformDriveAlarmInfo extends SectionEntity<PlatformAlarmListInfo.DataBean.ListBean> {
    public PlatformDriveAlarmInfo(boolean isHeader, String headerName){
        super(isHeader,headerName);
    }

    public PlatformDriveAlarmInfo(PlatformAlarmListInfo.DataBean.ListBean itemName){
        super(itemName);
    }
}
