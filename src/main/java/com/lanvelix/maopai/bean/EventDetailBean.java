/*
 * Full view of one event. It holds status fields, one MpEventEntityBean with its person and
 * content lists, a list of suggestions, and a list of process records, each with its own item
 * list. The only behavior is toString, which nests: each bean prints its lists, and each list
 * prints every element's toString.
 */
package com.lanvelix.maopai.bean;

import com.lanvelix.maopai.base.BaseBean;

import java.util.ArrayList;

/*
事件详情接口返回实体
 */
public class EventDetailBean extends BaseBean {
    public String content;
    public String code;
    public boolean success;
    /**
     * Can be null if no entity was set, in which case toString prints "null" for it.
     */
    public MpEventEntityBean mpEventEntity;
    public ArrayList<MpEventSuggestionListBean> mpEventSuggestionList;
    public ArrayList<MpEventProcessVoListBean> mpEventProcessVoList;

    @Override
    public String toString() {
        return "EventDetailBean{" +
                "success=" + success +
                "content=" + content +
                "code=" + code +
                ", mpEventEntity=" + mpEventEntity +
                ", mpEventSuggestionList=" + mpEventSuggestionList +
                ", mpEventProcessVoList=" + mpEventProcessVoList +
                '}';
    }

    /**
     * The event record itself. Several fields are typed Object (occurrenceTime, updateTime,
     * updateType) and accept any value, while occurrenceTimeStr, createTimeStr and updateTimeStr
     * carry text forms next to them.
     */
    public static class MpEventEntityBean {

        public String address;
        public String code;
        public String createIp;
        public long createTime;
        public String createTimeStr;
        public int createType;
        public int createUserid;
        public String createUsername;
        public String createUserphone;
        public int enabled;
        /**
         * latitude and longitude are boxed Double, so either can be null when absent, which
         * toString then prints as null.
         */
        public Double latitude;
        public int levelType;
        public Double longitude;
        public int nature;
        public Object occurrenceTime;
        public String occurrenceTimeStr;
        public String party;
        public int status;
        public int subStatus;
        public int type;
        public String typeName;
        public String updateIp;
        public Object updateTime;
        public String updateTimeStr;
        public Object updateType;
        /**
         * updateUserid is a long while createUserid is an int, so the two id fields do not share a
         * type.
         */
        public long updateUserid;
        public String updateUsername;

        public int id;
        public ArrayList<MpEventPersonEntityListBean> mpEventPersonEntityList;
        public ArrayList<MpEventDetailEntityListBean> mpEventDetailEntityList;

        @Override
        public String toString() {
            // Fields are printed in an order different from declaration. longitude and latitude
            // are wrapped in quotes even though they are Doubles, so a value of 114.3 prints as
            // longitude='114.3'.
            return "MpEventEntityBean{" +
                    "type=" + type +
                    ", levelType=" + levelType +
                    ", address='" + address + '\'' +
                    ", typeName='" + typeName + '\'' +
                    ", code='" + code + '\'' +
                    ", status=" + status +
                    ", nature=" + nature +
                    ", enabled=" + enabled +
                    ", createUserid=" + createUserid +
                    ", createUsername='" + createUsername + '\'' +
                    ", createUserphone='" + createUserphone + '\'' +
                    ", party='" + party + '\'' +
                    ", createType=" + createType +
                    ", createTime=" + createTime +
                    ", createIp='" + createIp + '\'' +
                    ", updateUserid=" + updateUserid +
                    ", updateUsername='" + updateUsername + '\'' +
                    ", updateType=" + updateType +
                    ", updateTime=" + updateTime +
                    ", updateIp='" + updateIp + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", subStatus=" + subStatus +
                    ", occurrenceTime=" + occurrenceTime +
                    ", occurrenceTimeStr='" + occurrenceTimeStr + '\'' +
                    ", createTimeStr='" + createTimeStr + '\'' +
                    ", updateTimeStr='" + updateTimeStr + '\'' +
                    ", id=" + id +
                    ", mpEventPersonEntityList=" + mpEventPersonEntityList +
                    ", mpEventDetailEntityList=" + mpEventDetailEntityList +
                    '}';
        }

        /**
         * Person attached to the event; next to the fields AddEventBean sends, it carries its own
         * id and the eventId it belongs to.
         */
        public static class MpEventPersonEntityListBean {

            public int eventId;
            public String name;
            public String idCard;
            public String picOne;
            public String picTwo;
            public int id;

            @Override
            public String toString() {
                return "MpEventPersonEntityListBean{" +
                        "eventId=" + eventId +
                        ", name='" + name + '\'' +
                        ", idCard='" + idCard + '\'' +
                        ", picOne='" + picOne + '\'' +
                        ", picTwo='" + picTwo + '\'' +
                        ", id=" + id +
                        '}';
            }
        }

        /**
         * One content entry of the event, with imgPath alongside path. time is an int here, with
         * timeStr holding its text form.
         */
        public static class MpEventDetailEntityListBean {

            public int eventId;
            public int type;
            public String content;
            public String path;
            public String imgPath;
            public int sortNumber;
            public int time;
            public String timeStr;
            public int id;

            @Override
            public String toString() {
                return "MpEventDetailEntityListBean{" +
                        "eventId=" + eventId +
                        ", type=" + type +
                        ", content='" + content + '\'' +
                        ", path='" + path + '\'' +
                        ", imgPath='" + imgPath + '\'' +
                        ", sortNumber=" + sortNumber +
                        ", time=" + time +
                        ", timeStr='" + timeStr + '\'' +
                        ", id=" + id +
                        '}';
            }
        }
    }

    /**
     * One suggestion on the event, linked back by eventId; as in the entity, updateUserid is a
     * long and updateType and updateTime are untyped.
     */
    public static class MpEventSuggestionListBean {

        public int eventId;
        public String content;
        public int enabled;
        public int createUserid;
        public String createUsername;
        public int createType;
        public long createTime;
        public String createIp;
        public long updateUserid;
        public String updateUsername;
        public Object updateType;
        public Object updateTime;
        public String updateIp;
        public int id;

        @Override
        public String toString() {
            return "MpEventSuggestionListBean{" +
                    "eventId=" + eventId +
                    ", content='" + content + '\'' +
                    ", enabled=" + enabled +
                    ", createUserid=" + createUserid +
                    ", createUsername='" + createUsername + '\'' +
                    ", createType=" + createType +
                    ", createTime=" + createTime +
                    ", createIp='" + createIp + '\'' +
                    ", updateUserid=" + updateUserid +
                    ", updateUsername='" + updateUsername + '\'' +
                    ", updateType=" + updateType +
                    ", updateTime=" + updateTime +
                    ", updateIp='" + updateIp + '\'' +
                    ", id=" + id +
                    '}';
        }
    }

    /**
     * One process step of the event, grouping its items under mpEventProcessItemList and linked to
     * the event by eventId.
     */
    public static class MpEventProcessVoListBean {

        public int eventId;
        public int enabled;
        public long createTime;
        public Object updateTime;
        public String createTimeStr;
        public int id;
        public ArrayList<MpEventProcessItemListBean> mpEventProcessItemList;

        @Override
        public String toString() {
            return "MpEventProcessVoListBean{" +
                    "eventId=" + eventId +
                    ", enabled=" + enabled +
                    ", createTime=" + createTime +
                    ", updateTime=" + updateTime +
                    ", createTimeStr='" + createTimeStr + '\'' +
                    ", id=" + id +
                    ", mpEventProcessItemList=" + mpEventProcessItemList +
                    '}';
        }

        /**
         * One item of a process step, linked by processId. time is an int here, while
         * FollowUpEventBean's item of the same name uses a long.
         */
        public static class MpEventProcessItemListBean {

            public int processId;
            public int type;
            public String content;
            public String path;
            public String imgPath;
            public int sortNumber;
            public int time;
            public String timeStr;
            public int id;

            @Override
            public String toString() {
                return "MpEventProcessItemListBean{" +
                        "processId=" + processId +
                        ", type=" + type +
                        ", content='" + content + '\'' +
                        ", path='" + path + '\'' +
                        ", imgPath='" + imgPath + '\'' +
                        ", sortNumber=" + sortNumber +
                        ", time=" + time +
                        ", timeStr='" + timeStr + '\'' +
                        ", id=" + id +
                        '}';
            }
        }
    }
}
