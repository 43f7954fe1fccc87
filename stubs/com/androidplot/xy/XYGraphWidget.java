/*
 * Stand-in for androidplot, of which no registry serves the 0.9-style API this app calls. A plain
 * renderer: only the members that the app calls, drawing the origin axes, each series as lines and,
 * while the legend is visible, each series' title in its colour.
 * No tick labels are drawn, so their paints and orientation are taken and not shown.
 */
package com.androidplot.xy;

import android.graphics.Color;
import android.graphics.Paint;

public class XYGraphWidget {
    Paint domainOriginLinePaint = new Paint();
    Paint rangeOriginLinePaint = new Paint();
    private final Paint domainTickLabelPaint = new Paint();
    private final Paint domainOriginTickLabelPaint = new Paint();
    private final Paint rangeTickLabelPaint = new Paint();
    private final Paint rangeOriginTickLabelPaint = new Paint();

    XYGraphWidget() {
        domainOriginLinePaint.setColor(Color.GRAY);
        rangeOriginLinePaint.setColor(Color.GRAY);
    }

    public void setDomainOriginLinePaint(Paint domainOriginLinePaint) {
        this.domainOriginLinePaint = domainOriginLinePaint;
    }

    public void setRangeOriginLinePaint(Paint rangeOriginLinePaint) {
        this.rangeOriginLinePaint = rangeOriginLinePaint;
    }

    public void setDomainLabelOrientation(float degrees) {
    }

    public Paint getDomainTickLabelPaint() {
        return domainTickLabelPaint;
    }

    public Paint getDomainOriginTickLabelPaint() {
        return domainOriginTickLabelPaint;
    }

    public Paint getRangeTickLabelPaint() {
        return rangeTickLabelPaint;
    }

    public Paint getRangeOriginTickLabelPaint() {
        return rangeOriginTickLabelPaint;
    }
}
