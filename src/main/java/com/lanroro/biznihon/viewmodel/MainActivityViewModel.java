/*
 * Keeps one LessonRepository per ViewModel instance and hands out its LiveData of lessons, so
 * observers get the same repository across configuration changes.
 */
package com.lanroro.biznihon.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lanroro.biznihon.model.Lesson;
import com.lanroro.biznihon.model.LessonRepository;

import java.util.List;

public class MainActivityViewModel extends ViewModel {
    private final LessonRepository lessonRepository = new LessonRepository();

    public LiveData<List<Lesson>> getLessons() {
        return lessonRepository.getMutableLiveData();
    }
}
