/*
 * Binds one Subtitle to a list row: its text goes into tileTextView, and its highlight flag
 * chooses the row background. setSubtitle registers the subtitle in observable slot 0, and
 * onFieldChange turns its notifications into dirty bits that executeBindings reads. The bits are
 * 0x1 for a new subtitle, 0x2 for highlight and 0x4 for invalidateAll.
 */
package com.lanroro.biznihon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanroro.biznihon.BR;
import com.lanroro.biznihon.R;
import com.lanroro.biznihon.model.Subtitle;

public class SubListItemBindingImpl extends SubListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SubListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SubListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, for the subtitle.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tileTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit; it is in both masks used by executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.subtitle == variableId) {
            setSubtitle((Subtitle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSubtitle(@Nullable Subtitle Subtitle) {
        // Moves the change listener from the previous subtitle to this one; a null subtitle leaves
        // slot 0 unregistered.
        updateRegistration(0, Subtitle);
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.subtitle);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSubtitle((Subtitle) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSubtitle(Subtitle Subtitle, int fieldId) {
        // Only highlight has its own bit. A notification for any other property, such as
        // translatedText, returns false and schedules nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.highlight) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change during this pass triggers a
        // later one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String subtitleText = null;
        boolean subtitleHighlight = false;
        com.lanroro.biznihon.model.Subtitle subtitle = mSubtitle;

        if ((dirtyFlags & 0x7L) != 0) {
            // 0x5 is new subtitle or full refresh; text is read again only then.
            if ((dirtyFlags & 0x5L) != 0) {
                    if (subtitle != null) {
                        // read subtitle.text
                        subtitleText = subtitle.text;
                    }
            }
            // Highlight is read for any dirty bit because the background is set on every pass; a
            // null subtitle counts as not highlighted.
            if (subtitle != null) {
                // read subtitle.highlight
                subtitleHighlight = subtitle.isHighlight();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tileTextView, subtitleText);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // For example, setIsHighLight(true) sets only 0x2. 0x2 & 0x5 is 0, so the text is
            // kept, while 0x2 & 0x7 is nonzero, so the background is set to the highlight color.
            // Otherwise it is transparent.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tileTextView, androidx.databinding.adapters.Converters.convertColorToDrawable(subtitleHighlight ? getColorFromResource(tileTextView, R.color.highlight) : android.graphics.Color.TRANSPARENT));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): subtitle
        flag 1 (0x2L): subtitle.highlight
        flag 2 (0x4L): null
    flag mapping end*/
}
