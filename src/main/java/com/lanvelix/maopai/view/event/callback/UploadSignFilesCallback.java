/*
 * Reports a sign-file result bean or error message, each paired with an arbitrary object.
 */
package com.lanvelix.maopai.view.event.callback;

import com.lanvelix.maopai.bean.UploadSignFilesBean;

public interface UploadSignFilesCallback {
    public void onUploadSignFilesSuccess(UploadSignFilesBean uploadSignFilesBean,Object object);
    public void onUploadSignFilesError(String message,Object object);
}
