/*
 * Shows a list of Lesson objects in a RecyclerView, one lesson_list_item data-binding layout per
 * row holder, and hands each row its Lesson through the binding. The adapter keeps the caller's
 * ArrayList reference, so row count and contents follow that list. Rows get no click handling
 * here.
 */
package com.lanroro.biznihon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lanroro.biznihon.R;
import com.lanroro.biznihon.databinding.LessonListItemBinding;
import com.lanroro.biznihon.model.Lesson;

import java.util.ArrayList;

public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.LessonViewHolder> {
    private Context context;
    private ArrayList<Lesson> lessonArrayList;

    public LessonAdapter( Context context, ArrayList<Lesson> lessonArrayList ) {
        this.context=context;
        this.lessonArrayList=lessonArrayList;
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType ) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed only so the row's layout params resolve against it.
        LessonListItemBinding lessonListItemBinding= DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.lesson_list_item, parent,false);

        return new LessonViewHolder(lessonListItemBinding);
    }

    @Override
    public void onBindViewHolder( LessonAdapter.LessonViewHolder holder, int position ) {
        // position runs from 0 to getItemCount()-1, and setLesson replaces whatever Lesson a
        // recycled holder showed before.
        Lesson lesson=lessonArrayList.get(position);
        holder.lessonListItemBinding.setLesson(lesson);
    }

    @Override
    public int getItemCount() {
        return lessonArrayList.size();
    }

    public class LessonViewHolder extends RecyclerView.ViewHolder {
        private LessonListItemBinding lessonListItemBinding;
        public LessonViewHolder( LessonListItemBinding lessonListItemBinding ) {
            super(lessonListItemBinding.getRoot());

            this.lessonListItemBinding=lessonListItemBinding;
        }

    }
}
