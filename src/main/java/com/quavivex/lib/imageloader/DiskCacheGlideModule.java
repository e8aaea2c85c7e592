package com.quavivex.lib.imageloader;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.d;
import com.bumptech.glide.m.a_2;

import java.io.File;

/**
 * Glide图片缓存路径修改
 */
public class DiskCacheGlideModule extends a_2 {
    private String cacheDir = null;
    /**
     * 缓存大小512M
     */
    int diskCacheSize = 512 * 1024 * 1024;

    @Override
    public void b(Context context, d builder) {
        super.b(context, builder);
        if (this.cacheDir == null) {
            final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/glide/");
            if (!file.exists()) {
                file.mkdirs();
            }
            this.cacheDir = file.getAbsolutePath();
        }
        builder.b(new com.bumptech.glide.load.engine.a0.d(cacheDir, diskCacheSize));
    }
}
