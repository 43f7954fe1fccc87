package it.quaratro.miahmohd.calcolatrice.Motore;

import org.apache.commons.math3.special.Gamma;

/**
 * Funzioni speciali usate dal motore
 */
public class Math2 {

    /**
     * @param x argomento positivo
     * @return logaritmo naturale della funzione gamma in x
     */
    public static double logGamma(double x) {
        return Gamma.logGamma(x);
    }
}
