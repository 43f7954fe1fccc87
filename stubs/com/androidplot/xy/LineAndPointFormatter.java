/*
 * Stand-in for androidplot, of which no registry serves the 0.9-style API this app calls. A plain
 * renderer: only the members that the app calls, drawing the origin axes, each series as lines and,
 * while the legend is visible, each series' title in its colour.
 * configure reads the attributes of an xml resource's root element, named after the paint they
 * set: linePaint.color, linePaint.strokeWidth, vertexPaint.color, vertexPaint.strokeWidth,
 * pointLabelFormatter.textPaint.color and pointLabelFormatter.textPaint.textSize.
 */
package com.androidplot.xy;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Paint;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class LineAndPointFormatter {
    Paint linePaint;
    Paint vertexPaint;
    PointLabelFormatter pointLabelFormatter;

    public LineAndPointFormatter() {
        this(Color.WHITE, Color.WHITE, null, null);
    }

    /**
     * A null colour leaves that part undrawn. The area under the line is never filled here.
     */
    public LineAndPointFormatter(Integer lineColor, Integer vertexColor, Integer fillColor, PointLabelFormatter pointLabelFormatter) {
        linePaint = paint(lineColor, 3);
        vertexPaint = paint(vertexColor, 8);
        this.pointLabelFormatter = pointLabelFormatter;
    }

    private static Paint paint(Integer color, float strokeWidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        if (color == null)
            paint.setAlpha(0);
        else
            paint.setColor(color);
        return paint;
    }

    public void setFillPaint(Paint fillPaint) {
    }

    public void setVertexPaint(Paint vertexPaint) {
        this.vertexPaint = vertexPaint;
    }

    public Paint getLinePaint() {
        return linePaint;
    }

    public void setLinePaint(Paint linePaint) {
        this.linePaint = linePaint;
    }

    public void setInterpolationParams(CatmullRomInterpolator.Params params) {
    }

    public void setPointLabelFormatter(PointLabelFormatter pointLabelFormatter) {
        this.pointLabelFormatter = pointLabelFormatter;
    }

    public void configure(Context context, int xmlId) {
        XmlResourceParser xml = context.getResources().getXml(xmlId);
        try {
            while (xml.next() != XmlPullParser.START_TAG) {
            }
            for (int i = 0; i < xml.getAttributeCount(); i++) {
                String name = xml.getAttributeName(i);
                String value = xml.getAttributeValue(i);
                Paint paint = name.startsWith("linePaint") ? linePaint
                        : name.startsWith("vertexPaint") ? vertexPaint : pointLabelFormatter.textPaint;
                if (name.endsWith(".color"))
                    paint.setColor(Color.parseColor(value));
                else if (name.endsWith(".strokeWidth"))
                    paint.setStrokeWidth(Float.parseFloat(value));
                else if (name.endsWith(".textSize"))
                    paint.setTextSize(Float.parseFloat(value));
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException(e);
        } finally {
            xml.close();
        }
    }
}
