/*
 * Holds a scanned certificate's name, id and image URL, and can be passed between Android
 * components as a Parcelable. Two beans are equal when name and id match, and imgUrl is ignored.
 * hashCode uses the same two fields, so equal beans hash alike in sets and maps.
 */
package com.lanvelix.maopai.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvelix.maopai.base.BaseBean;

import java.util.Objects;

public class ScanCertificateBean extends BaseBean implements Parcelable {
    public String name;
    public String id;
    public String imgUrl;

    @Override
    public String toString() {
        return "ScanCertificateBean{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as name, id, imgUrl; the Parcel constructor must read them in the same order.
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.imgUrl);
    }

    public ScanCertificateBean() {
    }

    protected ScanCertificateBean(Parcel in) {
        this.name = in.readString();
        this.id = in.readString();
        this.imgUrl = in.readString();
    }

    public static final Parcelable.Creator<ScanCertificateBean> CREATOR = new Parcelable.Creator<ScanCertificateBean>() {
        @Override
        public ScanCertificateBean createFromParcel(Parcel source) {
            return new ScanCertificateBean(source);
        }

        @Override
        public ScanCertificateBean[] newArray(int size) {
            return new ScanCertificateBean[size];
        }
    };

    @Override
    public int hashCode() {
        return Objects.hash(name, id);
    }

    @Override
    public boolean equals(Object obj) {

        boolean flag = true;

        if (obj != this) {

            if (!(obj instanceof ScanCertificateBean)) {

                flag = false;
            } else {

                ScanCertificateBean data = (ScanCertificateBean) obj;
                // Objects.equals treats two nulls as equal, so beans with null name and null id
                // match each other. A different imgUrl never breaks equality.
                if (!Objects.equals(data.name, name) || !Objects.equals(data.id, id)) {

                    flag = false;
                }
            }
        }

        return flag;
    }
}
