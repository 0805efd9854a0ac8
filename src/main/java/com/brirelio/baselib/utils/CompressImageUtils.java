/*
 * Image helpers built on RxJava, Compressor and Glide. compress replaces a list of local paths
 * with compressed copies on an io thread, then passes that same list to a callback on the main
 * thread. getThumb preloads a URL as a Bitmap and reports it only through the listener. thumbBmp
 * fits a bitmap into a box while keeping its aspect ratio. bmpToByteArray encodes a bitmap,
 * lowering JPEG quality until the bytes fit a size in KB.
 */
package com.brirelio.baselib.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.github.gzuliyujiang.oaid.DeviceID;

import id.zelory.compressor.Compressor;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public class CompressImageUtils {

    /**
     * 压缩图片，列表中的路径被替换为压缩后文件的路径
     *
     * @param paths 本地路径
     */
    public static void compress(Context context, List<String> paths, Consumer<java.util.List<String>> consumer) {
        Flowable.just(paths)
                .map(pathList -> {
                    // The caller's list is changed in place on the io thread, so it must not be
                    // used elsewhere until the consumer runs. If a compression throws, entries
                    // already replaced stay replaced, the error is only printed and the consumer
                    // is not called.
                    for (int i = 0; i < pathList.size(); i++) {
                        String p = pathList.get(i);
                        String extension = FileUtils.getFileExtension(p);
                        String uuid = DeviceID.getGUID(context);
                        // The new file name is an MD5 of the device GUID plus the current
                        // millisecond, with the source extension kept.
                        String newName = StringUtils.computeMD5(String.format("%s%s", uuid, System.currentTimeMillis()));
                        Compressor compressor = new Compressor(context);
                        File destFile = compressor.compressToFile(FileUtils.getFileByPath(p), String.format("%s.%s", newName, extension));
                        pathList.set(i, destFile.getAbsolutePath());
                    }
                    return pathList;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, Throwable::printStackTrace);
    }

    public static void getThumb(Context context, String url, final RequestListener<Bitmap> listener) {
        // preload loads the bitmap without a target, so the result reaches the caller only through
        // the listener callbacks.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .listener(listener)
                .preload();
    }

    /**
     * 缩放Bitmap
     *
     * @param original 想要缩放的图片
     * @param width    想要缩放至的宽度
     * @param height   想要缩放至的高度
     * @return 缩放后的图片
     */
    public static Bitmap thumbBmp(Bitmap original, int width, int height) {
        // 图片源
        Bitmap source = original;
        // 获得图片的宽高
        int w = source.getWidth();
        int h = source.getHeight();
        // 计算缩放比例
        double sx = (double) width / w;
        double sy = (double) height / h;
        // The smaller ratio wins so the result fits both bounds: 400x200 into 100x100 gives sx
        // 0.25 and sy 0.5, so height becomes 50 and the result is 100x50; the int cast truncates.
        if (sx > sy) {
            width = (int) (sy * w);
        } else {
            height = (int) (sx * h);
        }
        // 最终返回的bmp
        Bitmap result = Bitmap.createScaledBitmap(source, width, height, true);
        return result;
    }

    /**
     * 低质量的压缩方法,bitmap 转 byte[]
     * 当压缩后的图片大于设定值时循环压缩
     *
     * @param image 图片
     * @param size  指定压缩大小  单位为KB   比如500KB,size为500
     * @return byte[]
     */
    public static byte[] bmpToByteArray(Bitmap image, final int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value, so if this first encoding is small enough
        // it is returned as PNG.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        /**
         * outputstream->byte[]
         * 并判断 当前参数质量 压缩后的大小是否大于 指定大小
         * 大于继续压缩，否则跳出循环，保存当前图片
         */
        while (baos.toByteArray().length / 1024 > size) {
            //100到10  每次减少10
            if (options == 10) break;
            // The size check uses whole KB by integer division, so with size 500 up to 513023
            // bytes pass. JPEG qualities 100, 90 and down to 20 are tried; after the quality-20
            // attempt the loop stops, even if the result is still too large.
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        byte[] byteArray = baos.toByteArray();
        return byteArray;
    }

}
