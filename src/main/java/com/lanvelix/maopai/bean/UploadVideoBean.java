/*
 * Records a video upload's file name, signature, total block count and two block counters, and is
 * Parcelable for passing between Android components. Equality and hashing use only fileSign, so
 * two beans with the same signature match even when their counters differ.
 */
package com.lanvelix.maopai.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvelix.maopai.base.BaseBean;

import java.util.Objects;

public class UploadVideoBean extends BaseBean implements Parcelable {
    public String fileName;
    public String fileSign;
    public int currentBlock;
    public int total;
    public int currentBlockBZ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeString(this.fileSign);
        // total is written before currentBlock, unlike the declaration order, and the Parcel
        // constructor reads it back in the same order.
        dest.writeInt(this.total);
        dest.writeInt(this.currentBlock);
        dest.writeInt(this.currentBlockBZ);
    }

    public UploadVideoBean() {
    }

    protected UploadVideoBean(Parcel in) {
        this.fileName = in.readString();
        this.fileSign = in.readString();
        this.total = in.readInt();
        this.currentBlock = in.readInt();
        this.currentBlockBZ = in.readInt();
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null fileSign, and equals treats any two beans whose fileSign is null as
        // equal.
        return Objects.hashCode(fileSign);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof UploadVideoBean))
            return false;
        UploadVideoBean uploadVideoBean = (UploadVideoBean) obj;

        if (Objects.equals(uploadVideoBean.fileSign, fileSign)) {
            return true;
        }
        return false;
    }

    public static final Parcelable.Creator<UploadVideoBean> CREATOR = new Parcelable.Creator<UploadVideoBean>() {
        @Override
        public UploadVideoBean createFromParcel(Parcel source) {
            return new UploadVideoBean(source);
        }

        @Override
        public UploadVideoBean[] newArray(int size) {
            return new UploadVideoBean[size];
        }
    };
}
