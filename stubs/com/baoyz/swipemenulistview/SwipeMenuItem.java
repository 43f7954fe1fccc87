/*
 * Stand-in for SwipeMenuListView's SwipeMenuItem (com.baoyz.swipemenulistview), which no registry
 * serves: one button of a swipe menu, with a colour resource as background, a width in pixels, and
 * an icon or a title.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem {
    int background;
    int icon;
    int width;
    int title;
    int titleSize;
    int titleColor;

    /**
     * The list builds the button with its own context.
     */
    public SwipeMenuItem(Context context) {
    }

    /**
     * @param background a colour resource
     */
    public void setBackground(int background) {
        this.background = background;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    /**
     * @param titleSize in sp
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
