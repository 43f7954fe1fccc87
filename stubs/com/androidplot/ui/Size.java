/*
 * Stand-in for androidplot, of which no registry serves the 0.9-style API this app calls. A plain
 * renderer: only the members that the app calls, drawing the origin axes, each series as lines and,
 * while the legend is visible, each series' title in its colour.
 * The legend lists one title a line from its position, so a size is taken and not kept.
 */
package com.androidplot.ui;

public class Size {
    public Size(float height, SizeLayoutType heightLayoutType, float width, SizeLayoutType widthLayoutType) {
    }
}
