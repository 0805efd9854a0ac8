/*
 * Integer codes for message categories; values 7 through 12 are not defined here.
 */
package com.brirelio.basemodule.bean.users;

public interface MsgType {
    int TYPE_LIKE_WORKS = 1;
    int TYPE_COLLECT_WORKS = 2;
    int TYPE_COMMENT_WORKS = 3;
    int TYPE_LIKE_COMMENT = 4;
    int TYPE_REPLY_COMMENT = 5;
    int TYPE_FOLLOW = 6;

    int TYPE_COMMENT_RESELLING = 13;
}
