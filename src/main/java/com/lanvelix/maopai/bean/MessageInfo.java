/*
 * Represents one chat list entry that can be text, voice, video, an image or a description row,
 * carrying remote and local paths, durations, a send state and an id. equals and hashCode both use
 * only msgId, so entries with the same id match in sets or maps whatever their content. The type
 * doubles as the item kind for the multi-item list adapter. The Parcelable methods let an entry
 * travel between Android components.
 */
package com.lanvelix.maopai.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvelix.maopai.base.BaseBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MessageInfo extends BaseBean implements Parcelable, MultiItemEntity {
    /**
     * The values 0 to 5 are the possible type values, and getItemType hands them to the adapter to
     * choose a view kind.
     */
    public static final int TEXT = 0x00;
    public static final int VOICE = 0x01;
    public static final int VIDEO = 0x02;
    public static final int IMG = 0x03;
    public static final int DESC_TIME = 0x04;
    public static final int DESC = 0x05;

    public int type;
    public String content;
    public String voicepath;
    public String voicepath_local;
    public String videopath_local;
    public String videopath;
    public int sendState;
    public String time;
    public String imageUrl;
    public String imageUrl_local;
    public long voiceTime;
    public long videoTime;
    public long msgId;


    /**
     * Only type and msgId are set; every other field starts as null or 0.
     */
    public MessageInfo(int type,long msgId) {
        this.type = type;
        this.msgId = msgId;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32 before truncating, so both halves count. For
        // example, msgId 0x100000002 XOR 1 is 0x100000003, which truncates to 3.
        return (int) (msgId ^ (msgId >>> 32));
    }

    @Override
    public boolean equals(Object obj) {
        boolean flag = true;
        if (obj != this) {
            if (!(obj instanceof MessageInfo)) {
                return false;
            }

            // Entries that differ in type or content but share a msgId are equal, which keeps
            // equals consistent with hashCode.
            if (((MessageInfo)obj).msgId != msgId) {
                return false;
            }

        }
        return flag;
    }

    @Override
    public String toString() {
        return "MessageInfo{" +
                "type=" + type +
                ", content='" + content + '\'' +
                ", voicepath='" + voicepath + '\'' +
                ", voicepath_local='" + voicepath_local + '\'' +
                ", videopath_local='" + videopath_local + '\'' +
                ", videopath='" + videopath + '\'' +
                ", sendState=" + sendState +
                ", time='" + time + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", imageUrl_local='" + imageUrl_local + '\'' +
                ", voiceTime=" + voiceTime +
                ", videoTime=" + videoTime +
                ", msgId='" + msgId + '\'' +
                '}';
    }

    @Override
    public int getItemType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor read for read. Here videopath is
        // written before videopath_local, which differs from the declaration order.
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeString(this.voicepath);
        dest.writeString(this.voicepath_local);
        dest.writeString(this.videopath);
        dest.writeString(this.videopath_local);
        dest.writeInt(this.sendState);
        dest.writeString(this.time);
        dest.writeString(this.imageUrl);
        dest.writeString(this.imageUrl_local);
        dest.writeLong(this.voiceTime);
        dest.writeLong(this.videoTime);
        dest.writeLong(this.msgId);
    }

    public static final Parcelable.Creator<MessageInfo> CREATOR = new Parcelable.Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel source) {
            return new MessageInfo(source);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a mismatch would shift every
     * later value.
     */
    protected MessageInfo(Parcel in) {
        this.type = in.readInt();
        this.content = in.readString();
        this.voicepath = in.readString();
        this.voicepath_local = in.readString();
        this.videopath = in.readString();
        this.videopath_local = in.readString();
        this.sendState = in.readInt();
        this.time = in.readString();
        this.imageUrl = in.readString();
        this.imageUrl_local = in.readString();
        this.voiceTime = in.readLong();
        this.videoTime = in.readLong();
        this.msgId = in.readLong();
    }
}
