/*
 * Hands Glide the app's MyGlideApp for builder options, component registration and the
 * manifest-parsing switch. It excludes no library modules and makes every request manager a
 * GlideRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.quavivex.app.consumer.glide.GlideRequestManager;
import com.quavivex.app.consumer.glide.MyGlideApp;

import java.util.Collections;
import java.util.Set;

/**
 * Written by hand in the shape Glide's annotation processor generates: Glide finds it by name,
 * applies MyGlideApp and creates the app's GlideRequestManager.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Created once per instance; each override delegates to it, so MyGlideApp alone decides these
     * settings.
     */
    private final MyGlideApp appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MyGlideApp();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set, so no library module is excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A constructor reference, so every RequestManager that Glide creates is a
        // GlideRequestManager built from the factory's arguments unchanged.
        return GlideRequestManager::new;
    }
}
