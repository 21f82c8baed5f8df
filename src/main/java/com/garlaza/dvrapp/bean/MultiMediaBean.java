/*
 * Represents one entry of a media list built on the BaseQuickAdapter library: getItemType, from
 * MultiItemEntity, tells the adapter which layout the entry needs. path names the file, and video
 * entries may also carry a first-frame Bitmap. The selection and edit flags hold the list's
 * multi-select state. Parcelable lets entries pass between Android components, but only the file
 * fields travel, and the Parcel constructor must read them in exactly the order writeToParcel
 * writes them.
 */
package com.garlaza.dvrapp.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultiMediaBean implements MultiItemEntity, Parcelable {

    /**
     * Returned by getItemType; it stays 0 until setItemType is called.
     */
    private int itemType;
    /**
     * 是否被选中. 日期不用
     */
    private boolean isCheck;
    /**
     * true的时候，长按监听到状态改变. 日期不用
     */
    private boolean isEdit;
    /**
     * 文件地址. 日期不用
     */
    private String path;


    /**
     * 视频文件使用，视频第一帧图片
     */
    private Bitmap videoBitmap;

    /**
     * 是否是视频
     */
    private boolean video;

    /**
     * 日期，以item拼接
     */
    private String date;


    /**
     * 日期
     */
    private String sortDate;

    public Bitmap getVideoBitmap() {
        return videoBitmap;
    }

    public void setVideoBitmap(Bitmap videoBitmap) {
        this.videoBitmap = videoBitmap;
    }

    public MultiMediaBean() {
    }

    /**
     * Leaves video false, so an entry built from a path alone counts as a non-video file.
     */
    public MultiMediaBean(String path) {
        this.path = path;
    }

    /**
     * The only constructor that sets video to true. videoBitmap is stored as given, so it may
     * still be null.
     */
    public MultiMediaBean(String path, Bitmap videoBitmap) {
        this.path = path;
        this.video = true;
        this.videoBitmap = videoBitmap;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 for true and 0 for false. The order isCheck,
        // isEdit, path, videoBitmap, video must match the reads in the Parcel constructor, or the
        // fields come back shifted.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEdit ? (byte) 1 : (byte) 0);
        dest.writeString(this.path);
        dest.writeParcelable(this.videoBitmap, flags);
        dest.writeByte(this.video ? (byte) 1 : (byte) 0);
    }

    /**
     * itemType, date and sortDate are never written, so a copy rebuilt from a Parcel has itemType 0
     * and both dates null.
     */
    protected MultiMediaBean(Parcel in) {
        this.isCheck = in.readByte() != 0;
        this.isEdit = in.readByte() != 0;
        this.path = in.readString();
        // readParcelable needs Bitmap's class loader to rebuild the image. A null written by
        // writeParcelable reads back as null.
        this.videoBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        this.video = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MultiMediaBean> CREATOR = new Parcelable.Creator<MultiMediaBean>() {
        @Override
        public MultiMediaBean createFromParcel(Parcel source) {
            return new MultiMediaBean(source);
        }

        @Override
        public MultiMediaBean[] newArray(int size) {
            return new MultiMediaBean[size];
        }
    };

    @Override
    public String toString() {
        // sortDate is not included in this output, and the bitmap appears through its own
        // toString, not its pixels.
        return "MultiMediaBean{" +
                "isCheck=" + isCheck +
                ", isEdit=" + isEdit +
                ", path='" + path + '\'' +
                ", videoBitmap=" + videoBitmap +
                ", video=" + video +
                ", itemType=" + itemType +
                ", date='" + date + '\'' +
                '}';
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSortDate() {
        return sortDate;
    }

    public void setSortDate(String sortDate) {
        this.sortDate = sortDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
