/*
 * Holds the two text views of a subtitle page: tileTextView for the line and translatedTextView
 * for its translation, together with the Subtitle being shown. setSubtitle is abstract, so the
 * subclass decides how the subtitle's values reach these views and when they refresh.
 */
package com.lanroro.biznihon.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lanroro.biznihon.model.Subtitle;

/**
 * Abstract binding for R.layout.sub_page_item: the line and its translation.
 */
public abstract class SubPageItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tileTextView;

  @NonNull
  public final TextView translatedTextView;

  @Bindable
  protected Subtitle mSubtitle;

  protected SubPageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tileTextView, TextView translatedTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tileTextView = tileTextView;
    this.translatedTextView = translatedTextView;
  }

  public abstract void setSubtitle(@Nullable Subtitle subtitle);

  @Nullable
  public Subtitle getSubtitle() {
    return mSubtitle;
  }
}
