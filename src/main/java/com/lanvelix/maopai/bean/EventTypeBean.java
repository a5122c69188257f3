/*
 * Result listing event types. Each MpEventTypeListBean pairs an int id with a display value, and
 * toString prints the status fields and the whole list.
 */
package com.lanvelix.maopai.bean;

import com.lanvelix.maopai.base.BaseBean;

import java.util.List;

public class EventTypeBean extends BaseBean {

    public String code;
    public    String content;
    public boolean success;
    public List<MpEventTypeListBean> mpEventTypeList;

    @Override
    public String toString() {
        return "EventTypeBean{" +
                "success=" + success +
                ", mpEventTypeList=" + mpEventTypeList +
                ", code='" + code + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    public static class MpEventTypeListBean {

        public int id;
        public    String value;

        @Override
        public String toString() {
            // The int id is printed inside quotes, so id 3 renders as id='3'.
            return "MpEventTypeListBean{" +
                    "id='" + id + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

}
