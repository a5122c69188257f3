/*
 * Holds a reply with a code, a route, a success flag and content text, and toString prints all
 * four fields in that order.
 */
package com.lanvelix.maopai.bean;

import com.lanvelix.maopai.base.BaseBean;

public class UploadSignFilesBean extends BaseBean {

    public String code;
    public String route;
    public boolean success;
    public String content;

    @Override
    public String toString() {
        return "UploadSignFilesBean{" +
                "code='" + code + '\'' +
                ", route='" + route + '\'' +
                ", success=" + success +
                ", content='" + content + '\'' +
                '}';
    }

}
