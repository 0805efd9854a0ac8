/*
 * Opens the EasyPhotos picker or camera for an Activity or a BaseFragment, and the picked items go
 * to the given SelectCallback. Every method sets the file provider authority to "<package
 * name>.provider", which must match a FileProvider declared for the app. The variants differ only
 * in the builder options they chain: video excluded or alone, preselected items, how the count
 * limit is given, and the first createAlbum flag.
 */
package com.brirelio.basemodule.helper;

import android.app.Activity;

import com.brirelio.basemodule.fragment.BaseFragment;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.GlideEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public class PhotosHelper {

    public static void choosePhotoAndVideo(Activity activity, SelectCallback callback) {
        // The Activity variants take the package name from the Activity itself and, unlike the
        // fragment variants, do not call setUseWidth.
        EasyPhotos.createAlbum(activity, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(String.format("%s.provider", activity.getPackageName()))
                .setPuzzleMenu(false)
                .setCleanMenu(false).complexSelector(true, 0, 9).start(callback);
    }

    public static void choosePhotoAndVideo(Activity activity, ArrayList<Photo> photos, SelectCallback callback) {
        // Same as the previous method, except the given photos are passed to setSelectedPhotos
        // before the picker opens.
        EasyPhotos.createAlbum(activity, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(String.format("%s.provider", activity.getPackageName()))
                .setPuzzleMenu(false).setSelectedPhotos(photos)
                .setCleanMenu(false).complexSelector(true, 0, 9).start(callback);
    }

    /**
     * 选择图片
     *
     * @param fragment fragment
     * @param callback 回调
     */
    public static void choosePhoto(BaseFragment<?> fragment, SelectCallback callback) {
        // The fragment variants read the package name through getAttachActivity, so the fragment
        // must be attached to an activity when they are called.
        EasyPhotos.createAlbum(fragment, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(String.format("%s.provider", fragment.getAttachActivity().getPackageName()))
                .setUseWidth(true)
                .setVideo(false).setPuzzleMenu(false)
                .setCleanMenu(false)
                .complexSelector(true, 0, 9).start(callback);
    }

    /**
     * 选择视频
     *
     * @param fragment fragment
     * @param callback 回调
     */
    public static void chooseVideo(BaseFragment<?> fragment, SelectCallback callback) {
        EasyPhotos.createAlbum(fragment, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(String.format("%s.provider", fragment.getAttachActivity().getPackageName()))
                .onlyVideo().setUseWidth(true).setPuzzleMenu(false).setCleanMenu(false).complexSelector(true, 0, 1).start(callback);
    }

    /**
     * 选择图片或者视频
     *
     * @param fragment fragment
     * @param callback 回调
     */
    public static void choosePhotoAndVideo(BaseFragment<?> fragment, SelectCallback callback) {
        EasyPhotos.createAlbum(fragment, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(String.format("%s.provider", fragment.getAttachActivity().getPackageName()))
                .setUseWidth(true).setPuzzleMenu(false)
                .setCleanMenu(false).complexSelector(true, 0, 9).start(callback);
    }

    /**
     * 选择图片和视频
     *
     * @param fragment fragment
     * @param photos   选中照片
     * @param callback 回调
     */
    public static void choosePhotoAndVideo(BaseFragment<?> fragment, ArrayList<Photo> photos, SelectCallback callback) {
        EasyPhotos.createAlbum(fragment, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(String.format("%s.provider", fragment.getAttachActivity().getPackageName()))
                .setPuzzleMenu(false).setUseWidth(true).setSelectedPhotos(photos)
                .setCleanMenu(false).complexSelector(true, 0,9)
                .start(callback);
    }

    /**
     * 选择图片
     *
     * @param fragment fragment
     * @param photos   选中照片
     * @param callback 回调
     */
    public static void choosePhoto(BaseFragment<?> fragment, ArrayList<Photo> photos, SelectCallback callback) {
        EasyPhotos.createAlbum(fragment, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(String.format("%s.provider", fragment.getAttachActivity().getPackageName()))
                .setPuzzleMenu(false).setUseWidth(true).setVideo(false)
                .setSelectedPhotos(photos)
                .setCleanMenu(false).complexSelector(true,0,9).start(callback);
    }

    /**
     * 选择图片或视频
     *
     * @param fragment      fragment
     * @param photos        选中照片
     * @param selectedIndex 可选数量数
     * @param callback      回调
     */
    public static void choosePhotoAndVideo(BaseFragment<?> fragment, ArrayList<Photo> photos, int selectedIndex, SelectCallback callback) {
        EasyPhotos.createAlbum(fragment, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(String.format("%s.provider", fragment.getAttachActivity().getPackageName()))
                .setPuzzleMenu(false).setUseWidth(true).setSelectedPhotos(photos)
                .setCleanMenu(false).complexSelector(true, 0, selectedIndex).start(callback);
    }

    /**
     * 选择多张图片
     *
     * @param fragment      fragment
     * @param photos        选中照片
     * @param selectedIndex 选择图片数量
     * @param callback      回调
     */
    public static void choosePhotos(BaseFragment<?> fragment, ArrayList<Photo> photos, int selectedIndex, SelectCallback callback) {
        EasyPhotos.createAlbum(fragment, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(String.format("%s.provider", fragment.getAttachActivity().getPackageName()))
                .setPuzzleMenu(false).setVideo(false).setUseWidth(true).setSelectedPhotos(photos)
                .setCleanMenu(false).setCount(selectedIndex).start(callback);
    }

    /**
     * 选择单张图片
     *
     * @param fragment fragment
     * @param callback 回调
     */
    public static void chooseSinglePhoto(BaseFragment<?> fragment, SelectCallback callback) {
        EasyPhotos.createAlbum(fragment, false, false, GlideEngine.getInstance())
                .setFileProviderAuthority(String.format("%s.provider", fragment.getAttachActivity().getPackageName()))
                .setPuzzleMenu(false).setCount(1).setUseWidth(true).setVideo(false)
                .setCleanMenu(false).start(callback);
    }

    /**
     * 调起用户拍照
     *
     * @param fragment fragment
     * @param callback callback
     */
    public static void createCamera(BaseFragment<?> fragment, SelectCallback callback) {
        EasyPhotos.createCamera(fragment, true)
                .setFileProviderAuthority(String.format("%s.provider", fragment.getAttachActivity().getPackageName()))
                .start(callback);
    }


    /**
     * 选择单张图片
     *
     * @param fragment fragment
     * @param callback 回调
     */
    public static void chooseSinglePhotoWithCamera(BaseFragment<?> fragment, SelectCallback callback) {
        EasyPhotos.createAlbum(fragment, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(String.format("%s.provider", fragment.getAttachActivity().getPackageName()))
                .setPuzzleMenu(false).setCount(1).setUseWidth(true).setVideo(false)
                .setCleanMenu(false).start(callback);
    }

}
