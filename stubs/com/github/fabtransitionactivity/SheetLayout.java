/*
 * Stand-in for fabtransitionactivity's SheetLayout, which no registry serves. A sheet that takes
 * the place of a floating action button: expandFab hides the button, shows the sheet and then
 * tells the listener, contractFab hides the sheet and shows the button again. The sheet starts as
 * the layout leaves it, normally hidden. Only the members that the app calls; no animation.
 */
package com.github.fabtransitionactivity;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SheetLayout extends FrameLayout {

    public interface OnFabAnimationEndListener {
        void onFabAnimationEnd();
    }

    private FloatingActionButton fab;
    private OnFabAnimationEndListener listener;

    public SheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFab(FloatingActionButton fab) {
        this.fab = fab;
    }

    public void setFabAnimationEndListener(OnFabAnimationEndListener listener) {
        this.listener = listener;
    }

    public void expandFab() {
        fab.setVisibility(INVISIBLE);
        setVisibility(VISIBLE);
        if (listener != null)
            listener.onFabAnimationEnd();
    }

    public void contractFab() {
        setVisibility(INVISIBLE);
        fab.setVisibility(VISIBLE);
    }
}
