/*
 * Stand-in for androidplot, of which no registry serves the 0.9-style API this app calls. A plain
 * renderer: only the members that the app calls, drawing the origin axes, each series as lines and,
 * while the legend is visible, each series' title in its colour.
 */
package com.androidplot.xy;

import java.util.List;

public class SimpleXYSeries implements XYSeries {
    private final List<? extends Number> xVals;
    private final List<? extends Number> yVals;
    private final String title;

    public SimpleXYSeries(List<? extends Number> xVals, List<? extends Number> yVals, String title) {
        this.xVals = xVals;
        this.yVals = yVals;
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int size() {
        return Math.min(xVals.size(), yVals.size());
    }

    @Override
    public Number getX(int index) {
        return xVals.get(index);
    }

    @Override
    public Number getY(int index) {
        return yVals.get(index);
    }
}
