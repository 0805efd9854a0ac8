/*
 * Binds image, video and face messages into one recycled chat row. bindContent routes by message
 * type. Images and videos size the view to the media's aspect ratio and show a local file when one
 * is known; otherwise they download it, tracking in-flight keys in loadingPaths so a rebinding row
 * does not start a duplicate. Download callbacks write the new local path back into the
 * MessageInfo, so the next bind loads it directly. Clicks open a full-screen image viewer or, for
 * videos, download if needed and launch the player, with the downloading flag blocking repeated
 * taps.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.iielse.imageviewer.moe.MoeTransitionHelper;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;
import com.tencent.qcloud.tuikit.tuichat.component.photoview.PhotoViewActivity;
import com.tencent.qcloud.tuikit.tuichat.component.video.VideoViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageMessageHolder extends ChatMessageViewHolder {

    public ImageView contentImageView;
    public ImageView videoPlayButton;
    /**
     * Set when a video tap starts work, then cleared at once on download error or 200 ms after
     * success or playback start; while it is set, further taps on the row are ignored.
     */
    public boolean downloading;
    public TextView videoDurationView;
    /**
     * Image paths or video snapshot ids whose download is in progress; entries are added in
     * bindImage and bindVideo and removed by the download callbacks on both success and error.
     */
    public final List<String> loadingPaths = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.message_adapter_content_image;
    }

    /**
     * Path of the last image GlideLoadListener saw load successfully, or null after a failed load;
     * bindImage compares each new download target against it.
     */
    public String lastImagePath = null;

    public ImageMessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initVariableViews() {
        contentImageView = rootView.findViewById(R.id.content_image_iv);
        videoPlayButton = rootView.findViewById(R.id.video_play_btn);
        videoDurationView = rootView.findViewById(R.id.video_duration_tv);
    }

    @Override
    public void bindContent(MessageInfo msg, int position) {
        contentLayout.setBackground(null);
        int position2 = position;
        MessageInfo info = msg;
        // Each pair of type codes routes to one binder; any other type leaves the row with only
        // its background removed.
        switch (info.getMsgType()) {
            case 32:
            case 33: {
                bindImage(info, position2);
                break;
            }
            case 64:
            case 65: {
                bindVideo(info, position2);
                break;
            }
            case 112:
            case 113: {
                bindFace(info, position2);
                break;
            }
        }
    }

    /**
     * Fits the view so the image's longer side becomes 540 px and the shorter side keeps the
     * ratio, using integer division: 1080x720 gives 540x360, and 600x1200 gives 270x540. The
     * passed params object is modified in place and returned.
     */
    public final ViewGroup.LayoutParams scaleLayoutParams(ViewGroup.LayoutParams params, MessageInfo info) {
        // 按图片宽高比缩放，长边固定为540
        final int maxWidth = 540;
        // Without both dimensions the ratio is unknown, so the params come back untouched; this
        // also avoids dividing by zero.
        if (info.getImgWidth() == 0 || info.getImgHeight() == 0) {
            return params;
        }
        // A square image takes the else branch and becomes 540x540.
        if (info.getImgWidth() > info.getImgHeight()) {
            params.width = maxWidth;
            params.height = info.getImgHeight() * maxWidth / info.getImgWidth();
        } else {
            params.width = info.getImgWidth() * maxWidth / info.getImgHeight();
            params.height = maxWidth;
        }
        return params;
    }

    // 调整左右边距
    public final void adjustPadding() {
        // Requires the image view's grandparent to be a FrameLayout, or the cast throws; the
        // padding values are raw pixels.
        FrameLayout parent = (FrameLayout) (contentImageView.getParent().getParent());
        parent.setPadding(17, 0, 13, 0);
    }

    /**
     * Downloads the video file to videoPath and reports back on the row: both outcomes refresh the
     * item at position, and with autoPlay the player opens once the file is saved.
     */
    public final void downloadVideo(VideoMessageHelper video, String videoPath, MessageInfo info, boolean autoPlay, int position) {
        video.downloadVideo(videoPath,  new VideoMessageHelper.VideoDownloadCallback() {
            @Override
            public void onProgress2(long current, long total) {
                ChatLog.i("downloadVideo progress current:", current + ", total:" + total);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(TUIChatService.getAppContext().getString(R.string.download_file_error) + code + "=" + msg);
                // Marks the message with status 6 and swaps the progress indicator for the status
                // icon before the refresh redraws the row; the flag is cleared immediately so the
                // user can tap again to retry.
                info.setStatus(6);
                sendingProgress.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                adapter.notifyItemChanged(position);
                downloading = false;
            }

            @Override
            public void onSuccess() {
                adapter.notifyItemChanged(position);
                if (autoPlay) { // touch to play video directly
                    openVideoViewer(info);
                }
                // for prevent double click many times
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    // Clearing the flag only 200 ms later swallows taps that arrive while the
                    // player is starting.
                    @Override
                    public void run() {
                        downloading = false;
                    }
                }, 200);
            }
        });
    }

    /**
     * Works out which file to preview: the local original when ChatTypeUtils finds one (isOrigin
     * true), else the cached path of a type-1 item, the last such item winning if there are
     * several. A type-0 item's URL is also stored in PhotoViewActivity.e.
     */
    private void onImageClick(MessageInfo info, List<ImageItem> images, View view) {
        String path;
        path = ChatTypeUtils.getLocalPath(info);
        final boolean isOrigin = path != null;

        for (int i = 0; i < images.size(); ++i) {
            ImageItem item = images.get(i);
            if (item.getType() == 0) {
                PhotoViewActivity.e = item.getUrl();
            }
            if (item.getType() == 1 && !isOrigin) {
                path = ImagePathUtils.getPath(
                        item.getPath(), 1);
            }
        }
        Context context = AppContextHolder.getContext();
        // With a FragmentActivity available, the image opens in the transition viewer, animating
        // from contentImageView with a single item. Otherwise PhotoViewActivity is started as a
        // new task with the path and origin flag as extras.
        if (context instanceof FragmentActivity) {
            ArrayList<UrlViewerItem> items = new ArrayList<>();
            items.add(new UrlViewerItem(1L, path, false,"main"));
            MoeTransitionHelper.INSTANCE.show((FragmentActivity)context,
                    contentImageView,items.get(0),items,isOrigin);
            return;
        }
        Intent intent = new Intent(TUIChatService.getAppContext(), PhotoViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("image_preview_path", path);
        intent.putExtra("is_origin_image", isOrigin);
        TUIChatService.getAppContext().startActivity(intent);
    }

    public final void bindFace(MessageInfo info, int position) {
        videoPlayButton.setVisibility(View.GONE);
        videoDurationView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentImageView.setLayoutParams(params);

        final FaceMessageHelper face = FaceMessageHelper.fromMessageInfo(info);
        if (face == null) {
            return;
        }

        // The name bytes are decoded with the platform default charset.
        String faceName = new String(face.getNameBytes());
        if (!faceName.contains("@2x")) {
            faceName += "@2x";
        }
        Bitmap bitmap = com.tencent.qcloud.tuikit.tuichat.component.face.FaceManager.getCustomBitmap(
                face.getGroupName(),
                faceName
        );
        if (bitmap == null) {
            bitmap = com.tencent.qcloud.tuikit.tuichat.component.face.FaceManager.getEmoji(new String(face.getNameBytes()));
            if (bitmap == null) {
                contentImageView.setImageDrawable(rootView.getContext().getResources().getDrawable(R.drawable.face_delete));
            } else {
                contentImageView.setImageBitmap(bitmap);
            }
        } else {
            contentImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Sizes and pads the view and hides the video controls, then shows the image. The local path
     * from ChatTypeUtils wins over the message's data path, and a download starts only when both
     * are empty.
     */
    public final void bindImage(MessageInfo info, int position) {
        contentImageView.setLayoutParams(scaleLayoutParams(contentImageView.getLayoutParams(), info));
        adjustPadding();
        videoPlayButton.setVisibility(View.GONE);
        videoDurationView.setVisibility(View.GONE);

        final ImageMessage imgMsg = ImageMessage.fromMessageInfo(info);
        if (imgMsg == null) {
            return;
        }
        List<ImageItem> images = imgMsg.getImages();
        String dataPath = info.getDataPath();
        final String thumbPath = ChatTypeUtils.getLocalPath(info);
        if (!TextUtils.isEmpty(thumbPath)) {
            dataPath = thumbPath;
        }
        if (TextUtils.isEmpty(dataPath)) {
            // 本地没有图片，先下载再加载
            ImageLoader.clear(contentImageView);
            // Only the first type-1 item is downloaded. The loop breaks after starting it, or
            // earlier if its path is already in loadingPaths, since another bind has started that
            // download.
            for (int i = 0; i < images.size(); ++i) {
                ImageItem item = images.get(i);
                if (item.getType() != 1) {
                    continue;
                }
                // The contains check and the add run together under the lock, so two binds cannot
                // both pass the check.
                synchronized (loadingPaths) {
                    if (loadingPaths.contains(item.getPath())) {
                        break;
                    }
                    loadingPaths.add(item.getPath());
                }
                final String imagePath = ImagePathUtils.getPath(item.getPath(), 1);
                if (!imagePath.equals(lastImagePath)) {
                    ImageLoader.clear(contentImageView);
                }
                // The callback frees the path in loadingPaths and, on success, stores imagePath on
                // the message and loads it.
                item.download(imagePath, new ImageDownloadCallback(this, item, info, imagePath));
                break;
            }
        } else {
            // Every rounded load in this holder uses corner radius 10.
            ImageLoader.loadRounded(contentImageView, dataPath, null, 10);
        }

        // 设置image的点击事件
        contentImageView.setOnClickListener(view -> onImageClick(info,images,view));

        contentImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long click is consumed even without a listener, so releasing does not also
                // fire the click handler.
                if (messageClickListener != null) {
                    messageClickListener.onMessageLongClick(v, position, info);
                }
                return true;
            }
        });
    }

    /**
     * Binds a video message. It shows the play button and formatted duration, and shows the
     * snapshot when its local path is known; otherwise it downloads the snapshot into the snapshot
     * directory under its id. It then sets the status views and the tap handling.
     */
    public final void bindVideo(MessageInfo info, int position) {
        contentImageView.setLayoutParams(scaleLayoutParams(contentImageView.getLayoutParams(), info));
        adjustPadding();
        videoPlayButton.setVisibility(View.VISIBLE);
        videoDurationView.setVisibility(View.VISIBLE);

        final VideoMessageHelper video = VideoMessageHelper.fromMessageInfo(info);
        if (video==null) {
            return;
        }

        if (!TextUtils.isEmpty(info.getDataPath())) {
            ImageLoader.loadRounded(contentImageView, info.getDataPath(), null, 10);
        } else {
            ImageLoader.clear(contentImageView);

            synchronized (loadingPaths) {
                // Unlike bindImage, the snapshot download starts even when the id is already
                // listed; this check only keeps the id from being added twice.
                if (!loadingPaths.contains(video.getSnapshotId())) {
                    loadingPaths.add(video.getSnapshotId());
                }
            }

            final String snapshotPath = UserInfoUtils.getSnapshotDir() + video.getSnapshotId();
            video.downloadSnapshot(snapshotPath, new VideoMessageHelper.VideoDownloadCallback() {
                @Override
                public void onProgress2(long current, long total) {
                    ChatLog.i("downloadSnapshot progress current:", current + ", total:" + total);
                }

                @Override
                public void onError(int code, String msg) {
                    loadingPaths.remove(video.getSnapshotId());
                    ChatLog.e("MessageAdapter video getImage", code + ":" + msg);
                }

                @Override
                public void onSuccess() {
                    loadingPaths.remove(video.getSnapshotId());
                    // With the path saved on the message, a later bind loads the snapshot from
                    // disk instead of downloading again.
                    info.setDataPath(snapshotPath);
                    ImageLoader.loadRounded(contentImageView, info.getDataPath(), null, 10);
                }
            });
        }

        final String duration = TimeFormatUtils.formatDuration(video.getDuration());
        videoDurationView.setText(duration);

        final String videoPath = UserInfoUtils.getVideoDir() + video.getVideoId();
        final File videoFile = new File(videoPath);
        // Status 2 hides both indicators; status 1 shows progress, but only if the video file
        // already exists; status 3 shows the status icon. In any other case the indicators keep
        // whatever visibility this row already had.
        if (info.getStatus() == 2) {
            statusIcon.setVisibility(View.GONE);
            sendingProgress.setVisibility(View.GONE);
        } else if (videoFile.exists() && info.getStatus() == 1) {
            statusIcon.setVisibility(View.GONE);
            sendingProgress.setVisibility(View.VISIBLE);
        } else if (info.getStatus() == 3) {
            statusIcon.setVisibility(View.VISIBLE);
            sendingProgress.setVisibility(View.GONE);
        }

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloading) {
                    return;
                }
                sendingProgress.setVisibility(View.VISIBLE);
                downloading = true;
                final File videoFile = new File(videoPath);
                // A file whose length differs from the reported video size counts as incomplete
                // and is downloaded again, with autoPlay so the player opens when it finishes.
                if (!videoFile.exists() ||
                        video.getVideoSize() != videoFile.length()) {
                    downloadVideo(video, videoPath, info, true, position);
                } else {
                    // The file is complete: refresh the row and open the player straight away.
                    adapter.notifyItemChanged(position);
                    openVideoViewer(info);

                    // for prevent double click many times
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            downloading = false;
                        }
                    }, 200);
                }
            }
        });
    }

    /**
     * 播放视频
     */
    public final void openVideoViewer(MessageInfo info) {
        // Launches VideoViewActivity with the snapshot path (the message's data path) and the
        // video URI object as extras. FLAG_ACTIVITY_NEW_TASK lets it start from the context
        // returned by TUIChatService.getAppContext() rather than from an Activity.
        statusIcon.setVisibility(View.GONE);
        sendingProgress.setVisibility(View.GONE);
        Intent intent = new Intent(TUIChatService.getAppContext(), VideoViewActivity.class);
        intent.putExtra("camera_image_path", info.getDataPath());
        intent.putExtra("camera_video_path", info.getDataUriObj());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TUIChatService.getAppContext().startActivity(intent);
    }

}
