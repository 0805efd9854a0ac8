/*
 * Subclasses Glide's RequestBuilder. Every method calls the superclass method of the same name,
 * except firstPresetOption, secondPresetOption and thirdPresetOption, which call c, d and j, and
 * each casts the result to GlideRequestBuilder. This keeps the subclass type through a chain of
 * calls, so later calls in the chain still reach these methods. Each cast works only while the
 * superclass returns this builder or an object of the same runtime class; any other type throws
 * ClassCastException. The class adds no state, and all options live in the superclass.
 */
package com.brirelio.baselib.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import app.core.CacheKey2;
import app.core.CacheStrategy;
import app.core.GlideRequestListener;
import app.core.ImageRequestManager;
import app.core.Transformation;
import app.core.TypedOption;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Passes all four arguments straight to RequestBuilder and sets no field of its own.
     */
    public GlideRequestBuilder(@NonNull Glide glide, @NonNull ImageRequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> p0(@Nullable GlideRequestListener<TranscodeType> listener) {
        // Takes the same listener type as D0. Both return this subclass, so a listener can be
        // added anywhere in the chain.
        return (GlideRequestBuilder) super.p0(listener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> a(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequestBuilder) super.a(options);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> firstPresetOption() {
        // A new name over super.c(), not an override, so code holding a plain RequestBuilder
        // cannot call it.
        return (GlideRequestBuilder) super.c();
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> secondPresetOption() {
        return (GlideRequestBuilder) super.d();
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> clone() {
        // The copy must keep this runtime class for the cast to pass. Unlike most methods here,
        // this one carries no @NonNull.
        return (GlideRequestBuilder) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> f(@NonNull Class<?> resourceClass) {
        return (GlideRequestBuilder) super.f(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> g(@NonNull CacheStrategy strategy) {
        return (GlideRequestBuilder) super.g(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> h(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestBuilder) super.h(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> i(@DrawableRes int resId) {
        return (GlideRequestBuilder) super.i(resId);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> thirdPresetOption() {
        // Calls super.j(), which is a different method from the overridden i(int) just above.
        return (GlideRequestBuilder) super.j();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> D0(@Nullable GlideRequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder) super.D0(listener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> E0(@Nullable Drawable drawable) {
        // E0 through J0 each take one source object of a different type (Drawable, Uri, File,
        // Integer resource id, Object or String) and hand it unchanged to the superclass.
        return (GlideRequestBuilder) super.E0(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> F0(@Nullable Uri uri) {
        return (GlideRequestBuilder) super.F0(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> G0(@Nullable File file) {
        return (GlideRequestBuilder) super.G0(file);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> H0(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // The Integer may be null and is marked as either a drawable or a raw resource id.
        return (GlideRequestBuilder) super.H0(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> I0(@Nullable Object model) {
        return (GlideRequestBuilder) super.I0(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> J0(@Nullable String string) {
        return (GlideRequestBuilder) super.J0(string);
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> N() {
        // Unlike its neighbours, N is not marked @CheckResult, so lint does not warn when its
        // return value is ignored.
        return (GlideRequestBuilder) super.N();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> O() {
        return (GlideRequestBuilder) super.O();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> P() {
        return (GlideRequestBuilder) super.P();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> Q() {
        return (GlideRequestBuilder) super.Q();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> W(int value) {
        return (GlideRequestBuilder) super.W(value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> X(int width, int height) {
        // Two int arguments, passed on in order as width, then height.
        return (GlideRequestBuilder) super.X(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> Y(@DrawableRes int resId) {
        return (GlideRequestBuilder) super.Y(resId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> Z(@Nullable Drawable drawable) {
        return (GlideRequestBuilder) super.Z(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> a0(@NonNull Priority priority) {
        return (GlideRequestBuilder) super.a0(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestBuilder<TranscodeType> f0(@NonNull TypedOption<Y> option, @NonNull Y value) {
        // The type variable Y ties the value's type to the option's, so a mismatched pair fails at
        // compile time.
        return (GlideRequestBuilder) super.f0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> g0(@NonNull CacheKey2 key) {
        return (GlideRequestBuilder) super.g0(key);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> h0(@FloatRange(from = 0.0, to = 1.0) float value) {
        // The 0.0 to 1.0 range is a lint annotation only; nothing here checks the value at run
        // time.
        return (GlideRequestBuilder) super.h0(value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> i0(boolean flag) {
        return (GlideRequestBuilder) super.i0(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> j0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder) super.j0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder n0(@NonNull Transformation... transformations) {
        // Takes any number of transformations as a varargs array. The declared return type is the
        // raw GlideRequestBuilder.
        return (GlideRequestBuilder) super.n0(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> Q0(@NonNull TransitionOptions<?, ? super TranscodeType> options) {
        // The ? super TranscodeType bound accepts transition options written for any supertype of
        // the loaded type.
        return (GlideRequestBuilder) super.Q0(options);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> o0(boolean flag) {
        return (GlideRequestBuilder) super.o0(flag);
    }
}
