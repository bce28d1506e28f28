/*
 * Wraps the AMap MapView so that, after layout, a callback receives one view taken from inside the
 * map's own child hierarchy. Every constructor registers the same global layout listener, which
 * reads the callback on each pass, so setListener may be called before or after construction.
 */
package com.calsavan.keytechcloud.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.MapView;

public class MyMapView extends MapView {
    /**
     * Null until setListener is called; layout passes before then do nothing.
     */
    private ChildViewListener listener;

    public interface ChildViewListener {
        void onChildReady(View view);
    }

    public MyMapView(Context context) {
        super(context);
        setupLayoutListener();
    }

    public MyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayoutListener();
    }

    public MyMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayoutListener();
    }

    public MyMapView(Context context, AMapOptions aMapOptions) {
        super(context, aMapOptions);
        setupLayoutListener();
    }

    private void setupLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs on every global layout pass, so the callback can fire many times;
                        // it requires the first child to be a ViewGroup with at least six
                        // children.
                        ViewGroup rootView = (ViewGroup) getChildAt(0);
                        // Hand the sixth child of the map's root container to the listener
                        if (listener != null) {
                            listener.onChildReady(rootView.getChildAt(5));
                        }
                    }
                }
        );
    }

    public void setListener(ChildViewListener listener) {
        this.listener = listener;
    }
}
