/*
 * Shared string keys for the extras that BundleBuilder calls store and that screens read back. A
 * value arrives only if sender and receiver use the same key string, so renaming a constant is
 * harmless but changing its value breaks every reader that still uses the old one.
 */
package com.brirelio.basemodule.other;

public interface IntentKey {

    String KEY_URL = "key_url";
    String KEY_ID = "key_id";
    String KEY_LIST = "key_list";
    String KEY_COMMENT_ID = "key_comment_id";
    String KEY_TYPE = "key_type";
    String KEY_SUB_TYPE = "key_sub_type";
    String KEY_FROM_MODULE = "key_from_module";
    String KEY_FROM = "key_from";
    String KEY_FROM_CONTENT = "key_from_content";
    String KEY_COMMENT_CAN_REPLY = "key_comment_can_reply";
    String KEY_COMMENT_SHOW_AUTHENTICATION = "key_comment_show_authentication";
    String KEY_TITLE = "key_title";
    String KEY_WRAP_CONTENT = "key_wrap_content";
    String KEY_PROFILE_ID = "key_profile_id";
    String KEY_IMAGES = "key_images";
    String KEY_BEAN = "key_bean";
    String KEY_MONTH = "key_month";
    String KEY_COMMENT_TOTAL_COUNT = "key_comment_total_count";
    String KEY_CATEGORY_ID = "key_category_id";
    String KEY_REPLY_PROFILE_ID = "key_reply_profile_id";
    String KEY_SEARCH_KEY = "key_search_key";
    String KEY_WORKS_BEAN = "key_works_bean";
    String KEY_TOPIC_BEAN = "key_topic_bean";
    String KEY_CARD_BEAN = "key_card_bean";
    String KEY_CATEGORY_BEAN = "key_category_bean";
    String KEY_NAME = "key_name";
    String KEY_HEIGHT = "key_height";
    String KEY_WIDTH = "key_width";
    /**
     * The name says ratio but the value is "key_crop_type"; readers match on the value, so the
     * value is what must stay stable.
     */
    String KEY_CROP_RATIO = "key_crop_type";
    String KEY_CONVERSATION_ID = "key_conversation_id";
    /**
     * Lacks the KEY_ prefix in its name, yet its value follows the same "key_" pattern as the
     * rest.
     */
    String INDEX = "key_index";
    String KEY_OUTPUT_ID = "key_output_id";
    String KEY_RAW_URL = "key_raw_url";
    String KEY_PROFILE_BEAN = "key_profile_bean";
    String KEY_VALUE = "key_value";

}
