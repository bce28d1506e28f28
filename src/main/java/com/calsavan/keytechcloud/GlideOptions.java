package com.calsavan.keytechcloud;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type of {@link GlideRequests} (as Glide's annotation processor writes it).
 */
public final class GlideOptions extends RequestOptions {
}
