/*
 * Combines a MemberBean with a list of MemberTasks, each task carrying an id, name, description,
 * icon and finished flag. Both levels are Serializable, and since no field is initialized, either
 * may be null until set.
 */
package com.brirelio.basemodule.bean.shop.yfs;

import com.brirelio.basemodule.bean.users.MemberBean;

import java.io.Serializable;
import java.util.List;

public class YfsMemberTaskBean implements Serializable {

    public MemberBean memberInfo;
    public List<MemberTasks> memberTasks;


    public MemberBean getMemberInfo() {
        return memberInfo;
    }

    public List<MemberTasks> getMemberTasks() {
        return memberTasks;
    }

    public void setMemberInfo(MemberBean memberInfo) {
        this.memberInfo = memberInfo;
    }

    public void setMemberTasks(List<MemberTasks> memberTasks) {
        this.memberTasks = memberTasks;
    }

    /**
     * Static nested and Serializable, so tasks can be built or serialized without an outer
     * YfsMemberTaskBean; the name is plural, but each instance holds the fields of one task.
     */
    public static class MemberTasks implements Serializable {

        public String desc;
        /**
         * Defaults to false, so a task built without setFinished(true) reads as unfinished.
         */
        public boolean finished;
        public String iconUrl;
        public String memberTaskId;
        public String name;

        public String getDesc() {
            return desc;
        }

        public boolean isFinished() {
            return finished;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getMemberTaskId() {
            return memberTaskId;
        }

        public String getName() {
            return name;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setMemberTaskId(String memberTaskId) {
            this.memberTaskId = memberTaskId;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
