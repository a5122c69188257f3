/*
 * Uploads one multipart file under a file sign with the authorization token, then returns the
 * UploadSignFilesBean or the error message to the view. The caller's tag is passed into the
 * repository. The view receives the tag that the repository hands back in its callback, which
 * shadows the parameter given here.
 */
package com.lanvelix.maopai.presenter;

import com.lanvelix.maopai.bean.UploadSignFilesBean;
import com.lanvelix.maopai.model.UploadSignFilesRepository;
import com.lanvelix.maopai.view.event.callback.UploadSignFilesCallback;

import okhttp3.MultipartBody;

public class UploadSignFilesPresenter {
    private final UploadSignFilesCallback view;
    private final UploadSignFilesRepository model;

    public UploadSignFilesPresenter(UploadSignFilesCallback view, UploadSignFilesRepository model) {
        this.view = view;
        this.model = model;
    }

    public void uploadSignFiles(String authorization, String fileSign, MultipartBody.Part file,Object tag) {
        model.uploadSignFiles(authorization, fileSign, file, new UploadSignFilesRepository.UploadSignFilesCallback() {
            @Override
            public void onSuccess(UploadSignFilesBean bean, Object tag) {
                if (view != null) {
                    view.onUploadSignFilesSuccess(bean,tag);
                }
            }

            @Override
            public void onError(String msg, Object tag) {
                if (view != null) {
                    view.onUploadSignFilesError(msg,tag);
                }
            }
        },tag);
    }
}
