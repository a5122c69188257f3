/*
 * Follow-up data for an event: the eventId plus a list of items, each with a type, text, paths, a
 * sort number and a time. Unlike EventDetailBean's item of the same name, these items have no
 * processId or id, and time is a long rather than an int. toString prints the eventId and every
 * item.
 */
package com.lanvelix.maopai.bean;

import com.lanvelix.maopai.base.BaseBean;

import java.util.ArrayList;

/**
 * Description:事件跟进
 */
public class FollowUpEventBean extends BaseBean {
    public int eventId;
    public ArrayList<MpEventProcessItemListBean> mpEventProcessItemList;

    @Override
    public String toString() {
        return "FollowUpEventBean{" +
                "eventId=" + eventId +
                ", mpEventProcessItemList=" + mpEventProcessItemList +
                '}';
    }

    /**
     * sortNumber places the item within the list and time is a long; both are stored as given,
     * with no checks.
     */
    public static class MpEventProcessItemListBean {

        public int type;
        public String content;
        public String path;
        public String imgPath;
        public int sortNumber;
        public long time;

        @Override
        public String toString() {
            return "MpEventProcessItemListBean{" +
                    "type=" + type +
                    ", content='" + content + '\'' +
                    ", path='" + path + '\'' +
                    ", imgPath='" + imgPath + '\'' +
                    ", sortNumber=" + sortNumber +
                    ", time=" + time +
                    '}';
        }
    }
}
