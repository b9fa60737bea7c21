package com.lanroro.biznihon.service;

import com.lanroro.biznihon.model.LessonsResponse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The lessons server: the lesson list, and any file (a subtitle) by its full URL.
 */
public interface LessonDataService {

    @GET("lessons.json")
    Call<LessonsResponse> getLessons();

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
