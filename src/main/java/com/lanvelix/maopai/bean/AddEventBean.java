/*
 * Parcelable payload for reporting an event, so it can travel in an Intent or Bundle together with
 * its nested detail and person lists. writeToParcel and the Parcel constructor form a matched
 * pair: every field is written and read back in the same order with the same type. The nested
 * lists are written as typed lists and rebuilt through each nested type's CREATOR. Person entries
 * compare and hash by name and idCard only.
 */
package com.lanvelix.maopai.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

/**
 * 上报事件
 */
public class AddEventBean implements Parcelable {

    public int type;
    /**
     * A boxed Long that can be null. It is written with writeValue, not writeLong, so a null id
     * survives the round trip.
     */
    public Long id;
    public int levelType;
    public String address;
    public String code;
    public int status;
    public int nature;
    public int subStatus;
    public String occurrenceTime;
    public String longitude;
    public String latitude;
    public List<MpEventDetailEntityListBean> mpEventDetailEntityList;
    public List<MpEventPersonEntityListBean> mpEventPersonEntityList;

    @Override
    public String toString() {
        return "AddEventBean{" +
                "type=" + type +
                ", id=" + id +
                ", levelType=" + levelType +
                ", address='" + address + '\'' +
                ", code='" + code + '\'' +
                ", status=" + status +
                ", nature=" + nature +
                ", subStatus=" + subStatus +
                ", occurrenceTime=" + occurrenceTime +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", mpEventDetailEntityList=" + mpEventDetailEntityList +
                ", mpEventPersonEntityList=" + mpEventPersonEntityList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format. Each write must match, one for one, the read at the
        // same position in AddEventBean(Parcel), and a new field must be added at the same spot in
        // both or every later field is misread.
        dest.writeInt(this.type);
        dest.writeValue(this.id);
        dest.writeInt(this.levelType);
        dest.writeString(this.address);
        dest.writeString(this.code);
        dest.writeInt(this.status);
        dest.writeInt(this.nature);
        dest.writeInt(this.subStatus);
        dest.writeString(this.occurrenceTime);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        // writeTypedList writes a length, or -1 for a null list, then each element through its own
        // writeToParcel. createTypedArrayList on the read side turns -1 back into null.
        dest.writeTypedList(this.mpEventDetailEntityList);
        dest.writeTypedList(this.mpEventPersonEntityList);
    }

    public AddEventBean() {
    }

    protected AddEventBean(Parcel in) {
        this.type = in.readInt();
        // readValue returns the Long or the null that writeValue stored; the class loader argument
        // is needed to resolve the boxed type.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.levelType = in.readInt();
        this.address = in.readString();
        this.code = in.readString();
        this.status = in.readInt();
        this.nature = in.readInt();
        this.subStatus = in.readInt();
        this.occurrenceTime = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.mpEventDetailEntityList = in.createTypedArrayList(MpEventDetailEntityListBean.CREATOR);
        this.mpEventPersonEntityList = in.createTypedArrayList(MpEventPersonEntityListBean.CREATOR);
    }

    /**
     * The Parcelable framework looks up this public static CREATOR to rebuild instances from a
     * Parcel and to allocate typed arrays.
     */
    public static final Creator<AddEventBean> CREATOR = new Creator<AddEventBean>() {
        @Override
        public AddEventBean createFromParcel(Parcel source) {
            return new AddEventBean(source);
        }

        @Override
        public AddEventBean[] newArray(int size) {
            return new AddEventBean[size];
        }
    };

    /**
     * One content entry of the event. sortNumber and time are longs, written and read with
     * writeLong and readLong in the order shown.
     */
    public static class MpEventDetailEntityListBean implements Parcelable {

        public int type;
        public String content;
        public String path;
        public long sortNumber;
        public long time;

        @Override
        public String toString() {
            return "MpEventDetailEntityListBean{" +
                    "type=" + type +
                    ", content='" + content + '\'' +
                    ", path='" + path + '\'' +
                    ", sortNumber=" + sortNumber +
                    ", time=" + time +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeString(this.content);
            dest.writeString(this.path);
            dest.writeLong(this.sortNumber);
            dest.writeLong(this.time);
        }

        public MpEventDetailEntityListBean() {
        }

        protected MpEventDetailEntityListBean(Parcel in) {
            this.type = in.readInt();
            this.content = in.readString();
            this.path = in.readString();
            this.sortNumber = in.readLong();
            this.time = in.readLong();
        }

        public static final Parcelable.Creator<MpEventDetailEntityListBean> CREATOR = new Parcelable.Creator<MpEventDetailEntityListBean>() {
            @Override
            public MpEventDetailEntityListBean createFromParcel(Parcel source) {
                return new MpEventDetailEntityListBean(source);
            }

            @Override
            public MpEventDetailEntityListBean[] newArray(int size) {
                return new MpEventDetailEntityListBean[size];
            }
        };


    }

    /**
     * One person attached to the event. Equality covers only name and idCard, so two entries that
     * differ only in picOne or picTwo count as the same person.
     */
    public static class MpEventPersonEntityListBean implements Parcelable {

        public String name;
        public String idCard;
        public String picOne;
        public String picTwo;

        /**
         * Hashes the same two fields that equals compares, so equal entries land in the same
         * bucket in a HashSet or HashMap.
         */
        @Override
        public int hashCode() {
            return Objects.hash(name, idCard);
        }

        @Override
        public boolean equals(Object obj) {
            //如果是同一个对象
            if (obj == this)
                return true;

            if (obj instanceof MpEventPersonEntityListBean) {
                MpEventPersonEntityListBean mpEventPersonEntityListBean=((MpEventPersonEntityListBean) obj);
                // Requires this entry's name and idCard to be non-null. The other entry's nulls
                // simply yield false, because String.equals(null) is false.
                return name.equals(mpEventPersonEntityListBean.name) && idCard.equals(mpEventPersonEntityListBean.idCard);
            } else

                return false;
        }

        @Override
        public String toString() {
            return "MpEventPersonEntityListBean{" +
                    "name='" + name + '\'' +
                    ", idCard='" + idCard + '\'' +
                    ", picOne='" + picOne + '\'' +
                    ", picTwo='" + picTwo + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.idCard);
            dest.writeString(this.picOne);
            dest.writeString(this.picTwo);
        }

        public MpEventPersonEntityListBean() {
        }

        protected MpEventPersonEntityListBean(Parcel in) {
            this.name = in.readString();
            this.idCard = in.readString();
            this.picOne = in.readString();
            this.picTwo = in.readString();
        }

        public static final Creator<MpEventPersonEntityListBean> CREATOR = new Creator<MpEventPersonEntityListBean>() {
            @Override
            public MpEventPersonEntityListBean createFromParcel(Parcel source) {
                return new MpEventPersonEntityListBean(source);
            }

            @Override
            public MpEventPersonEntityListBean[] newArray(int size) {
                return new MpEventPersonEntityListBean[size];
            }
        };
    }


}
