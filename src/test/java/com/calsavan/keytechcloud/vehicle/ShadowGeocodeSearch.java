package com.calsavan.keytechcloud.vehicle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * AMap's reverse geocoder is a web service off this machine: here it answers every query with an
 * address naming the point, and keeps the points asked for.
 */
@Implements(value = GeocodeSearch.class, isInAndroidSdk = false)
public class ShadowGeocodeSearch {
    static final List<LatLonPoint> asked = new ArrayList<>();
    private GeocodeSearch.OnGeocodeSearchListener listener;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void getFromLocationAsyn(RegeocodeQuery query) {
        asked.add(query.getPoint());
        RegeocodeAddress address = new RegeocodeAddress();
        address.setCity("City ");
        address.setDistrict(String.format(Locale.US, "%.4f,%.4f", query.getPoint().getLatitude(), query.getPoint().getLongitude()));
        address.setFormatAddress(address.getCity() + address.getDistrict());
        new Handler(Looper.getMainLooper()).post(() -> listener.onRegeocodeSearched(new RegeocodeResult(query, address), 1000));
    }
}
