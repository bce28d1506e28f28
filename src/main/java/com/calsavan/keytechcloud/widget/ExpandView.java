/*
 * Builds a collapsible track-info card. It inflates a card layout into itself, binds the text
 * fields and an arrow icon, and a tap on the icon toggles between expanded and collapsed.
 * Expanding or collapsing plays an animation on the whole card. The inner content layout is shown
 * or hidden only when that animation ends. setContentView can swap in another layout, which
 * rebinds the same views plus optional driver, phone and merchant fields. Both setData overloads
 * fill time and speed at once, and the area text is filled later by a reverse-geocode callback.
 */
package com.calsavan.keytechcloud.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.utils.MapUtils;

public class ExpandView extends FrameLayout {
    private TextView timeView, speedView, areaView;
    private TextView driverNameView, driverPhoneView, merchantView;
    private ImageView expandIcon;
    /**
     * Holds the requested state and starts false. It is flipped when an animation starts rather
     * than when it ends, so a tap during an animation reverses it straight away.
     */
    private boolean expanded;
    private Animation expandAnimation, closeAnimation;

    public ExpandView(@NonNull Context context) {
        this(context, null);
    }

    public ExpandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true the returned view is this card itself, so the lookups in
        // initViews search everything just inflated.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_map_track_card_info, this, true);
        initViews(view);
    }

    private void initViews(View view) {
        // Kept local because the animation listeners below capture it, so each call to initViews
        // ties a fresh pair of animations to the content layout found in the given view.
        LinearLayout contentLayout = view.findViewById(R.id.ll_content);
        expandIcon = view.findViewById(R.id.iv_expand);
        timeView = view.findViewById(R.id.tv_map_track_time);
        speedView = view.findViewById(R.id.tv_map_track_speed);
        areaView = view.findViewById(R.id.tv_map_track_area);
        expandIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded()) {
                    collapse();
                } else {
                    expand();
                }
            }
        });

        expandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.view_expand);
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The content appears only after the expand animation finishes, not while it
                // plays.
                contentLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        closeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.view_closeall);
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding waits until the close animation ends, so the content stays visible while
                // the card animates shut.
                contentLayout.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void collapse() {
        // The icon is set even when the card is already collapsed. Only the animation is guarded
        // by the flag, so repeated calls do not replay it.
        expandIcon.setImageResource(R.mipmap.ic_monitor_arrow_bottom);
        if (expanded) {
            expanded = false;
            // Stops any animation still running on the card before the close animation is started.
            clearAnimation();
            this.startAnimation(closeAnimation);
        }
    }

    public void expand() {
        expandIcon.setImageResource(R.mipmap.ic_triangle_up);
        if (!expanded) {
            expanded = true;
            clearAnimation();
            this.startAnimation(expandAnimation);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setContentView(@LayoutRes int viewId) {
        View view = LayoutInflater.from(getContext()).inflate(viewId, null);
        // Each of these stays null when the new layout has no view with that id, which the second
        // setData checks before use.
        driverNameView = view.findViewById(R.id.tv_car_live_driver_name);
        driverPhoneView = view.findViewById(R.id.tv_car_live_driver_phone);
        merchantView = view.findViewById(R.id.tv_car_live_merchant);
        // Rebinds the icon, time, speed and area views and builds new animations tied to this
        // layout's content view. The expanded flag keeps its current value.
        initViews(view);
        // The old children are removed so only the new layout remains in the frame.
        removeAllViews();
        addView(view);
    }

    public void setData(MapUtils mapUtils, String time, String speed, LatLng position) {
        timeView.setText(time);
        // The unit is appended as is, so a speed of "42" shows as "42km/h".
        speedView.setText(speed + "km/h");
        // The area text is filled when the reverse-geocode callback fires, so it can lag behind
        // time and speed. A null address clears it.
        mapUtils.getLocationByLatlon(position.latitude, position.longitude, new MapUtils.MyOnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeAddress address) {
                areaView.setText(address == null ? "" : address.getFormatAddress());
            }
        });
    }

    public void setData(MapUtils mapUtils, String driverName, String phone, String merchantName, String time, String speed, LatLng position) {
        timeView.setText(time);
        speedView.setText(speed + "km/h");

        // The driver, phone and merchant views exist only after setContentView bound a layout
        // containing them, so these blocks are skipped otherwise.
        if (driverNameView != null) {
            // The two literal codes, and an empty or null name, each map to a different localized
            // placeholder. Any other name is shown unchanged.
            if ("000".equals(driverName) || "001".equals(driverName)) {
                driverName = getContext().getString(R.string.str_unknown_driver_name);
            } else if (TextUtils.isEmpty(driverName)) {
                driverName = getContext().getString(R.string.str_unknown_driver_info);
            }
            driverNameView.setText(driverName);
        }
        if (driverPhoneView != null) {
            driverPhoneView.setText(phone);
        }
        if (merchantView != null) {
            // An empty or null merchant hides the row instead of showing blank text. A non-empty
            // one makes the row visible again after an earlier hide.
            if (TextUtils.isEmpty(merchantName)) {
                merchantView.setVisibility(GONE);
            } else {
                merchantView.setVisibility(VISIBLE);
                merchantView.setText(merchantName);
            }
        }
        mapUtils.getLocationByLatlon(position.latitude, position.longitude, new MapUtils.MyOnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeAddress address) {
                areaView.setText(address == null ? "" : address.getFormatAddress());
            }
        });
    }
}
