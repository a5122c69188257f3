/*
 * Generic result holding a code, a content message and a success flag.
 */
package com.lanvelix.maopai.bean;

import com.lanvelix.maopai.base.BaseBean;

public class CommenBean extends BaseBean {

    public String code;
    public String content;
    public boolean success;

}
