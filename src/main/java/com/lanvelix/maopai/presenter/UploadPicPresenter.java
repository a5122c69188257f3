/*
 * Uploads one multipart picture with the authorization token. The PicBean goes to onPicLoaded, or
 * the error message goes to onPicFailed. Unlike the file upload presenters, no tag or position is
 * carried, so the callback holds nothing that tells two uploads apart.
 */
package com.lanvelix.maopai.presenter;

import com.lanvelix.maopai.bean.PicBean;
import com.lanvelix.maopai.model.PicRepository;
import com.lanvelix.maopai.view.center.callback.PicCallback;

import okhttp3.MultipartBody;

public class UploadPicPresenter {
    private final PicCallback view;
    private final PicRepository model;

    public UploadPicPresenter(PicCallback view, PicRepository model) {
        this.view = view;
        this.model = model;
    }

    public void uploadPic(String authorization,MultipartBody.Part file) {
        model.uploadPic(authorization, file, new PicRepository.PicCallback() {
            @Override
            public void onSuccess(PicBean bean) {
                if (view != null) {
                    view.onPicLoaded(bean);
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.onPicFailed(msg);
                }
            }
        });
    }
}
