/*
 * Uploads local files to Aliyun OSS using temporary STS credentials. compressAndUpload handles
 * images, uploadVideoCover handles a video, and uploadWithCallback takes files that are already
 * prepared; all three end in requestStsAndUpload. That method fetches a token, builds an
 * OSSClient, and subscribes to startUpload, which puts the files one by one on an IO thread and
 * delivers the results on the main thread. stsBean, ossClient and disposable are instance state
 * replaced by each request, so two uploads running at once on one instance overwrite each other's
 * client and disposable.
 */
package com.brirelio.basemodule.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.core.DeviceIdProvider2;
import io.reactivex.disposables.Disposable;
import app.core.FileUtils;
import app.core.HashUtils;
import app.core.ImageCompressor;
import app.core.ResultCallback2;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;
import app.core.ToastUtils;
import app.core.TypedResponseCallback;
import app.core.UploadApi;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.brirelio.baselib.utils.CompressImageUtils;
import com.brirelio.basemodule.bean.uploads.AliyunStsBean;
import com.brirelio.basemodule.bean.uploads.FileBean;
import com.brirelio.network.entity.PageResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUploader {


    /**
     * onSuccess receives the same list that was uploaded. onFailure carries no detail.
     */
    public interface UploadCallback {
        void onSuccess(List<FileBean> fileBeanList);

        void onFailure();
    }

    /**
     * Set by the most recent token response. uploadFiles reads the bucket from it.
     */
    public AliyunStsBean stsBean;
    public OSSClient ossClient;
    public ClientConfiguration clientConfig;
    /**
     * The running upload subscription. dispose cancels it and clears the field.
     */
    public Disposable disposable;

    public FileUploader() {
        this.clientConfig = defaultClientConfig();
    }

    public static FileBean createImageBean(int type, String filePath,String oriFilePath,int width,int height){
        FileBean fileBean = new FileBean();
        fileBean.setType(type);
        fileBean.setFileName(FileUtils.getFileName(filePath));
        fileBean.setFilePath(filePath);
        fileBean.setOriFilePath(oriFilePath);
        fileBean.setWidth(width);
        fileBean.setHeight(height);
        return fileBean;
    }

    public static FileBean createFileBean(int type,String filePath,String oriFilePath){
        FileBean fileBean = new FileBean();
        fileBean.setFileName(FileUtils.getFileName(filePath));
        fileBean.setFilePath(filePath);
        fileBean.setOriFilePath(oriFilePath);
        fileBean.setType(type);
        return fileBean;
    }

    public static FileUploader newInstance() {
        return new FileUploader();
    }

    /**
     * 30 s connection and socket timeouts, at most 5 concurrent requests, and one retry after an
     * error.
     */
    public static ClientConfiguration defaultClientConfig() {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(30000);
        conf.setSocketTimeout(30000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(1);
        return conf;
    }

    /**
     * 上传视频封面
     */
    public void uploadVideoCover(Context context, LifecycleOwner lifecycleOwner, List<FileBean> filePathList, UploadCallback uploadCallback) {
        // Only the first bean, the video, is read, so an empty list throws before anything runs.
        // The compressed cover is appended to the same list, which must therefore be mutable, and
        // the video and cover are uploaded together.
        Observable.just(filePathList.get(0))
                .map(fileBean -> compressVideoFrame(context, fileBean))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((fileBean1) -> {
                    filePathList.add(fileBean1);
                    uploadWithCallback(context, lifecycleOwner, filePathList, uploadCallback);
                }, (throwable) -> {
                    handleError(uploadCallback, throwable);
                });
    }

    /**
     * 压缩视频第一帧
     */
    public static FileBean compressVideoFrame(Context context, FileBean fileBean) throws Exception {
        // 媒体库
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        // If the retriever returns no frame, getWidth throws, and that failure reaches handleError
        // through the Observable.
        Bitmap bitmap;
        try {
            media.setDataSource(fileBean.getFilePath());
            bitmap = media.getFrameAtTime(); // 获取第一帧图片
        } finally {
            // Released in finally so the retriever is freed even when setDataSource throws.
            media.release();
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // The frame is written as a quality-100 JPEG into cache/images. The name is a hash of the
        // device id plus the current millis. Write errors are printed and rethrown.
        String fileCacheDir = context.getCacheDir().getPath() + File.separator + "images";
        String fileName = HashUtils.hash(String.format("%s%s", DeviceIdProvider2
                .getDeviceId(context), System.currentTimeMillis()));
        File file = new File(fileCacheDir, fileName + ".jpg");
        try {
            File fileFolder = new File(fileCacheDir);
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        //重命名
        String newFileName = HashUtils.hash(String.format("%s%s", DeviceIdProvider2
                .getDeviceId(context), System.currentTimeMillis()));
        String suffix = FileUtils.getFileExtension(file.getAbsolutePath());
        fileBean.setFileName(String.format("%s.%s", newFileName, FileUtils.getFileExtension(fileBean.getFilePath())));
        //压缩图片
        ImageCompressor compressor = new ImageCompressor(context);
        file = compressor.compressTo(FileUtils.getFileByPath(file.getAbsolutePath()), String.format("%s.%s", newFileName, suffix));
        String absolutePath = file.getAbsolutePath();
        // The path and the original path both point to the compressed cover. Width and height come
        // from the uncompressed frame.
        FileBean fileBean1 = createImageBean(0,absolutePath,absolutePath,bitmapWidth,bitmapHeight);
        return fileBean1;
    }

    /**
     * A second call finds the field null and does nothing.
     */
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }

    /**
     * 压缩后上传
     */
    private void buildFileBeansAndUpload(List<FileBean> originFileList,
                                         Context context, LifecycleOwner lifecycleOwner,
                                         UploadCallback uploadCallback,
                                         List<String> compressPath) {
        // compressPath must hold one path per original, in the same order; a shorter list throws
        // IndexOutOfBoundsException. Width and height are copied from the originals, not from the
        // compressed files.
        List<FileBean> resultList = new ArrayList<>();
        for (int i = 0; i < originFileList.size(); i++) {
            //新建本地压缩文件fileBean
            String s = compressPath.get(i);
            FileBean originFileBean = originFileList.get(i);
            FileBean fileBean = createImageBean(0,s,originFileBean.getFilePath(),originFileBean.getWidth(),originFileBean.getHeight());
            resultList.add(fileBean);
        }
        uploadWithCallback(context, lifecycleOwner, resultList, uploadCallback);
    }

    /**
     * Paths are collected in list order so each compressed path can be matched back to its bean by
     * index.
     */
    public void compressAndUpload(Context context, LifecycleOwner lifecycleOwner, List<FileBean> fileBeanList, UploadCallback uploadCallback) {
        List<String> filePathList = new ArrayList<>();
        for (FileBean fileBean : fileBeanList) {
            filePathList.add(fileBean.getFilePath());
        }
        CompressImageUtils.compress(context, filePathList, compressPath -> {
            buildFileBeansAndUpload(fileBeanList, context, lifecycleOwner, uploadCallback, compressPath);
        });
    }

    /**
     * 上传到阿里云oss
     */
    public void uploadWithCallback(Context context, LifecycleOwner lifecycleOwner, List<FileBean> fileList, UploadCallback uploadCallback) {
        // One status other than 200 fails the whole batch, even when earlier files were stored.
        requestStsAndUpload(context, lifecycleOwner, fileList, uploadCallback, (putObjectResultList) -> {
            boolean isSuccessed = true;
            for (PutObjectResult putObjectResult : putObjectResultList) {
                if (putObjectResult.getStatusCode() != 200) {
                    isSuccessed = false;
                    break;
                }
            }
            // The callback runs before dispose, so the subscription is cleared after the caller
            // has been told the result.
            if (uploadCallback != null && isSuccessed) {
                uploadCallback.onSuccess(fileList);
                dispose();
            } else if (uploadCallback != null) {
                uploadCallback.onFailure();
                dispose();
            }
        }, (throwable) -> {
            if (uploadCallback != null) {
                uploadCallback.onFailure();
                dispose();
            }
        });
    }

    /**
     * The throwable is not inspected; every error becomes a plain onFailure.
     */
    public static void handleError(UploadCallback uploadCallback, Throwable throwable) throws Exception {
        if (uploadCallback != null) {
            uploadCallback.onFailure();
        }
    }

    /**
     * 请求token
     */
    public void requestStsAndUpload(Context context, LifecycleOwner lifecycleOwner, List<FileBean> fileList, UploadCallback uploadCallback, ResultCallback2<List<PutObjectResult>> successCallback, ResultCallback2<Throwable> errorCallback) {
        UploadApi.with(lifecycleOwner).requestStsToken(new TypedResponseCallback<AliyunStsBean>(AliyunStsBean.class) {
            @Override
            public void onSuccess(PageResponse<AliyunStsBean> response) {
                super.onSuccess(response);
                // Each successful token response replaces the stored credentials and builds a new
                // client from the endpoint it returns.
                stsBean = response.getData();
                if (stsBean != null) {
                    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(stsBean.getAccessKeyId(), stsBean.getAccessKeySecret(), stsBean.getSecurityToken());
                    ossClient = new OSSClient(context, stsBean.getEndPoint(), credentialProvider, clientConfig);
                    // The subscription is kept so dispose can cancel an upload that is still
                    // running.
                    disposable = startUpload(fileList).subscribe(successCallback, errorCallback);
                } else if (uploadCallback != null) {
                    uploadCallback.onFailure();
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // The server message is shown to the user before the caller is told the upload
                // failed.
                ToastUtils.show(msg);
                if (uploadCallback != null) {
                    uploadCallback.onFailure();
                }
            }
        });
    }

    /**
     * Returns null when no client has been built yet or the list is null or empty. Call it only
     * after requestStsAndUpload has set ossClient.
     */
    public final Single<List<PutObjectResult>> startUpload(List<FileBean> fileList) {
        if (ossClient == null) {
            return null;
        } else if (fileList != null && fileList.size() != 0) {
            // Wrapping the puts in flatMap and map delays the blocking network calls until
            // subscription, so they run on the IO scheduler.
            return Single.just(fileList).flatMap((addVideoEntryInfoBeanList) -> {
                return createUploadFlow(addVideoEntryInfoBeanList);
            }).subscribeOn(Schedulers.io()).<List<PutObjectResult>>observeOn(AndroidSchedulers.mainThread());
        } else {
            return null;
        }
    }

    private SingleSource<List<PutObjectResult>> createUploadFlow(List<FileBean> fileList) throws Exception {
        return Single.just(fileList).map((fileBeanList) -> {
            return uploadFiles(fileBeanList);
        });
    }

    /**
     * Files are put one after another using the bucket from stsBean and each bean's upload key. A
     * put that throws is logged and fails the whole upload.
     */
    private List<PutObjectResult> uploadFiles(List<FileBean> fileList) throws Exception {
        List<PutObjectResult> putObjectResultList = new ArrayList<>();

        // Puts run one after another and block the thread. Results keep the file order, and their
        // status codes are checked later in uploadWithCallback.
        for (FileBean fileBean : fileList) {
            try {
                PutObjectRequest putObjectRequest = new PutObjectRequest(stsBean.getBucket(), fileBean.getUploadKey(), fileBean.getFilePath());
                PutObjectResult putObjectResult = ossClient.putObject(putObjectRequest);
                putObjectResultList.add(putObjectResult);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
        return putObjectResultList;
    }
}
