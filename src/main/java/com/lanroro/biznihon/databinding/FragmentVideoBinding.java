/*
 * Holds typed references to the four views of the fragment_video layout: the VideoView player, the
 * offline subtitle text, the auto-scroll switch and the subtitle list. The fields are final and
 * set once by the constructor, which FragmentVideoBindingImpl calls after it has found each view.
 * Callers get an instance through inflate, not by constructing it.
 */
package com.lanroro.biznihon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.lanroro.biznihon.R;

/**
 * Typed fields for the fragment_video layout; every view is non-null once the binding is built.
 */
public abstract class FragmentVideoBinding extends ViewDataBinding {
  @NonNull
  public final SwitchMaterial autoScrollSwitch;

  @NonNull
  public final TextView offLineSubtitleText;

  @NonNull
  public final RecyclerView subRv;

  @NonNull
  public final VideoView videoPlayer;

  /**
   * The views arrive already located and cast by the subclass. _localFieldCount is the number of
   * observable slots the binding tracks, and FragmentVideoBindingImpl passes zero.
   */
  protected FragmentVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchMaterial autoScrollSwitch, TextView offLineSubtitleText, RecyclerView subRv,
      VideoView videoPlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoScrollSwitch = autoScrollSwitch;
    this.offLineSubtitleText = offLineSubtitleText;
    this.subRv = subRv;
    this.videoPlayer = videoPlayer;
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates fragment_video and lets the data binding mapper choose the implementation class for
    // that layout id, so the result is a FragmentVideoBindingImpl.
    return ViewDataBinding.<FragmentVideoBinding>inflateInternal(inflater, R.layout.fragment_video, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
