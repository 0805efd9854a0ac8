/*
 * Final subclass of app.core.RequestOptions with no state of its own. Every method overrides a
 * superclass method, calls it with the same arguments and casts the result to GlideRequestOptions.
 * The casts keep chained option calls typed as this class, so a chain such as X(w, h).a0(p) stays
 * on these overrides. Each cast needs the superclass method to return this object or one of the
 * same runtime class; otherwise a ClassCastException is thrown. Instances come from the implicit
 * no-argument constructor.
 */
package com.brirelio.baselib.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.CacheKey2;
import app.core.CacheStrategy;
import app.core.RequestOptions;
import app.core.Transformation;
import app.core.TypedOption;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

public final class GlideRequestOptions extends RequestOptions {
    @Override
    @NonNull
    public GlideRequestOptions N() {
        // N and b are the only two methods here without @CheckResult, so ignoring their return
        // value raises no lint warning.
        return (GlideRequestOptions) super.N();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions O() {
        return (GlideRequestOptions) super.O();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions P() {
        return (GlideRequestOptions) super.P();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions Q() {
        return (GlideRequestOptions) super.Q();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions X(int width, int height) {
        // Width comes first, then height, in the same order they are passed on.
        return (GlideRequestOptions) super.X(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions Y(@DrawableRes int resId) {
        return (GlideRequestOptions) super.Y(resId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions Z(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.Z(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a0(@NonNull Priority priority) {
        return (GlideRequestOptions) super.a0(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions f0(@NonNull TypedOption<Y> option, @NonNull Y value) {
        // Option and value share the type Y, so a value of the wrong type is a compile error.
        return (GlideRequestOptions) super.f0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions g0(@NonNull CacheKey2 key) {
        return (GlideRequestOptions) super.g0(key);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions h0(@FloatRange(from = 0.0, to = 1.0) float value) {
        // The range annotation guides lint only and is not enforced when the method runs.
        return (GlideRequestOptions) super.h0(value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions i0(boolean flag) {
        return (GlideRequestOptions) super.i0(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions j0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.j0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions o0(boolean flag) {
        return (GlideRequestOptions) super.o0(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a(@NonNull BaseRequestOptions<?> options) {
        // Takes options of any BaseRequestOptions subtype, as the wildcard allows.
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    @NonNull
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        // Carries @CheckResult but not @NonNull. The copy must keep this runtime class for the
        // cast to succeed.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions f(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.f(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions g(@NonNull CacheStrategy strategy) {
        // Takes the same app.core CacheStrategy type that the request builder's g accepts.
        return (GlideRequestOptions) super.g(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions h(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.h(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions i(@DrawableRes int resId) {
        // Like Y, i takes a drawable resource id, but the two are separate superclass methods.
        return (GlideRequestOptions) super.i(resId);
    }
}
