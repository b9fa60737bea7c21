/*
 * Binds Subtitle objects to sub_page_item views and, when a listener is given, reports confirmed
 * single taps on each item's text view with the Subtitle at the holder's current position. All
 * methods work on the caller's ArrayList in place. setHighLight flags one entry and clears the
 * rest; setTranslatedText copies a translation onto entries with a matching id; setTranslatedOff
 * blanks the translation on every entry. None of these methods notify the adapter themselves.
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
import com.lanroro.biznihon.databinding.SubPageItemBinding;
import com.lanroro.biznihon.model.Subtitle;

import java.util.ArrayList;

public class SubPageAdapter extends RecyclerView.Adapter<SubPageAdapter.SubViewHolder> {
    private Context context;
    private ArrayList<Subtitle> subtitleArrayList;
    private OnItemClickListener listener;

    public SubPageAdapter( Context context, ArrayList<Subtitle> subtitleArrayList ) {
        this.context=context;
        this.subtitleArrayList=subtitleArrayList;
    }

    /**
     * Holders read listener at creation, so only adapters built with this constructor install the
     * tap detector.
     */
    public SubPageAdapter( Context context, ArrayList<Subtitle> subtitleArrayList, OnItemClickListener listener ) {
        this.context=context;
        this.subtitleArrayList=subtitleArrayList;
        this.listener=listener;
    }

    @Override
    public SubViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        SubPageItemBinding subPageItemBinding= DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.sub_page_item, parent, false);

        return new SubViewHolder(subPageItemBinding);
    }

    @Override
    public void onBindViewHolder( SubPageAdapter.SubViewHolder holder, int position ) {
        Subtitle subtitle=subtitleArrayList.get(position);
        holder.subPageItemBinding.setSubtitle(subtitle);
     }

    @Override
    public int getItemCount() {
        return subtitleArrayList.size();
    }

    /**
     * Flags exactly the entry at position and clears all others. For example, position 0 in a
     * two-item list gives true, false, while position -1 leaves every entry false.
     */
    public void setHighLight(int position){
        for(int i=0; i < subtitleArrayList.size(); i++){
            if( i == position)
                subtitleArrayList.get(i).setIsHighLight(true);
            else
                subtitleArrayList.get(i).setIsHighLight(false);
        }
    }

    /**
     * Copies the translated text onto every entry whose id equals subtitle.id, so duplicate ids
     * all receive it and an id not in the list changes nothing. The passed Subtitle itself is not
     * stored.
     */
    public void setTranslatedText(Subtitle subtitle){
        for(int i=0; i < subtitleArrayList.size(); i++){
            if( subtitleArrayList.get(i).id == subtitle.id)
                subtitleArrayList.get(i).setTranslatedText(subtitle.getTranslatedText());
        }
    }

    /**
     * Clears translations by setting an empty string, not null, on each entry; an empty list is
     * left as is.
     */
    public void setTranslatedOff(){
        for(int i=0; i < subtitleArrayList.size(); i++)
             subtitleArrayList.get(i).setTranslatedText("");
    }

    public class SubViewHolder extends RecyclerView.ViewHolder {

        private SubPageItemBinding subPageItemBinding;

        public SubViewHolder( final SubPageItemBinding subPageItemBinding ) {
            super(subPageItemBinding.getRoot());

            this.subPageItemBinding=subPageItemBinding;

            if(listener!=null) {
                // The detector's base listener ignores all gestures; only the double-tap listener
                // below reacts. A tap counts only after the double-tap timeout passes with no
                // second tap.
                final GestureDetectorCompat mDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener());
                mDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // The position is looked up when the tap is confirmed, so a recycled
                        // holder reports the Subtitle it currently shows.
                        listener.onItemClick(subPageItemBinding.tileTextView, subtitleArrayList.get(getAdapterPosition()));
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
                subPageItemBinding.tileTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false lets the text view keep handling the same event after
                        // the detector has seen it.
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
