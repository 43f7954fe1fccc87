/*
 * Stand-in for androidplot, of which no registry serves the 0.9-style API this app calls. A plain
 * renderer: only the members that the app calls, drawing the origin axes, each series as lines and,
 * while the legend is visible, each series' title in its colour.
 * Lines are drawn straight between the points, so the smoothing parameters are taken and not kept.
 */
package com.androidplot.xy;

public class CatmullRomInterpolator {

    public enum Type {
        Centripetal
    }

    public static class Params {
        public Params(int pointPerSegment, Type type) {
        }
    }
}
