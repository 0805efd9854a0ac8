/*
 * Base for API classes that send RxHttp GET, form POST and JSON POST requests and deliver the
 * result to a SimpleCallback. Each method picks a lifecycle owner, preferring the callback's own
 * owner over the one given to the constructor. When an owner exists, the call is bound to it with
 * RxLife.asOnMain, so results arrive on the main thread and the request is disposed with the
 * owner. Single-object methods parse with asResponse and report through getOnSuccess; list methods
 * use asResponseList and getOnListSuccess. ParamsBuilder assembles the string maps passed in as
 * params.
 */
package com.brirelio.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.brirelio.network.callback.SimpleCallback;
import com.rxjava.rxlife.RxLife;

import java.util.HashMap;
import java.util.Map;

import rxhttp.RxHttp;

public class BaseNetRequest {

    /**
     * Fallback owner. It may be null, and then only the callback's owner can bind a request.
     */
    protected LifecycleOwner mOwner;

    public BaseNetRequest() {
    }

    public BaseNetRequest(@Nullable LifecycleOwner owner) {

        mOwner = owner;
    }

    protected <T> void doGet(String url, @Nullable Map<String, String> params,
                             @NonNull SimpleCallback<T> callback) {

        // The callback's owner wins: with mOwner A and callback owner B, B is used; if both are
        // null the request runs unbound.
        LifecycleOwner owner = mOwner == null ? null : mOwner;
        if (callback.getOwner() != null) {
            owner = callback.getOwner();
        }

        if (owner != null) {
            RxHttp.get(url)
                    .addAll(params)
                    .asResponse(callback.getClazz())
                    .as(RxLife.asOnMain(owner))
                    .subscribe(callback.getOnSuccess(), callback.getOnError());
        } else {
            // With no owner there is no main-thread switch and no lifecycle disposal, so the
            // callbacks run on whatever thread emits the result, even after a screen has gone.
            RxHttp.get(url)
                    .addAll(params)
                    .asResponse(callback.getClazz())
                    .subscribe(callback.getOnSuccess(), callback.getOnError());
        }
    }

    /**
     * Same owner choice as doGet, but the body is parsed as a list of callback.getClazz() elements
     * and delivered through getOnListSuccess.
     */
    protected <T> void doGetList(String url, @Nullable Map<String, String> params,
                                 @NonNull SimpleCallback<T> callback) {

        LifecycleOwner owner = mOwner == null ? null : mOwner;
        if (callback.getOwner() != null) {
            owner = callback.getOwner();
        }

        if (owner != null) {
            RxHttp.get(url)
                    .addAll(params)
                    .asResponseList(callback.getClazz())
                    .as(RxLife.asOnMain(owner))
                    .subscribe(callback.getOnListSuccess(), callback.getOnError());
        } else {
            RxHttp.get(url)
                    .addAll(params)
                    .asResponseList(callback.getClazz())
                    .subscribe(callback.getOnListSuccess(), callback.getOnError());
        }
    }

    /**
     * Sends params as a form-encoded body with postForm; the owner handling and result delivery
     * match doGet.
     */
    protected <T> void post(String url, @Nullable Map<String, String> params,
                            @NonNull SimpleCallback<T> callback) {

        LifecycleOwner owner = mOwner == null ? null : mOwner;
        if (callback.getOwner() != null) {
            owner = callback.getOwner();
        }

        if (owner != null) {
            RxHttp.postForm(url)
                    .addAll(params)
                    .asResponse(callback.getClazz())
                    .as(RxLife.asOnMain(owner))
                    .subscribe(callback.getOnSuccess(), callback.getOnError());
        } else {
            RxHttp.postForm(url)
                    .addAll(params)
                    .asResponse(callback.getClazz())
                    .subscribe(callback.getOnSuccess(), callback.getOnError());
        }
    }

    /**
     * Form POST whose response is parsed as a list and passed to getOnListSuccess, with the owner
     * choice from doGet.
     */
    protected <T> void postList(String url, @Nullable Map<String, String> params,
                                @NonNull SimpleCallback<T> callback) {

        LifecycleOwner owner = mOwner == null ? null : mOwner;
        if (callback.getOwner() != null) {
            owner = callback.getOwner();
        }

        if (owner != null) {
            RxHttp.postForm(url)
                    .addAll(params)
                    .asResponseList(callback.getClazz())
                    .as(RxLife.asOnMain(owner))
                    .subscribe(callback.getOnListSuccess(), callback.getOnError());
        } else {
            RxHttp.postForm(url)
                    .addAll(params)
                    .asResponseList(callback.getClazz())
                    .subscribe(callback.getOnListSuccess(), callback.getOnError());
        }
    }

    /**
     * Hands the request a JSON string instead of a map; the owner choice and single-object
     * delivery match post.
     */
    protected <T> void postJson(String url, String json,
                                @NonNull SimpleCallback<T> callback) {

        LifecycleOwner onwer = mOwner == null ? null : mOwner;
        if (callback.getOwner() != null) {
            onwer = callback.getOwner();
        }

        if (onwer != null) {
            RxHttp.postJson(url)
                    .addAll(json)
                    .asResponse(callback.getClazz())
                    .as(RxLife.asOnMain(onwer))
                    .subscribe(callback.getOnSuccess(), callback.getOnError());
        } else {
            RxHttp.postJson(url)
                    .addAll(json)
                    .asResponse(callback.getClazz())
                    .subscribe(callback.getOnSuccess(), callback.getOnError());
        }
    }

    /**
     * Fluent builder. build returns the same map it fills rather than a copy, so further put calls
     * still change a map already built.
     */
    public static class ParamsBuilder {
        /**
         * Sentinel meaning HashMap's default capacity. Any other value goes straight to HashMap,
         * which throws IllegalArgumentException for a negative one.
         */
        static final int DEFAULT = -1;

        Map<String, String> params;

        protected ParamsBuilder(int capacity) {
            if (capacity == DEFAULT) {
                params = new HashMap<String, String>();
            } else {
                params = new HashMap<String, String>(capacity);
            }
        }

        public static ParamsBuilder create() {
            return new ParamsBuilder(DEFAULT);
        }

        public static ParamsBuilder create(int capacity) {
            return new ParamsBuilder(capacity);
        }

        /**
         * Returns a new empty map, not a builder, for requests that have no parameters.
         */
        public static Map<String, String> createNoParams() {
            return new HashMap<>(0);
        }

        /**
         * A repeated key replaces the earlier value. Returns this so calls can be chained.
         */
        public ParamsBuilder put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            return params;
        }
    }
}
