package com.calsavan.keytechcloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * A subclass of {@link RequestManager} whose requests are {@link GlideRequest}s and whose
 * request options are always {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {
  public GlideRequests(@NonNull com.bumptech.glide.Glide glide,
      @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @NonNull
  public GlideRequests addRequestListener(
      RequestListener<Object> requestListener) {
    // The cast holds only if the superclass call returns this same manager; any other
    // RequestManager throws ClassCastException.
    return (GlideRequests) super.addDefaultRequestListener(requestListener);
  }

  @CheckResult
  @NonNull
  public <ResourceType> GlideRequest<ResourceType> as(
      @NonNull Class<ResourceType> resourceClass) {
    // The casts in the overrides below hold only while the superclass builds its typed requests
    // through this method.
    return new GlideRequest<>(a, this, resourceClass, b);
  }

  @Override
  protected void a(@NonNull RequestOptions options) {
    // Stored options must always be GlideOptions. Ones that already are pass through unchanged,
    // and any other RequestOptions are copied onto a new GlideOptions first.
    if (options instanceof GlideOptions) {
      super.a(options);
    } else {
      super.a(new GlideOptions().apply(options));
    }
  }

  /**
   * Synchronized on this manager, the same lock as setRequestOptions, so the two calls cannot
   * interleave.
   */
  @NonNull
  public synchronized GlideRequests applyRequestOptions(
      @NonNull RequestOptions options) {
    return (GlideRequests) super.b(options);
  }

  @NonNull
  public synchronized GlideRequests setRequestOptions(
      @NonNull RequestOptions options) {
    return (GlideRequests) super.c(options);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Bitmap> k() {
    return (GlideRequest<Bitmap>) super.k();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<GifDrawable> l() {
    return (GlideRequest<GifDrawable>) super.l();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> m() {
    return (GlideRequest<Drawable>) super.m();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> b(@Nullable Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.b(bitmap);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> b(@Nullable Drawable drawable) {
    return (GlideRequest<Drawable>) super.b(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> b(@Nullable String string) {
    return (GlideRequest<Drawable>) super.b(string);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> b(@Nullable Uri uri) {
    return (GlideRequest<Drawable>) super.b(uri);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> b(@Nullable File file) {
    return (GlideRequest<Drawable>) super.b(file);
  }

  /**
   * The argument may be either a drawable or a raw resource id.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> b(@DrawableRes @RawRes @Nullable Integer resourceId) {
    return (GlideRequest<Drawable>) super.b(resourceId);
  }

  @Deprecated
  @CheckResult
  @Override
  public GlideRequest<Drawable> b(@Nullable URL url) {
    return (GlideRequest<Drawable>) super.b(url);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> b(@Nullable byte[] model) {
    return (GlideRequest<Drawable>) super.b(model);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> b(@Nullable Object model) {
    // Reached only for models with no more specific overload above, since Java picks the most
    // specific overload at compile time.
    return (GlideRequest<Drawable>) super.b(model);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<File> n() {
    return (GlideRequest<File>) super.n();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<File> c(@Nullable Object model) {
    // Unlike b(Object), the request returned here is typed for File.
    return (GlideRequest<File>) super.c(model);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<File> o() {
    return (GlideRequest<File>) super.o();
  }
}
