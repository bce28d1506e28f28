/*
 * Wraps Glide's RequestManager so that the requests it hands out are GlideRequest objects and the
 * default options it stores are GlideOptions. The as() override is where a GlideRequest is built.
 * The typed overrides (asBitmap, asGif, asDrawable, load, download, asFile) call the superclass,
 * which builds its requests through as(), and then only narrow the returned type by cast.
 * setRequestOptions turns plain RequestOptions into GlideOptions before handing them up.
 */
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
    // The superclass adds the listener to this manager's default listeners and returns the manager
    // itself. That is why the cast to GlideRequests holds and calls can be chained.
    return (GlideRequests) super.addDefaultRequestListener(requestListener);
  }

  @CheckResult
  @NonNull
  public <ResourceType> GlideRequest<ResourceType> as(
      @NonNull Class<ResourceType> resourceClass) {
    // Every typed request starts here, which keeps the casts in the overrides below valid. It
    // passes the shared Glide instance, this manager as owner, and the context.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @Override
  protected void setRequestOptions(@NonNull RequestOptions options) {
    // Options that are already GlideOptions are passed up unchanged. Others, for example a
    // RequestOptions with centerCrop, are applied onto a fresh GlideOptions, which keeps their
    // settings but gives them the subclass type.
    if (options instanceof GlideOptions) {
      super.setRequestOptions(options);
    } else {
      super.setRequestOptions(new GlideOptions().apply(options));
    }
  }

  /**
   * Synchronized on this manager, the same lock as setDefaultRequestOptions, so the two calls cannot
   * interleave.
   */
  @NonNull
  public synchronized GlideRequests applyRequestOptions(
      @NonNull RequestOptions options) {
    // Merges the options into the current defaults, while setDefaultRequestOptions below replaces
    // them; both return this manager.
    return (GlideRequests) super.applyDefaultRequestOptions(options);
  }

  @NonNull
  public synchronized GlideRequests setDefaultRequestOptions(
      @NonNull RequestOptions options) {
    return (GlideRequests) super.setDefaultRequestOptions(options);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<GifDrawable> asGif() {
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(@Nullable String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(@Nullable Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(@Nullable File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
    // Per its annotations, the Integer is an Android id of a drawable or raw resource.
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  @Deprecated
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable URL url) {
    // Accepts URL models like the other overloads and also returns a Drawable request.
    return (GlideRequest<Drawable>) super.load(url);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(@Nullable byte[] model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(@Nullable Object model) {
    // Catch-all for models with no more specific overload, since Java picks an exact-typed
    // overload above before this one.
    return (GlideRequest<Drawable>) super.load(model);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<File> downloadOnly() {
    // Requests the source data as a File with no model yet; the model is given later through load
    // on the returned request.
    return (GlideRequest<File>) super.downloadOnly();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<File> download(@Nullable Object model) {
    // Unlike load(Object), the request returned here is typed for File.
    return (GlideRequest<File>) super.download(model);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<File> asFile() {
    return (GlideRequest<File>) super.asFile();
  }
}
