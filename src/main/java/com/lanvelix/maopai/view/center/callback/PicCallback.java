/*
 * Callback pair that receives either a loaded picture bean or a failure message.
 */
package com.lanvelix.maopai.view.center.callback;

import com.lanvelix.maopai.bean.PicBean;

public interface PicCallback {
    void onPicLoaded(PicBean picBean);
    void onPicFailed(String message);
}
