package it.quaratro.miahmohd.calcolatrice.Motore;

import com.udojava.evalex.AbstractFunction;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;

/**
 * Valutatore delle espressioni, costruito su EvalEx. Lavora con 15 cifre significative, conosce la
 * costante π e calcola sin, cos, tan e le loro inverse nell'unità angolare passata a eval.
 * Un testo malformato lancia ExpressionException; un punto in cui l'espressione non ha valore
 * (divisione per zero, radice o logaritmo di un negativo) lancia ArithmeticException o
 * NumberFormatException, così Function.calcPoint salta solo quel punto.
 */
public class Expression extends com.udojava.evalex.Expression {

    //le cifre che un double conserva sempre
    private static final MathContext PRECISIONE = new MathContext(15);

    //unità angolare dell'ultima eval, letta dalle funzioni trigonometriche
    private boolean gradi;

    public Expression(String expression) {
        super(expression, PRECISIONE);
        setVariable("π", PI);
        for (String nome : new String[]{"SIN", "COS", "TAN", "ASIN", "ACOS", "ATAN"})
            addFunction(new Trigonometrica(nome));
        // La SQRT di EvalEx lancia ExpressionException per un argomento negativo
        addFunction(new AbstractFunction("SQRT", 1) {
            @Override
            public BigDecimal eval(List<BigDecimal> parameters) {
                if (parameters.get(0).signum() < 0)
                    throw new ArithmeticException("sqrt of a negative number");
                return new BigDecimal(Math.sqrt(parameters.get(0).doubleValue()), PRECISIONE);
            }
        });
    }

    @Override
    public Expression with(String variable, BigDecimal value) {
        return (Expression) super.with(variable, value);
    }

    @Override
    public Expression with(String variable, String value) {
        return (Expression) super.with(variable, value);
    }

    /**
     * Valuta l'espressione con le funzioni trigonometriche nell'unità indicata
     *
     * @param drg RAD o DEG
     * @return il risultato
     */
    public BigDecimal eval(CalcolatriceScientifica.Drg drg) {
        gradi = drg == CalcolatriceScientifica.Drg.DEG;
        return eval();
    }

    /**
     * Le dirette ricevono l'angolo nell'unità scelta, le inverse (nome che inizia per A) lo
     * restituiscono nella stessa unità. Un argomento fuori dominio dà NaN, che BigDecimal rifiuta.
     */
    private class Trigonometrica extends AbstractFunction {

        Trigonometrica(String nome) {
            super(nome, 1);
        }

        @Override
        public BigDecimal eval(List<BigDecimal> parameters) {
            double x = parameters.get(0).doubleValue();
            double angolo = gradi ? Math.toRadians(x) : x;
            double y;
            switch (getName()) {
                case "SIN": y = Math.sin(angolo); break;
                case "COS": y = Math.cos(angolo); break;
                case "TAN": y = Math.tan(angolo); break;
                case "ASIN": y = Math.asin(x); break;
                case "ACOS": y = Math.acos(x); break;
                default: y = Math.atan(x); break;
            }
            if (gradi && getName().startsWith("A"))
                y = Math.toDegrees(y);
            return new BigDecimal(y, PRECISIONE);
        }
    }
}
