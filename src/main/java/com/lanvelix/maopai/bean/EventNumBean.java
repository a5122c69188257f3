/*
 * Carries two counts, countAll and countSeven, alongside code, success and content.
 */
package com.lanvelix.maopai.bean;

import com.lanvelix.maopai.base.BaseBean;

/*
事件数量
 */
public class EventNumBean extends BaseBean {
    public String code;
    public int countAll;
    public int countSeven;
    public boolean success;
    public String content;
}
