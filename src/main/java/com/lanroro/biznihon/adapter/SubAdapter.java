/*
 * Shows Subtitle rows in a RecyclerView through the sub_list_item binding and, when a listener is
 * given, reports single taps on a row's text view. Each holder builds its own gesture detector
 * when created and feeds it every touch on tileTextView. On a confirmed single tap it passes that
 * view and the Subtitle at the holder's current position to the listener. setHighLight marks one
 * Subtitle in the shared list and clears the rest.
 */
package com.lanroro.biznihon.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GestureDetectorCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lanroro.biznihon.R;
import com.lanroro.biznihon.databinding.SubListItemBinding;
import com.lanroro.biznihon.model.Subtitle;

import java.util.ArrayList;

public class SubAdapter extends RecyclerView.Adapter<SubAdapter.SubViewHolder> {
    private Context context;
    private ArrayList<Subtitle> subtitleArrayList;
    private OnItemClickListener listener;

    public SubAdapter( Context context, ArrayList<Subtitle> subtitleArrayList ) {
        this.context=context;
        this.subtitleArrayList=subtitleArrayList;
    }

    /**
     * Only this constructor sets the listener, and holders read it when they are created, so with
     * the two-argument constructor no touch handling is installed.
     */
    public SubAdapter( Context context, ArrayList<Subtitle> subtitleArrayList, OnItemClickListener listener ) {
        this.context=context;
        this.subtitleArrayList=subtitleArrayList;
        this.listener=listener;
    }

    @Override
    public SubViewHolder onCreateViewHolder(ViewGroup parent, int viewType ) {
        SubListItemBinding subtitleListItemBinding= DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.sub_list_item, parent, false);

        return new SubViewHolder(subtitleListItemBinding);
    }

    @Override
    public void onBindViewHolder( SubAdapter.SubViewHolder holder, int position ) {
        Subtitle subtitle=subtitleArrayList.get(position);

        holder.subListItemBinding.setSubtitle(subtitle);
    }

    @Override
    public int getItemCount() {
        return subtitleArrayList.size();
    }

    /**
     * Sets the flag on exactly the row at position and clears it on every other row. For example,
     * with three items and position 1, items 0 and 2 become false and item 1 true; a position
     * outside 0..size-1 clears them all. Only the Subtitle objects change, and no notify call is
     * made here.
     */
    public void setHighLight(int position){
        for(int i=0; i < subtitleArrayList.size(); i++){
            if( i == position)
                subtitleArrayList.get(i).setIsHighLight(true);
            else
                subtitleArrayList.get(i).setIsHighLight(false);
        }
    }

    public class SubViewHolder extends RecyclerView.ViewHolder {

        private SubListItemBinding subListItemBinding;

        public SubViewHolder( SubListItemBinding subListItemBinding) {
            super(subListItemBinding.getRoot());

            this.subListItemBinding=subListItemBinding;

            if(listener!=null) {
                // The base listener is the do-nothing SimpleOnGestureListener, so only the
                // double-tap listener set below acts. onSingleTapConfirmed fires once the
                // double-tap timeout passes with no second tap, so a double tap reports no click.
                GestureDetectorCompat mDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener());
                mDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // getAdapterPosition is read at tap time, so a recycled holder reports the
                        // row it shows now, not the one it was created for.
                        listener.onItemClick(subListItemBinding.tileTextView, subtitleArrayList.get(getAdapterPosition()));
                        return false;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return false;
                    }
                });
                this.subListItemBinding.tileTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false leaves the event unconsumed, so the text view's own
                        // touch handling still runs after the detector has seen it.
                        mDetector.onTouchEvent(event);
                        return false;
                    }
                });
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick( View itemView, Subtitle subtitle );
     }
}
