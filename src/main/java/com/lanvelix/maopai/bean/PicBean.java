/*
 * Carries a reply holding a success flag, a code, content text and a route string, and toString
 * prints all four fields.
 */
package com.lanvelix.maopai.bean;

import com.lanvelix.maopai.base.BaseBean;

public class PicBean extends BaseBean {

    public boolean success;
    public String code;
    public String content;
    public String route;

    @Override
    public String toString() {
        return "PicBean{" +
                "success=" + success +
                ", code='" + code + '\'' +
                ", content='" + content + '\'' +
                ", route='" + route + '\'' +
                '}';
    }

}
