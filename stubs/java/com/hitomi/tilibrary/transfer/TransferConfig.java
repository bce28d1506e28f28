/*
 * Stand-in for transferee (not served by any registry here): what a Transferee viewer shows, built
 * through TransferConfig.build().
 */
package com.hitomi.tilibrary.transfer;

import android.widget.ImageView;

import com.hitomi.tilibrary.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TransferConfig {

    List<String> sourceImageList = new ArrayList<>();
    ImageLoader imageLoader;
    boolean justLoadHitImage;
    Transferee.OnTransfereeLongClickListener longClickListener;
    ImageView originImageView;

    public static Builder build() {
        return new Builder();
    }

    public static class Builder {

        private final TransferConfig config = new TransferConfig();

        public Builder setSourceImageList(List<String> sourceImageList) {
            config.sourceImageList = sourceImageList == null ? new ArrayList<String>() : sourceImageList;
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        /** true: only the page on screen loads its image. */
        public Builder setJustLoadHitImage(boolean justLoadHitImage) {
            config.justLoadHitImage = justLoadHitImage;
            return this;
        }

        public Builder setOnLongClickListener(Transferee.OnTransfereeLongClickListener listener) {
            config.longClickListener = listener;
            return this;
        }

        /** The thumbnail the viewer opens from; ends the building. */
        public TransferConfig bindImageView(ImageView imageView) {
            config.originImageView = imageView;
            return config;
        }
    }
}
