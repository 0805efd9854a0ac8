package com.brirelio.baselib.widget.text;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An input that holds mentions of users: "＠nickname " (a full-width at sign, the nickname, a
 * space). Each mention added keeps its pattern and the user's id, and every mention in the text is
 * drawn in the mention colour. Typing an at sign reports the word being typed after it.
 */
public class MentionEditText extends AppCompatEditText {

    public static final String MENTION_MARK = "＠";
    public static final String MENTION_END = " ";

    /** Nickname to the pattern of its mention. */
    public Map<String, Pattern> mentionPatterns = new LinkedHashMap<>();
    /** Nickname to the mentioned user's profile id. */
    public Map<String, String> mentionIds = new LinkedHashMap<>();

    private int mentionTextColor = Color.RED;
    private OnMentionInputListener onMentionInputListener;

    public MentionEditText(Context context) {
        this(context, null);
    }

    public MentionEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MentionEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && onMentionInputListener != null) {
                    char typed = s.charAt(start);
                    if (typed == '@' || typed == MENTION_MARK.charAt(0)) {
                        onMentionInputListener.onMentionInput(s.subSequence(start, start + 1).toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                colorMentions(s);
            }
        });
    }

    public void setMentionTextColor(int color) {
        mentionTextColor = color;
        if (getText() != null) {
            colorMentions(getText());
        }
    }

    public void setOnMentionInputListener(OnMentionInputListener listener) {
        onMentionInputListener = listener;
    }

    /**
     * Completes a mention after the at sign just typed: appends the nickname and the end mark and
     * remembers the user's id for that nickname.
     */
    public void addMention(String nickname, String profileId) {
        mentionPatterns.put(nickname, Pattern.compile(Pattern.quote(MENTION_MARK + nickname + MENTION_END)));
        mentionIds.put(nickname, profileId);
        append(nickname + MENTION_END);
        if (getText() != null) {
            setSelection(getText().length());
        }
    }

    private void colorMentions(Editable text) {
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            text.removeSpan(span);
        }
        for (Pattern pattern : mentionPatterns.values()) {
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                text.setSpan(new ForegroundColorSpan(mentionTextColor), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * One mention found in the text: its text and where it starts.
     */
    public static class Mention {
        public String text;
        public int position;
    }

    public interface OnMentionInputListener {
        void onMentionInput(String text);
    }
}
