/*
 * Mirrors RiskAdapter member for member: it binds a sectioned list where header rows carry a date
 * label and item rows carry one risk event, with driver, message and media views bound only when
 * showDriverInfo is true. convert and convertHead cast each entry to HistoryRiskInfo and route it
 * to convertRiskItem or bindHeadDate. buildPicBean sorts the event's urls into a new PicBean on
 * the event, and loadRiskMedia then reads that bean to choose a thumbnail, show the play overlay
 * and store a cover URL, so the two must run in that order. Glide loads every thumbnail with one
 * shared default picture.
 */
package com.calsavan.keytechcloud.ui.data.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.veldalio.so.basecomponent.util.DateUtils;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.GlideApp;
import com.calsavan.keytechcloud.entity.HistoryRiskInfo;
import com.calsavan.keytechcloud.entity.RiskEventInfo;
import com.calsavan.keytechcloud.utils.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

public class RiskAdapter2 extends BaseSectionQuickAdapter {
    /**
     * Checked on every bind, so setShowDriverInfo changes only rows bound after the call; when
     * false, the driver group is hidden and convertRiskItem returns right after buildPicBean.
     */
    private boolean showDriverInfo;
    /**
     * buildPicBean compares each url entry's type against these two values; entries matching
     * neither are ignored.
     */
    public static final String VIDEO_TYPE = "video";
    public static final String IMG_TYPE = "img";

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // A non-HistoryRiskInfo entry makes this cast throw ClassCastException.
        convertRiskItem(helper, (HistoryRiskInfo) item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        bindHeadDate(helper, (HistoryRiskInfo) item);
    }


    public RiskAdapter2(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    protected void bindHeadDate(BaseViewHolder helper, HistoryRiskInfo sssi) {
        helper.setText(R.id.item_tv_date, formatDate(sssi.header));
    }

    private String formatDate(String date) {
        // Either literal day label is returned as is; anything else is parsed as a long and passed
        // to DateUtils.formatChineseMonthDay.
        if ("今天".equals(date) || "昨天".equals(date)) {
            return date;
        } else {
            try {
                long l = Long.valueOf(date);
                String dateString = DateUtils.formatChineseMonthDay(l);
                // Strips a single leading zero, turning a result that begins "07" into one that
                // begins "7".
                if (dateString.charAt(0) == '0') {
                    dateString = dateString.substring(1);
                }
                return dateString;
            } catch (NumberFormatException e) {
                // A header that is not a whole number, or is null, only logs the trace and is
                // returned as given.
                e.printStackTrace();
            }
        }

        return date;
    }

    /**
     * Binds a risk event row; driver details are only bound when showDriverInfo is set.
     */
    protected void convertRiskItem(BaseViewHolder helper, HistoryRiskInfo item) {
        RiskEventInfo.DataBean t = item.t;

        Group group = helper.getView(R.id.item_risk_group);
        TextView tvRiskLevel = helper.getView(R.id.item_tv_risk_level);
        TextView tvRiskCarId = helper.getView(R.id.item_tv_risk_car_id_level_desc);
        if (showDriverInfo) {
            group.setVisibility(View.VISIBLE);
        } else {
            group.setVisibility(View.GONE);
            // Clears all margins of the car-id text when the driver group is gone; the layout
            // params must be ConstraintLayout.LayoutParams for this cast.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvRiskCarId.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            tvRiskCarId.setLayoutParams(layoutParams);
        }

        String carId = t.getCar_id();
        // Text is car id, space, warning description, with the car id passed to
        // TextViewUtils.setColor as the substring to color blue_46.
        helper.setText(R.id.item_tv_risk_car_id_level_desc
                , new TextViewUtils().setColor(carId + " " + t.getWarn_desp()
                        , carId
                        , mContext.getResources().getColor(R.color.blue_46)));

        // For example a speed of 80 shows as "80km/h".
        helper.setText(R.id.item_tv_risk_speed, t.getSpeed() + "km/h");
        helper.setText(R.id.item_tv_risk_time, extractTime(t.getEvent_time()));
        helper.setText(R.id.item_tv_risk_location, t.getLocation());
        applyRiskLevel(mContext, tvRiskLevel, t.getRisk_level());

        // Called before the early return so each event's PicBean is rebuilt on every bind;
        // loadRiskMedia further down depends on the lists it produces.
        buildPicBean(t);
        if (!showDriverInfo) {
            return;
        }
        // These ids, plus the thumbnail registered at the end, send taps to the adapter's
        // item-child click listener.
        helper.addOnClickListener(R.id.tv_item_driver_phone);
        helper.addOnClickListener(R.id.iv_item_fast_deal_risk);

        String drname = t.getDrname();

        // The two codes "000" and "001" become the unknown-name string; null or empty becomes the
        // unknown-info string; anything else is shown unchanged.
        if ("000".equals(drname) || "001".equals(drname)) {
            drname = mContext.getString(R.string.str_unknown_driver_name);
        } else if (TextUtils.isEmpty(drname)) {
            drname = mContext.getString(R.string.str_unknown_driver_info);
        }

        helper.setText(R.id.item_tv_driver_name, drname);

        TextView tvDriverPhone = helper.getView(R.id.tv_item_driver_phone);
        String phoneNumber = t.getDriver_phonenum();

        if (!TextUtils.isEmpty(phoneNumber)) {
            helper.setText(R.id.tv_item_driver_phone, phoneNumber);
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_phone);
            // Bounds must be set before setCompoundDrawables, so the icon is sized to its minimum
            // dimensions and put on the left.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvDriverPhone.setCompoundDrawables(drawable, null, null, null);
        } else {
            tvDriverPhone.setCompoundDrawables(null, null, null, null);
        }

        // Integer.valueOf throws NumberFormatException unless message_status is a decimal integer
        // string; only 0 gives the filled red dot.
        int messageStatus = Integer.valueOf(t.getMessage_status());
        if (messageStatus == 0) {
            helper.setVisible(R.id.item_iv_red_point, true);
            helper.setImageResource(R.id.item_iv_red_point, R.drawable.shape_circle_e12c00);
        } else {
            helper.setImageResource(R.id.item_iv_red_point, R.drawable.shape_circle_transpant);
        }

        String ack = t.getAck();
        // A null ack throws at the switch; values outside "0" to "3" leave the icon the view
        // already had.
        switch (ack) {
            case "0":
                helper.setImageResource(R.id.iv_item_fast_deal_risk, R.mipmap.ic_message2);
                break;
            case "1":
            case "2":
            case "3":
                helper.setImageResource(R.id.iv_item_fast_deal_risk, R.mipmap.ic_message3);
                break;
        }


        ImageView imageView = helper.getView(R.id.item_iv_risk_pic);
        ImageView videoPlay = helper.getView(R.id.item_iv_video);
        // Reset to hidden so only loadRiskMedia, for events that have both an image and a video,
        // makes it visible.
        videoPlay.setVisibility(View.GONE);

        loadRiskMedia(imageView, videoPlay, t);
        helper.addOnClickListener(R.id.item_iv_risk_pic);
    }

    public static String extractTime(String date) {
        // Characters 11 to 18 of a yyyy-MM-dd HH:mm:ss string are the HH:mm:ss time; a shorter
        // string is returned whole, and null is not accepted.
        if (date.length() >= 19) {
            return date.substring(11, 19);
        }

        return date;
    }

    /**
     * 应用不同级别的告警风险类型样式
     */
    public static void applyRiskLevel(Context context, TextView riskLevel, String level) {
        // Both start at -1 so an unmatched level changes neither text nor background; null level
        // throws at the switch.
        int bgRes = -1, strRes = -1;
        switch (level) {
            case "高风险":
                strRes = R.string.risk_alarm_high;
                bgRes = R.drawable.shape_bg_risk_alarm_high2;
                break;
            case "中风险":
                strRes = R.string.risk_alarm_middle;
                bgRes = R.drawable.shape_bg_risk_alarm_middle2;
                break;
            case "低风险":
                strRes = R.string.risk_alarm_low;
                bgRes = R.drawable.shape_bg_risk_alarm_low2;
                break;
            case "无风险":
                strRes = R.string.risk_alarm_none;
                bgRes = R.drawable.shape_bg_risk_alarm_none2;
                break;
        }

        if (strRes != -1) {
            riskLevel.setText(context.getString(strRes));
        }

        if (bgRes != -1) {
            riskLevel.setBackgroundResource(bgRes);
        }
    }

    private void loadRiskMedia(ImageView imageView, ImageView videoPlay, RiskEventInfo.DataBean dataBean) {
        RiskEventInfo.DataBean.PicBean picBean = dataBean.getPicBean();
        // No image urls means the default picture and no play overlay, even if video urls exist.
        if (!picBean.isHasPic()) {
            loadImageRes(imageView, R.mipmap.ic_risk_pic_default);
        } else if (picBean.isHasVideo()) {
            // The primary tier is tried before the general tier, and a cover video is stored only
            // when that tier has an image too; with a primary video but only general images, the
            // default picture shows and nothing is stored.
            videoPlay.setVisibility(View.VISIBLE);
            if (picBean.getPrimaryVideoUrlList().size() > 0) {
                if (picBean.getPrimaryPicUrlList().size() > 0) {
                    loadImageUrl(imageView, picBean.getPrimaryPicUrlList().get(0));
                    picBean.setCoverVideoUrl(picBean.getPrimaryVideoUrlList().get(0));
                } else {
                    loadImageRes(imageView, R.mipmap.ic_risk_pic_default);
                }

            } else if (picBean.getGeneralVideoUrlList().size() > 0) {
                if (picBean.getGeneralPicUrlList().size() > 0) {
                    loadImageUrl(imageView, picBean.getGeneralPicUrlList().get(0));
                    picBean.setCoverVideoUrl(picBean.getGeneralVideoUrlList().get(0));
                } else {
                    loadImageRes(imageView, R.mipmap.ic_risk_pic_default);
                }
            }

        } else {
            // Without video, the first primary image, failing that the first general image, is
            // loaded and saved as cover picture.
            if (picBean.getPrimaryPicUrlList().size() > 0) {
                loadImageUrl(imageView, picBean.getPrimaryPicUrlList().get(0));
                picBean.setCoverPicUrl(picBean.getPrimaryPicUrlList().get(0));
            } else if (picBean.getGeneralPicUrlList().size() > 0) {
                loadImageUrl(imageView, picBean.getGeneralPicUrlList().get(0));
                picBean.setCoverPicUrl(picBean.getGeneralPicUrlList().get(0));
            } else {
                loadImageRes(imageView, R.mipmap.ic_risk_pic_default);
            }
        }
    }

    // Splits the event's media urls into primary and general image/video lists.
    public static void buildPicBean(RiskEventInfo.DataBean t) {
        // Each call builds a new bean and lists and swaps them onto t; null or empty urls give
        // four empty lists and both flags false.
        List<RiskEventInfo.DataBean.UrlsBean> urls = t.getUrls();
        RiskEventInfo.DataBean.PicBean picBean = new RiskEventInfo.DataBean.PicBean();
        List<String> primaryPicUrlList = new ArrayList<>();
        List<String> generalPicUrlList = new ArrayList<>();
        List<String> primaryVideoUrlList = new ArrayList<>();
        List<String> generalVideoUrlList = new ArrayList<>();

        if (urls != null && urls.size() > 0) {

            for (int i = 0; i < urls.size(); i++) {
                RiskEventInfo.DataBean.UrlsBean urlsBean = urls.get(i);
                String type = urlsBean.getType();
                String url = urlsBean.getUrl();
                // A flag counts as primary only when exactly 1.0; any other value such as 0 or 2
                // files the URL as general, in input order.
                double primaryFlag = urlsBean.getPrimary_flag();
                if (VIDEO_TYPE.equals(type)) {
                    picBean.setHasVideo(true);

                    if (primaryFlag == 1.0) {
                        primaryVideoUrlList.add(url);
                    } else {
                        generalVideoUrlList.add(url);
                    }
                } else if (IMG_TYPE.equals(type)) {
                    picBean.setHasPic(true);

                    if (primaryFlag == 1.0) {
                        primaryPicUrlList.add(url);
                    } else {
                        generalPicUrlList.add(url);
                    }
                }
            }

        } else {
            picBean.setHasPic(false);
            picBean.setHasVideo(false);
        }

        picBean.setGeneralPicUrlList(generalPicUrlList);
        picBean.setGeneralVideoUrlList(generalVideoUrlList);
        picBean.setPrimaryPicUrlList(primaryPicUrlList);
        picBean.setPrimaryVideoUrlList(primaryVideoUrlList);
        t.setPicBean(picBean);
    }

    public void setShowDriverInfo(boolean showDriverInfo) {
        this.showDriverInfo = showDriverInfo;
    }

    private void loadImageUrl(ImageView imageView, String url) {
        final RequestOptions requestOptions =
                RequestOptions.bitmapTransform(new RoundedCorners(20));
        GlideApp.with(mContext)
                .load(url)
                .placeholder(R.mipmap.ic_risk_pic_default)
                .error(R.mipmap.ic_risk_pic_default)
                .centerCrop()
                .thumbnail(0.3f)
                .apply(requestOptions)
                .into(imageView);

    }

    private void loadImageRes(ImageView imageView, int res) {
        // Uses the default picture for placeholder, error and fallback alike, without the rounded
        // corners loadImageUrl applies.
        GlideApp.with(mContext)
                .load(res)
                .placeholder(R.mipmap.ic_risk_pic_default)
                .error(R.mipmap.ic_risk_pic_default)
                .fallback(R.mipmap.ic_risk_pic_default)
                .centerCrop()
                .thumbnail(0.3f)
                .apply(new RequestOptions())
                .into(imageView);
    }

}
