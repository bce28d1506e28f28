package com.calsavan.keytechcloud.vehicle;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.calsavan.keytechcloud.AppRule;
import com.calsavan.keytechcloud.entity.AllCarGpsInfo;
import com.calsavan.keytechcloud.ui.monitor.dialog.fragment.MonitorCarBaseInfoFragment;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;
import com.google.gson.Gson;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.URLEncoder;

/** Opens vehicle screens from the vehicle card of a car of the stand-in. */
final class Fleet {
    private Fleet() {
    }

    /** The car as the fleet map hands it to the vehicle card. */
    static AllCarGpsInfo.DataBean car(AppRule app, String plate) throws IOException {
        String data = "[{\"car_id\":\"" + plate + "\",\"filter_flag\":0}]";
        return new Gson().fromJson(app.call("/app_reportform_mongodb_all_gps_info?car_state=0&dtoken="
                + UserInfoPref.getUserToken() + "&data=" + URLEncoder.encode(data, "UTF-8"), null), AllCarGpsInfo.class)
                .getData().get(0);
    }

    /** Taps a button of the vehicle card showing the car; gives the screen it opens, or null. */
    static Intent tapOnCard(AllCarGpsInfo.DataBean car, int button) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MonitorCarBaseInfoFragment.newInstance(car)).commitNow();
        AppRule.tap(host.findViewById(button));
        return shadowOf(host).getNextStartedActivity();
    }
}
