/*
 * Declares the binding for the video_list_item layout: three public view references, the bindable
 * mVideo, and static factories that either inflate the layout or bind an existing view. Each
 * factory without a component argument passes DataBindingUtil.getDefaultComponent() to its
 * deprecated counterpart, and that counterpart calls the ViewDataBinding helper with
 * R.layout.video_list_item.
 */
package com.lanroro.biznihon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanroro.biznihon.R;
import com.lanroro.biznihon.model.Video;

public abstract class VideoListItemBinding extends ViewDataBinding {
  
  
  @NonNull
  public final ImageView cardImageView;
  
  @NonNull
  public final ProgressBar progressBar;
  
  @NonNull
  public final TextView tileTextView;
  
  @Bindable
  protected Video mVideo;
  
  /**
   * _localFieldCount sizes the observer slots; the subclass shown passes 1, for the video.
   */
  protected VideoListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cardImageView, ProgressBar progressBar, TextView tileTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardImageView = cardImageView;
    this.progressBar = progressBar;
    this.tileTextView = tileTextView;
  }
  
  public abstract void setVideo(@Nullable Video video);
  
  /**
   * Returns whatever is stored in mVideo, so the result is only as current as the subclass's
   * setter keeps it.
   */
  @Nullable
  public Video getVideo() {
    return mVideo;
  }
  
  @NonNull
  public static VideoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static VideoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VideoListItemBinding>inflateInternal(inflater, R.layout.video_list_item, root, attachToRoot, component);
  }
  
  @NonNull
  public static VideoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static VideoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated view is not attached to anything and gets no
    // parent layout params.
    return ViewDataBinding.<VideoListItemBinding>inflateInternal(inflater, R.layout.video_list_item, null, false, component);
  }
  
  @NonNull
  public static VideoListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static VideoListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of a video_list_item layout, the id passed here, for the cast to
    // this type to hold.
    return (VideoListItemBinding)bind(component, view, R.layout.video_list_item);
  }
}
