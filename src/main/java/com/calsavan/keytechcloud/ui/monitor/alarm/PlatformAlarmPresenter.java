/*
 * Loads platform alarms page by page and turns them into one flat list in which a date header row
 * comes before each run of alarms from the same day. Each page's alarms are added to allAlarms,
 * the whole set is sorted, and alarmItems is rebuilt from scratch. The view therefore gets the
 * complete grouped list, not just the new page. The request's skip count is set to the number of
 * alarms held, and the next page request carries it.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import android.annotation.SuppressLint;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.veldalio.so.basecomponent.util.DateUtils;
import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.entity.PlatformAlarmListInfo;
import com.calsavan.keytechcloud.entity.PlatformDriveAlarmInfo;
import com.calsavan.keytechcloud.entity.request.RequestPlatformAlarmEntity;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;
import com.calsavan.keytechcloud.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.functions.Consumer;

public class PlatformAlarmPresenter extends BasePresenter<PlatformAlarmContract.PlatformAlarmView> implements PlatformAlarmContract.PlatformAlarmPresenterContract {

    /**
     * The date string of the latest header while alarmItems is built; it is reset at the start of
     * each rebuild.
     */
    private String lastDate = "";
    private List<PlatformAlarmListInfo.DataBean.ListBean> allAlarms = new ArrayList<PlatformAlarmListInfo.DataBean.ListBean>();
    private List<PlatformDriveAlarmInfo> alarmItems = new ArrayList<PlatformDriveAlarmInfo>();

    public PlatformAlarmPresenter(PlatformAlarmContract.PlatformAlarmView view) {
        super(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadPlatformAlarms(RequestPlatformAlarmEntity platformAlarmEntity, final String token, final boolean isReFresh, final boolean isLoadMore) {
        ApiClient.createOkHttpClient().getPlatformAlarms(platformAlarmEntity, token).subscribe(new BaseConsumer<PlatformAlarmListInfo>() {
            @Override
            public void handleData(PlatformAlarmListInfo response) {
                Logger.i("page:" + platformAlarmEntity.getPage_num());
                // Code 0 with alarms groups them, an empty page goes to showEmpty, and codes -4
                // and -1 report fixed error texts.
                switch (response.getRet()) {
                    case 0:
                        List<PlatformAlarmListInfo.DataBean.ListBean> list = response.getData().getList();
                        if (list != null && list.size() > 0) {
                            groupAlarmsByDate(list,platformAlarmEntity,isReFresh,isLoadMore);
                        } else {
                            view.showEmpty(isReFresh,isLoadMore);
                        }
                        break;
                    case - 4:
                        view.showQueryError("获取商家映射失败",isReFresh,isLoadMore);
                        break;
                    case -1:
                        //其他错误
                        view.showQueryError("其他错误",isReFresh,isLoadMore);
                        break;
                }
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable.getMessage());
                if (view != null) {
                    view.showError(throwable.getMessage());
                }
            }
        });
    }


    private void groupAlarmsByDate(List<PlatformAlarmListInfo.DataBean.ListBean> list, RequestPlatformAlarmEntity requestPlatformAlarmEntity, boolean isReFresh, boolean isLoadMore) {
        alarmItems.clear();
        int page = requestPlatformAlarmEntity.getPage_num();
        // Page 1 starts a new query, so earlier alarms and the skip count are discarded.
        if (page == 1) {
            allAlarms.clear();
            requestPlatformAlarmEntity.setSkip_et_num(0);
        }
        allAlarms.addAll(list);
        // After a first page of 20 alarms the skip count is 20; after a second page of 15 more it
        // is 35.
        requestPlatformAlarmEntity.setSkip_et_num(allAlarms.size());
        Collections.sort(allAlarms);
        lastDate = "";
        // On page 1 the header for the first sorted alarm is added before the loop and lastDate is
        // set to its day, so the loop does not add it twice. On later pages lastDate stays empty,
        // so the first alarm gets its header through the else branch.
        if(page == 1){
            PlatformAlarmListInfo.DataBean.ListBean listBean0 = allAlarms.get(0);
            lastDate = DateUtils.formatDateMillis(listBean0.getMsgTime());
            PlatformDriveAlarmInfo headerAlarm = new PlatformDriveAlarmInfo(true, formatDateLabel(listBean0.getMsgTime()));
            alarmItems.add(headerAlarm);
        }
        Logger.i("mLastDate:" + lastDate+",page:"+page+",size:"+list.size());
        for (int i = 0; i < allAlarms.size(); i++) {
            PlatformAlarmListInfo.DataBean.ListBean listBean = allAlarms.get(i);
            String dateString = DateUtils.formatDateMillis(listBean.getMsgTime());
            // Each alarm's formatted date is compared only with the previous one, which relies on
            // the sort above; for example, alarms dated A, A, B give header A, alarm, alarm,
            // header B, alarm.
            if (dateString.equals(lastDate)) {
                alarmItems.add(new PlatformDriveAlarmInfo(listBean));
            } else {
                PlatformDriveAlarmInfo headerAlarm = new PlatformDriveAlarmInfo(true, formatDateLabel(listBean.getMsgTime()));
                alarmItems.add(headerAlarm);
                alarmItems.add(new PlatformDriveAlarmInfo(listBean));
                lastDate = dateString;
            }

        }
        // The count passed is this page's size, while the list holds every alarm loaded so far
        // plus the headers.
        view.showAlarmList(alarmItems,list.size(),isReFresh,isLoadMore);
    }


    /**
     * Today and yesterday get fixed labels; any other day is shown as its millisecond value turned
     * into text.
     */
    private String formatDateLabel(long time) {
        String label = time + "";
        if (TimeUtils.isToday(time)) {
            label = "今天";
        } else if (TimeUtils.isYesterday(time)) {
            label = "昨天";
        }
        return label;
    }
}
