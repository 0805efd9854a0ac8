/*
 * Keeps one recorder and one player for the whole app, reached through getInstance. startRecord
 * writes a new timestamped file, and stopRecord measures and closes it; startPlay and stopPlay do
 * the same for playback. Each callback is held until its recording or playback ends and is then
 * called once: true on success, false on failure or stop.
 */
package app.core;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;

/**
 * Records the voice messages of the chat input (one at a time, AAC in an MP4 file under the app's
 * files) and plays them back. saveDraft leaves the chat quiet: it stops what is playing.
 */
public final class ChatDraftManager {

    public interface RecordCallback {
        void onCompletion(Boolean success);
    }

    private static final ChatDraftManager INSTANCE = new ChatDraftManager();

    private MediaRecorder recorder;
    private RecordCallback recordCallback;
    private String path;
    private long startTime;
    private int duration;
    private MediaPlayer player;
    private RecordCallback playCallback;

    private ChatDraftManager() {
    }

    public static ChatDraftManager getInstance() {
        return INSTANCE;
    }

    public void startRecord(RecordCallback callback) {
        // Stopping both first ends anything in progress, so an earlier recording's callback hears
        // its result before recordCallback is replaced by the new one.
        stopPlay();
        stopRecord();
        recordCallback = callback;
        // Reset so that a failed start leaves a duration of 0.
        duration = 0;
        File dir = new File(UserInfoUtils.getAppContext().getFilesDir(), "im_record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Each recording gets a fresh file named by the current epoch milliseconds, so earlier
        // files are not overwritten.
        path = new File(dir, "record_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            // The clock starts only after start() succeeds; elapsedRealtime does not jump when the
            // wall clock is changed.
            startTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            ChatLog.e("ChatDraftManager", "startRecord failed: " + e);
            releaseRecorder();
            finishRecord(false);
        }
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        boolean success = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // A stop right after the start has no audio yet.
            success = false;
        }
        // Measured even when stop failed; for example, a start at 10000 ms and a stop at 12500 ms
        // give 2500.
        duration = (int) (SystemClock.elapsedRealtime() - startTime);
        releaseRecorder();
        finishRecord(success);
    }

    /** The file of the last recording. */
    public String getPath() {
        return path;
    }

    /** Length of the last recording in milliseconds. */
    public int getDuration() {
        return duration;
    }

    /** Plays the file; the callback hears when it ended (false: it could not play). */
    public void startPlay(String filePath, RecordCallback callback) {
        stopPlay();
        playCallback = callback;
        try {
            player = new MediaPlayer();
            player.setDataSource(filePath);
            player.setOnCompletionListener(mp -> {
                // Releasing before the callback makes isPlaying false by the time the listener
                // hears true.
                releasePlayer();
                finishPlay(true);
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            ChatLog.e("ChatDraftManager", "startPlay failed: " + e);
            releasePlayer();
            finishPlay(false);
        }
    }

    public boolean isPlaying() {
        return player != null;
    }

    /** Leaving the chat: what is playing stops. */
    public void saveDraft() {
        stopPlay();
    }

    public void stopPlay() {
        if (player != null) {
            try {
                // A stop in a bad player state throws; the error is only logged, so the player is
                // still released.
                player.stop();
            } catch (RuntimeException e) {
                ChatLog.w("ChatDraftManager", "stopPlay: " + e);
            }
            releasePlayer();
            // A stop reports false, the same result as a playback that could not start.
            finishPlay(false);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void finishRecord(boolean success) {
        // The field is cleared before the call, so a callback that starts a new recording keeps
        // the callback it sets.
        RecordCallback callback = recordCallback;
        recordCallback = null;
        if (callback != null) {
            callback.onCompletion(success);
        }
    }

    private void finishPlay(boolean success) {
        RecordCallback callback = playCallback;
        playCallback = null;
        if (callback != null) {
            callback.onCompletion(success);
        }
    }
}
