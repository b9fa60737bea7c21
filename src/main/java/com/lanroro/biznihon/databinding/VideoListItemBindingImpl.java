/*
 * Keeps one video list row in step with a Video: a thumbnail, a lock-or-play icon, a progress bar
 * and a title. setVideo, or a property change on the observed video, sets a bit in mDirtyFlags and
 * a rebind is scheduled. executeBindings then takes and clears the bits under the lock, reads from
 * the video only the values whose bits are set, and updates only those views. Bit 0x1 stands for
 * the whole video and 0x20 for invalidateAll; both are part of every view's mask, so either one
 * refreshes all four views.
 */
package com.lanroro.biznihon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanroro.biznihon.BR;
import com.lanroro.biznihon.R;
import com.lanroro.biznihon.model.Video;

public class VideoListItemBindingImpl extends VideoListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;

    public VideoListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views are mapped, at indices 0 to 4: the root layout is at 0, the thumbnail at 1,
        // the icon at 2, the progress bar at 3 and the title at 4; the private constructor casts
        // them in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private VideoListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.cardImageView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.progressBar.setTag(null);
        this.tileTextView.setTag(null);
        setRootTag(root);
        // This runs after the all-ones field initializer and replaces it with 0x20, so the first
        // pass refreshes all four bound views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        if (BR.video == variableId) {
            setVideo((Video) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVideo(@Nullable Video Video) {
        // Moves observer slot 0 to the new video, so its later property changes reach
        // onChangeVideo.
        updateRegistration(0, Video);
        this.mVideo = Video;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.video);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVideo((Video) object, fieldId);
        }
        return false;
    }
    /**
     * Each recognised property sets its own bit: thumbnailUrl sets 0x2, locked 0x4, currentPercent
     * 0x8 and title 0x10, while _all sets 0x1. Any other id returns false and causes no rebind.
     */
    private boolean onChangeVideo(Video Video, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.thumbnailUrl) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.locked) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.currentPercent) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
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
        int videoCurrentPercent = 0;
        boolean VideoIsLocked = false;
        java.lang.String videoTitle = null;
        java.lang.String videoThumbnailUrl = null;
        android.graphics.drawable.Drawable videoIsLockedAndroidxAppcompatResourcesAppCompatResourcesGetDrawablePlay_butonMboundView2AndroidDrawableVideoIsLockedAndroidxAppcompatResourcesAppCompatResourcesGetDrawableIc_ticketAndroidxAppcompatResourcesAppCompatResourcesGetDrawablePlay_buton = null;
        com.lanroro.biznihon.model.Video video = mVideo;

        // Each view's mask is its own bit plus 0x1 and 0x20: thumbnail 0x23, icon 0x25, progress
        // 0x29, title 0x31. Example: a currentPercent change sets 0x8, and of these masks only
        // 0x29 includes it, so getCurrentPercent is the only value read and setProgress is the
        // only view call.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x25L) != 0) {

                    // A null video leaves the flag false, so the icon falls back to play_buton.
                    if (video != null) {
                        // read video.isLocked
                        VideoIsLocked = video.isLocked();
                    }


                    if ((dirtyFlags & 0x25L) != 0) {
                        if(VideoIsLocked) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }


                        // read androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView2.getContext(), video.isLocked ? R.drawable.ic_ticket : R.drawable.play_buton)
                        videoIsLockedAndroidxAppcompatResourcesAppCompatResourcesGetDrawablePlay_butonMboundView2AndroidDrawableVideoIsLockedAndroidxAppcompatResourcesAppCompatResourcesGetDrawableIc_ticketAndroidxAppcompatResourcesAppCompatResourcesGetDrawablePlay_buton = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView2.getContext(), VideoIsLocked ? R.drawable.ic_ticket : R.drawable.play_buton);
            }
            if ((dirtyFlags & 0x31L) != 0) {

                    if (video != null) {
                        // read video.title
                        videoTitle = video.getTitle();
                    }
            }
            if ((dirtyFlags & 0x29L) != 0) {

                    // A null video gives a progress of 0.
                    if (video != null) {
                        // read video.currentPercent
                        videoCurrentPercent = video.getCurrentPercent();
                    }
            }
            if ((dirtyFlags & 0x23L) != 0) {

                    // A null video leaves the URL null, and that null is still passed to
                    // Video.loadImage.
                    if (video != null) {
                        // read video.thumbnailUrl
                        videoThumbnailUrl = video.getThumbnailUrl();
                    }
            }
        }
        // Video.loadImage receives the thumbnail view and the URL; it runs only when the URL, the
        // video or the whole binding is dirty.
        if ((dirtyFlags & 0x23L) != 0) {

            com.lanroro.biznihon.model.Video.loadImage(this.cardImageView, videoThumbnailUrl);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView2, videoIsLockedAndroidxAppcompatResourcesAppCompatResourcesGetDrawablePlay_butonMboundView2AndroidDrawableVideoIsLockedAndroidxAppcompatResourcesAppCompatResourcesGetDrawableIc_ticketAndroidxAppcompatResourcesAppCompatResourcesGetDrawablePlay_buton);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.progressBar.setProgress(videoCurrentPercent);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tileTextView, videoTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): video
        flag 1 (0x2L): video.thumbnailUrl
        flag 2 (0x4L): video.isLocked
        flag 3 (0x8L): video.currentPercent
        flag 4 (0x10L): video.title
        flag 5 (0x20L): null
        flag 6 (0x40L): video.isLocked ? R.drawable.ic_ticket : R.drawable.play_buton
        flag 7 (0x80L): video.isLocked ? R.drawable.ic_ticket : R.drawable.play_buton
    flag mapping end*/
}
