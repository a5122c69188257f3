/*
 * Result for work-area entry. It carries status fields plus a list of WordBarListBean entries,
 * each with content, a numeric createTime beside a preformatted createTimeStr, and an id. The
 * outer toString prints the list, which in turn calls each entry's toString.
 */
package com.lanvelix.maopai.bean;

import com.lanvelix.maopai.base.BaseBean;

import java.util.List;

/**
 * Description: 作业区录入
 */
public class EntryBean extends BaseBean {

    public String code;
    public String content;
    public boolean success;
    public List<WordBarListBean> wordBarList;

    @Override
    public String toString() {
        return "EntryBean{" +
                "code='" + code + '\'' +
                ", content='" + content + '\'' +
                ", success=" + success +
                ", wordBarList=" + wordBarList +
                '}';
    }

    /**
     * createTime is a long and createTimeStr its text form; both are kept side by side.
     */
    public static class WordBarListBean {

        public String content;
        public long createTime;
        public String createTimeStr;
        public int id;

        @Override
        public String toString() {
            return "WordBarListBean{" +
                    "content='" + content + '\'' +
                    ", createTime=" + createTime +
                    ", createTimeStr='" + createTimeStr + '\'' +
                    ", id=" + id +
                    '}';
        }
    }
}
