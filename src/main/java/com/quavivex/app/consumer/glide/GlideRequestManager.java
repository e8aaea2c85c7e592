package com.quavivex.app.consumer.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Makes every builder and every stored options object come from this package's subclasses.
 */
public class GlideRequestManager extends RequestManager {

  public GlideRequestManager(Glide glide, Lifecycle lifecycle,
      RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public GlideRequestBuilder<Bitmap> j() {
    return (GlideRequestBuilder<Bitmap>) super.j();
  }

  @Override
  public GlideRequestBuilder<Drawable> k() {
    return (GlideRequestBuilder<Drawable>) super.k();
  }

  @Override
  public GlideRequestBuilder<Drawable> load(String string) {
    return (GlideRequestBuilder<Drawable>) super.load(string);
  }

  /**
   * Options of another class are copied into a fresh GlideRequestOptions, so the stored options
   * are always this subclass.
   */
  @Override
  protected void u(RequestOptions options) {
    if (options instanceof GlideRequestOptions) {
      super.u(options);
    } else {
      super.u(new GlideRequestOptions().apply(options));
    }
  }

  /**
   * The casts in j, k and load hold only because the builders are created here.
   */
  @Override
  public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
    return new GlideRequestBuilder<>(glide, this, resourceClass, context);
  }
}
