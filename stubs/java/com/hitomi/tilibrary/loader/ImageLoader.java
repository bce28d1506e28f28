/*
 * Stand-in for transferee (not served by any registry here): loads an image url into a view of
 * the viewer.
 */
package com.hitomi.tilibrary.loader;

import android.widget.ImageView;

public interface ImageLoader {
    void showImage(String imageUrl, ImageView imageView);
}
