/*
 * Points Glide's disk cache at a glide folder under the app's external Pictures directory, capped
 * at 512 MiB (536,870,912 bytes).
 */
package com.quavivex.lib.imageloader;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;

/**
 * Glide图片缓存路径修改
 */
public class DiskCacheGlideModule extends AppGlideModule {
    private String cacheDir = null;
    /**
     * 缓存大小512M
     */
    int diskCacheSize = 512 * 1024 * 1024;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        // The folder path is worked out and created once per module instance, then reused.
        if (this.cacheDir == null) {
            final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/glide/");
            if (!file.exists()) {
                file.mkdirs();
            }
            this.cacheDir = file.getAbsolutePath();
        }
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(cacheDir, diskCacheSize));
    }
}
