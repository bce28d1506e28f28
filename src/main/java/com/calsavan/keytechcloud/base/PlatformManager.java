package com.calsavan.keytechcloud.base;

import android.content.Context;
import android.text.TextUtils;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.constant.ServerUrls;
import com.calsavan.keytechcloud.entity.MerchantConfigInfo;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;

/**
 * Applies the chosen platform: the general one keeps the default addresses, an exclusive one (its
 * config stored by the platform chooser) brings its own server, video and privacy-policy
 * addresses, name and logo.
 */
public class PlatformManager {
    /**
     * Setting (system property) that points every server address at another host, such as a
     * stand-in platform on this machine: "http://127.0.0.1:18080". Unset, the addresses stay.
     */
    public static final String LOCAL_PLATFORM_SETTING = "keytech.platform.url";
    private static final PlatformManager instance = new PlatformManager();

    public static PlatformManager getInstance() {
        return instance;
    }

    public void init() {
        MerchantConfigInfo.DataBean config = UserInfoPref.getExclusivePlatformConfigInfo();
        if (config == null) {
            ServerUrls.baseUrl = ServerUrls.BASE_URL;
            ServerUrls.rtmpLiveUrl = ServerUrls.RTMP_LIVE_URL;
            ServerUrls.privacyPolicyUrl = ServerUrls.PRIVACY_POLICY_URL;
        } else {
            ServerUrls.baseUrl = config.getDomain_name();
            ServerUrls.rtmpLiveUrl = "rtmp://" + config.getVideo_domain() + ":" + config.getVideo_port() + "/";
            ServerUrls.privacyPolicyUrl = config.getH5_addr();
        }
        String local = System.getProperty(LOCAL_PLATFORM_SETTING);
        if (!TextUtils.isEmpty(local)) {
            ServerUrls.baseUrl = local;
            ServerUrls.rtmpLiveUrl = local.replaceFirst("^https?", "rtmp") + "/";
            ServerUrls.privacyPolicyUrl = local + "/privacyPolicy";
        }
    }

    public String getPlatformName() {
        Context context = KeytechApplication.getContext();
        MerchantConfigInfo.DataBean config = UserInfoPref.getExclusivePlatformConfigInfo();
        return config == null ? context.getString(R.string.app_name) : config.getPlatform_name();
    }

    /**
     * An exclusive platform's logo is the mipmap named by its img_suffix, where the app has one.
     */
    public int getPlatformLogoResource() {
        Context context = KeytechApplication.getContext();
        MerchantConfigInfo.DataBean config = UserInfoPref.getExclusivePlatformConfigInfo();
        int logo = config == null ? 0 : context.getResources().getIdentifier(
                "ic_launcher_" + config.getImg_suffix(), "mipmap", context.getPackageName());
        return logo == 0 ? R.mipmap.ic_launcher : logo;
    }

    public String getPlatformCode() {
        MerchantConfigInfo.DataBean config = UserInfoPref.getExclusivePlatformConfigInfo();
        return config == null ? "" : config.getMerchant_code();
    }
}
