/*
 * Holds typed, non-null references to the views of the fragment_exo_video layout: the player area,
 * setting switches, subtitle list and pager, and ad view. Static factories create the binding.
 * Overloads without a component argument delegate to the ones that take
 * DataBindingUtil.getDefaultComponent(), and those hand the layout id to
 * ViewDataBinding.inflateInternal. The bind overloads wrap a view already inflated from that
 * layout. This abstract class only stores the views; a concrete subclass supplies them through the
 * protected constructor.
 */
package com.lanroro.biznihon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.zagum.switchicon.SwitchIconView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;
import com.lanroro.biznihon.R;

@SuppressWarnings("unchecked")
public abstract class FragmentExoVideoBinding extends ViewDataBinding {
  @NonNull
  public final AdView adView;

  @NonNull
  public final SwitchIconView autoscrollSwitch;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout settingLayout;

  @NonNull
  public final RecyclerView subRv;

  @NonNull
  public final ViewPager2 subViewpager;

  @NonNull
  public final SwitchIconView submodeSwitch;

  @NonNull
  public final SwitchIconView translateSwitch;

  @NonNull
  public final RelativeLayout videoLayout;

  @NonNull
  public final PlayerView videoPlayer;

  /**
   * Subclasses must pass the views in exactly this parameter order, since each is stored once into
   * the matching final field.
   */
  protected FragmentExoVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdView adView, SwitchIconView autoscrollSwitch, LinearLayout root, LinearLayout settingLayout,
      RecyclerView subRv, ViewPager2 subViewpager, SwitchIconView submodeSwitch,
      SwitchIconView translateSwitch, RelativeLayout videoLayout, PlayerView videoPlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.autoscrollSwitch = autoscrollSwitch;
    this.root = root;
    this.settingLayout = settingLayout;
    this.subRv = subRv;
    this.subViewpager = subViewpager;
    this.submodeSwitch = submodeSwitch;
    this.translateSwitch = translateSwitch;
    this.videoLayout = videoLayout;
    this.videoPlayer = videoPlayer;
  }

  @NonNull
  public static FragmentExoVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false the view is only measured against root and the caller must add it;
   * with true it is added to root.
   */
  @NonNull
  @Deprecated
  public static FragmentExoVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentExoVideoBinding>inflateInternal(inflater, R.layout.fragment_exo_video, root, attachToRoot, component);
  }

  /**
   * Passes no parent, so the layout root gets no parent layout params until the caller attaches
   * it.
   */
  @NonNull
  public static FragmentExoVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentExoVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentExoVideoBinding>inflateInternal(inflater, R.layout.fragment_exo_video, null, false, component);
  }

  /**
   * Expects a view inflated from fragment_exo_video, since bind resolves the binding for that
   * layout id.
   */
  public static FragmentExoVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentExoVideoBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentExoVideoBinding)bind(component, view, R.layout.fragment_exo_video);
  }
}
