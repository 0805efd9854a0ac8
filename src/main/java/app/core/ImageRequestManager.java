/*
 * Overrides the base request manager's as and load methods so each one returns a
 * GlideRequestBuilder, and makes every stored request option a GlideRequestOptions. as() creates
 * the builder directly from the glide instance, this manager and the context. The other as and
 * load methods call the base implementation and cast its result to the narrower type.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.brirelio.baselib.loader.GlideRequestBuilder;
import com.brirelio.baselib.loader.GlideRequestOptions;

import java.io.File;

public class ImageRequestManager extends BaseRequestManager {
    public ImageRequestManager(@NonNull com.bumptech.glide.a glide, @NonNull LifecycleProvider lifecycle, @NonNull TreeNodeProvider treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void setRequestOptions(@NonNull lf1 options) {
        // Options that are already GlideRequestOptions are stored as given; any other options are
        // applied onto a fresh GlideRequestOptions, so the stored options always have that type.
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(options));
        }
    }

    @Override
    public @CheckResult @NonNull <ResourceType> GlideRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Each call makes a new builder bound to this manager and context, so no builder instance
        // is reused between requests.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public @CheckResult @NonNull GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast holds only if the base method builds its result through as(), which this class
        // overrides to return GlideRequestBuilder; otherwise it fails with ClassCastException.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public @NonNull
    @CheckResult GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public @NonNull
    @CheckResult GlideRequestBuilder<n90> asGif() {
        return (GlideRequestBuilder<n90>) super.asGif();
    }


    @Override
    public @NonNull
    @CheckResult GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder<File>) super.asFile();
    }


    @Override
    public @NonNull
    @CheckResult GlideRequestBuilder<Drawable> loadDrawable(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<Drawable>) super.loadDrawable(drawable);
    }


    @Override
    public @NonNull
    @CheckResult GlideRequestBuilder<Drawable> loadUri(@Nullable Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.loadUri(uri);
    }


    @Override
    public @NonNull
    @CheckResult GlideRequestBuilder<Drawable> loadFile(@Nullable File file) {
        return (GlideRequestBuilder<Drawable>) super.loadFile(file);
    }


    public @NonNull
    @CheckResult GlideRequestBuilder<Drawable> loadResourceId(@DrawableRes @RawRes @Nullable Integer resourceId) {
        // Not an override: it forwards the nullable Integer to the base loadResource and casts the
        // result the same way the other load methods do.
        return (GlideRequestBuilder<Drawable>) super.loadResource(resourceId);
    }


    @Override
    public @NonNull
    @CheckResult
    GlideRequestBuilder<Drawable> loadModel(@Nullable Object model) {
        return (GlideRequestBuilder<Drawable>) super.loadModel(model);
    }


    @Override
    public @NonNull
    @CheckResult
    GlideRequestBuilder<Drawable> loadString(@Nullable String string) {
        return (GlideRequestBuilder<Drawable>) super.loadString(string);
    }
}
