/*
 * Lists Video objects with the video_list_item binding and, when built with a listener, reports
 * row clicks together with the lesson id fixed at construction. The click handler is attached to
 * each row's root view when the holder is created. It looks up the Video by the holder's current
 * position at click time.
 */
package com.lanroro.biznihon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lanroro.biznihon.R;
import com.lanroro.biznihon.databinding.VideoListItemBinding;
import com.lanroro.biznihon.model.Video;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    private Context context;
    private ArrayList<Video> videoArrayList;
    private OnItemClickListener listener;
    private int lessonId;

    /**
     * Leaves listener null and lessonId at 0, so holders built by this adapter attach no click
     * handler.
     */
    public VideoAdapter( Context context, ArrayList<Video> videoArrayList ) {
        this.context=context;
        this.videoArrayList=videoArrayList;
    }

    /**
     * lessonId is not looked up per row; every click reports this same value alongside the clicked
     * Video.
     */
    public VideoAdapter( Context context, int lessonId, ArrayList<Video> videoArrayList, OnItemClickListener listener ) {
        this.context=context;
        this.videoArrayList=videoArrayList;
        this.listener=listener;
        this.lessonId=lessonId;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType ) {
        VideoListItemBinding videoListItemBinding= DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.video_list_item, parent,false);

        return new VideoViewHolder(videoListItemBinding);
    }

    @Override
    public void onBindViewHolder( VideoAdapter.VideoViewHolder holder, int position ) {
        Video video=videoArrayList.get(position);

        holder.videoListItemBinding.setVideo(video);
    }

    @Override
    public int getItemCount() {
        return videoArrayList.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private VideoListItemBinding videoListItemBinding;

        public VideoViewHolder( VideoListItemBinding videoListItemBinding) {
            super(videoListItemBinding.getRoot());

            this.videoListItemBinding=videoListItemBinding;

            // The listener is checked once, at holder creation; a holder made while it is null
            // never gets a click handler.
            if(listener!=null) {
                videoListItemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        // getAdapterPosition is read when the click happens, so a recycled row
                        // reports the Video it shows now.
                        listener.onItemClick( videoArrayList.get(getAdapterPosition()), lessonId);
                    }
                });
            }
        }

    }

    public interface OnItemClickListener {
        void onItemClick( Video video, int lessonId );
    }
}
