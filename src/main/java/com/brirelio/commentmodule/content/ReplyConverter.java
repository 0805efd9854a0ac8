/*
 * Rewrites a reply's display text as "回复 nickname: content" and makes the nickname a clickable
 * span. Clicking the nickname opens that user's info page unless the profile is anonymous. When
 * the bean has no reply profile, or there is no context, the incoming content is returned
 * untouched. If the incoming content is already a SpannableStringBuilder, the reply text is
 * appended to it in place. Otherwise a fresh builder is used and the incoming text is dropped in
 * favor of the bean's own content.
 */
package com.brirelio.commentmodule.content;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;

import com.brirelio.basemodule.bean.comment.CommentBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.commentmodule.R;
import com.brirelio.commentmodule.span.ReplyClickSpan;

public class ReplyConverter implements ContentConverter {

    /**
     * First %s takes the reply target's nickname, second the comment's own content.
     */
    final static String FORMATTER = "回复 %s: %s";

    @Override
    public CharSequence covert(Context context, CharSequence content, CommentBean commentBean) {
        if (commentBean.getReplyProfile() == null || context == null) {
            return content;
        }
        SpannableStringBuilder builder;
        if (content instanceof SpannableStringBuilder){
            builder = (SpannableStringBuilder) content;
        } else {
            // Any plain CharSequence content is not copied over; only the formatted text from the
            // bean ends up in the result.
            builder = new SpannableStringBuilder();
        }
        String replyName = commentBean.getReplyProfile().getNickname();
        String replyContent = String.format(FORMATTER,
                replyName,
                commentBean.getContent());
        // Offsets are within replyContent, shifted by the builder's prior length. For nickname "Ann"
        // the text is "回复 Ann: hi" and the span covers 3..6 of it.
        int start = builder.length() + replyContent.indexOf(replyName);
        int end = start + replyName.length();
        builder.append(replyContent);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the nickname out of
        // the clickable range.
        builder.setSpan(new ReplyClickSpan(context,
                        context.getResources().getColor(R.color.common_text_light_gray_color),
                        commentBean.getReplyProfile(),
                        new ReplyClickSpan.ClickCallback() {
                            @Override
                            public void onClick(View view, ProfileBean data) {
                                // Any anonymous value above zero makes the click a no-op, so
                                // anonymous users' pages are never opened.
                                if (data.getAnonymous() > 0) {
                                    return;
                                }
                                RouterHelper.getUserRouter().goUserInfoFragment(context, data.getId());

                            }
                        }),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
