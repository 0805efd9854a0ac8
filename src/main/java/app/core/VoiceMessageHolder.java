/*
 * Binds a voice message row to its chat layout: a length label, plus a tap handler that stops
 * playback, plays a local file, or downloads the sound first. Playback goes through the
 * ChatDraftManager singleton. The play image's selected state marks a row as playing until
 * startPlay's callback clears it.
 */
package app.core;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;

import java.io.File;

/**
 * A voice message: its length in seconds; a tap plays it (a voice of the other user is fetched
 * first), a second tap stops it.
 */
public class VoiceMessageHolder extends ChatMessageViewHolder {

    public LinearLayout audioContent;
    public ImageView audioPlayImage;
    public TextView audioTimeText;

    public VoiceMessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_adapter_content_audio;
    }

    @Override
    public void initVariableViews() {
        audioContent = rootView.findViewById(R.id.audio_content_ll);
        audioPlayImage = rootView.findViewById(R.id.audio_play_iv);
        audioTimeText = rootView.findViewById(R.id.audio_time_tv);
    }

    @Override
    public void bindContent(MessageInfo message, int position) {
        // With no TIM message or no sound element, nothing is bound.
        V2TIMSoundElem soundElem = message.getTimMessage() == null ? null : message.getTimMessage().getSoundElem();
        if (soundElem == null) {
            return;
        }
        // Seconds, at least 1, so a 0 s sound shows 1''.
        audioTimeText.setText(Math.max(soundElem.getDuration(), 1) + "''");
        audioContent.setOnClickListener(v -> {
            // isPlaying is the player's global state, so while any sound plays, a tap on any voice
            // row stops it and starts nothing.
            if (ChatDraftManager.getInstance().isPlaying()) {
                ChatDraftManager.getInstance().stopPlay();
                return;
            }
            if (!TextUtils.isEmpty(message.getDataPath()) && new File(message.getDataPath()).isFile()) {
                play(message.getDataPath());
                return;
            }
            // A downloaded sound is saved in the video folder under its UUID. onSuccess stores
            // that path on the message, so later taps play the file without downloading.
            String path = UserInfoUtils.getVideoDir() + soundElem.getUUID();
            soundElem.downloadSound(path, new V2TIMDownloadCallback() {
                @Override
                public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                }

                @Override
                public void onSuccess() {
                    message.setDataPath(path);
                    play(path);
                }

                @Override
                public void onError(int code, String desc) {
                    ToastUtil.show(desc);
                }
            });
        });
    }

    private void play(String path) {
        audioPlayImage.setSelected(true);
        // Marks this row as playing; the callback clears the mark whatever its success value.
        ChatDraftManager.getInstance().startPlay(path, success -> audioPlayImage.setSelected(false));
    }
}
