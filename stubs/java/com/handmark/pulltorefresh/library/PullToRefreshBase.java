// Stand-in for Android-PullToRefresh's PullToRefreshBase: the base of the pull-to-refresh views
// and their refresh mode.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase extends FrameLayout {
    /** DISABLED: the view cannot be pulled to refresh. */
    public enum Mode {
        /**
         * Only DISABLED here; the library also has pull modes.
         */
        DISABLED
    }

    protected Mode mode;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
