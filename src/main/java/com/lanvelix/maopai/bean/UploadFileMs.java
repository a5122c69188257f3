/*
 * Groups UploadFileMessage entries keyed by Integer with a failure flag and a current position,
 * and is Parcelable. The map is written through Java serialization rather than element by element,
 * so its keys and values must be serializable.
 */
package com.lanvelix.maopai.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvelix.maopai.base.BaseBean;

import java.util.concurrent.ConcurrentHashMap;

public class UploadFileMs extends BaseBean implements Parcelable {
     public ConcurrentHashMap<Integer,UploadFileMessage> uploadFileMessages;
    public boolean isFail;
    public int current;

    public UploadFileMs() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable( uploadFileMessages);
        dest.writeByte(this.isFail ? (byte) 1 : (byte) 0);
        dest.writeInt(this.current);
    }

    protected UploadFileMs(Parcel in) {
        // The cast is unchecked; the element types only match when the map was written by
        // writeToParcel above.
        this.uploadFileMessages= (ConcurrentHashMap<Integer, UploadFileMessage>)  in.readSerializable();
        this.isFail = in.readByte() != 0;
        this.current = in.readInt();
    }

    public static final Parcelable.Creator<UploadFileMs> CREATOR = new Parcelable.Creator<UploadFileMs>() {
        @Override
        public UploadFileMs createFromParcel(Parcel source) {
            return new UploadFileMs(source);
        }

        @Override
        public UploadFileMs[] newArray(int size) {
            return new UploadFileMs[size];
        }
    };
}
