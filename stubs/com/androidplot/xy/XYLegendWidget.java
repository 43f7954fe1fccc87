/*
 * Stand-in for androidplot, of which no registry serves the 0.9-style API this app calls. A plain
 * renderer: only the members that the app calls, drawing the origin axes, each series as lines and,
 * while the legend is visible, each series' title in its colour.
 */
package com.androidplot.xy;

import com.androidplot.ui.DynamicTableModel;
import com.androidplot.ui.Size;
import com.androidplot.ui.XLayoutStyle;
import com.androidplot.ui.YLayoutStyle;

public class XYLegendWidget {
    float x;
    float y;
    boolean visible = true;

    XYLegendWidget() {
    }

    /**
     * Both styles measure from the plot's top left corner, the only ones there are.
     */
    public void position(float x, XLayoutStyle xLayoutStyle, float y, YLayoutStyle yLayoutStyle) {
        this.x = x;
        this.y = y;
    }

    public void setSize(Size size) {
    }

    public void setTableModel(DynamicTableModel tableModel) {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
