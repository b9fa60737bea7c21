package com.lanroro.biznihon.databinding;

import androidx.recyclerview.widget.RecyclerView;

import com.lanroro.biznihon.adapter.VideoAdapter;

/**
 * Helper that lets a layout set a VideoAdapter on a RecyclerView.
 */
public class DataBindingAdapters {

    public static void setRecyclerViewAdapter( RecyclerView recyclerView, VideoAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }
}
