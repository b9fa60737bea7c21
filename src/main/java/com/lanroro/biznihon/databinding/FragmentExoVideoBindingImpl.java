/*
 * Builds the concrete binding for fragment_exo_video by locating its views once and handing them
 * to the parent's fields. The static id table maps each view id to a slot, mapBindings fills a
 * ten-slot array from the view tree, and the private constructor casts each slot to its field
 * type. The layout declares no variables, so binding only tracks a dirty flag. invalidateAll sets
 * the flag and requests a rebind, executeBindings clears it, and hasPendingBindings reports
 * whether it is non-zero.
 */
package com.lanroro.biznihon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.zagum.switchicon.SwitchIconView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;
import com.lanroro.biznihon.R;

public class FragmentExoVideoBindingImpl extends FragmentExoVideoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 9 come from these ids and slot 0 is the layout root, which is why mapBindings
        // is asked for 10 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_layout, 1);
        sViewsWithIds.put(R.id.video_player, 2);
        sViewsWithIds.put(R.id.setting_layout, 3);
        sViewsWithIds.put(R.id.submode_switch, 4);
        sViewsWithIds.put(R.id.autoscroll_switch, 5);
        sViewsWithIds.put(R.id.translate_switch, 6);
        sViewsWithIds.put(R.id.sub_rv, 7);
        sViewsWithIds.put(R.id.sub_viewpager, 8);
        sViewsWithIds.put(R.id.ad_view, 9);
    }

    public FragmentExoVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentExoVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's parameter order differs from the slot order. For example, adView comes
        // first but is read from slot 9, because R.id.ad_view maps to 9. The 0 means no observed
        // fields, matching onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (AdView) bindings[9]
            , (SwitchIconView) bindings[5]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[3]
            , (RecyclerView) bindings[7]
            , (ViewPager2) bindings[8]
            , (SwitchIconView) bindings[4]
            , (SwitchIconView) bindings[6]
            , (RelativeLayout) bindings[1]
            , (PlayerView) bindings[2]
            );
        // Clears the root's mapping tag, then setRootTag ties this binding to the root view;
        // invalidateAll then schedules the first binding pass.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps the flag writes here and in executeBindings from interleaving across
        // threads.
        synchronized(this) {
                mDirtyFlags = 0x1L;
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

    /**
     * Returns true for any id yet stores nothing, since the layout has no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    /**
     * With nothing to bind, a binding pass only resets the flag, after which hasPendingBindings
     * returns false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
