/*
 * Stand-in for androidplot, of which no registry serves the 0.9-style API this app calls. A plain
 * renderer: only the members that the app calls, drawing the origin axes, each series as lines and,
 * while the legend is visible, each series' title in its colour.
 */
package com.androidplot.xy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class XYPlot extends View {
    private final ArrayList<XYSeries> series = new ArrayList<>();
    private final ArrayList<LineAndPointFormatter> formatters = new ArrayList<>();
    private final XYGraphWidget graphWidget = new XYGraphWidget();
    private final XYLegendWidget legendWidget = new XYLegendWidget();
    private final Paint legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double minX = -1, maxX = 1, minY = -1, maxY = 1;
    private double domainOrigin, rangeOrigin;

    public XYPlot(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        legendPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void addSeries(XYSeries xySeries, LineAndPointFormatter formatter) {
        series.add(xySeries);
        formatters.add(formatter);
    }

    public void removeSeries(XYSeries xySeries) {
        int i = series.indexOf(xySeries);
        if (i >= 0) {
            series.remove(i);
            formatters.remove(i);
        }
    }

    public void clear() {
        series.clear();
        formatters.clear();
    }

    public void redraw() {
        postInvalidate();
    }

    public void setDomainBoundaries(Number min, Number max, BoundaryMode mode) {
        minX = min.doubleValue();
        maxX = max.doubleValue();
    }

    public void setDomainBoundaries(Number min, BoundaryMode minMode, Number max, BoundaryMode maxMode) {
        setDomainBoundaries(min, max, minMode);
    }

    public void setRangeBoundaries(Number min, Number max, BoundaryMode mode) {
        minY = min.doubleValue();
        maxY = max.doubleValue();
    }

    public void setRangeBoundaries(Number min, BoundaryMode minMode, Number max, BoundaryMode maxMode) {
        setRangeBoundaries(min, max, minMode);
    }

    public Number getCalculatedMinX() {
        return minX;
    }

    public Number getCalculatedMaxX() {
        return maxX;
    }

    public Number getCalculatedMinY() {
        return minY;
    }

    public Number getCalculatedMaxY() {
        return maxY;
    }

    public void setUserDomainOrigin(Number origin) {
        domainOrigin = origin.doubleValue();
    }

    public void setUserRangeOrigin(Number origin) {
        rangeOrigin = origin.doubleValue();
    }

    /**
     * No tick labels are drawn.
     */
    public void setTicksPerRangeLabel(int ticks) {
    }

    /**
     * Ignored like setTicksPerRangeLabel; androidplot uses it to label only every given number of
     * domain ticks.
     */
    public void setTicksPerDomainLabel(int ticks) {
    }

    public XYGraphWidget getGraphWidget() {
        return graphWidget;
    }

    public XYLegendWidget getLegendWidget() {
        return legendWidget;
    }

    /**
     * Maps across the whole view with no margins, unlike androidplot, which plots inside the graph
     * widget's inner area; pixY flips so that minY lands on the bottom edge.
     */
    private float pixX(double x) {
        return (float) ((x - minX) / (maxX - minX) * getWidth());
    }

    private float pixY(double y) {
        return (float) (getHeight() - (y - minY) / (maxY - minY) * getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float originX = pixX(domainOrigin);
        float originY = pixY(rangeOrigin);
        canvas.drawLine(originX, 0, originX, getHeight(), graphWidget.domainOriginLinePaint);
        canvas.drawLine(0, originY, getWidth(), originY, graphWidget.rangeOriginLinePaint);
        float legendLine = legendWidget.y;
        for (int s = 0; s < series.size(); s++) {
            XYSeries xySeries = series.get(s);
            LineAndPointFormatter formatter = formatters.get(s);
            for (int i = 0; i < xySeries.size(); i++) {
                float x = pixX(xySeries.getX(i).doubleValue());
                float y = pixY(xySeries.getY(i).doubleValue());
                if (i > 0)
                    canvas.drawLine(pixX(xySeries.getX(i - 1).doubleValue()), pixY(xySeries.getY(i - 1).doubleValue()), x, y, formatter.linePaint);
                canvas.drawPoint(x, y, formatter.vertexPaint);
                if (formatter.pointLabelFormatter != null)
                    canvas.drawText(String.valueOf(xySeries.getY(i)), x + 8, y - 8, formatter.pointLabelFormatter.textPaint);
            }
            // The legend here is one coloured title per line, stepping down 1.5 text heights from
            // the widget's y, unlike androidplot's table with a swatch per series.
            if (legendWidget.visible && !xySeries.getTitle().isEmpty()) {
                legendLine += legendPaint.getTextSize() * 1.5f;
                legendPaint.setColor(formatter.linePaint.getColor());
                canvas.drawText(xySeries.getTitle(), legendWidget.x, legendLine, legendPaint);
            }
        }
    }
}
