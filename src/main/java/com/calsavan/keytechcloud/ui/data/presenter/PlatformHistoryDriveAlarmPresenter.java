/*
 * Loads pages of history drive alarms from the API and turns them into a sectioned list for the
 * view, with a header row before each run of alarms on the same day. requestHistoryAlarms stamps
 * each alarm with a formatted date and hands the page to bindAlarmList. bindAlarmList merges the
 * page into the accumulated alarms, sorts them, rebuilds every header and alarm row from scratch
 * and passes the result to the view. Page 1 resets the accumulated alarms, and any other page
 * number appends to them.
 */
package com.calsavan.keytechcloud.ui.data.presenter;

import android.annotation.SuppressLint;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.veldalio.so.basecomponent.util.DateUtils;
import com.calsavan.keytechcloud.entity.PlatformHistoryDriveAlarmInfo;
import com.calsavan.keytechcloud.entity.PlatformHistoryDriveAlarmListInfo;
import com.calsavan.keytechcloud.entity.request.RequestPlatformHistoryAlarmEntity;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;
import com.calsavan.keytechcloud.utils.CheckUtils;
import com.calsavan.keytechcloud.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.functions.Consumer;

public class PlatformHistoryDriveAlarmPresenter extends BasePresenter<PlatformHistoryAlarmContract.PlatformHistoryAlarmView> implements PlatformHistoryAlarmContract.PlatformHistoryAlarmPresenter {
    private String lastDate = "";//用于记录上一个item的日期
    /**
     * Rebuilt on every bind, holding header entries and alarm entries in display order.
     */
    private List<PlatformHistoryDriveAlarmInfo> infoList = new ArrayList<>();
    /**
     * Holds all alarms received since the last page 1 response and is kept across requests.
     */
    private List<PlatformHistoryDriveAlarmListInfo.DataBean.DataListBean> alarmList = new ArrayList<>();

    public PlatformHistoryDriveAlarmPresenter(PlatformHistoryAlarmContract.PlatformHistoryAlarmView view) {
        super(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void requestHistoryAlarms(RequestPlatformHistoryAlarmEntity requestEntity, String token, boolean isSuitable, boolean isRisk) {
        ApiClient.createOkHttpClient().getHistoryDriveAlarms(requestEntity, token)
                .subscribe(new BaseConsumer<PlatformHistoryDriveAlarmListInfo>() {
                    @Override
                    public void handleData(PlatformHistoryDriveAlarmListInfo data) {
                        // ret 0 is success; -4 reports a failure to get the merchant mapping; -1
                        // and any other code report a general error.
                        switch (data.getRet()) {
                            case 0:
                                PlatformHistoryDriveAlarmListInfo.DataBean bean = data.getData();
                                // A success without a data body returns without calling the view.
                                if (bean != null) {
                                    List<PlatformHistoryDriveAlarmListInfo.DataBean.DataListBean> list = bean.getDataList();
                                    if (!CheckUtils.listIsNull(list)) {
                                        for (PlatformHistoryDriveAlarmListInfo.DataBean.DataListBean item : list) {
                                            long time = 0;
                                            PlatformHistoryDriveAlarmListInfo.DataBean.DataListBean.EndBean endBean = item.getEnd();
                                            PlatformHistoryDriveAlarmListInfo.DataBean.DataListBean.StartBean startBean = item.getStart();
                                            // The end time is preferred over the start time; when
                                            // both are missing, time 0 is formatted.
                                            if (endBean != null) {
                                                time = endBean.getTime();
                                            } else if (startBean != null) {
                                                time = startBean.getTime();
                                            }
                                            String formatDate = DateUtils.formatMillis(DateUtils.FORMAT_DATE_MINUTE, time);
                                            item.setFormatDate(formatDate);
                                        }
                                        // The page number from the request decides whether the
                                        // accumulated list is reset.
                                        bindAlarmList(list, requestEntity.getPage_num(), isSuitable, isRisk);
                                    } else {
                                        view.showEmpty();
                                    }
                                }
                                return;
                            case -4:
                                view.showError("获取商家映射失败");
                                return;
                            case -1:
                            default:
                                view.showError("其他错误");
                                break;
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Request and parsing errors arrive here; they are logged and passed on
                        // only while view is not null.
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        com.orhanobut.logger.Logger.e(throwable.getMessage());
                        if (view != null) {
                            view.showLoadError(throwable.getMessage());
                        }
                    }
                });

    }

    /**
     * The parameter alarmList shadows the field: the bare name is the new page, and this.alarmList
     * is the merged list.
     */
    private void bindAlarmList(List<PlatformHistoryDriveAlarmListInfo.DataBean.DataListBean> alarmList, int page, boolean isSuitable, boolean isRisk) {
        infoList.clear();
        // Any page other than 1 appends, so earlier pages stay in the list after loading more.
        if (page == 1) {
            this.alarmList.clear();
        }
        this.alarmList.addAll(alarmList);

        // Sorting uses DataListBean's natural order; grouping compares only neighbouring items, so
        // two alarms of the same day with another day between them get two headers.
        Collections.sort(this.alarmList);

        // Seeds the first header and lastDate from the first item, so the loop adds that item
        // without a second header; for days A, A, B the rows become header A, A1, A2, header B,
        // B1.
        if (!this.alarmList.isEmpty()) {
            PlatformHistoryDriveAlarmListInfo.DataBean.DataListBean item = this.alarmList.get(0);
            lastDate = getDateLabel(item);
            long startTime = getStartTime(item);
            String dayLabel = formatDayLabel(startTime);
            infoList.add(new PlatformHistoryDriveAlarmInfo(true, dayLabel));
        }

        com.orhanobut.logger.Logger.i("mLastDate:" + lastDate + ",page:" + page + ",size:" + alarmList.size());
        for (int i = 0; i < this.alarmList.size(); i++) {
            PlatformHistoryDriveAlarmListInfo.DataBean.DataListBean item = this.alarmList.get(i);
            String date = getDateLabel(item);
            if (date.equals(lastDate)) {
                infoList.add(new PlatformHistoryDriveAlarmInfo(item));
            } else {
                long startTime = getStartTime(item);
                String dayLabel = formatDayLabel(startTime);
                infoList.add(new PlatformHistoryDriveAlarmInfo(true, dayLabel));
                infoList.add(new PlatformHistoryDriveAlarmInfo(item));
                lastDate = date;
            }
        }
        // The view always receives the full merged list with the page number and flags, not just
        // the new page.
        view.showHistoryAlarms(infoList, page, isSuitable, isRisk);
    }

    //获取日期标签
    private String getDateLabel(PlatformHistoryDriveAlarmListInfo.DataBean.DataListBean item) {
        // Alarms without a start get an empty day key, so consecutive ones share one header.
        String date = "";
        if (item != null) {
            if (item.getStart() != null) {
                date = DateUtils.formatDateMillis(item.getStart().getTime());
            }
        }
        com.orhanobut.logger.Logger.e("jxx,date:" + date);
        return date;
    }

    //获取startTime字段
    private long getStartTime(PlatformHistoryDriveAlarmListInfo.DataBean.DataListBean item) {
        // Returns 0 when the alarm or its start is missing.
        if (item != null) {
            if (item.getStart() != null) {
                return item.getStart().getTime();
            }
        }
        return 0;
    }

    /**
     * 将startTime字段格式化成标签中显示的内容
     */
    private String formatDayLabel(long longTime) {
        // When neither check matches, the label is the raw millisecond number as text, for example
        // 1000 becomes "1000"; the adapter's formatSectionDate parses this back into a month-day
        // label.
        String label = longTime + "";
        if (TimeUtils.isToday(longTime)) {
            label = "今天";
        } else if (TimeUtils.isYesterday(longTime)) {
            label = "昨天";
        }
        return label;
    }

}
