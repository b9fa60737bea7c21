package com.lanroro.biznihon.service;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitInstance {

    /**
     * The lessons server. stubs/server holds its data and serves it on this machine.
     */
    public static final String BASE_URL = "http://127.0.0.1:8321/";

    /**
     * Built once. The synchronized getter keeps two threads from each building an instance.
     */
    private static LessonDataService service;

    /**
     * Callbacks come on the main thread, where the callers touch views and LiveData.
     */
    public static synchronized LessonDataService getService() {
        if (service == null) {
            // Gson turns lessons.json into LessonsResponse. A ResponseBody passes through without
            // it.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            service = retrofit.create(LessonDataService.class);
        }
        return service;
    }
}
