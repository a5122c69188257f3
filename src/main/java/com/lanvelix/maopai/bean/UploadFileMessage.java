/*
 * Tracks one file's block-wise upload: its name, local path, signature, current and total block
 * counts, total size, a state code and a success flag. Instances are Parcelable so progress can be
 * handed between Android components. UploadFileMs keeps them as the values of a map keyed by
 * Integer. Equality and hashing rest on the same pair of fields, so they stay consistent.
 */
package com.lanvelix.maopai.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvelix.maopai.base.BaseBean;

import java.util.Objects;

/**
 * State of one file upload split into blocks; two instances are equal when fileSign and fileName
 * match.
 */
public class UploadFileMessage extends BaseBean implements Parcelable {
    public String fileName;
    public String filePath;
    /**
     * Nothing here bounds it against toatalBlock.
     */
    public int currentBloack;
    public String fileSign;
    public boolean isSuccess; //是否上传成功
    public int state;
    public int toatalBlock; //总的block数目
    public long toatalSize; //整个文件的大小

    @Override
    public int hashCode() {

        // fileSign and fileName are mutable. Changing either while the object is in a set or is a
        // map key leaves it stored under its old hash, where it can no longer be found.
        return Objects.hash(fileSign, fileName);
    }

    @Override
    public boolean equals(Object obj) {
        boolean flag = true;
        if (obj != this) {
            if (!(obj instanceof UploadFileMessage)) {
                return false;
            }

            UploadFileMessage data = (UploadFileMessage) obj;

            if (!Objects.equals(data.fileSign, this.fileSign) || !Objects.equals(data.fileName, this.fileName)) {
                return false;
            }
        }
        return flag;
    }

    public static final Creator<UploadFileMessage> CREATOR = new Creator<UploadFileMessage>() {
        @Override
        public UploadFileMessage createFromParcel(Parcel source) {
            return new UploadFileMessage(source);
        }

        @Override
        public UploadFileMessage[] newArray(int size) {
            return new UploadFileMessage[size];
        }
    };

    public UploadFileMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly: fileName, filePath,
        // currentBloack, fileSign, isSuccess, state, toatalBlock, toatalSize.
        dest.writeString(this.fileName);
        dest.writeString(this.filePath);
        dest.writeInt(this.currentBloack);
        dest.writeString(this.fileSign);
        // Stored as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.isSuccess ? (byte) 1 : (byte) 0);
        dest.writeInt(this.state);
        dest.writeInt(this.toatalBlock);
        dest.writeLong(this.toatalSize);
    }

    protected UploadFileMessage(Parcel in) {
        this.fileName = in.readString();
        this.filePath = in.readString();
        this.currentBloack = in.readInt();
        this.fileSign = in.readString();
        this.isSuccess = in.readByte() != 0;
        this.state = in.readInt();
        this.toatalBlock = in.readInt();
        this.toatalSize = in.readLong();
    }

    @Override
    public String toString() {
        return "UploadFileMessage{" +
                "fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", currentBloack=" + currentBloack +
                ", fileSign='" + fileSign + '\'' +
                ", isSuccess=" + isSuccess +
                ", state=" + state +
                ", toatalBlock=" + toatalBlock +
                ", toatalSize=" + toatalSize +
                '}';
    }
}
