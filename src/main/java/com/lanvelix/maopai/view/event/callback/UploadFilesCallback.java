/*
 * Reports an upload result or error message, each paired with an arbitrary object and integer
 * flags.
 */
package com.lanvelix.maopai.view.event.callback;

import com.lanvelix.maopai.bean.UploadFiles;

public interface UploadFilesCallback {
    public void onUploadFilesSuccess(UploadFiles uploadFiles,Object object,int flags);
    public void onUploadFilesError(String message,Object object,int flags);
}
