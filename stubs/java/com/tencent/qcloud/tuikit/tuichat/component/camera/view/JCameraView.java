// Stand-in for TUIKit (Tencent IM UI kit, not served): the camera screen's view: the back camera's preview, a
// round button (tap: photo; hold: video while held, as features allow), a tip and two side buttons. Call w() when
// the screen resumes (opens the camera) and v() when it pauses (releases it).
package com.tencent.qcloud.tuikit.tuichat.component.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuichat.component.camera.listener.ClickListener;
import com.tencent.qcloud.tuikit.tuichat.component.camera.listener.ErrorListener;
import com.tencent.qcloud.tuikit.tuichat.component.camera.listener.JCameraListener;

import java.io.File;
import java.io.IOException;

/**
 * This stub previews and records with the back camera only and has no switch or flash buttons,
 * which TUIKit's camera view offers.
 */
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = "JCameraView";
    public static final int BUTTON_STATE_ONLY_CAPTURE = 257;
    public static final int BUTTON_STATE_ONLY_RECORDER = 258;
    public static final int BUTTON_STATE_BOTH = 259;
    private static final long HOLD_TO_RECORD_MS = 500;

    private final SurfaceView preview;
    private final TextView tipView;
    private Camera camera;
    private boolean surfaceReady;
    private int features = BUTTON_STATE_BOTH;
    private int mediaQuality = 1600000;
    private ErrorListener errorListener;
    private JCameraListener cameraListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;
    private MediaRecorder recorder;
    private File videoFile;
    private long recordStart;
    private final Runnable startRecord = this::startRecording;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        float density = getResources().getDisplayMetrics().density;
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tipParams.bottomMargin = Math.round(130 * density);
        addView(tipView, tipParams);

        View captureButton = new View(context);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.WHITE);
        captureButton.setBackground(round);
        int size = Math.round(72 * density);
        LayoutParams captureParams = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        captureParams.bottomMargin = Math.round(40 * density);
        addView(captureButton, captureParams);
        captureButton.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (features != BUTTON_STATE_ONLY_CAPTURE) {
                    postDelayed(startRecord, HOLD_TO_RECORD_MS);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                removeCallbacks(startRecord);
                if (recorder != null) {
                    // Releasing the button delivers the video at once, whatever its length;
                    // TUIKit's view ends a recording at a time limit and handles a too-short hold
                    // on its own.
                    stopRecording(true);
                } else if (features != BUTTON_STATE_ONLY_RECORDER) {
                    // The photo is delivered as soon as it is taken, whereas TUIKit's view first
                    // shows it with cancel and confirm buttons.
                    takePicture();
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(startRecord);
                stopRecording(false);
            }
            return true;
        });

        addView(sideButton(context, "返回", Gravity.BOTTOM | Gravity.START, () -> leftClickListener),
                sideParams(Gravity.BOTTOM | Gravity.START, density));
        addView(sideButton(context, "完成", Gravity.BOTTOM | Gravity.END, () -> rightClickListener),
                sideParams(Gravity.BOTTOM | Gravity.END, density));
    }

    private interface ListenerRef {
        ClickListener get();
    }

    private TextView sideButton(Context context, String text, int gravity, ListenerRef listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(gravity);
        button.setOnClickListener(v -> {
            ClickListener l = listener.get();
            if (l != null) {
                l.onClick();
            }
        });
        return button;
    }

    private LayoutParams sideParams(int gravity, float density) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
        params.bottomMargin = Math.round(64 * density);
        params.leftMargin = Math.round(40 * density);
        params.rightMargin = Math.round(40 * density);
        return params;
    }

    /** 257 photos only, 258 videos only, 259 both. */
    public void setFeatures(int features) {
        this.features = features;
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    /** Video bit rate. */
    public void setMediaQuality(int mediaQuality) {
        this.mediaQuality = mediaQuality;
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void setLeftClickListener(ClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(ClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    /** onPause: stops a recording and releases the camera. */
    public void v() {
        removeCallbacks(startRecord);
        stopRecording(false);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** onResume: opens the camera and shows its preview. */
    public void w() {
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() with no id opens the first back-facing camera, and this stub never
            // offers the front one.
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no back camera");
            }
            startPreview();
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera: " + e);
            camera = null;
            if (errorListener != null) {
                errorListener.onError();
            }
        }
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "preview: " + e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    private void takePicture() {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, (data, cam) -> {
            Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                if (errorListener != null) {
                    errorListener.onError();
                }
            } else if (cameraListener != null) {
                // The decoded photo goes straight to the listener, with no preview and confirm
                // step in between as in TUIKit's view.
                cameraListener.captureSuccess(bitmap);
            }
        });
    }

    private void startRecording() {
        if (camera == null || recorder != null) {
            return;
        }
        File dir = new File(getContext().getCacheDir(), "JCamera");
        dir.mkdirs();
        videoFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        MediaRecorder mediaRecorder = new MediaRecorder();
        camera.unlock();
        mediaRecorder.setCamera(camera);
        boolean audio = true;
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        } catch (RuntimeException e) {
            audio = false;
            if (errorListener != null) {
                errorListener.onAudioPermissionError();
            }
        }
        try {
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (audio) {
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            mediaRecorder.setVideoEncodingBitRate(mediaQuality);
            mediaRecorder.setPreviewDisplay(preview.getHolder().getSurface());
            mediaRecorder.setOutputFile(videoFile.getPath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            recorder = mediaRecorder;
            recordStart = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "record: " + e);
            mediaRecorder.release();
            camera.lock();
            if (errorListener != null) {
                errorListener.onError();
            }
        }
    }

    /** Stops a recording; when deliver, the video goes to the camera listener. */
    private void stopRecording(boolean deliver) {
        if (recorder == null) {
            return;
        }
        long duration = System.currentTimeMillis() - recordStart;
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            recorded = false;
        }
        recorder.release();
        recorder = null;
        if (camera != null) {
            camera.lock();
        }
        if (!deliver) {
            return;
        }
        Bitmap firstFrame = null;
        if (recorded) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoFile.getPath());
                firstFrame = retriever.getFrameAtTime(0);
            } catch (RuntimeException e) {
                Log.e(TAG, "first frame: " + e);
            } finally {
                try {
                    retriever.release();
                } catch (IOException | RuntimeException ignored) {
                }
            }
        }
        if (firstFrame == null) {
            if (errorListener != null) {
                errorListener.onError();
            }
        } else if (cameraListener != null) {
            // The video is handed over as soon as it stops, with no playback and confirm step
            // before it as in TUIKit's view.
            cameraListener.recordSuccess(videoFile.getPath(), firstFrame, duration);
        }
    }
}
