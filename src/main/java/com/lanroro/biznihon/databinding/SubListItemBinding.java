/*
 * Holds the single text view of one subtitle list row and the Subtitle it shows. setSubtitle is
 * abstract: SubListItemBindingImpl stores the value in mSubtitle and observes it, so a change of
 * highlight can repaint the row.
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
 * Abstract binding for R.layout.sub_list_item: one subtitle line, highlighted while it plays.
 */
public abstract class SubListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tileTextView;

  @Bindable
  protected Subtitle mSubtitle;

  protected SubListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tileTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tileTextView = tileTextView;
  }

  public abstract void setSubtitle(@Nullable Subtitle subtitle);

  @Nullable
  public Subtitle getSubtitle() {
    return mSubtitle;
  }
}
