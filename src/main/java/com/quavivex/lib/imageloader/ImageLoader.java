/*
 * Loads URLs into ImageViews through Glide, tied to a Fragment's lifecycle, with the scaling
 * chosen from RequestOptions shared per ScaleType. Each load caches the fetched source data on
 * disk. The same resource is shown while loading and on error.
 */
package com.quavivex.lib.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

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

        private RequestOptions options;

        ScaleType(RequestOptions options) {
            this.options = options;
        }

        public RequestOptions getOptions() {
            return options;
        }
    }

    /**
     * These options are shared by every load. loadScaled clones them before adding placeholders,
     * so its calls leave them unchanged.
     */
    private static RequestOptions fitCenterOptions = new RequestOptions()
            .fitCenter();

    private static RequestOptions centerCropOptions = new RequestOptions()
            .centerCrop();

    private static RequestOptions centerInsideOptions = new RequestOptions()
            .centerInside();

    /**
     * CIRCLE_CROP maps to the optional circle crop, while CIRCLE_INSIDE maps to the plain
     * circleCrop.
     */
    private static RequestOptions circleCropOptions = new RequestOptions()
            .optionalCircleCrop();

    private static RequestOptions circleInsideOptions = new RequestOptions()
            .circleCrop();


    public static void load(Fragment fragment, String url, ImageView imageView, int placeholder) {
        loadScaled(fragment, url, imageView, placeholder, ScaleType.FIT_CENTER);
    }

    public static void loadScaled(Fragment fragment, String url, ImageView imageView, int placeholder, ScaleType scaleType) {
        // With no URL, no request is made. The placeholder is set directly unless it is -1, in
        // which case the view keeps its current image.
        if (url == null || url.isEmpty()) {
            if (placeholder != -1) {
                imageView.setImageResource(placeholder);
            }
            return;
        }
        RequestBuilder<Drawable> requestBuilder = Glide.with(fragment)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        RequestOptions options = scaleType.options
                .clone()
                .placeholder(placeholder)//占位代表加载中
                .error(placeholder);//加载错误的图片
        requestBuilder.apply(options).into(imageView);
    }
}
