/*
 * Starts an asynchronous download of a subtitle file through RetrofitInstance's service. The
 * caller's callback receives the raw ResponseBody or the failure, and the ViewModel keeps no state
 * of its own.
 */
package com.lanroro.biznihon.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.lanroro.biznihon.service.RetrofitInstance;

import okhttp3.ResponseBody;
import retrofit2.Callback;

public class VideoFragmentViewModel extends AndroidViewModel {

    public VideoFragmentViewModel(@NonNull Application application) {
        super(application);
    }

    public void downloadSubFile(String url, Callback<ResponseBody> callback) {
        RetrofitInstance.getService().downloadFile(url).enqueue(callback);
    }
}
