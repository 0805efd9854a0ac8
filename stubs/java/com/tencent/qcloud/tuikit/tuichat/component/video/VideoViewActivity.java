// Stand-in for TUIKit (Tencent IM UI kit, not served): plays the video of a chat message ("camera_video_path",
// a uri or a path) with play controls; it closes at the end.
package com.tencent.qcloud.tuikit.tuichat.component.video;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;

public class VideoViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        Uri uri = getIntent().getParcelableExtra("camera_video_path");
        if (uri == null) {
            String path = getIntent().getStringExtra("camera_video_path");
            if (path == null) {
                finish();
                return;
            }
            uri = Uri.fromFile(new File(path));
        }
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(mp -> videoView.start());
        videoView.setOnCompletionListener(mp -> finish());
    }
}
