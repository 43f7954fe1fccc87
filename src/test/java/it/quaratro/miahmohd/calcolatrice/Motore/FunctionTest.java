/*
 * Checks how Function samples its expression into x and y lists: an even grid over its domain,
 * dropped points where the expression has no value, a window-bounded variant, and how user-set
 * bounds and the expression text are normalised.
 */
package it.quaratro.miahmohd.calcolatrice.Motore;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FunctionTest {

    @Test
    public void calcPointSamplesTheDomain() {
        Function f = new Function("x^2");
        // Fifty samples from -10 in steps of 0.4 end at -10 + 49 × 0.4 = 9.6, with 9.6² = 92.16,
        // so the upper end itself is not sampled.
        f.setSamples(50);
        assertTrue(f.calcPoint());
        assertEquals(50, f.getxPoint().size());
        assertEquals(-10, f.getxPoint().get(0), 1e-9);
        assertEquals(9.6, f.getxPoint().get(49), 1e-9);
        assertEquals(92.16, f.getyPoint().get(49), 1e-9);
    }

    @Test
    public void pointsWithoutValueAreSkippedWhileMalformedTextIsRefused() {
        Function root = new Function("sqrt(x)");
        assertTrue(root.calcPoint());
        // sqrt has no value below 0, so only non-negative x remain; text that can't be parsed
        // makes calcPoint return false instead.
        assertEquals(25, root.getxPoint().size());
        for (double x : root.getxPoint())
            assertTrue(x >= 0);
        assertFalse(new Function("3+*x").calcPoint());
    }

    @Test
    public void smartCalcPointStaysInsideDomainAndWindow() {
        Function f = new Function("sin(x)");
        f.setMinX(-2);
        f.setMaxX(2);
        // Every point must fall strictly inside the -2 to 2 domain and carry y = sin x.
        f.smartCalcPoint(new PointF(1, 1), new PointF(-1, -1));
        assertFalse(f.getxPoint().isEmpty());
        for (int i = 0; i < f.getxPoint().size(); i++) {
            double x = f.getxPoint().get(i);
            assertTrue(x > -2 && x < 2);
            assertEquals(Math.sin(x), f.getyPoint().get(i), 1e-9);
        }
    }

    @Test
    public void userBoundsAreKeptAndQuotesRounded() throws Exception {
        Function f = new Function("2x");
        f.setMinX(-3);
        // Once the minimum is marked user-set, setMinX(-1) is ignored, while the unmarked maximum
        // still moves to 5.
        f.setMinDomainsetted(true);
        f.setMinX(-1);
        f.setMaxX(5);
        assertEquals(-3, f.getMinX(), 0);
        assertEquals(5, f.getMaxX(), 0);
        assertEquals("2*x", f.getEx());
        // Quotes round to three decimals: 2 × 1.23456 = 2.46912 gives 2.469; a number after a
        // bracket multiplies it, so (1+1)2 at x = 1 is 4.
        assertEquals(2.469, f.getQuote(1.23456), 0);
        assertEquals(4, new Function("(1+(x))2").getQuote(1), 0);
    }
}
