// Stand-in for TUIKit (Tencent IM UI kit, not served): the chat's text input. Typing "@" (or "＠") is reported to
// the mention listener; getMentionList gives the "@name " mentions in the text.
package com.tencent.qcloud.tuikit.tuichat.ui.view.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TIMMentionEditText extends AppCompatEditText {
    private static final Pattern MENTION = Pattern.compile("[@＠][^\\s@＠]+\\s");

    public interface OnMentionInputListener {
        void onMentionCharacterInput(String tag);
    }

    private OnMentionInputListener onMentionInputListener;

    public TIMMentionEditText(Context context) {
        this(context, null);
    }

    public TIMMentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && onMentionInputListener != null) {
                    char c = s.charAt(start);
                    if (c == '@' || c == '＠') {
                        onMentionInputListener.onMentionCharacterInput(String.valueOf(c));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnMentionInputListener(OnMentionInputListener onMentionInputListener) {
        this.onMentionInputListener = onMentionInputListener;
    }

    /** The mentioned names, with the "@" and the closing space, or without them when excludeMentionCharacter. */
    public List<String> getMentionList(boolean excludeMentionCharacter) {
        List<String> mentions = new ArrayList<>();
        Editable text = getText();
        if (text == null) {
            return mentions;
        }
        Matcher matcher = MENTION.matcher(text.toString());
        while (matcher.find()) {
            String mention = matcher.group();
            mentions.add(excludeMentionCharacter ? mention.substring(1, mention.length() - 1) : mention);
        }
        return mentions;
    }
}
