/*
 * Declares an asynchronous upload of one file block with its sign, block counts and total size;
 * the caller's tag is returned with each callback.
 */
package com.lanvelix.maopai.model;

import com.lanvelix.maopai.bean.UploadFiles;

public interface UploadFilesRepository {

    void uploadFiles(String token, String fileSign, String totalBlock, String block, String totalSize, okhttp3.MultipartBody.Part file, UploadFilesCallback callback, Object tag);

    interface UploadFilesCallback {
        void onSuccess(UploadFiles result, Object tag);

        void onError(String message, Object tag);
    }

}
