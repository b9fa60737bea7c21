/*
 * Binds one Lesson to a list row: its title goes into titleTextView and its VideoAdapter into
 * videoRv. setLesson registers the lesson in observable slot 0, so property changes on it come
 * back through onFieldChange as dirty bits. executeBindings then reads only the properties whose
 * bits are set. The bits are 0x1 for a new lesson, 0x2 for title, 0x4 for videoAdapter and 0x8 for
 * invalidateAll.
 */
package com.lanroro.biznihon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanroro.biznihon.BR;
import com.lanroro.biznihon.model.Lesson;

public class LessonListItemBindingImpl extends LessonListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LessonListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped: root layout 0, title 1, video row 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LessonListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, which holds the lesson passed to updateRegistration.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The bound views were found by their data binding tags, which are cleared here once they
        // have been read.
        this.titleTextView.setTag(null);
        this.videoRv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 marks a full refresh; both masks used in executeBindings include it.
                mDirtyFlags = 0x8L;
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
        // Any other variable id returns false, so a caller setting variables generically can tell
        // this layout has no such variable.
        if (BR.lesson == variableId) {
            setLesson((Lesson) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLesson(@Nullable Lesson Lesson) {
        // Moves the slot 0 listener from the previous lesson to this one, so only the current
        // lesson's changes reach onFieldChange; a null lesson leaves the slot empty.
        updateRegistration(0, Lesson);
        this.mLesson = Lesson;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.lesson);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLesson((Lesson) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLesson(Lesson Lesson, int fieldId) {
        // BR._all means every property changed, so it sets the same bit as replacing the lesson
        // and refreshes both views.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.videoAdapter) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the flags and clears them under the lock, so a change that arrives during the pass
        // sets fresh bits and causes another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String lessonTitle = null;
        com.lanroro.biznihon.adapter.VideoAdapter lessonVideoAdapter = null;
        com.lanroro.biznihon.model.Lesson lesson = mLesson;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xb is lesson, title or full refresh. For example, setVideoAdapter sets only 0x4,
            // and 0x4 & 0xb is 0, so the title is not read again.
            if ((dirtyFlags & 0xbL) != 0) {
                    if (lesson != null) {
                        // read lesson.title
                        lessonTitle = lesson.getTitle();
                    }
            }
            // 0xd is lesson, videoAdapter or full refresh; a null lesson leaves the adapter null.
            if ((dirtyFlags & 0xdL) != 0) {
                    if (lesson != null) {
                        // read lesson.videoAdapter
                        lessonVideoAdapter = lesson.getVideoAdapter();
                    }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, lessonTitle);
        }
        // With only the videoAdapter change (0x4), 0x4 & 0xd is nonzero, so just the video row is
        // rebound and the title text stays as it is.
        if ((dirtyFlags & 0xdL) != 0) {

            com.lanroro.biznihon.databinding.DataBindingAdapters.setRecyclerViewAdapter(this.videoRv, lessonVideoAdapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): lesson
        flag 1 (0x2L): lesson.title
        flag 2 (0x4L): lesson.videoAdapter
        flag 3 (0x8L): null
    flag mapping end*/
}
