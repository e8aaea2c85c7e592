package com.quavivex.lib.imageloader;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.c_2;
import com.bumptech.glide.g;
import com.bumptech.glide.load.engine.j;
import com.bumptech.glide.request.e;

/**
 * 基于Glide的图片加载库
 */
public class ImageLoader {

    public enum ScaleType {
        FIT_CENTER(fitCenterOptions),
        CENTER_CROP(centerCropOptions),
        CENTER_INSIDE(centerInsideOptions),
        CIRCLE_CROP(circleCropOptions),
        CIRCLE_INSIDE(circleInsideOptions),
        ;

        private e options;

        ScaleType(e options) {
            this.options = options;
        }

        public e getOptions() {
            return options;
        }
    }

    private static e fitCenterOptions = new e()
            .i();

    private static e centerCropOptions = new e()
            .i();

    private static e centerInsideOptions = new e()
            .i();

    private static e circleCropOptions = new e()
            .P();

    private static e circleInsideOptions = new e()
            .c();


    public static void load(Fragment fragment, String url, ImageView imageView, int placeholder) {
        loadScaled(fragment, url, imageView, placeholder, ScaleType.FIT_CENTER);
    }

    public static void loadScaled(Fragment fragment, String url, ImageView imageView, int placeholder, ScaleType scaleType) {
        if (url == null || url.isEmpty()) {
            if (placeholder != -1) {
                imageView.setImageResource(placeholder);
            }
            return;
        }
        g requestBuilder = (g) c_2.u(fragment)
                .p(url)
                .f(j.c);
        e options = (e) ((e) ((e) scaleType.options
                .clone())
                .U(placeholder))//占位代表加载中
                .h(placeholder);//加载错误的图片
        requestBuilder.a(options).u0(imageView);
    }
}
