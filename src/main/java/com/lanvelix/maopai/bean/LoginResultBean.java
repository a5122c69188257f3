/*
 * Holds the outcome of a login: a success flag, a code and content string, a token, and a nested
 * MpCollectorBean with the account's profile, role, area codes and audit fields. All fields are
 * public and mutable with no checks. Primitives stay 0 or false and references stay null until
 * something assigns them. The outer toString embeds the nested bean's own toString output for
 * mpCollector.
 */
package com.lanvelix.maopai.bean;

import com.lanvelix.maopai.base.BaseBean;

public class LoginResultBean extends BaseBean {
    /**
     * False by default until set, and nothing in this class ties it to code or content.
     */
    public boolean success;

    public MpCollectorBean mpCollector;
    /**
     * Separate from mpCollector.token; neither is copied into the other here.
     */
    public String token;
    public String code;
    public String content;

    @Override
    public String toString() {
        return "LoginResultBean{" +
                "success=" + success +
                ", mpCollector=" + mpCollector +
                ", token='" + token + '\'' +
                ", code='" + code + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    /**
     * Static nested, so it can be created without an outer LoginResultBean instance. It has no
     * equals or hashCode, so two beans compare by identity.
     */
    public static class MpCollectorBean {

        public String accountName;
        public String password;
        public int lockStatus;
        public String name;
        public String roleName;
        public String headPic;
        public String nickName;
        public String sex;
        public String nation;
        public String birthday;
        public int age;
        public String idCard;
        /**
         * Fields typed Object, such as this one, integral, createIp and the update fields, accept
         * any value and print through their own toString, or as null when unset.
         */
        public Object idCardPic;
        public String phone;
        public String address;
        public int roleId;
        /**
         * Area codes and their names sit side by side; nothing here derives a name from a code or
         * checks that they match.
         */
        public String townCode;
        public String committeeCode;
        public String villageCode;
        public Object integral;
        public String token;
        public int enabled;
        public int createUserid;
        public String createUsername;
        /**
         * The numeric times and the Str strings below are independent fields, and this class never
         * converts between them.
         */
        public long createTime;
        public Object createIp;
        public Object updateUserid;
        public Object updateUsername;
        public long updateTime;
        public Object updateIp;
        public String townName;
        public String committeeName;
        public String villageName;
        public String remark;
        public String updateTimeStr;
        public String createTimeStr;
        public int id;

        @Override
        public String toString() {
            return "MpCollectorBean{" +
                    "accountName='" + accountName + '\'' +
                    ", password='" + password + '\'' +
                    ", lockStatus=" + lockStatus +
                    ", name='" + name + '\'' +
                    ", roleName='" + roleName + '\'' +
                    ", headPic=" + headPic +
                    ", nickName='" + nickName + '\'' +
                    ", sex='" + sex + '\'' +
                    ", nation='" + nation + '\'' +
                    ", birthday='" + birthday + '\'' +
                    ", age=" + age +
                    ", idCard='" + idCard + '\'' +
                    ", idCardPic=" + idCardPic +
                    ", phone='" + phone + '\'' +
                    ", address='" + address + '\'' +
                    ", roleId=" + roleId +
                    ", townCode='" + townCode + '\'' +
                    ", committeeCode='" + committeeCode + '\'' +
                    ", villageCode='" + villageCode + '\'' +
                    ", integral=" + integral +
                    ", token='" + token + '\'' +
                    ", enabled=" + enabled +
                    ", createUserid=" + createUserid +
                    ", createUsername='" + createUsername + '\'' +
                    ", createTime=" + createTime +
                    ", createIp=" + createIp +
                    ", updateUserid=" + updateUserid +
                    ", updateUsername=" + updateUsername +
                    ", updateTime=" + updateTime +
                    ", updateIp=" + updateIp +
                    ", townName='" + townName + '\'' +
                    ", committeeName='" + committeeName + '\'' +
                    ", villageName='" + villageName + '\'' +
                    ", remark='" + remark + '\'' +
                    ", updateTimeStr='" + updateTimeStr + '\'' +
                    ", createTimeStr='" + createTimeStr + '\'' +
                    ", id=" + id +
                    '}';
        }

    }

}
