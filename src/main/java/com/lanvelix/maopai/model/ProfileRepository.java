package com.lanvelix.maopai.model;

import com.lanvelix.maopai.bean.ChangePasswordResultBean;

public interface ProfileRepository {

    /**
     * All four strings are forwarded unchanged. The reply uses ChangePasswordResultBean.
     */
    void updateProfile(String sign, String headImg, String url, String userInfo, ProfileCallback callback);

    interface ProfileCallback {
        void onSuccess(ChangePasswordResultBean profileBean);

        void onError(String message);
    }

}
