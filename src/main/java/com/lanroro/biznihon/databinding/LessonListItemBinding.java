/*
 * Holds the title view and video row of one lesson list item, along with the Lesson the item
 * shows. setLesson is abstract: LessonListItemBindingImpl stores the value in mLesson, watches it
 * and schedules a rebind. getLesson reads the field back and is null until a lesson is set.
 */
package com.lanroro.biznihon.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanroro.biznihon.model.Lesson;

/**
 * Abstract binding for R.layout.lesson_list_item: the lesson's title and its row of videos.
 */
public abstract class LessonListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final RecyclerView videoRv;

  @Bindable
  protected Lesson mLesson;

  protected LessonListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleTextView, RecyclerView videoRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleTextView = titleTextView;
    this.videoRv = videoRv;
  }

  public abstract void setLesson(@Nullable Lesson lesson);

  @Nullable
  public Lesson getLesson() {
    return mLesson;
  }
}
