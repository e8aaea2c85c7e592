/*
 * Glide module that adds nothing and takes all its configuration from DiskCacheGlideModule.
 */
package com.quavivex.app.consumer.glide;

import com.quavivex.lib.imageloader.DiskCacheGlideModule;

public class MyGlideApp extends DiskCacheGlideModule {

}
