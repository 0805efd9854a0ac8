package com.brirelio.basemodule.bean;

import java.io.Serializable;

/**
 * A say-some topic. Selection in the topic adapter compares instances, not ids.
 */
public class TopicBean implements Serializable {
    private String topicId;
    private String name;

    public String getTopicId() {
        return topicId;
    }

    public String getName() {
        return name;
    }
}
