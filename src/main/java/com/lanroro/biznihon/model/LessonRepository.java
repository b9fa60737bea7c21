/*
 * Fetches lessons through the Retrofit service and exposes them as LiveData. getMutableLiveData
 * enqueues an asynchronous request and returns at once, and the callback later fills that same
 * MutableLiveData instance.
 */
package com.lanroro.biznihon.model;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.lanroro.biznihon.service.RetrofitInstance;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LessonRepository
{

    private MutableLiveData<List<Lesson>> mutableLiveData =
        new MutableLiveData<>() ;
    private ArrayList<Lesson> lessonsList ;
    /**
     * Every call starts a new request but returns the one shared instance, so observers from
     * earlier calls also receive later results.
     */
    public MutableLiveData<List<Lesson>> getMutableLiveData ()
    {

        RetrofitInstance.getService().getLessons()
            .enqueue(new Callback<LessonsResponse>()
            {
                @Override
                public void onResponse(Call<LessonsResponse> call,
                                       Response<LessonsResponse> response)
                {

                    LessonsResponse lessonsResponse = response.body() ;

                    // A null body, which Retrofit gives for non-2xx responses, or a missing
                    // lessons list leaves the current value untouched.
                    if(lessonsResponse != null &&
                        lessonsResponse.getLessons() != null)
                    {

                        lessonsList = lessonsResponse.getLessons() ;
                        mutableLiveData.setValue(lessonsList) ;
                    }

                }

                @Override
                public void onFailure(Call<LessonsResponse> call,
                                      Throwable t)
                {

                    // A failure publishes null, so observers must handle a null list.
                    mutableLiveData.setValue(null) ;
                    Log.e("biznihon" , String.valueOf(t.getMessage())) ;
                }
            }) ;


        return mutableLiveData ;
    }
}
