/*
 * A lesson as it arrives from the lessons server. Gson fills id, title and videos from the JSON
 * keys named in @SerializedName. Lessons also pass through Parcels, writing and reading those same
 * three values in the same order, and the video list is rebuilt with Video.CREATOR. The getters
 * are @Bindable, but only setVideoAdapter sends a change notification, which
 * LessonListItemBindingImpl receives as BR.videoAdapter.
 */
package com.lanroro.biznihon.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanroro.biznihon.BR;
import com.lanroro.biznihon.adapter.VideoAdapter;

import java.util.ArrayList;

/**
 * A lesson with its row of videos. videoAdapter is set by HomeFragment and bound to the row's
 * RecyclerView; it is not parcelled.
 */
public class Lesson extends BaseObservable implements Parcelable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("videos")
    @Expose
    private ArrayList<Video> videos = null;
    /**
     * transient keeps Gson from reading or writing the adapter, and a lesson rebuilt from a Parcel
     * has none until setVideoAdapter is called.
     */
    private transient VideoAdapter videoAdapter;

    /**
     * Must read in exactly the order writeToParcel writes: id, title, then videos. Any mismatch
     * shifts every later value.
     */
    protected Lesson(Parcel in) {
        id = in.readInt();
        title = in.readString();
        videos = in.createTypedArrayList(Video.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(title);
        // A null list is written as a marker, and createTypedArrayList turns it back into null, so
        // videos stays null after a round trip.
        parcel.writeTypedList(videos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Lesson> CREATOR = new Creator<Lesson>() {
        @Override
        public Lesson createFromParcel(Parcel in) {
            return new Lesson(in);
        }

        @Override
        public Lesson[] newArray(int size) {
            return new Lesson[size];
        }
    };

    @Bindable
    public int getId() {
        return id;
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    @Bindable
    public ArrayList<Video> getVideos() {
        return videos;
    }

    @Bindable
    public VideoAdapter getVideoAdapter() {
        return videoAdapter;
    }

    public void setVideoAdapter(VideoAdapter videoAdapter) {
        this.videoAdapter = videoAdapter;
        notifyPropertyChanged(BR.videoAdapter);
    }
}
