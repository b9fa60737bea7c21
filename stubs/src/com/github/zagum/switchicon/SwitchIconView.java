// Small working replacement for SwitchIconView: an icon that switchState() toggles between
// enabled (full colour) and disabled (faded). app:si_enabled gives the first state.
package com.github.zagum.switchicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SwitchIconView extends AppCompatImageView {
    private boolean iconEnabled;

    public SwitchIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int enabledAttr = context.getResources().getIdentifier("si_enabled", "attr", context.getPackageName());
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{enabledAttr});
        setIconEnabled(array.getBoolean(0, true));
        array.recycle();
    }

    public boolean isIconEnabled() {
        return iconEnabled;
    }

    public void setIconEnabled(boolean enabled) {
        iconEnabled = enabled;
        // Alpha jump only; the library animates the switch.
        setAlpha(enabled ? 1f : 0.3f);
    }

    public void switchState() {
        setIconEnabled(!iconEnabled);
    }
}
