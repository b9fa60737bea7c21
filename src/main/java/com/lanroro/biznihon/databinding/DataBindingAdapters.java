/*
 * Lets a layout set a RecyclerView's adapter through a videoAdapter binding attribute, which data
 * binding routes to this static method.
 */
package com.lanroro.biznihon.databinding;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lanroro.biznihon.adapter.VideoAdapter;

public class DataBindingAdapters {

    @BindingAdapter("videoAdapter")
    public static void setRecyclerViewAdapter( RecyclerView recyclerView, VideoAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }
}
