/*
 * Declares an asynchronous picture upload: a token and one multipart part go out, and PicCallback
 * returns the PicBean or an error text.
 */
package com.lanvelix.maopai.model;

import com.lanvelix.maopai.bean.PicBean;

public interface PicRepository {

    void uploadPic(String token, okhttp3.MultipartBody.Part headImgPart, PicCallback callback);

    interface PicCallback {
        void onSuccess(PicBean picBean);

        void onError(String message);
    }

}
