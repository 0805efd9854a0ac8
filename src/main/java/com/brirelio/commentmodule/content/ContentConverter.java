package com.brirelio.commentmodule.content;

import android.content.Context;

import com.brirelio.basemodule.bean.comment.CommentBean;

/**
 * One step of turning a comment's text into what its row shows; the steps run in a chain, each
 * taking the previous one's output.
 */
public interface ContentConverter {
    CharSequence covert(Context context, CharSequence content, CommentBean commentBean);
}
