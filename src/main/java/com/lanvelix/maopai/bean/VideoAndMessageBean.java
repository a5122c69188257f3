/*
 * Bundles an UploadFileMs, an UploadVideoBean and a MessageInfo in one object; toString prints
 * only the video bean and the message.
 */
package com.lanvelix.maopai.bean;

import com.lanvelix.maopai.base.BaseBean;

public class VideoAndMessageBean extends BaseBean {
    public UploadFileMs uploadFileMs;
    public UploadVideoBean uploadVideoBean;
    public MessageInfo messageInfo;

    @Override
    public String toString() {
        return "VideoAndMessageBean{" +
                "uploadVideoBean=" + uploadVideoBean +
                ", messageInfo=" + messageInfo +
                '}';
    }
}
