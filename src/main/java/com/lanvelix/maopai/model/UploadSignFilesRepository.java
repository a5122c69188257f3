/*
 * Declares an asynchronous single-part upload with a token and file sign; UploadSignFilesCallback
 * returns the result or an error text with the caller's tag.
 */
package com.lanvelix.maopai.model;

import com.lanvelix.maopai.bean.UploadSignFilesBean;

public interface UploadSignFilesRepository {

    void uploadSignFiles(String token, String fileSign, okhttp3.MultipartBody.Part file, UploadSignFilesCallback callback, Object tag);

    interface UploadSignFilesCallback {
        void onSuccess(UploadSignFilesBean resultBean, Object tag);

        void onError(String message, Object tag);
    }

}
