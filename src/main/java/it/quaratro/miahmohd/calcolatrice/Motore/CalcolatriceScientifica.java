package it.quaratro.miahmohd.calcolatrice.Motore;

import android.os.Parcel;
import android.os.Parcelable;

import it.quaratro.miahmohd.calcolatrice.Impostazioni;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Stack;

/**
 * Calcolatrice scientifica
 */
public class CalcolatriceScientifica implements Parcelable {
    /**
     * Creator del parcelable
     */
    public static final Creator<CalcolatriceScientifica> CREATOR = new Creator<CalcolatriceScientifica>() {
        @Override
        public CalcolatriceScientifica createFromParcel(Parcel in) {
            return new CalcolatriceScientifica(in);
        }

        @Override
        public CalcolatriceScientifica[] newArray(int size) {
            return new CalcolatriceScientifica[size];
        }
    };
    /**
     * Enum per memorizzare quale sistema di numerazione è attivo
     */
    public enum NumSystem {
        /**
         * Ordinals are written to the Parcel, so reordering these values changes what saved state
         * restores to.
         */
        BIN,
        OCT,
        DEC,
        HEX
    }
    /**
     * Enum per memorizzare quale unità angolare è attiva
     */
    public enum Drg {
        /**
         * Declaration order sets the cycle in getNextDrg and the ordinals stored in the Parcel.
         */
        DEG,
        RAD
    }
    /**
     * Singleton della classe
     */
    static CalcolatriceScientifica calcolatriceScientifica;
    /**
     * lista in cui conservare i valori impostati nella memoria
     */
    private final ArrayList<BigDecimal> memoria;
    /**
     * conservare i valori per la cronologia
     */
    private ArrayList<String> cronologia;
    /**
     * Valore numerico della soluzione
     */
    private String campoValore;
    /**
     * Campo dell'espressione
     */
    private String campoEspressione;
    /**
     * mappa in cui memorizzare il nome della funzione e l'espressione
     */
    private final HashMap<String, String> funzioni;
    /**
     * unità di misura con cui si opera per le funzioni trigonometriche
     */
    private Drg drg;
    /**
     * sistema di numerazione attivo
     */

    private NumSystem numSystem;

    /**
     * indice per le funzioni
     */
    private int functionCounter;
    /**
     * condizione per attivare la virgola quando si cambia un'operazione
     */
    private boolean commaEnabled;
    /**
     * viene usata per ripristinare la visualizzazione con le unità angolari della cronologia
     */
    private final ArrayList<Drg> cronologiaDrg;
    /**
     * anche questo campo viene usato per ripristinare la visualizzazione ma con il sistema di numerazione
     */
    private final ArrayList<NumSystem> cronologiaNumSystem;
    /**
     * Valore attuale in memoria
     * Default = 0
     */
    private BigDecimal memoria0 = BigDecimal.ZERO;

    /**
     * Restituisce il singleton, creandolo se non esiste ancora
     *
     * @return istanza con il singleton
     */
    static CalcolatriceScientifica getInstance() {
        // Created on the first call and reused afterwards.
        if (calcolatriceScientifica != null) {
            return calcolatriceScientifica;
        } else {
            calcolatriceScientifica = new CalcolatriceScientifica();
            return calcolatriceScientifica;
        }
    }

    /**
     * metodo per scorrere le unità di misura
     *
     * @return l'unità successiva
     */
    public Drg getNextDrg() {
        // Cycles through the values in declaration order and wraps around, so RAD goes to DEG. A
        // null drg walks off the array and throws.
        Drg[] drgs = Drg.values();
        int currentDrgIndex = 0;
        while (drgs[currentDrgIndex] != drg) {
            currentDrgIndex++;
        }
        currentDrgIndex++;
        currentDrgIndex = currentDrgIndex % drgs.length;
        return drgs[currentDrgIndex];
    }

    /**
     * Costruttore.
     * Inizializza tutte le liste
     */
    public CalcolatriceScientifica() {
        memoria = new ArrayList<BigDecimal>();
        cronologia = new ArrayList<String>();
        campoValore = "";
        campoEspressione = "";
        funzioni = new HashMap<String, String>();
        // A new instance starts in radians and base 10.
        drg = Drg.RAD;
        numSystem = NumSystem.DEC;
        functionCounter = 0;
        commaEnabled = false;
        cronologiaDrg = new ArrayList<Drg>();
        cronologiaNumSystem = new ArrayList<NumSystem>();
    }

    /**
     * Ricrea l'oggetto dal Parcel
     *
     * @param in parcel di input
     */
    protected CalcolatriceScientifica(Parcel in) {
        // -1 stands for a null enum. Reads must follow exactly the order used in writeToParcel.
        int tmpDrg = in.readInt();
        drg = tmpDrg == -1 ? null : Drg.values()[tmpDrg];
        int tmpNumSystem = in.readInt();
        numSystem = tmpNumSystem == -1 ? null : NumSystem.values()[tmpNumSystem];
        memoria = new ArrayList<BigDecimal>();
        in.readList(memoria, BigDecimal.class.getClassLoader());
        this.cronologia = in.createStringArrayList();
        cronologiaDrg = new ArrayList<Drg>();
        in.readList(cronologiaDrg, Drg.class.getClassLoader());
        cronologiaNumSystem = new ArrayList<NumSystem>();
        in.readList(cronologiaNumSystem, NumSystem.class.getClassLoader());
        this.funzioni = (HashMap<String, String>) in.readSerializable();
        campoValore = in.readString();
        campoEspressione = in.readString();
        functionCounter = in.readInt();
        commaEnabled = in.readByte() != 0;
        memoria0 = (BigDecimal) in.readSerializable();
    }

    /**
     * @return true se si può mettere la virgola, false se non si può
     */
    public boolean isCommaEnabled() {
        return commaEnabled;
    }

    /**
     * Campo soluzione, formattato secondo le impostazioni
     *
     * @return valore soluzione
     */
    public String getResultField() {
        // Only the display is changed. Internal strings keep '.' as the decimal point, because ','
        // there separates a log base from its argument.
        return (!Impostazioni.isEnglishFormatEnabled) ? campoValore.replace('.', ',') : campoValore;
    }

    /**
     * Campo espressione, formattato secondo le impostazioni
     */
    public String getExpressionField() {
        return (!Impostazioni.isEnglishFormatEnabled) ? campoEspressione.replace('.', ',') : campoEspressione;
    }

    /**
     * @param functionCounter numero di funzioni di partenza
     */
    public void setFunctionCounter(int functionCounter) {
        this.functionCounter = functionCounter;
    }

    /**
     * @return unità attuale con la quale si stanno facendo le trigonometriche
     */
    public Drg getDrg() {
        return drg;
    }

    /*
    Serve per cambiare l'unità angolare
     */

    public void setDrg(Drg drg) {
        this.drg = drg;
    }

    /**
     * @return il sistema di numerazione attivo
     */
    public NumSystem getNumSystem() {
        return numSystem;
    }

    /**
     * Separatore decimale
     */
    public void decimalSeparatorPressed() {
        // An expression ending in '=' or in a unit or base tag holds a finished result. Continuing
        // from it restarts from the shown value.
        if (campoEspressione.endsWith("=") || campoEspressione.endsWith("RAD") || campoEspressione.endsWith("DEG") || campoEspressione.endsWith("DEC") || campoEspressione.endsWith("BIN") || campoEspressione.endsWith("HEX") || campoEspressione.endsWith("OCT")) {
            campoEspressione = campoValore;
            campoValore = "";
        }
        // Matches when the last number already has a decimal point, as in "3.14" or "2+5.", and
        // then nothing is added. Otherwise "" becomes "0." and "2+" becomes "2+0.".
        if (!campoEspressione.matches(".*\\d+\\.\\d*$")) {
            if (campoEspressione.equals(""))
                campoEspressione = campoEspressione + "0";
            char ultimoCarattere = campoEspressione.charAt(campoEspressione.length() - 1);
            if (!Character.isDigit(ultimoCarattere))
                campoEspressione = campoEspressione + "0";
            campoEspressione = campoEspressione + ".";
        }
    }

    /**
     * Numero negativo
     */
    public void negativePressed() {
        if (campoEspressione.endsWith("=") || campoEspressione.endsWith("RAD") || campoEspressione.endsWith("DEG") || campoEspressione.endsWith("DEC") || campoEspressione.endsWith("BIN") || campoEspressione.endsWith("HEX") || campoEspressione.endsWith("OCT")) {
            campoEspressione = campoValore;
            campoValore = "";
        }
        // After '(' only "-" is added, so "((-" never appears. Otherwise "(-" is opened, and
        // ordinaParentesi closes it later; "3*" becomes "3*(-".
        if (campoEspressione.endsWith("("))
            campoEspressione = campoEspressione + "-";
        else
            campoEspressione = campoEspressione + "(-";
    }

    /**
     * Tutti i bottoni con le potenze come m^2, m^3 ecc
     */

    public void powPressed(String buttonText) {
        if (campoEspressione.endsWith("=") || campoEspressione.endsWith("RAD") || campoEspressione.endsWith("DEG") || campoEspressione.endsWith("DEC") || campoEspressione.endsWith("BIN") || campoEspressione.endsWith("HEX") || campoEspressione.endsWith("OCT")) {
            campoEspressione = campoValore;
            campoValore = "";
        }
        // With no base, a placeholder x is used. Only a saved function body can resolve it;
        // evaluated directly, getRisultato throws.
        if (campoEspressione.equals(""))
            campoEspressione = campoEspressione + "x";
        if (campoEspressione.endsWith("+") || campoEspressione.endsWith("-") || campoEspressione.endsWith("*") || campoEspressione.endsWith("/"))
            campoEspressione = campoEspressione + "x";
        campoEspressione = campoEspressione + "^(";
        if (buttonText.endsWith("²"))
            campoEspressione = campoEspressione + "2)";
        else if (buttonText.endsWith("³"))
            campoEspressione = campoEspressione + "3)";
        else if (buttonText.endsWith("(-1)"))
            campoEspressione = campoEspressione + "-1)";
        else if (buttonText.endsWith("(1/x)"))
            campoEspressione = campoEspressione + "1/";
        else if (buttonText.endsWith("(1/3)"))
            campoEspressione = campoEspressione + "1/3)";
        else if (buttonText.endsWith("(1/2)"))
            campoEspressione = campoEspressione + "1/2)";
    }

    /**
     * Valore assoluto
     */
    public void absPressed() {
        if (campoEspressione.endsWith("=") || campoEspressione.endsWith("RAD") || campoEspressione.endsWith("DEG") || campoEspressione.endsWith("DEC") || campoEspressione.endsWith("BIN") || campoEspressione.endsWith("HEX") || campoEspressione.endsWith("OCT")) {
            campoEspressione = campoValore;
            campoValore = "";
        }
        // An empty expression is left unchanged. Otherwise it is balanced first, so the whole of
        // it falls inside ABS(...).
        if (!campoEspressione.equals("")) {
            campoEspressione = ordinaParentesi(campoEspressione);
            campoEspressione = "ABS(" + campoEspressione + ")";
        }
    }

    /**
     * AC
     */
    public void cancelPressed() {
        campoEspressione = "";
        campoValore = "";
        commaEnabled = false;
    }

    /**
     * neperiano
     */
    public void expPressed(String buttonText) {
        // Unlike the operators, this discards a finished result and starts a new expression.
        if (campoEspressione.endsWith("=") || campoEspressione.endsWith("RAD") || campoEspressione.endsWith("DEG") || campoEspressione.endsWith("DEC") || campoEspressione.endsWith("BIN") || campoEspressione.endsWith("HEX") || campoEspressione.endsWith("OCT")) {
            campoEspressione = "";
            campoValore = "";
        }
        // Every 'x' in the label becomes '('; a label "e^x" would be inserted as "e^(".
        campoEspressione = campoEspressione + buttonText.replace('x', '(');
    }

    /**
     * Se il valore è più vicino di delta a un intero lo scrive come intero
     *
     * @param x     valore come stringa
     * @param delta tolleranza
     * @return valoreStringa
     */
    private static String clearDigitString(String x, Double delta) throws NumberFormatException {
        // Goes through double, so precision beyond double is lost. "2.9999999999999996" differs
        // from 3 by less than delta and becomes "3". Values beyond long range come back in
        // Double.toString form, such as "1.0E20".
        double theDoubleVal = Double.parseDouble(x);
        double theRoundedVal = Math.round(theDoubleVal);
        return (Math.abs(theDoubleVal - theRoundedVal) < delta) ? ("" + (long) theRoundedVal) : ("" + theDoubleVal);
    }

    /**
     * Uguale
     * Oltre a gestire il comportamento dell'uguale
     * toglie gli arrotondamenti sugli zeri che la BigDecimal mette nella forma con la virgola
     */
    public boolean equalPressed() {
        boolean pressed = false;
        // Pressing '=' on a finished result does nothing and returns false.
        if (campoEspressione.endsWith("=") || campoEspressione.endsWith("RAD") || campoEspressione.endsWith("DEG") || campoEspressione.endsWith("DEC") || campoEspressione.endsWith("BIN") || campoEspressione.endsWith("HEX") || campoEspressione.endsWith("OCT")) {
        } else {
            if (campoEspressione.equals(""))
                campoEspressione = campoEspressione + "0";
            campoEspressione = ordinaParentesi(campoEspressione);
            campoEspressione = campoEspressione + "=";

            BigDecimal risultato = getRisultato();

            if (numSystem != NumSystem.DEC) {
                // intValue drops the fraction and keeps only the low 32 bits. A negative value
                // keeps its sign, so -5 in BIN shows as "-101".
                int n = risultato.intValue();
                String valoreConvertito = "";
                switch (numSystem) {
                    case BIN:
                        valoreConvertito = Integer.toString(n, 2);
                        break;
                    case OCT:
                        valoreConvertito = Integer.toString(n, 8);
                        break;
                    case HEX:
                        valoreConvertito = Integer.toString(n, 16);
                        break;
                }
                campoValore = valoreConvertito;
                addToHistory(campoEspressione + " " + valoreConvertito);
            } else {
                campoValore = clearDigitString(risultato.toPlainString(), 1e-14);
                addToHistory(campoEspressione + " " + campoValore);
            }
            pressed = true;
        }
        return pressed;
    }

    /**
     * log10
     */
    public void logPressed() {
        if (campoEspressione.endsWith("=") || campoEspressione.endsWith("RAD") || campoEspressione.endsWith("DEG") || campoEspressione.endsWith("DEC") || campoEspressione.endsWith("BIN") || campoEspressione.endsWith("HEX") || campoEspressione.endsWith("OCT")) {
            campoEspressione = "";
            campoValore = "";
        }

        campoEspressione = campoEspressione + "log(";
        commaEnabled = true;
    }

    /**
     * Questi sono i bottoni universali che vengono inseriti qualsiasi volta non necessitano di controlli
     *
     * @param buttonText carattere da inserire
     */
    public void universalButtonPressed(String buttonText) {
        if (campoEspressione.endsWith("=") || campoEspressione.endsWith("RAD") || campoEspressione.endsWith("DEG") || campoEspressione.endsWith("DEC") || campoEspressione.endsWith("BIN") || campoEspressione.endsWith("HEX") || campoEspressione.endsWith("OCT")) {
            campoEspressione = "";
            campoValore = "";
        }
        // Only one comma is allowed. logPressed enables it, and removing the comma with backspace
        // enables it again.
        if (buttonText.equals(","))
            commaEnabled = false;
        // Labels that parse as an integer are inserted as they are. Other labels outside the list
        // are taken as function names and get "(", so "sin" becomes "sin(".
        try {
            Integer.parseInt(buttonText);
        } catch (NumberFormatException e) {
            if (!buttonText.equals(")") && !buttonText.equals("(") && !buttonText.equals("π") && !buttonText.equals(",") && !buttonText.equals("a") && !buttonText.equals("b") && !buttonText.equals("c") && !buttonText.equals("d") && !buttonText.equals("e") && !buttonText.equals("f") && !buttonText.equals("x"))
                buttonText = buttonText + "(";
        }
        campoEspressione = campoEspressione + buttonText;
    }

    /**
     * Operatore base
     *
     * @param buttonText carattere rappresentante l'operatore
     */
    public void operatorPressed(String buttonText) {
        if (campoEspressione.endsWith("=") || campoEspressione.endsWith("RAD") || campoEspressione.endsWith("DEG") || campoEspressione.endsWith("DEC") || campoEspressione.endsWith("BIN") || campoEspressione.endsWith("HEX") || campoEspressione.endsWith("OCT")) {
            campoEspressione = campoValore;
            campoValore = "";
        }
        // A trailing operator is replaced, not doubled: "3+" followed by "*" gives "3*". On an
        // empty expression the result is "0" followed by the operator.
        if (campoEspressione.endsWith("+") || campoEspressione.endsWith("-") || campoEspressione.endsWith("/") || campoEspressione.endsWith("*"))
            campoEspressione = campoEspressione.substring(0, campoEspressione.length() - 1);
        if (campoEspressione.equals(""))
            campoEspressione = campoEspressione + "0";
        campoEspressione = campoEspressione + buttonText;
    }

    /**
     * Premuto sul fattoriale
     */
    public void premutoFattoriale() {
        if (campoEspressione.endsWith("=") || campoEspressione.endsWith("RAD") || campoEspressione.endsWith("DEG") || campoEspressione.endsWith("DEC") || campoEspressione.endsWith("BIN") || campoEspressione.endsWith("HEX") || campoEspressione.endsWith("OCT")) {
            campoEspressione = campoValore;
            campoValore = "";
        }
        if (campoEspressione.equals(""))
            campoEspressione = "0";
        campoEspressione = ordinaParentesi(campoEspressione);
        campoEspressione = campoEspressione + "=";

        double x = getRisultato().doubleValue();

        // The display is updated before throwing, so the caller sees "x!=" with value "0" and must
        // catch the exception.
        if (x < 0) {
            campoEspressione = x + "!=";
            campoValore = "0";
            throw new ArithmeticException("Factorial argument must be positive");
        }

        BigDecimal fattoriale;

        /**
         * scrive l'argomento senza decimali superflui se è praticamente intero
         */
        campoEspressione = clearDigitString(x + "", 1e-14) + "!=";

        /**
         * Fattoriale: se il numero non è intero si usa la funzione gamma, x! = Γ(x+1)
         */

        if (x != (int) x) {
            fattoriale = new BigDecimal(Math.exp(Math2.logGamma(x + 1)), MathContext.DECIMAL64);
        } else {
            BigDecimal prodotto = new BigDecimal(1);
            // For x = 0 the loop does not run and the result is 1. DECIMAL64 keeps 16 significant
            // digits, so 5 gives 120 but larger factorials are rounded.
            for (int i = 1; i <= x; i++)
                prodotto = prodotto.multiply(new BigDecimal(i), MathContext.DECIMAL64);
            fattoriale = prodotto;
        }
        campoValore = fattoriale.toPlainString();
    }

    /**
     * Notazione scientifica dell'ultimo campo valore
     *
     * @return result
     */
    public boolean scientificExpPressed() {
        boolean ret = false;
        // Skips an empty value, "0", or a value already in exponent form. 12345 gives "1.2345E04"
        // in every locale, since the value keeps '.' inside. A value shown in another base, such
        // as "ff", makes the constructor throw.
        if (!campoValore.equals("") && !campoValore.equals("0") && !campoValore.contains("E")) {
            BigDecimal k = new BigDecimal(campoValore);
            NumberFormat formatter = new DecimalFormat("0.##############E00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            campoValore = formatter.format(k);
            ret = true;

        }
        return ret;
    }

    /**
     * cambia la modalità da radianti in deg e viceversa
     */
    public void drgPressed() {
        if (campoEspressione.equals(""))
            campoEspressione = "0";
        if (campoEspressione.endsWith("=") || campoEspressione.endsWith("RAD") || campoEspressione.endsWith("DEG") || campoEspressione.endsWith("DEC") || campoEspressione.endsWith("BIN") || campoEspressione.endsWith("HEX") || campoEspressione.endsWith("OCT")) {
            campoEspressione = campoValore;
            campoValore = "";
        }
        campoEspressione = ordinaParentesi(campoEspressione) + "=";

        // The expression is evaluated in the current unit before the unit changes. π shown in RAD
        // becomes 180 after switching to DEG.
        double x = getRisultato().doubleValue();

        drg = getNextDrg();

        campoEspressione = "(" + campoEspressione + ")=>" + drg;
        if (drg == Drg.DEG)
            campoValore = "" + Math.toDegrees(x);
        else
            campoValore = "" + Math.toRadians(x);
    }

    /**
     * cambia sistema di numerazione
     *
     * @param theNumSystem sistema di numerazione
     */
    public void changesNumberingSystem(String theNumSystem) {
        if (campoEspressione.equals(""))
            campoEspressione = "0";
        if (campoEspressione.endsWith("=") || campoEspressione.endsWith("RAD") || campoEspressione.endsWith("DEG") || campoEspressione.endsWith("DEC") || campoEspressione.endsWith("BIN") || campoEspressione.endsWith("HEX") || campoEspressione.endsWith("OCT")) {
            campoEspressione = campoValore;
            campoValore = "";
        }
        campoEspressione = ordinaParentesi(campoEspressione);
        campoEspressione = campoEspressione + "=";

        // The value is evaluated in the old base before switching. Its sign and fraction are
        // dropped, so -5.7 becomes 5. An unknown name makes valueOf throw
        // IllegalArgumentException.
        int x = getRisultato().abs().intValue();
        numSystem = NumSystem.valueOf(theNumSystem);
        // Strips the trailing '=' before wrapping: "3+4" becomes "(3+4)=>BIN" with value "111".
        campoEspressione = "(" + campoEspressione.substring(0, campoEspressione.length() - 1) + ")=>" + numSystem;
        String valoreConvertito = "";
        switch (numSystem) {
            case BIN:
                valoreConvertito = Integer.toString(x, 2);
                break;
            case OCT:
                valoreConvertito = Integer.toString(x, 8);
                break;
            case HEX:
                valoreConvertito = Integer.toString(x, 16);
                break;
            case DEC:
                valoreConvertito = x + "";
                break;
        }
        campoValore = valoreConvertito;
    }

    /**
     * cancella l'ultimo operando dal campo espressione
     */
    public void clearPressed() {
        if (!campoEspressione.endsWith("=") && !campoEspressione.endsWith("RAD") && !campoEspressione.endsWith("DEG") && !campoEspressione.endsWith("DEC") && !campoEspressione.endsWith("BIN") && !campoEspressione.endsWith("HEX") && !campoEspressione.endsWith("OCT")) {
            int spazio = campoEspressione.lastIndexOf("+");
            spazio = Math.max(spazio, campoEspressione.lastIndexOf("-"));
            spazio = Math.max(spazio, campoEspressione.lastIndexOf("*"));
            spazio = Math.max(spazio, campoEspressione.lastIndexOf("/"));
            spazio = Math.max(spazio, campoEspressione.lastIndexOf("("));
            spazio = Math.max(spazio, campoEspressione.lastIndexOf(","));
            // If no separator is found, or only one at position 0, everything is cleared.
            // Otherwise the text is kept up to the last operator, parenthesis or comma: "12+345"
            // becomes "12+".
            if (spazio < 1) {
                campoEspressione = "";
            } else {
                campoEspressione = campoEspressione.substring(0, spazio + 1);
            }
        }
    }

    /**
     * backspace
     */
    public void backspacePressed() {
        if (!campoEspressione.endsWith("=") && !campoEspressione.endsWith("RAD") && !campoEspressione.endsWith("DEG") && !campoEspressione.endsWith("DEC") && !campoEspressione.endsWith("BIN") && !campoEspressione.endsWith("HEX") && !campoEspressione.endsWith("OCT")) {
            if (campoEspressione.length() <= 1) {
                campoEspressione = "";
            } else if (campoEspressione.endsWith("|")) {
                campoEspressione = campoEspressione.substring(0, campoEspressione.indexOf("|")) + campoEspressione.substring(campoEspressione.indexOf("|") + 1);
                campoEspressione = campoEspressione.substring(0, campoEspressione.length() - 1);
            } else if (campoEspressione.endsWith("atan(") || campoEspressione.endsWith("acos(") || campoEspressione.endsWith("asin(") || campoEspressione.endsWith("htan(") || campoEspressione.endsWith("hcos(") || campoEspressione.endsWith("hsin("))
                campoEspressione = campoEspressione.substring(0, campoEspressione.length() - 5);
            else if (campoEspressione.endsWith("tan(") || campoEspressione.endsWith("cos(") || campoEspressione.endsWith("sin(") || campoEspressione.endsWith("log(") || campoEspressione.endsWith("XNOR"))
                campoEspressione = campoEspressione.substring(0, campoEspressione.length() - 4);
            else if (campoEspressione.endsWith("ln(") || campoEspressione.endsWith("AND") || campoEspressione.endsWith("XOR"))
                campoEspressione = campoEspressione.substring(0, campoEspressione.length() - 3);
            else if (campoEspressione.endsWith("^(") || campoEspressione.endsWith("³√") || campoEspressione.endsWith("OR"))
                campoEspressione = campoEspressione.substring(0, campoEspressione.length() - 2);
            else {
                if (campoEspressione.charAt(campoEspressione.length() - 1) == ',')
                    commaEnabled = true;
                campoEspressione = campoEspressione.substring(0, campoEspressione.length() - 1);
            }
        }
    }

    /**
     * inserisce il valore attuale in memoria
     */
    public void insertMemory() {
        if (!campoValore.equals("")) {
            // A value that is not decimal text, such as a BIN or HEX result, makes BigDecimal
            // throw NumberFormatException.
            memoria0 = new BigDecimal(campoValore);
        }
    }

    /**
     * somma il valore attuale in memoria
     */
    public void addToMemoryItem() {
        if (!campoValore.equals("")) {
            memoria0 = memoria0.add(new BigDecimal(campoValore));
        }
    }

    /**
     * sottrae il valore attuale in memoria
     */
    public void subtractToMemoryItem() {
        if (!campoValore.equals("")) {
            memoria0 = memoria0.subtract(new BigDecimal(campoValore));
        }
    }

    /**
     * aggiunge all'espressione il valore in memoria
     */
    public void buttonMRPressed() {
        // The parentheses keep a negative stored value as one operand: "2*" becomes "2*(-3)".
        campoEspressione = campoEspressione + "(" + memoria0.toEngineeringString() + ")";
    }

    /**
     * elimina dalla memoria l'elemento corrispondente alla posizione
     *
     * @param selectedIndex posizione
     */
    public void deleteMemoryItem(int selectedIndex) {
        // An index outside the list throws IndexOutOfBoundsException.
        memoria.remove(selectedIndex);
    }

    /**
     * azzera il valore in memoria
     */
    public void deleteMemory() {
        memoria0 = BigDecimal.ZERO;
    }

    /**
     * ritorna la memoria
     *
     * @return memoria
     */
    public String[] getMemory() {
        String[] valori = new String[memoria.size()];
        for (int i = 0; i < memoria.size(); i++)
            valori[i] = memoria.get(i).toEngineeringString();
        return valori;
    }

    /**
     * ritorna la dimensione della memoria
     *
     * @return memoria.size()
     */
    public int getMemorySize() {
        return memoria.size();
    }

    /**
     * aggiunge un elemento alla cronologia
     *
     * @param string stringa
     */
    private void addToHistory(String string) {
        // cronologia, cronologiaDrg and cronologiaNumSystem are parallel by index. Every add,
        // remove and clear touches all three.
        cronologia.add(string);
        cronologiaDrg.add(drg);
        cronologiaNumSystem.add(numSystem);
    }

    /**
     * Ritorna la storia da mandare alla view, dalla più recente
     *
     * @return la cronologia in ordine inverso
     */
    public String[] getHistory() {
        String[] voci = new String[cronologia.size()];
        // Reversed, so index 0 of the view is the most recent entry.
        for (int i = 0, j = cronologia.size() - 1; i < cronologia.size(); i++, j--)
            voci[i] = cronologia.get(j);
        return voci;
    }

    /**
     * @return la lista della cronologia
     */
    public ArrayList<String> getHistoryList() {
        // Returns the internal list itself, so changes made by the caller change the history.
        return cronologia;
    }

    /**
     * Imposta la lista della cronologia
     */
    public void setHistoryList(ArrayList<String> t) {
        cronologia = t;
    }

    /**
     * cancella la cronologia
     */
    public void clearHistory() {
        cronologia.clear();
        cronologiaDrg.clear();
        cronologiaNumSystem.clear();
    }

    /**
     * rimuove un elemento dalla cronologia
     *
     * @param target elemento
     */
    public void removeHistoryItem(int target) {
        // Converts a view index back to a list index: with 5 entries, view 0 is list index 4.
        target = cronologia.size() - target - 1;
        cronologia.remove(target);
        cronologiaDrg.remove(target);
        cronologiaNumSystem.remove(target);
    }

    /**
     * ripristina un elemento dalla cronologia
     *
     * @param target posizione
     */
    public void restoreFromHistory(int target) {
        target = cronologia.size() - target - 1;
        String voce = cronologia.get(target);
        // Keeps the text before the last '=', so "3+4= 7" restores "3+4". The unit and base saved
        // with the entry are restored as well.
        campoEspressione = voce.substring(0, voce.lastIndexOf("="));
        numSystem = cronologiaNumSystem.get(target);
        drg = cronologiaDrg.get(target);
        campoValore = "";
    }

    /**
     * aggiunge le funzioni
     */
    public void addToFunctions() throws Exception {
        String espressione = "";
        String nomeFunzione;
        if (!campoEspressione.equals("")) {
            if (campoEspressione.endsWith("=") || campoEspressione.endsWith("RAD") || campoEspressione.endsWith("DEG") || campoEspressione.endsWith("DEC") || campoEspressione.endsWith("BIN") || campoEspressione.endsWith("HEX") || campoEspressione.endsWith("OCT")) {
                // A finished result loses its '=' and the "=>" tag of a conversion: "3+4=" gives
                // "3+4", "(3+4)=>BIN" gives "(3+4)" and "(π=)=>DEG" gives "(π)".
                espressione = campoEspressione.replaceAll("=(>[A-Z]{3})?", "");
            } else {
                espressione = campoEspressione;
            }
            // Bodies may not contain 'f', so substitution never nests. This also refuses any body
            // using that letter.
            if (espressione.contains("f"))
                throw new Exception("function can't recall other user defined function");
            // Names are f0, f1 and so on. The counter is never decreased here, so a deleted name
            // is not reused. A lower value set through setFunctionCounter lets put overwrite an
            // existing function.
            nomeFunzione = "f" + functionCounter;
            // Stored as "f0(x)=body"; sostituisciFunzioni reads the body after the first '='.
            funzioni.put(nomeFunzione, nomeFunzione + "(x)" + "=" + espressione);
            campoEspressione = "";
            functionCounter++;
        }
    }

    /**
     * cliccando i nomi delle funzioni si inseriscono nel campo espressione
     *
     * @param nomeFunzione nome della funzione
     */
    public void useFromFunctions(String nomeFunzione) {
        if (campoEspressione.endsWith("=") || campoEspressione.endsWith("RAD") || campoEspressione.endsWith("DEG") || campoEspressione.endsWith("DEC") || campoEspressione.endsWith("BIN") || campoEspressione.endsWith("HEX") || campoEspressione.endsWith("OCT")) {
            campoEspressione = "";
            campoValore = "";
        }
        if (funzioni.keySet().contains(nomeFunzione))
            campoEspressione = campoEspressione + nomeFunzione + "(";
    }

    /**
     * rimuove la funzione indicata
     *
     * @param nomeFunzione nome
     */
    public void deleteFromFunctions(String nomeFunzione) {
        funzioni.remove(nomeFunzione);
    }

    /**
     * ritorna un array di funzioni ordinato
     */
    public String[] getFunctions() {
        ArrayList<String> list = new ArrayList<String>(funzioni.values());
        // The sort is on the stored text, so "f10(x)=..." comes before "f2(x)=...".
        Collections.sort(list);
        return list.toArray(new String[list.size()]);
    }

    /**
     * ritorna il numero di funzioni registrate
     *
     * @return numero di funzioni
     */
    public int getNumeroFunzioni() {
        return funzioni.keySet().size();
    }

    /**
     * Questo metodo fa anche parte del nucleo del codice del modello
     * permette di calcolare il risultato
     *
     * @return restituisce un risultato senza formattazione o altro
     */
    private BigDecimal getRisultato() {
        // Drops the last character, which callers always set to '='. The expression must therefore
        // be non-empty and end with that sign.
        String sequenzaCorretta = campoEspressione.substring(0, campoEspressione.length() - 1);
        sequenzaCorretta = sostituisciFunzioni(sequenzaCorretta);
        // Order matters: "log" must become "log10" before "ln" becomes "log", or natural logs
        // would be turned into base-10 logs as well.
        sequenzaCorretta = sequenzaCorretta.replaceAll("log", "log10");
        sequenzaCorretta = sequenzaCorretta.replaceAll("ln", "log");
        sequenzaCorretta = sequenzaCorretta.replaceAll("(\\d)(π)", "$1*π");
        // Any x left after function substitution has no value; x is only bound inside a saved
        // function body.
        if (sequenzaCorretta.contains("x"))
            throw new RuntimeException("x isn't a known variable");
        String baseLog = "";
        // controlla che la base di ogni logaritmo non sia 1
        for (int i = sequenzaCorretta.length() - 1; i >= 0; i--) {
            // The base is the text between this comma and the preceding '('. It is evaluated with
            // the current unit, and a base equal to 1 is rejected.
            if (sequenzaCorretta.charAt(i) == ',') {
                baseLog = "";
                int j = i - 1;
                while (i > 0) {
                    char x = sequenzaCorretta.charAt(j);
                    if (x == '(') {
                        Expression expBase = new Expression(baseLog);
                        if (expBase.eval(drg).doubleValue() == 1)
                            throw new NumberFormatException("log can't have base 1");
                        break;
                    } else {
                        baseLog = x + baseLog;
                    }
                    j--;
                }
            }
        }
        // A comma separates the log base from its argument. "log(2,8)" becomes
        // "log10(2)^(-1)*log10(8)", which equals log10(8)/log10(2)=3.
        sequenzaCorretta = sequenzaCorretta.replaceAll("\\,", ")^(-1)*log10(");
        // Numbers are written in the active base and are rewritten here as base-10 integers before
        // evaluation.
        if (numSystem != NumSystem.DEC)
            sequenzaCorretta = convertToDecimal(sequenzaCorretta);

        Expression exp = new Expression(sequenzaCorretta);
        return exp.eval(drg);
    }

    /**
     * converte i numeri di una stringa in base 10
     *
     * @param s stringa
     * @return espConvertita
     */
    private String convertToDecimal(String s) {
        int base = 10;
        switch (numSystem) {
            case BIN:
                base = 2;
                break;
            case OCT:
                base = 8;
                break;
            case HEX:
                base = 16;
                break;
        }
        String numero = "";
        String carattere;
        String expConvertita = "";
        int i = 0;

        while (i < s.length()) {
            if (i < s.length() - 1)
                carattere = s.substring(i, i + 1);
            else
                carattere = s.substring(i);
            // Consecutive letters and digits form one word, converted only when all of it is
            // digits, so function names such as log10 or cos stay. At the end of the string
            // carattere becomes "", which stops this loop and appends nothing.
            while (carattere.matches("[0-9a-zA-Z]")) {
                numero = numero + carattere;
                i++;
                if (i < s.length() - 1)
                    carattere = s.substring(i, i + 1);
                else
                    carattere = s.substring(i);
            }
            if (numero.matches("[0-9a-f]+"))
                expConvertita = expConvertita + Integer.valueOf(numero, base);
            else
                expConvertita = expConvertita + numero;
            expConvertita = expConvertita + carattere;
            numero = "";
            i++;
        }
        return expConvertita;
    }

    /**
     * Si occupa di mettere tutti i pezzetti dell'espressione nella maniera giusta
     * Objectives:
     * controllare gli operatori tra loro
     * controllare ) -> ( senza operatori tra i 2
     * controllare L -> ( senza operatori tra i 2
     *
     * @param s stringa espressione
     * @return stringa
     */
    private String ordinaParentesi(String s) {
        // The implicit-multiplication rewrites run only in DEC, because in the other bases letters
        // a-f are digits. In DEC, "2π" becomes "2*π", "2sin(" becomes "2*sin(", and "+(2)" becomes
        // "+1*(2)".
        if (numSystem == NumSystem.DEC) {
            s = s.replaceAll("\\)\\(", ")*(").replaceAll("([\\-\\+])\\(", "$11(");
            s = s.replaceAll("\\(\\+", "(").replaceAll("([0-9xe\u03C0])(\\()", "$1*(");
            s = s.replaceAll("(\\)+)([\\w\u03C0])", "$1*$2").replaceAll("(\\d)([a-zA-Z\u03C0])", "$1*$2");
            s = s.replaceAll("([xe\u03C0])(\\d)", "$1*$2").replaceAll("([xe\u03C0])([a-zA-Z\u03C0])", "$1*$2");
            // Removes the '*' the earlier rules put between "F" followed by digits and '('.
            s = s.replaceAll("([xe\u03C0])([xe\u03C0])", "$1*$2").replaceAll("(F)(\\d+)\\*(\\()", "F$2(");
        }
        boolean parentesiAperta = false;
        Stack<Boolean> stack = new Stack<Boolean>();
        int parentesi = 0;
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '(') {
                parentesiAperta = true;
                stack.push(parentesiAperta);
                parentesi++;
            }
            if (c == ')' && parentesiAperta) {
                parentesi--;
                if (stack.size() == 0) {
                    parentesiAperta = false;
                    i++;
                    continue;
                }
                parentesiAperta = stack.pop();
            }
            // An unmatched ')' gets a '(' prepended. This shifts the string right, so i takes an
            // extra step to stay on the same character. "3)" becomes "(3)".
            if (c == ')' && !parentesiAperta) {
                s = "(" + s;
                i++;
            }
            i++;
        }
        // Opening parentheses left unclosed are closed at the end, so "sin(3" becomes "sin(3)".
        if (parentesi > 0) {
            for (i = 0; i < parentesi; i++)
                s = s + ")";
        }
        if (parentesi < 0) {
            for (i = 0; i > parentesi; i--)
                s = "(" + s;
        }
        return s;
    }

    /**
     * Rimpiazza i riferimenti alle funzioni con i relativi valori
     *
     * @param s stringa da controllare
     */
    private String sostituisciFunzioni(String s) {
        int i;
        String c1, funzione, argomentoComeStringa;
        String giusta = "";
        if (s.indexOf("f") >= 0) {
            i = 0;
            while (i < s.length()) {
                char c = s.charAt(i);
                if (c == 'f') {
                    c1 = s.substring(i);
                    // il nome termina prima del carattere che precede la parentesi
                    funzione = c1.substring(0, c1.indexOf("(") - 1);
                    argomentoComeStringa = c1.substring(c1.indexOf("("));
                    argomentoComeStringa = getArgument(argomentoComeStringa);

                    // An unknown name gives null here, and the substring on the next line then
                    // throws.
                    c1 = funzioni.get(funzione);

                    /**
                     * corpo della funzione, dopo "="
                     */
                    c1 = c1.substring(c1.indexOf("=") + 1);
                    // Counts only the name and the parenthesised argument. For "f0*(2)" that is
                    // 2+3=5, and the i++ below adds the sixth step that covers the '*'.
                    int lunghezzaCampoDaSostituire = funzione.length() + argomentoComeStringa.length();

                    argomentoComeStringa = ordinaParentesi(argomentoComeStringa);

                    // The argument is evaluated before substitution, so every x in the body
                    // receives a plain number. With the body x^(2), "f0*(1+1)" becomes
                    // "((2)^(2))".
                    BigDecimal argomentoCalcolato = new Expression(argomentoComeStringa).eval(drg);
                    argomentoComeStringa = argomentoCalcolato.toPlainString();

                    c1 = c1.replaceAll("x", "(" + argomentoComeStringa + ")");
                    giusta = giusta + "(" + c1 + ")";
                    i += lunghezzaCampoDaSostituire;
                } else
                    giusta = giusta + c;
                i++;
            }
            s = ordinaParentesi(giusta);
        }
        return s;
    }

    /**
     * Prende l'argomento e lo restituisce pulito
     *
     * @param s stringa da prendere
     * @return argomento
     */
    private String getArgument(String s) {
        // Returns the text from the first '(' up to its matching ')', inclusive. "(2+(3))*4" gives
        // "(2+(3))". Without a match it returns the whole input plus ")".
        int i = 0;
        char c = 0;
        String argomento = "";
        int parentesi = 0;
        while (i < s.length()) {
            c = s.charAt(i);
            if (c == '(')
                parentesi++;
            if (c == ')' && --parentesi == 0) {
                argomento = argomento + ")";
                return argomento;
            }
            argomento = argomento + c;
            i++;
        }
        argomento = s + ")";
        return argomento;
    }

    /**
     * @return 0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Salva lo stato in un parcel
     *
     * @param dest  parcel
     * @param flags flag
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field by field; enums are stored by
        // ordinal.
        dest.writeInt(drg == null ? -1 : drg.ordinal());
        dest.writeInt(numSystem == null ? -1 : numSystem.ordinal());
        dest.writeList(memoria);
        dest.writeStringList(cronologia);
        dest.writeList(cronologiaDrg);
        dest.writeList(cronologiaNumSystem);
        dest.writeSerializable(funzioni);
        dest.writeString(campoValore);
        dest.writeString(campoEspressione);
        // The counter is saved so that new names do not collide with restored functions.
        dest.writeInt(functionCounter);
        dest.writeByte((byte) (commaEnabled ? 1 : 0));
        dest.writeSerializable(memoria0);
    }
}
