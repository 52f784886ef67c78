package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Flipboard's BottomSheet library, which no registry serves: a FrameLayout that
 * keeps whether a dismissed sheet should go back to its peeking state.
 */
public class BottomSheetLayout extends FrameLayout {

    private boolean peekOnDismiss;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPeekOnDismiss(boolean peekOnDismiss) {
        this.peekOnDismiss = peekOnDismiss;
    }
}
