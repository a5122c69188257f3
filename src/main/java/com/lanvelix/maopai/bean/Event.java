/*
 * Paged list of event summaries. PageBean holds the paging counters and flags, and each
 * MpEventEntityListBean is one event record. The detail and person lists and updateTimeStr are
 * typed Object, so any value assigned to them is kept without a fixed structure. There is no
 * behavior beyond the fields.
 */
package com.lanvelix.maopai.bean;

import com.lanvelix.maopai.base.BaseBean;

import java.util.List;

public class Event extends BaseBean {

    public String code;
    public String  content;
    public PageBean page;
    public boolean success;
    public List<MpEventEntityListBean> mpEventEntityList;

    /**
     * Paging state for the list: current, previous and next page numbers, page size, page and
     * record totals, the record range, and first/last flags.
     */
    public static class PageBean {

        public int currentPage;
        public int endRecord;
        public boolean firstPage;
        public boolean lastPage;
        public int nextPage;
        public int pageSize;
        public int pages;
        public int previousPage;
        public int records;
        public int startRecord;
    }

    public static class MpEventEntityListBean {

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
        public int id;
        /**
         * Coordinates are Strings here, while EventDetailBean's entity stores them as Double.
         */
        public String latitude;
        public int levelType;
        public String longitude;
        public Object mpEventDetailEntityList;
        public Object mpEventPersonEntityList;
        public int nature;
        public String party;
        public int status;
        public int subStatus;
        public int type;
        public String typeName;
        public String updateIp;
        public String updateTime;
        public Object updateTimeStr;
        public int updateType;
        public int updateUserid;
        public String updateUsername;
    }
}
