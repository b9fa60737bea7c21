/*
 * Holds the lessons API reply as Gson reads it, under the keys lessons, success and version, and
 * can be passed through a Parcel. Only the lessons list is written to the parcel, so a copy
 * rebuilt from one has success and version set to 0.
 */
package com.lanroro.biznihon.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LessonsResponse
    implements Parcelable
{

    @SerializedName("lessons")
    @Expose
    private ArrayList<Lesson> lessons = null ;
    @SerializedName("success")
    @Expose
    private int success ;
    @SerializedName("version")
    @Expose
    private int version ;

    protected LessonsResponse (Parcel in)
    {

        lessons = new ArrayList<>() ;
        // Reads the elements in the order writeToParcel wrote them, using Lesson's class loader to
        // rebuild each one.
        in.readList(lessons , Lesson.class.getClassLoader()) ;
    }

    @Override
    public int describeContents ()
    {
        // 0 means the parcelled data contains no file descriptors.
        return 0 ;
    }

    @Override
    public void writeToParcel (Parcel parcel , int i)
    {
        parcel.writeList(lessons);
    }

    public ArrayList<Lesson> getLessons()
    {

        return lessons ;
    }

    public int getSuccess()
    {

        return success ;
    }

    public int getVersion()
    {

        return version ;
    }

    /**
     * Android reads this CREATOR field to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<LessonsResponse> CREATOR =
        new Creator<LessonsResponse>()
        {
            @Override
            public LessonsResponse createFromParcel (Parcel in)
            {
                return new LessonsResponse(in) ;
            }

            @Override
            public LessonsResponse[] newArray (int size)
            {
                return new LessonsResponse[size] ;
            }
        };
}
