package com.quavivex.app.consumer.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Each override only narrows the return type so that chained calls keep this class. Each cast
 * assumes super returns this object or another GlideRequestOptions.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

  @Override
  public GlideRequestOptions override(int width, int height) {
    return (GlideRequestOptions) super.override(width, height);
  }

  @Override
  public GlideRequestOptions U(int resourceId) {
    return (GlideRequestOptions) super.U(resourceId);
  }

  @Override
  public GlideRequestOptions priority(Priority priority) {
    return (GlideRequestOptions) super.priority(priority);
  }

  @Override
  public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
    return (GlideRequestOptions) super.set(option, value);
  }

  @Override
  public GlideRequestOptions signature(Key key) {
    return (GlideRequestOptions) super.signature(key);
  }

  @Override
  public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public GlideRequestOptions d0(boolean enable) {
    return (GlideRequestOptions) super.d0(enable);
  }

  @Override
  public GlideRequestOptions e0(Transformation<Bitmap> transformation) {
    return (GlideRequestOptions) super.e0(transformation);
  }

  @Override
  public GlideRequestOptions i0(boolean enable) {
    return (GlideRequestOptions) super.i0(enable);
  }

  @Override
  public GlideRequestOptions apply(BaseRequestOptions<?> options) {
    return (GlideRequestOptions) super.apply(options);
  }

  @Override
  public GlideRequestOptions b() {
    return (GlideRequestOptions) super.b();
  }

  @Override
  public GlideRequestOptions c() {
    return (GlideRequestOptions) super.c();
  }

  /**
   * Cloning keeps the runtime class, so the copy is also a GlideRequestOptions.
   */
  @Override
  public GlideRequestOptions clone() {
    return (GlideRequestOptions) super.clone();
  }

  @Override
  public GlideRequestOptions decode(Class<?> decodeClass) {
    return (GlideRequestOptions) super.decode(decodeClass);
  }

  @Override
  public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
    return (GlideRequestOptions) super.diskCacheStrategy(strategy);
  }

  @Override
  public GlideRequestOptions downsample(DownsampleStrategy strategy) {
    return (GlideRequestOptions) super.downsample(strategy);
  }

  @Override
  public GlideRequestOptions h(int value) {
    return (GlideRequestOptions) super.h(value);
  }

  @Override
  public GlideRequestOptions i() {
    return (GlideRequestOptions) super.i();
  }

  /**
   * This override returns this rather than casting super's result, so it always yields the same
   * instance.
   */
  @Override
  public GlideRequestOptions M() {
    super.M();
    return this;
  }

  @Override
  public GlideRequestOptions N() {
    return (GlideRequestOptions) super.N();
  }

  @Override
  public GlideRequestOptions O() {
    return (GlideRequestOptions) super.O();
  }

  @Override
  public GlideRequestOptions P() {
    return (GlideRequestOptions) super.P();
  }

  @Override
  public GlideRequestOptions Q() {
    return (GlideRequestOptions) super.Q();
  }
}
