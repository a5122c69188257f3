/*
 * Sends one block of a file upload to the repository together with the multipart part. The block
 * is described by a file sign, the total block count, the block index and the total size, all
 * passed as strings. The tag goes into the repository call and comes back in its callback, while
 * position is captured by the anonymous callback. Both reach the view together with the bean or
 * the error message.
 */
package com.lanvelix.maopai.presenter;

import com.lanvelix.maopai.bean.UploadFiles;
import com.lanvelix.maopai.model.UploadFilesRepository;
import com.lanvelix.maopai.view.event.callback.UploadFilesCallback;

import okhttp3.MultipartBody;

public class UploadFilesPresenter {
    private final UploadFilesCallback view;
    private final UploadFilesRepository model;

    public UploadFilesPresenter(UploadFilesCallback view, UploadFilesRepository model) {
        this.view = view;
        this.model = model;
    }

    public void uploadFiles(String authorization, String fileSign, String totalBlock, String block, String totalSize, MultipartBody.Part file,Object tag, int position) {
        model.uploadFiles(authorization, fileSign, totalBlock, block, totalSize, file,new UploadFilesRepository.UploadFilesCallback() {
            @Override
            public void onSuccess(UploadFiles bean, Object tag) {
                if (view != null) {
                    view.onUploadFilesSuccess(bean,tag,position);
                }
            }

            @Override
            public void onError(String msg, Object tag) {
                if (view != null) {
                    view.onUploadFilesError(msg,tag,position);
                }
            }
        },tag);
    }
}
