/*
 * Holds a reply with a code, a success flag, content text and a codeToken string, and toString
 * prints all four fields.
 */
package com.lanvelix.maopai.bean;

import com.lanvelix.maopai.base.BaseBean;

public class VerifiCodeBean extends BaseBean {

    public String code;
    public boolean success;
    public String content;
    public String codeToken;

    @Override
    public String toString() {
        return "VerifiCodeBean{" +
                "code='" + code + '\'' +
                ", success=" + success +
                ", content='" + content + '\'' +
                ", codeToken='" + codeToken + '\'' +
                '}';
    }
}
