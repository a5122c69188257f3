/*
 * Result of a password change request, holding a code, a success flag and a content message;
 * toString renders all three.
 */
package com.lanvelix.maopai.bean;

import com.lanvelix.maopai.base.BaseBean;

/*修改密码返回结果*/
public class ChangePasswordResultBean extends BaseBean {

    public String code;
    public boolean success;
    public String content;

    @Override
    public String toString() {
        return "ChangePasswordResultBean{" +
                "code='" + code + '\'' +
                ", success=" + success +
                ", content='" + content + '\'' +
                '}';
    }
}
