/*
 * One video of a lesson, filled by Gson from the server's JSON keys. It carries the stream and
 * subtitle URLs, a lock flag and a watched percent. Parcels carry all nine values in one fixed
 * order. The constructor and writeToParcel must stay in step. isLocked and currentPercent can
 * change after loading, and their setters notify BR.locked and BR.currentPercent so bound views
 * refresh.
 */
package com.lanroro.biznihon.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.bumptech.glide.Glide;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanroro.biznihon.BR;

/**
 * One video of a lesson, as the lessons server lists it. currentPercent is not sent by the server:
 * HomeFragment fills it from the percent saved under the video's id.
 */
public class Video extends BaseObservable implements Parcelable {

    /**
     * A boxed Integer, so a missing id can stay null; the Parcel code uses readValue and
     * writeValue to carry that null.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("thumbnail_url")
    @Expose
    private String thumbnailUrl;
    @SerializedName("video_url")
    @Expose
    private String videoUrl;
    @SerializedName("sub_url")
    @Expose
    private String subUrl;
    @SerializedName("sub_url_en")
    @Expose
    private String subUrlEn;
    @SerializedName("sub_url_vi")
    @Expose
    private String subUrlVi;
    @SerializedName("is_locked")
    @Expose
    private boolean isLocked;
    private int currentPercent;

    /**
     * Reads the nine values in the order writeToParcel writes them. Adding a field means adding it
     * at the same position in both methods.
     */
    protected Video(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        thumbnailUrl = in.readString();
        videoUrl = in.readString();
        subUrl = in.readString();
        subUrlEn = in.readString();
        subUrlVi = in.readString();
        // The boolean travels as one byte: 1 for locked, 0 for unlocked, and any nonzero byte
        // reads back as true.
        isLocked = in.readByte() != 0;
        currentPercent = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeValue records the type along with the value, which lets a null id survive the round
        // trip.
        parcel.writeValue(id);
        parcel.writeString(title);
        parcel.writeString(thumbnailUrl);
        parcel.writeString(videoUrl);
        parcel.writeString(subUrl);
        parcel.writeString(subUrlEn);
        parcel.writeString(subUrlVi);
        parcel.writeByte((byte) (isLocked ? 1 : 0));
        parcel.writeInt(currentPercent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Bindable
    public Integer getId() {
        return id;
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    @Bindable
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Bindable
    public String getVideoUrl() {
        return videoUrl;
    }

    @Bindable
    public String getSubUrl() {
        return subUrl;
    }

    @Bindable
    public String getSubUrlEn() {
        return subUrlEn;
    }

    @Bindable
    public String getSubUrlVi() {
        return subUrlVi;
    }

    @Bindable
    public boolean isLocked() {
        return isLocked;
    }

    /**
     * The bindable name for an is-getter drops the prefix, so isLocked reports as BR.locked.
     */
    public void setIsLocked(boolean isLocked) {
        this.isLocked = isLocked;
        notifyPropertyChanged(BR.locked);
    }

    @Bindable
    public int getCurrentPercent() {
        return currentPercent;
    }

    /**
     * No range is enforced; whatever is stored is what the getter and Parcel return.
     */
    public void setCurrentPercent(int currentPercent) {
        this.currentPercent = currentPercent;
        notifyPropertyChanged(BR.currentPercent);
    }

    /**
     * Loads the thumbnail into the card; a null url clears it.
     */
    public static void loadImage(ImageView imageView, String url) {
        // Glide ties the request to the view's context, and loading into the same ImageView
        // replaces any earlier request for it.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
