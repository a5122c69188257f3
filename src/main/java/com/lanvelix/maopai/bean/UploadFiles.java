/*
 * Holds a reply with a success flag, a file path, a code and content text, and toString prints all
 * four fields.
 */
package com.lanvelix.maopai.bean;

import com.lanvelix.maopai.base.BaseBean;

public class UploadFiles extends BaseBean {

    public boolean success;
    public String filePath;
    public String code;
    public String content;

    @Override
    public String toString() {
        return "UploadFiles{" +
                "success=" + success +
                ", filePath='" + filePath + '\'' +
                ", code='" + code + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

}
