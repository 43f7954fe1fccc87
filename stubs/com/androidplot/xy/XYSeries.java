/*
 * Stand-in for androidplot, of which no registry serves the 0.9-style API this app calls. A plain
 * renderer: only the members that the app calls, drawing the origin axes, each series as lines and,
 * while the legend is visible, each series' title in its colour.
 */
package com.androidplot.xy;

public interface XYSeries {
    String getTitle();

    int size();

    Number getX(int index);

    Number getY(int index);
}
