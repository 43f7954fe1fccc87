/*
 * Stand-in for androidplot, of which no registry serves the 0.9-style API this app calls. A plain
 * renderer: only the members that the app calls, drawing the origin axes, each series as lines and,
 * while the legend is visible, each series' title in its colour.
 */
package com.androidplot.util;

public class ValPixConverter {

    /**
     * Maps a pixel on an axis lengthPix pixels long to the value it stands for: min at pixel 0 and
     * max at lengthPix, or the other way round when flip is set.
     */
    public static double pixToVal(float pixel, double min, double max, float lengthPix, boolean flip) {
        if (lengthPix <= 0 || !(max > min))
            throw new IllegalArgumentException("the axis needs a positive length and span");
        double value = (max - min) * pixel / lengthPix;
        return flip ? max - value : min + value;
    }
}
