/*
 * Holds typed references to the four views of the fragment_youtube layout: the YouTubePlayerView,
 * the offline subtitle text, the auto-scroll switch and the subtitle list. The fields are final
 * and set once by the constructor, which FragmentYoutubeBindingImpl calls after locating each
 * view. Callers get an instance through inflate.
 */
package com.lanroro.biznihon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.lanroro.biznihon.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Typed fields for the fragment_youtube layout; every view is non-null once the binding is built.
 */
public abstract class FragmentYoutubeBinding extends ViewDataBinding {
  @NonNull
  public final SwitchMaterial autoScrollSwitch;

  @NonNull
  public final TextView offLineSubtitleText;

  @NonNull
  public final RecyclerView subRv;

  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  /**
   * The views arrive already cast by the subclass in this parameter order; _localFieldCount is the
   * number of observable slots, and FragmentYoutubeBindingImpl passes zero.
   */
  protected FragmentYoutubeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchMaterial autoScrollSwitch, TextView offLineSubtitleText, RecyclerView subRv,
      YouTubePlayerView youtubePlayerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoScrollSwitch = autoScrollSwitch;
    this.offLineSubtitleText = offLineSubtitleText;
    this.subRv = subRv;
    this.youtubePlayerView = youtubePlayerView;
  }

  @NonNull
  public static FragmentYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates fragment_youtube and lets the data binding mapper pick the implementation for that
    // layout id, which is FragmentYoutubeBindingImpl.
    return ViewDataBinding.<FragmentYoutubeBinding>inflateInternal(inflater, R.layout.fragment_youtube, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
