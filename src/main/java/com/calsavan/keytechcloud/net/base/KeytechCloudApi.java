/*
 * Declares the app's HTTP calls as a Retrofit interface, with each method returning an RxJava
 * Observable that carries one parsed response entity. Most calls are form-encoded POSTs that send
 * string or int fields, and many of them also send a dtoken field. The gateway calls instead send
 * a request entity or a RequestBody as the body, with an AuthToken header. Two calls name an
 * absolute URL, which overrides the base URL. The rest use paths starting with a slash, which
 * Retrofit resolves against the host root of the base URL. Retrofit's RxJava adapter sends nothing
 * until the returned Observable is subscribed.
 */
package com.calsavan.keytechcloud.net.base;

import io.reactivex.Observable;

import com.google.gson.internal.LinkedTreeMap;
import com.calsavan.keytechcloud.entity.AllCarGpsInfo;
import com.calsavan.keytechcloud.entity.AllCarGpsInfo2;
import com.calsavan.keytechcloud.entity.AllCarsEntity;
import com.calsavan.keytechcloud.entity.BaseResult;
import com.calsavan.keytechcloud.entity.BaseResult2;
import com.calsavan.keytechcloud.entity.CarAllGpsTrackEntity;
import com.calsavan.keytechcloud.entity.ChildMerchantInfo;
import com.calsavan.keytechcloud.entity.CommandSendEntity;
import com.calsavan.keytechcloud.entity.DownLoadVideoUrlListInfo;
import com.calsavan.keytechcloud.entity.DriveAlarmEventCountInfo;
import com.calsavan.keytechcloud.entity.DriveAlarmTypeInfo;
import com.calsavan.keytechcloud.entity.FileEncryptUrlInfo;
import com.calsavan.keytechcloud.entity.GetVideoCommand;
import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.entity.LogoutEntity;
import com.calsavan.keytechcloud.entity.MerchantCarsEntity;
import com.calsavan.keytechcloud.entity.MerchantConfigInfo;
import com.calsavan.keytechcloud.entity.MessageTemplateEntity;
import com.calsavan.keytechcloud.entity.PlatformAlarmListInfo;
import com.calsavan.keytechcloud.entity.PlatformDriveAlarmDetailInfo;
import com.calsavan.keytechcloud.entity.PlatformHistoryDriveAlarmListInfo;
import com.calsavan.keytechcloud.entity.PushEventCountEntity;
import com.calsavan.keytechcloud.entity.PushRuleListInfo;
import com.calsavan.keytechcloud.entity.RiskEventInfo;
import com.calsavan.keytechcloud.entity.SearchResultEntity;
import com.calsavan.keytechcloud.entity.SearchResultInfo;
import com.calsavan.keytechcloud.entity.SendMediaListCommandResultEntity;
import com.calsavan.keytechcloud.entity.Top10RiskEntity;
import com.calsavan.keytechcloud.entity.UploadVersionEntity;
import com.calsavan.keytechcloud.entity.VideoMediaControlResultInfo;
import com.calsavan.keytechcloud.entity.VideoMediaListEntity;
import com.calsavan.keytechcloud.entity.VideoPullAddr;
import com.calsavan.keytechcloud.entity.request.RequestPlatformAlarmEntity;
import com.calsavan.keytechcloud.entity.request.RequestPlatformDriveAlarmHandleEntity;
import com.calsavan.keytechcloud.entity.request.RequestPlatformHistoryAlarmEntity;
import com.calsavan.keytechcloud.entity.request.RequestPushAlarmRuleEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 该类用于构建项目中使用到的网络请求接口。
 */
public interface KeytechCloudApi {

    /**
     * app分发平台------------------------------------------------------------------------------------------------------------------------
     */
    String versionDownloadPath = "/app_version_download";   //app分发平台 上传(版本更新)
    /**
     * Like versionDownloadPath above, this is an implicitly public static final constant that
     * holds the same path as the absolute URL on fetchMerchantConfig. That annotation spells the
     * path out as its own literal, so changing this constant does not move that request. The two
     * must be edited together wherever the path is meant to stay in step.
     */
    String merchantConfigPath = "/app_merchant_config";     //app分发平台 商户配置更新

    //检查app版本更新
    @FormUrlEncoded
    @POST("https://appbak.example/app_version_download")
    Observable<UploadVersionEntity> checkAppVersion(@Field("appid") String appid,
                                                        @Field("app_code") String appCode,
                                                        @Field("systerm") String systerm,
                                                        @Field("sign") String sign);

    //配置中心
    @FormUrlEncoded
    @POST("https://appbak.example/app_merchant_config")
    Observable<MerchantConfigInfo> fetchMerchantConfig(@Field("merchant_code") String merchantCode,
                                                           @Field("timestamp") String timestamp,
                                                           @Field("md5_token") String mD5);



    /**
     * 业务------------------------------------------------------------------------------------------------------------------------
     */

    //获取子商户信息
    @FormUrlEncoded
    @POST("/app_reportform_get_merchant_mapping_carcount")
    Observable<ChildMerchantInfo> queryMerchantMappingCarCount(@Field("merchant_id") String merchantId,
                                                                          @Field("dtoken") String dtoken);
    //登录
    @FormUrlEncoded
    @POST("/app_reportform_login_new")
    Observable<LoginEntity> loginNew(@Query("un") String un,
                                             @Query("timestamp") String timestamp,
                                             @Field("pw") String pw,
                                             @Query("systerm") String systerm,
                                             @Query("machine") String machine,
                                             @Query("app_version") String appVersion,
                                             @Query("os_version") String osVersion,
                                             @Query("app_code") String appCode,
                                             @Query("platform_name") String platformName);

    //登出
    @FormUrlEncoded
    @POST("/app_reportform_login_out")
    Observable<LogoutEntity> logout(@Field("user_id") String user_id,
                                                @Field("app_code") String app_code,
                                                @Field("dtoken") String dtoken,
                                                @Field("platform_name") String platformName);
    //----------------------------------------------------------------------------------------------------//

    //平台第一次触发上传
    @POST("/app_update_platform_info")
    Observable<BaseResult> updatePlatformInfo(@Query("platform_name") String appName,
                                                      @Query("app_code") String appCode,
                                                      @Query("timestamp") String timestamp,
                                                      @Query("md5_token") String topKeyMd5);

    //-------------------------------------------首页--------------------------------------------------------//
    @FormUrlEncoded
    @POST("/app_reportform_mongodb_all_gps_info")
    @Headers("Cache-Control: no-cache")
    Observable<AllCarGpsInfo> queryAllGpsInfo(@Field("merchant_id") String merchantId,
                                                      @Field("child_merchant_id") String childMerchantId,
                                                      @Field("car_state") String carState,
                                                      @Field("data") String carsData,
                                                      @Field("rptype_flag") String onlineFlag,
                                                      @Field("dtoken") String dtoken);


    // 获得车辆GPS 轨迹分页查询信息
    @FormUrlEncoded
    @POST("/app_reportform_mongodb_trajectory_playback")
    Observable<CarAllGpsTrackEntity> queryTrajectoryPlayback(@Field("merchant_id") String merchantId,
                                                                     @Field("child_merchant_id") String childMerchantId,
                                                                     @Field("start_time") String startTime,
                                                                     @Field("end_time") String endTime,
                                                                     @Field("page_num") String pageNum,
                                                                     @Field("page_item_count") String pageItemCount,
                                                                     @Field("item_total") String itemTotal,
                                                                     @Field("car_id") String carId,
                                                                     @Field("tripid") String tripId,
                                                                     @Field("dtoken") String dtoken);

    //-------------------------------------------监控--------------------------------------------------------//

    @FormUrlEncoded
    @POST("/app_get_video_surveillance_addr")
    Observable<VideoPullAddr> getVideoSurveillanceAddr(@Field("merchant_id") String merchantId,
                                                                  @Field("child_merchant_id") String childMerchantId,
                                                                  @Field("username") String username,
                                                                  @Field("phone_num") String phoneNum,
                                                                  @Field("channel_id") String channelId,
                                                                  @Field("flag") String flag,
                                                                  @Field("dtoken") String dtoken);

    //历史视频下载-列表查询
    @FormUrlEncoded
    @POST("/app_get_video_media_list")
    Observable<VideoMediaListEntity> queryVideoMediaList(@Field("merchant_id") String merchantId,
                                                                   @Field("cid") String cid,
                                                                   @Field("car_id") String carId,
                                                                   @Field("start_time") String startTime,
                                                                   @Field("end_time") String endTime,
                                                                   @Field("channel") String channel,
                                                                   @Field("data_type") String dataType,
                                                                   @Field("code_type") String codeType,
                                                                   @Field("storage_type") String storageType,
                                                                   @Field("alarm_flags") String alarmFlags,
                                                                   @Field("username") String username,
                                                                   @Field("dtoken") String dtoken);

    //历史视频下载-下载
    @FormUrlEncoded
    @POST("/app_send_get_video_media_list_command")
    Observable<SendMediaListCommandResultEntity> sendVideoMediaListCommand(
            @Field("child_merchant_id") String childMerchantId,
            @Field("start_time") String startTime,
            @Field("end_time") String endTime,
            @Field("car_id") String carId,
            @Field("channel") String channel,
            @Field("data_type") String dataType,
            @Field("code_type") String codeType,
            @Field("storage_type") String storageType,
            @Field("back_view") String backViewFlag,
            @Field("view_multiple") String viewMultiple,
            @Field("alarm_flags") String alarmFlags,
            @Field("cellular") String cellular,
            @Field("play_flag") String playFlag,
            @Field("file_name") String fileName,
            @Field("file_size") String filesize,
            @Field("username") String username,
            @Field("dtoken") String dtoken);

    //音视频上传状态控制
    @FormUrlEncoded
    @POST("/app_video_media_control")
    Observable<VideoMediaControlResultInfo> controlVideoMedia(
            @Field("child_merchant_id") String childMerchantId,
            @Field("car_id") String carId,
            @Field("channel") String channel,
            @Field("ctrl") String ctrl,
            @Field("view_multiple") String viewMultiple,
            @Field("position") String position,
            @Field("username") String username,
            @Field("dtoken") String dtoken);

    //智能视频监控--控制/开始/停止/切换码流,根据不同命令传入不同码流类型切换码流
    @FormUrlEncoded
    @POST("/app_video_surveillance_command")
    Observable<GetVideoCommand> sendVideoCommand(
            @Field("merchant_id") String merchantId,
            @Field("child_merchant_id") String childMerchantId,
            @Field("username") String username,
            @Field("imei_id") String imeiId,
            @Field("device_type") String deviceType,
            @Field("channel_id") String channelId,
            @Field("data_type") String dataType,
            @Field("close_flag") String closeFlag,
            @Field("dtoken") String dtoken);

    // 获取后台历史视频下载列表
    @FormUrlEncoded
    @POST("/app_reportform_mongodb_trajectory_download_list")
    Observable<DownLoadVideoUrlListInfo> getTrajectoryDownloadList(
            @Field("merchant_id") String merchantId,
            @Field("child_merchant_id") String childMerchantId,
            @Field("username") String username,
            @Field("dtoken") String dtoken);

    //-------------------------------------------消息中心--------------------------------------------------------//

    // 获取风险消息列表
    @FormUrlEncoded
    @POST("/app_reportform_mongodb_event_show")
    Observable<RiskEventInfo> queryMongoEventShow(@Field("merchant_id") String merchantId,
                                                        @Field("child_merchant_id") String childMerchantId,
                                                        @Field("user_id") String userId,
                                                        @Field("data") String carsData,
                                                        @Field("car_id") String carId,
                                                        @Field("start_time") String startTime,
                                                        @Field("end_time") String endTime,
                                                        @Field("rp_type") String rpType,
                                                        @Field("risk_level") String riskLevel,
                                                        @Field("item_total") int itemTotal,
                                                        @Field("page_item_count") int pageItemCount,
                                                        @Field("page_num") int pageNum,
                                                        @Field("dtoken") String dtoken);

    //事件处理
    @FormUrlEncoded
    @POST("/app_reportform_mongodb_deal_event")
    Observable<BaseResult> dealEvent(@Field("etid") String messageId,
                                             @Field("deal_mode") String dealMode,
                                             @Field("cid") String cid,
                                             @Field("tts_message") String ttsMessage,
                                             @Field("deal_person") String dealPerson,
                                             @Field("time") String time,
                                             @Field("dtoken") String dtoken);

    //-------------------------------------------我的--------------------------------------------------------//

    // 报警预警查询
    @FormUrlEncoded
    @POST("/app_reportform_get_warning_level")
    Observable<LinkedTreeMap> queryWarningLevel(@Field("merchant_id") String merchantId,
                                                @Field("dtoken") String dtoken);

    // 指令模板查询
    @FormUrlEncoded
    @POST("/app_command_template_get")
    Observable<MessageTemplateEntity> getCommandTemplate(@Field("merchant_id") String merchantId,
                                                                 @Field("child_merchant_id") String childMerchantId,
                                                                 @Field("username") String username,
                                                                 @Field("template_type") String templateType,
                                                                 @Field("dtoken") String dtoken);

    // 指令下发
    @FormUrlEncoded
    @POST("/app_command_send")
    Observable<CommandSendEntity> sendCommand(@Field("merchant_id") String merchantId,
                              @Field("child_merchant_id") String childMerchantId,
                              @Field("username") String username,
                              @Field("data") String data,
                              @Field("command_type") String commandType,
                              @Field("send_message") String sendMessage,
                              @Field("view_type") String viewType,
                              @Field("dtoken") String dtoken);

    //报警预警设置
    @FormUrlEncoded
    @POST("/app_push_warning_control_setting")
    Observable<BaseResult> setWarningControl(
            @Field("merchant_id") String merchantId,
            @Field("username") String username,
            @Field("user_id") String userId,
            @Field("data") String carsData,
            @Field("device_id") String deviceId,
            @Field("dtoken") String dtoken);

    //报警预警查询
    @FormUrlEncoded
    @POST("/app_push_get_warning_control")
    Observable<LinkedTreeMap> getWarningControl(
            @Field("merchant_id") String merchantId,
            @Field("username") String username,
            @Field("user_id") String userId,
            @Field("device_id") String deviceId,
            @Field("dtoken") String dtoken);

    //服务-里程/时间统计
    @FormUrlEncoded
    @POST("/app_reportform_mongodb_mileage_ed_count")
    Observable<LinkedTreeMap> getMileageEdCount(
            @Field("merchant_id") String merchantId,
            @Field("child_merchant_id") String childMerchantId,
            @Field("car_id") String carId,
            @Field("start_time") String startTime,
            @Field("end_time") String endTime,
            @Field("rp_type") String rpType,
            @Field("dtoken") String dtoken,
            @Field("drname") String drname);

    //服务-风险事件统计
    @FormUrlEncoded
    @POST("/app_reportform_push_event_count")
    Observable<PushEventCountEntity> queryPushEventCountByDevice(
            @Field("merchant_id") String merchantId,
            @Field("child_merchant_id") String childMerchantId,
            @Field("device_id") String deviceId,
            @Field("car_id") String carId,
            @Field("start_time") int startTime,
            @Field("end_time") int endTime,
            @Field("status") int status,
            @Field("dtoken") String dtoken);


    // 指令下发结果查询
    @FormUrlEncoded
    @POST("/app_command_send_result_search")
    Observable<CarAllGpsTrackEntity> queryCommandSendResults(@Field("merchant_id") String merchantId,
                                                                     @Field("child_merchant_id") String childMerchantId,
                                                                     @Field("cid") String cid,
                                                                     @Field("command_type") String commandType,
                                                                     @Field("data") String carsData,
                                                                     @Field("username") String username,
                                                                     @Field("start_time") int startTime,
                                                                     @Field("end_time") int endTime,
                                                                     @Field("page_num") int pageNum,
                                                                     @Field("item_total") int itemTotal,
                                                                     @Field("page_item_count") int pageItemCount,
                                                                     @Field("dtoken") String dtoken);

    //-------------------------------------------通用--------------------------------------------------------//

    // 车辆列表信息查询
    @FormUrlEncoded
    @POST("/app_reportform_mongodb_get_carlist_info")
    Observable<MerchantCarsEntity> getCarListInfo(
            @Field("merchant_id") String merchantId,
            @Field("child_merchant_id") String childMerchantId,
            @Field("ids") String ids,
            @Field("car_state") String carState,
            @Field("bar_flag") String barFlag,
            @Field("data") String data,
            @Field("rptype_flag") String rptypeFlag,
            @Field("item_total") int itemTotal,
            @Field("page_item_count") int pageItemCount,
            @Field("page_num") int pageNum,
            @Field("dtoken") String dtoken
    );

    //车辆总数/在线数
    @FormUrlEncoded
    @POST("/app_reportform_get_all_carcount")
    Observable<AllCarsEntity> queryAllCarCount(@Field("merchant_id") String merchantId,
                                               @Field("child_merchant_id") String childMerchantId,
                                               @Field("dtoken") String dtoken);

    //推送风险事件列表
    @FormUrlEncoded
    @POST("/app_reportform_push_event_show")
    Observable<RiskEventInfo> queryPushEventShow(@Field("merchant_id") String merchantId,
                                                 @Field("child_merchant_id") String childMerchantId,
                                                 @Field("user_id") String userId,
                                                 @Field("device_id") String deviceId,
                                                 @Field("car_id") String carId,
                                                 @Field("start_time") String startTime,
                                                 @Field("end_time") String endTime,
                                                 @Field("rp_type") String rpType,
                                                 @Field("risk_level") String riskLevel,
                                                 @Field("item_total") int itemTotal,
                                                 @Field("page_item_count") int pageItemCount,
                                                 @Field("page_num") int pageNum,
                                                 @Field("skip_et_num") int skipEtNum,
                                                 @Field("dtoken") String dtoken);

    //风险事件已读/删除
    @FormUrlEncoded
    @POST("/app_reportform_push_message_deal")
    Observable<BaseResult> handleEventMessage(@Field("merchant_id") String merchantId,
                                              @Field("child_merchant_id") String childMerchantId,
                                              @Field("message_id") String messageId,
                                              @Field("message_status") int messageStatus,
                                              @Field("user_id") String userId,
                                              @Field("device_id") String deviceId,
                                              @Field("dtoken") String dtoken);

    //风险事件详情
    @FormUrlEncoded
    @POST("/app_reportform_push_message_info")
    Observable<RiskEventInfo> queryPushMessageInfo(@Field("merchant_id") String merchantId,
                                                         @Field("child_merchant_id") String childMerchantId,
                                                         @Field("user_id") String usernameId,
                                                         @Field("device_id") String deviceId,
                                                         @Field("message_id") String messageId,
                                                         @Field("dtoken") String dtoken);

    //------------------------------------------------------------------------------------------------------------------------
    //图片地址签名
    @FormUrlEncoded
    @POST("/app_reportform_mongodb_get_imgurl")
    Observable<FileEncryptUrlInfo> getImageUrl(@Field("url") String urlList, @Field("dtoken") String dtoken);

    //服务-风险top10查询
    @FormUrlEncoded
    @POST("/app_reportform_mongodb_device_edavg_top10")
    Observable<Top10RiskEntity> queryTop10RiskDevices(@Field("merchant_id") String merchantId,
                                                              @Field("child_merchant_id") String childMerchantId,
                                                              @Field("date_flag") String timePeriod,
                                                              @Field("dtoken") String dtoken);

    //模糊搜索车辆(旧)-车牌号搜索
    @FormUrlEncoded
    @POST("/app_reportform_car_fuzzy_search")
    Observable<SearchResultEntity> searchCarsByPlate(@Field("merchant_id") String merchantId,
                                                             @Field("child_merchant_id") String childMerchantId,
                                                             @Field("plate_num") String plate_num,
                                                             @Field("page") String page,
                                                             @Field("page_item_count") String pageItemCount,
                                                             @Field("dtoken") String dtoken);


    /** --------模糊搜索-----------------------------------------------------------------------------------------*/

    @POST("/gateway/appFuzzy/carFuzzySearch")
    Observable<SearchResultInfo> fuzzySearchCar(@Body RequestBody requestBody,@Header("AuthToken") String authToken);

    /** --------查询当前所有车载设备定位数据-----------------------------------------------------------------------------------------*/

    @POST("/gateway/gps/getCurrAllGps")
    Observable<AllCarGpsInfo2> queryCurrentAllGps(@Body RequestBody requestBody,@Header("AuthToken") String authToken);

    /** --------查询风险事件列表-----------------------------------------------------------------------------------------*/

    @POST("/gateway/plateAlarm/reportform_push_event_list")
    Observable<PlatformAlarmListInfo> queryPlatformAlarmList(@Body RequestPlatformAlarmEntity requestBody, @Header("AuthToken") String authToken);

    /** --------查询驾驶行为事件类型码表-----------------------------------------------------------------------------------------*/

    @GET("/gateway/codeTable/getAlarmCode")
    Observable<DriveAlarmTypeInfo> queryAlarmCodes(@Header("AuthToken") String authToken);

    /**--------查询驾驶行为事件类型累计数字------------------------------------------------------------------------------------------*/

    @POST("/gateway/plateAlarm/reportform_push_event_count")
    Observable<DriveAlarmEventCountInfo> queryPushEventCount(@Body RequestBody requestBody, @Header("AuthToken") String authToken);

    /**--------设置风险阈值(新)------------------------------------------------------------------------------------------*/

    @POST("/gateway/alarmManage/setAlarmVal")
    @Headers({"Cache-Control: no-cache"})
    Observable<BaseResult2> setAlarmRule(@Body RequestPushAlarmRuleEntity requestBody, @Header("AuthToken") String authToken);

    /**--------查询设备风控阈值设置(新)------------------------------------------------------------------------------------------*/

    @GET("/gateway/alarmManage/getAlarmSet")
    @Headers({"Cache-Control: no-cache"})
    Observable<PushRuleListInfo> getAlarmSettings(@Query("deviceId") String deviceId, @Header("AuthToken") String authToken);

    /**--------查询平台事件详情------------------------------------------------------------------------------------------*/

    @GET("/gateway/plateAlarm/reportform_push_message_detail")
    Observable<PlatformDriveAlarmDetailInfo> getAlarmDetail(@Query("messageId") String messageId, @Header("AuthToken") String authToken);

    /**--------查询历史风险事件列表------------------------------------------------------------------------------------------*/

    @POST("/gateway/plateAlarm/ed_platform_list")
    Observable<PlatformHistoryDriveAlarmListInfo> queryHistoryDriveAlarms(@Body RequestPlatformHistoryAlarmEntity requestBody, @Header("AuthToken") String authToken);

    /**--------处理风险事件------------------------------------------------------------------------------------------*/

    @POST("/gateway/plateAlarm/event_message_deal")
    Observable<BaseResult2> handleDriveAlarmEvent(@Body RequestPlatformDriveAlarmHandleEntity requestBody,@Header("AuthToken") String authToken);

}
