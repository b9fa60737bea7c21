/*
 * Keeps a card's two text views in step with a Subtitle. setSubtitle, or a property change on the
 * subtitle, records a bit in mDirtyFlags, and requestRebind schedules a pass. executeBindings then
 * takes and clears those bits under the lock and writes only the views they touch. Bit 0x1 means
 * the subtitle was replaced or changed as a whole, 0x2 means only translatedText changed, and 0x4
 * comes from invalidateAll and forces both views. The lock guards only the flags; the view writes
 * happen outside it.
 */
package com.lanroro.biznihon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanroro.biznihon.BR;
import com.lanroro.biznihon.model.Subtitle;

public class SubPageItemBindingImpl extends SubPageItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public SubPageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped, at indices 0 to 2: the root card is at 0 and the two text views
        // are at 1 and 2, which the private constructor casts in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SubPageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects; slot 0 holds the subtitle, which setSubtitle
        // registers.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clearing the tag removes the marker mapBindings used to find the view, which leaves the
        // view's tag free afterwards.
        this.mboundView0.setTag(null);
        this.tileTextView.setTag(null);
        this.translatedTextView.setTag(null);
        setRootTag(root);
        // This runs after the field initializer, so the all-ones start value is replaced by 0x4
        // and the first pass fills both text views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Moves observation in slot 0 to the new object, so later property changes on it arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Subtitle);
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // BR.subtitle is the same id setVariable accepts for this variable.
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
    /**
     * Returning true tells the base class that the change matters and a rebind is due; any other
     * property id returns false and leaves the views alone.
     */
    private boolean onChangeSubtitle(Subtitle Subtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.translatedText) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String subtitleTranslatedText = null;
        java.lang.String subtitleText = null;
        com.lanroro.biznihon.model.Subtitle subtitle = mSubtitle;

        // Example: a translatedText change sets only 0x2. Because 0x2 & 0x5 is 0, text is not
        // reread and tileTextView is skipped, while 0x2 & 0x7 is nonzero, so only
        // translatedTextView is set.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x5L) != 0) {

                    if (subtitle != null) {
                        // read subtitle.text
                        subtitleText = subtitle.text;
                    }
            }
            // With a null subtitle both strings stay null, and each dirty view is set to null
            // text.
            if (subtitle != null) {
                // read subtitle.translatedText
                subtitleTranslatedText = subtitle.getTranslatedText();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tileTextView, subtitleText);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.translatedTextView, subtitleTranslatedText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): subtitle
        flag 1 (0x2L): android.databinding.multiFieldDirty_subtitle
    flag mapping end*/
}
