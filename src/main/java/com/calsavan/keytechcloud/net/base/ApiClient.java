/*
 * Exposes the app's server calls as RxJava Observables. Each public method hands its arguments in
 * the same order to one method of the Retrofit-generated KeytechCloudApi and composes
 * RxTransformers.defaultTransformer() onto the result. The service comes from
 * RetrofitClient.createRetrofit, so every call goes through the OkHttp client, interceptors, cache
 * and base URL set up there. One shared instance is built by a nested holder class the first time
 * getInstance, createOkHttpClient or getService is called. With Retrofit's RxJava2 adapter the
 * HTTP request is made when the returned Observable is subscribed, not when the method here is
 * called.
 */
package com.calsavan.keytechcloud.net.base;

import io.reactivex.Observable;

import com.veldalio.so.basecomponent.network.exception.RxTransformers;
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

import retrofit2.Retrofit;

/**
 * Extends RetrofitClient only to reuse createRetrofit, which builds the Retrofit and stores it in
 * that class's private field.
 */
public class ApiClient extends RetrofitClient {

    /**
     * Set once in the constructor. Every request method below goes through this proxy, so a
     * failure in createRetrofit leaves no usable client.
     */
    private KeytechCloudApi apiService;

    /**
     * The holder class is initialized on first use, so the shared ApiClient, with its OkHttp
     * client and cache, is built at the first call here and not when ApiClient itself is loaded.
     */
    public static ApiClient getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The name the presenters and fetchers use for the shared instance.
     */
    public static ApiClient createOkHttpClient() {
        // Builds no OkHttp client itself. It does not reach RetrofitClient's private
        // createOkHttpClient, which is a different, non-static method.
        return getInstance();
    }

    /**
     * A third alias for the same shared object, so callers using any of the three entry points
     * share one apiService.
     */
    public static ApiClient getService() {
        return getInstance();
    }

    /**
     * The constructor is public, so a direct new ApiClient() builds a separate Retrofit,
     * OkHttpClient and Cache instead of reusing the holder's instance.
     */
    public ApiClient() {
        // Must run before create(), because the converter, call adapter, client and base URL
        // configured in createRetrofit decide how the proxy sends and parses every call.
        Retrofit retrofit = createRetrofit();
        // Retrofit builds a dynamic proxy implementing KeytechCloudApi from that interface's
        // annotations; the method bodies in this class only forward to it.
        apiService = retrofit.create(KeytechCloudApi.class);
    }

    /**
     * 登录
     */
    public Observable<LoginEntity> login(String merchant_code,
                                       String username,
                                       String mobile_no,
                                       String app_version,
                                       String mobile_sys,
                                       String device_id,
                                       String invoke_from,
                                       String sys_version,
                                       String app_version_name) {
        // Forwards to loginNew, not to a method named login, passing all nine strings by position.
        return apiService.loginNew(merchant_code,
                username,
                mobile_no,
                app_version,
                mobile_sys,
                device_id,
                invoke_from,
                sys_version,
                app_version_name).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 登出
     */
    public Observable<LogoutEntity> logout(String u,
                                         String mcode,
                                         String key,
                                         String sign) {
        // Forwards the four strings unchanged; the values for key and sign are computed by the
        // caller, not here.
        return apiService.logout(u, mcode, key, sign).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 版本更新
     */
    public Observable<UploadVersionEntity> getUploadVersion(String app_version,
                                                          String mobile_sys,
                                                          String mcode,
                                                          String os) {
        // Forwards to checkAppVersion in the order app_version, mobile_sys, mcode, os.
        return apiService.checkAppVersion(app_version, mobile_sys, mcode, os).compose(RxTransformers.defaultTransformer());
    }

    /**
     * Declared result is a raw Gson LinkedTreeMap, so callers read fields by string key, and JSON
     * numbers arrive as Double under Gson's default number handling.
     */
    public Observable<LinkedTreeMap> getDeviceInfo(String u,
                                                           String mcode,
                                                           String user_code,
                                                           String key,
                                                           String sign) {
        // Forwards to getWarningControl; the method name here and the service name differ, so
        // search by the service name when tracing the endpoint.
        return apiService.getWarningControl(u, mcode, user_code, key, sign).compose(RxTransformers.defaultTransformer());
    }

    /**
     * Result is a BaseResult, not a typed payload. Callers only get the status fields.
     */
    public Observable<BaseResult> saveRecord(String u,
                                                         String mcode,
                                                         String bt,
                                                         String et,
                                                         String sns,
                                                         String sls) {
        // Forwards to setWarningControl. bt, et, sns and sls go through as strings with no parsing
        // or validation.
        return apiService.setWarningControl(u, mcode, bt, et, sns, sls).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 获取子商户
     */
    public Observable<ChildMerchantInfo> getChildMerchant(String u, String mcode) {
        // Forwards to queryMerchantMappingCarCount with only u and mcode.
        return apiService.queryMerchantMappingCarCount(u, mcode).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 查询全部车的定位深追
     */
    public Observable<AllCarGpsInfo> getAllCarGps(String u,
                                                        String mcode,
                                                        String user_code,
                                                        String key,
                                                        String sign,
                                                        String request_type) {
        // Forwards to queryAllGpsInfo with six form-style strings. getAllCarGps2 below fetches a
        // similar result from queryCurrentAllGps using a caller-built RequestBody instead.
        return apiService.queryAllGpsInfo(u,
                mcode,
                user_code,
                key,
                sign,
                request_type).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 所有车辆
     */
    public Observable<AllCarsEntity> getAllCars(String u, String mcode, String user_code) {
        // Forwards to queryAllCarCount.
        return apiService.queryAllCarCount(u, mcode, user_code).compose(RxTransformers.defaultTransformer());
    }

    /**
     * Also returns a raw LinkedTreeMap, so the same key-based reading and Double numbers apply as
     * in getDeviceInfo.
     */
    public Observable<LinkedTreeMap> getConfig(String u,
                                                       String mcode,
                                                       String ver,
                                                       String phone,
                                                       String key,
                                                       String sign,
                                                       String fromWhere,
                                                       String cellPhoneStatus) {
        // Forwards to getMileageEdCount. All eight arguments are Strings, so a swap between
        // neighbours such as fromWhere and cellPhoneStatus compiles without error; keep the order
        // identical to the service signature.
        return apiService.getMileageEdCount(u, mcode, ver, phone, key, sign, fromWhere, cellPhoneStatus).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 获取风险排行榜
     */
    public Observable<Top10RiskEntity> getTop10Risk(String u,
                                                            String mcode,
                                                            String user_code,
                                                            String term) {
        // Forwards to queryTop10RiskDevices; term is passed as a string and not checked here.
        return apiService.queryTop10RiskDevices(u, mcode, user_code, term).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 搜索车辆
     */
    public Observable<SearchResultEntity> searchCars(String u,
                                                             String mcode,
                                                             String deviceId,
                                                             String number,
                                                             String location,
                                                             String group_id) {
        // Forwards to searchCarsByPlate. Both deviceId and number are sent, and group_id is a
        // String here, unlike the int group_id of getRiskEvents.
        return apiService.searchCarsByPlate(u, mcode, deviceId, number, location, group_id).compose(RxTransformers.defaultTransformer());
    }

    public Observable<LinkedTreeMap> getAppStatus(String u, String mcode) {
        // Forwards to queryWarningLevel; the response is again an untyped LinkedTreeMap.
        return apiService.queryWarningLevel(u, mcode).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 获取风险列表
     */
    public Observable<RiskEventInfo> getRiskEvents(String u,
                                                  String mcode,
                                                  String tc,
                                                  String user_code,
                                                  String sign_version,
                                                  String nonce_key,
                                                  String sign,
                                                  String da,
                                                  String deviceId,
                                                  int group_id,
                                                  int page_index,
                                                  int page_size,
                                                  String push_message_id) {
        // Forwards to queryMongoEventShow. group_id, page_index and page_size are ints in this
        // method, while getRiskEventsPage takes group_id as a String; callers must convert to
        // match each signature.
        return apiService.queryMongoEventShow(u,
                mcode,
                tc,
                user_code,
                sign_version,
                nonce_key,
                sign,
                da,
                deviceId,
                group_id,
                page_index,
                page_size,
                push_message_id).compose(RxTransformers.defaultTransformer());
    }

    /**
     * Result is BaseResult only. app_switch_status is an int and the other settings are strings.
     */
    public Observable<BaseResult> updateMerchant(String u, String mcode, String user_code, int app_switch_status, String alarm_level, String alarm_length, String sms) {
        // Forwards to handleEventMessage with all seven arguments in order.
        return apiService.handleEventMessage(u, mcode, user_code, app_switch_status, alarm_level, alarm_length, sms)
                .compose(RxTransformers.defaultTransformer());
    }

    /**
     * vehicle_status, mileage_status and apm are int filters; the other eight arguments, including
     * cycle, are strings.
     */
    public Observable<MerchantCarsEntity> getMerchantCars(String u,
                                                                 String mcode,
                                                                 String group_id,
                                                                 String user_code,
                                                                 String sign_version,
                                                                 String sign,
                                                                 String cycle,
                                                                 int vehicle_status,
                                                                 int mileage_status,
                                                                 int apm,
                                                                 String request_type) {
        // Forwards to getCarListInfo with all eleven arguments in the same positions.
        return apiService.getCarListInfo(u,
                mcode,
                group_id,
                user_code,
                sign_version,
                sign,
                cycle,
                vehicle_status,
                mileage_status,
                apm,
                request_type).compose(RxTransformers.defaultTransformer());
    }

    /**
     * Returns the same RiskEventInfo type as getRiskEvents and getRiskEventStats, although each of
     * the three calls a different service method.
     */
    public Observable<RiskEventInfo>
    getRiskEventsPage(String u,
                      String mcode,
                      String tc,
                      String deviceId,
                      String sign_version,
                      String nonce,
                      String sign,
                      String da,
                      String group_id,
                      int page_index,
                      int page_size,
                      int degree,
                      int direction,
                      String request_type) {
        // Forwards to queryPushEventShow. degree and direction travel as ints alongside the page
        // index and size.
        return apiService.queryPushEventShow(u,
                mcode,
                tc,
                deviceId,
                sign_version,
                nonce,
                sign,
                da,
                group_id,
                page_index,
                page_size,
                degree,
                direction,
                request_type).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 获取推送事件统计数量
     */
    public Observable<PushEventCountEntity> getPushEventCount(String u,
                                                            String mcode,
                                                            String user_code,
                                                            String nonce_key,
                                                            int degree,
                                                            int is_app_push,
                                                            int period,
                                                            String request_type) {
        // Forwards to queryPushEventCountByDevice. degree, is_app_push and period are ints.
        return apiService.queryPushEventCountByDevice(u,
                mcode,
                user_code,
                nonce_key,
                degree,
                is_app_push,
                period,
                request_type).compose(RxTransformers.defaultTransformer());
    }

    /**
     * Despite its name, it forwards to queryPushMessageInfo, filtered by deviceId and type_code.
     */
    public Observable<RiskEventInfo> getRiskEventStats(String u,
                                                     String mcode,
                                                     String user_code,
                                                     String nonce_key,
                                                     String deviceId,
                                                     String type_code) {
        // Six strings passed in order, with no page arguments, unlike the two other RiskEventInfo
        // queries.
        return apiService.queryPushMessageInfo(u,
                mcode,
                user_code,
                nonce_key,
                deviceId,
                type_code).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 轨迹回放
     */
    public Observable<CarAllGpsTrackEntity> getCarGpsTrack(String u,
                                                                String da,
                                                                String deviceNmber,
                                                                String startUtc,
                                                                String endUtc,
                                                                String mcode,
                                                                String user_code,
                                                                String tc,
                                                                String is_convert_address,
                                                                String sign) {
        // Forwards to queryTrajectoryPlayback. startUtc and endUtc are passed as the caller
        // formatted them, and parameter order differs from most methods here, starting with u then
        // da.
        return apiService.queryTrajectoryPlayback(u, da, deviceNmber, startUtc, endUtc, mcode, user_code, tc, is_convert_address, sign).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 获取指令模板
     */
    public Observable<MessageTemplateEntity> getMessageTemplate(String u,
                                                                      String mcode,
                                                                      String user_code,
                                                                      String group_id,
                                                                      String nonce_key) {
        // Forwards to getCommandTemplate with five strings.
        return apiService.getCommandTemplate(u, mcode, user_code, group_id, nonce_key).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 发送指令
     */
    public Observable<CommandSendEntity> sendCommand(String u,
                                                      String mcode,
                                                      String user_code,
                                                      String group_id,
                                                      String sign_version,
                                                      String cmd_code,
                                                      String nonce_key,
                                                      String sign) {
        // Forwards to the service method of the same name. cmd_code sits between sign_version and
        // nonce_key, so positional order matters.
        return apiService.sendCommand(u,
                mcode,
                user_code,
                group_id,
                sign_version,
                cmd_code,
                nonce_key,
                sign).compose(RxTransformers.defaultTransformer());

    }

    /**
     * Despite the name, it forwards to dealEvent and identifies the item by push_message_id.
     */
    public Observable<BaseResult> updateCarInfo(String u,
                                                        String mcode,
                                                        String user_code,
                                                        String group_id,
                                                        String sign_version,
                                                        String push_message_id,
                                                        String sign) {
        // Returns only a BaseResult status.
        return apiService.dealEvent(u, mcode, user_code, group_id, sign_version, push_message_id, sign).compose(RxTransformers.defaultTransformer());
    }

    /**
     * Video commands take cmd and ts as strings alongside the common u, mcode and user_code
     * fields.
     */
    public Observable<GetVideoCommand> getVideoCommand(String u,
                                                        String da,
                                                        String cmd,
                                                        String deviceNumber,
                                                        String ts,
                                                        String mcode,
                                                        String user_code,
                                                        String tc,
                                                        String is_convert_address) {
        // Forwards to sendVideoCommand in the declared order.
        return apiService.sendVideoCommand(u,
                da,
                cmd,
                deviceNumber,
                ts,
                mcode,
                user_code,
                tc,
                is_convert_address).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 视频监控
     */
    public Observable<VideoPullAddr> getVideoPullAddress(String u,
                                                              String tc,
                                                              String user_code,
                                                              String sign_version,
                                                              String device_number,
                                                              String sign,
                                                              String dt) {
        // Forwards to getVideoSurveillanceAddr. This call sends no mcode, only tc, user_code and
        // device_number with the signing fields.
        return apiService.getVideoSurveillanceAddr(u,
                tc,
                user_code,
                sign_version,
                device_number,
                sign,
                dt).compose(RxTransformers.defaultTransformer());
    }


    /**
     * 发送多媒体数据上传指令
     */
    public Observable<SendMediaListCommandResultEntity> sendMediaListCommand(
            String u,
            String device_number,
            String tc,
            String user_code,
            String channel_number,
            String operation,
            String alarm_type,
            String alarm_id,
            String media_object_type,
            String start_utc,
            String end_utc,
            String media_type,
            String sign_version,
            String sign,
            String is_convert_address,
            String group_id,
            String msg_flag) {
        // Forwards to sendVideoMediaListCommand. All seventeen parameters are Strings, so the
        // compiler cannot catch reordered arguments; add new fields at matching positions on both
        // sides.
        return apiService.sendVideoMediaListCommand(u,
                device_number,
                tc,
                user_code,
                channel_number,
                operation,
                alarm_type,
                alarm_id,
                media_object_type,
                start_utc,
                end_utc,
                media_type,
                sign_version,
                sign,
                is_convert_address,
                group_id,
                msg_flag).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 查询多媒体数据列表
     */
    public Observable<VideoMediaListEntity> getVideoMediaList(String u,
                                                               String device_number,
                                                               String tc,
                                                               String user_code,
                                                               String channel_number,
                                                               String media_type,
                                                               String event_code,
                                                               String start_utc,
                                                               String end_utc,
                                                               String sign_version,
                                                               String sign,
                                                               String group_id) {

        // Forwards to queryVideoMediaList with twelve strings, including event_code and the start
        // and end times.
        return apiService.queryVideoMediaList(u,
                device_number,
                tc,
                user_code,
                channel_number,
                media_type,
                event_code,
                start_utc,
                end_utc,
                sign_version,
                sign,
                group_id).compose(RxTransformers.defaultTransformer());

    }

    /**
     * 查询文件下载列表
     */
    public Observable<DownLoadVideoUrlListInfo> getDownloadVideoUrls(String u,
                                                                 String sign,
                                                                 String mcode,
                                                                 String user_code) {

        // Forwards to getTrajectoryDownloadList; note that sign comes second here, before mcode.
        return apiService.getTrajectoryDownloadList(u,
                sign,
                mcode,
                user_code).compose(RxTransformers.defaultTransformer());

    }

    /**
     * 多媒体控制
     */
    public Observable<VideoMediaControlResultInfo> controlVideoMedia(String u,
                                                                    String device_number,
                                                                    String tc,
                                                                    String user_code,
                                                                    String group_id,
                                                                    String sign_version,
                                                                    String sign,
                                                                    String media_id) {
        // Forwards to controlVideoMedia, selecting the item by media_id.
        return apiService.controlVideoMedia(u,
                device_number,
                tc,
                user_code,
                group_id,
                sign_version,
                sign,
                media_id).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 文件加密地址
     */
    public Observable<FileEncryptUrlInfo> getFileEncryptUrl(String u, String sign) {
        // Forwards to getImageUrl with only u and sign.
        return apiService.getImageUrl(u, sign).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 获取商户配置信息
     */
    public Observable<MerchantConfigInfo> getMerchantConfig(String u, String mcode, String user_code) {
        // Forwards to fetchMerchantConfig with u, mcode and user_code.
        return apiService.fetchMerchantConfig(u, mcode, user_code).compose(RxTransformers.defaultTransformer());
    }

    /**
     * Takes no u or mcode; opt, ver, flag and sign are forwarded unchanged.
     */
    public Observable<BaseResult> deleteRecord(String opt, String ver, String flag, String sign) {
        // Despite the method name, the service call is updatePlatformInfo.
        return apiService.updatePlatformInfo(opt, ver, flag, sign).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 获取驾驶员报警类型
     */
    public Observable<DriveAlarmTypeInfo> getDriveAlarmTypes(String da) {
        // Forwards to queryAlarmCodes with da as its only argument.
        return apiService.queryAlarmCodes(da).compose(RxTransformers.defaultTransformer());
    }

    /**
     * From here on, methods take a request object or body plus da instead of many form strings.
     */
    public Observable<PlatformHistoryDriveAlarmListInfo> getHistoryDriveAlarms(RequestPlatformHistoryAlarmEntity body, String da) {
        // The typed RequestPlatformHistoryAlarmEntity is handed through as is; how it is encoded
        // is decided by the service declaration and converter.
        return apiService.queryHistoryDriveAlarms(body, da).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 车辆报警事件统计
     */
    public Observable<DriveAlarmEventCountInfo> getDriveAlarmEventCount(RequestBody body, String da) {
        // Takes a caller-built okhttp3 RequestBody, which carries its own content type, so the
        // caller decides both the encoding and the fields sent.
        return apiService.queryPushEventCount(body, da).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 驾驶员报警事件处理
     */
    public Observable<BaseResult2> handleDriveAlarm(RequestPlatformDriveAlarmHandleEntity body, String da) {
        // Results from this group use BaseResult2 rather than BaseResult, so status fields are
        // read from a different type.
        return apiService.handleDriveAlarmEvent(body, da).compose(RxTransformers.defaultTransformer());
    }

    public Observable<PlatformAlarmListInfo> getPlatformAlarms(RequestPlatformAlarmEntity body, String da) {
        // Forwards to queryPlatformAlarmList with the typed request entity and da.
        return apiService.queryPlatformAlarmList(body, da).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 车辆信息--驾驶行为报警详情
     */
    public Observable<PlatformDriveAlarmDetailInfo> getDriveAlarmDetail(String platformAlarmLogGuid, String da) {
        // Forwards to getAlarmDetail, keyed by platformAlarmLogGuid.
        return apiService.getAlarmDetail(platformAlarmLogGuid, da).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 获取规则列表
     */
    public Observable<PushRuleListInfo> getPushRules(String da_url, String da) {
        // Both da_url and da are plain strings forwarded to getAlarmSettings.
        return apiService.getAlarmSettings(da_url, da).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 保存规则新增
     */
    public Observable<BaseResult2> savePushRule(RequestPushAlarmRuleEntity info, String da) {
        // Forwards to setAlarmRule; the result is a BaseResult2 status.
        return apiService.setAlarmRule(info,da).compose(RxTransformers.defaultTransformer());
    }


    /**
     * 搜索车辆查询结果
     */
    public Observable<SearchResultInfo> searchResults(RequestBody body, String da) {
        // Forwards to fuzzySearchCar with a caller-built RequestBody.
        return apiService.fuzzySearchCar(body, da).compose(RxTransformers.defaultTransformer());
    }

    /**
     * 定位深追
     */
    public Observable<AllCarGpsInfo2> getAllCarGps2(RequestBody body, String da) {
        // Forwards to queryCurrentAllGps with a caller-built body.
        return apiService.queryCurrentAllGps(body, da).compose(RxTransformers.defaultTransformer());
    }

    /**
     * Not loaded until getInstance first reads instance, which delays building the network stack
     * until then.
     */
    private static class SingletonHolder {
        /**
         * Built once per class loader; every alias above returns this same object.
         */
        private static final ApiClient instance = new ApiClient();

    }

}
