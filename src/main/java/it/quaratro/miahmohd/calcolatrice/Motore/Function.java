/*
 * Holds one plotted expression in x together with its sampled points and display state. The
 * constructor turns commas into dots, adds implied multiplication signs, balances parentheses and
 * renames log and ln for Expression. getQuote evaluates a single x; calcPoint samples evenly
 * between minX and maxX; smartCalcPoint samples the visible window with a step that adapts to the
 * curve. Both sampling methods refill xPoint and yPoint in place. The object is Parcelable so it
 * can be passed between activities, and the write order in writeToParcel must match the reads in
 * the Parcel constructor.
 */
package it.quaratro.miahmohd.calcolatrice.Motore;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import it.quaratro.miahmohd.calcolatrice.Impostazioni;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Stack;

public class Function implements Parcelable{

    /**
     * The display text after parenthesis handling but before log and ln are renamed; ex is the
     * form passed to Expression.
     */
    String expressionString;
    ArrayList<Double> yPoint = new ArrayList<>();
    ArrayList<Double> xPoint = new ArrayList<>();
    double minX=-10;
    double maxX=10;
    /**
     * Number of points calcPoint takes; the loop runs while i < samples, so 50 gives 50 points.
     */
    double samples=50;
    String ex;
    boolean isChecked = false;
    int color;
    /**
     * While one of these flags is set, setMinX or setMaxX ignores calls, so a domain bound chosen
     * by the user is not overwritten.
     */
    boolean isMinDomainsetted;
    boolean isMaxDomainSetted;



    public Function(String expression) {
        ex = expression.replace(',','.');
        expressionString = expression;
        // If ordinaParentesi throws, ex keeps the text with commas replaced and nothing else
        // changed.
        try {
            ex=ordinaParentesi(ex);
        } catch (Exception e) {
        }

        // Replaces the raw expression stored above with the processed text, so getEx shows the
        // added signs and parentheses.
        expressionString = ex;
        // log is renamed before ln, so "ln(x)+log(x)" becomes "ln(x)+log10(x)" and then
        // "log(x)+log10(x)". In the reverse order, ln would become log and then log10.
        ex=sostituisciFunzioni(ex);
        isMaxDomainSetted = false;
        isMinDomainsetted = false;
    }

    //CUSTOM SET GET METHODS

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }


    public double getSamples() {
        return samples;
    }

    public void setSamples(double samples) {
        this.samples = samples;
    }

    public String getEx() {
        // Shows decimals according to the format setting: with the English format "2,5x" is shown
        // as "2.5x", otherwise "2.5x" is shown as "2,5x".
        return Impostazioni.isEnglishFormatEnabled ? expressionString.replace(',','.') : expressionString.replace('.',',');
    }

    public void setMaxDomainSetted(boolean maxDomainSetted) {
        isMaxDomainSetted = maxDomainSetted;
    }

    public void setMinDomainsetted(boolean minDomainsetted) {
        isMinDomainsetted = minDomainsetted;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMinX() {
        return minX;
    }

    public void setMaxX(double maxX) {
        if(!isMaxDomainSetted)
        this.maxX = maxX;
    }


    public boolean isMaxDomainSetted() {
        return isMaxDomainSetted;
    }

    public boolean isMinDomainsetted() {
        return isMinDomainsetted;
    }

    public void setMinX(double minX) {
       if(!isMinDomainsetted)
        this.minX = minX;
    }

    public ArrayList<Double> getyPoint() {
        return yPoint;
    }

    public ArrayList<Double> getxPoint() {
        return xPoint;
    }



    // METODO PER OTTENERE LE Y
    public double  getQuote(double domainValue) throws Exception {
        Expression e = new Expression(ex);
        BigDecimal localeX = new BigDecimal(""+domainValue);
        // Evaluates in radians and rounds half up to 3 decimals, so a result of 0.12345 is
        // returned as 0.123.
        return e.with("x",localeX).eval(CalcolatriceScientifica.Drg.RAD).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    public boolean calcPoint() {

        Expression e = new Expression(ex);

        xPoint.clear();
        yPoint.clear();


        double distanzaX=Math.abs(maxX-minX);
        // The step is the domain width divided by samples: with the defaults, 20/50 gives "0.4". x
        // then runs from -10 to 9.6, so maxX itself is not sampled. Adding BigDecimal steps built
        // from decimal text keeps x at exact decimal values.
        BigDecimal passoX=new BigDecimal(""+distanzaX/samples);

        BigDecimal localeX = new BigDecimal(""+minX);

        for(int i=0;i<samples;i++) {
            try {
                double newResult=e.with("x",localeX).eval(CalcolatriceScientifica.Drg.RAD).doubleValue();
                xPoint.add(localeX.doubleValue());
                yPoint.add(newResult);
                localeX=localeX.add(passoX);
            } catch (Expression.ExpressionException excp) {
               return false;
            } catch (Exception exc) {
                localeX=localeX.add(passoX);
            }

        }
        return true;
    }


    public void smartCalcPoint(PointF maxXY, PointF minXY) {
        xPoint.clear();
        yPoint.clear();

        int punti = (int)samples;

        int puntisovra = 10 * punti;


        // The base step oversamples 10 times: for a window 20 wide with 50 samples, range = 20/500
        // = 0.04.
        double range = Math.abs(maxXY.x - minXY.x) / puntisovra;
        // A point is dropped when its y lies more than a million units beyond the window's y
        // bounds.
        double margineY = 1000000;

        // -Double.MAX_VALUE marks "no previous value yet" for each of these running values.
        double risultato =-Double.MAX_VALUE;
        double risultatoPrecedente= -Double.MAX_VALUE;
        double deltaFPrecedente = -Double.MAX_VALUE;
        double deltaF= -Double.MAX_VALUE;
        double dynamicRange= 0;
        double dynamicRangePrecedente= 0;
        double derivataFPrecedente= -Double.MAX_VALUE;
        double derivataF= -Double.MAX_VALUE;
        boolean inseritoPuntoEstremale = false;
        // Squared scale, (width*0.5/6.18)^2: a width of 20 gives about 1.618 squared, or about
        // 2.62. The curvature below is multiplied by 1 + this value, so wider windows fall into
        // the finer steps sooner.
        double referenceRange = (Math.abs(maxXY.x-minXY.x)*0.5)/(2 * 3.09);
        referenceRange*=referenceRange;
        Expression e = new Expression(ex);
        // Runs 200*range beyond each side of the window (8 units when range is 0.04). Each pass
        // advances by the base step plus the extra step chosen from the curvature.
        for(double i = minXY.x-20*range * 10; i < maxXY.x + 20*range * 10; i+= range + dynamicRange) {

            try {
                // Only x strictly inside (minX, maxX) is evaluated; other x values just advance.
                if (i > minX && i < maxX)
                {
                    risultato=Double.valueOf(e.with("x",""+i).eval(CalcolatriceScientifica.Drg.RAD).toPlainString());
                    if (risultatoPrecedente!=-Double.MAX_VALUE) {
                        deltaF=risultato-risultatoPrecedente;
                        derivataF=deltaF/(range+dynamicRange);
                        if(derivataFPrecedente!=-Double.MAX_VALUE) {
                            double derivataSecondaF = (derivataF-derivataFPrecedente)/(range+dynamicRange);
                            double derivataSecondaFabs = Math.abs(derivataSecondaF);
                            derivataSecondaFabs = derivataSecondaFabs*(1+referenceRange);
                            // Lower scaled curvature means a longer step: below 0.1 the step is
                            // 19*range, below 1 it is 10*range, below 10 it is 4*range, below 50
                            // it is 2*range, and otherwise it is the base range.
                            if (derivataSecondaFabs<0.1) {
                                dynamicRange=18*range;
                            } else if ((derivataSecondaFabs>=0.1) && (derivataSecondaFabs<1.0)) {
                                dynamicRange= 9*range;
                            } else if ((derivataSecondaFabs>=1.0) && (derivataSecondaFabs<10)) {
                                dynamicRange= (9/3.0)*range;
                            } else if ((derivataSecondaFabs>=10) && (derivataSecondaFabs<50)) {
                                dynamicRange= range;
                            } else {
                                dynamicRange = 0;
                            }
                        }
                    }
                    // When the difference between successive y values changes sign, there is a
                    // local extreme in the step just taken. The midpoint of that step (its width
                    // is range plus the previous extra step) is evaluated and stored in place of
                    // the current point.
                    if ((deltaFPrecedente!=-Double.MAX_VALUE) && (Math.signum(deltaFPrecedente)!=Math.signum(deltaF))) {
                        double puntoMediano = i-(range+dynamicRangePrecedente)/2.0;
                        double risultatoMediano=Double.valueOf(e.with("x",""+puntoMediano).eval(CalcolatriceScientifica.Drg.RAD).toPlainString());
                        if (risultatoMediano>minXY.y-margineY && risultatoMediano<maxXY.y+margineY)
                        {
                            xPoint.add(puntoMediano);
                            yPoint.add(risultatoMediano);
                            inseritoPuntoEstremale = true;
                        }
                    }
                    // The current point is not stored if an extreme's midpoint was already added
                    // in this pass.
                    if (risultato>minXY.y-margineY && risultato<maxXY.y+margineY && !inseritoPuntoEstremale)
                    {
                        xPoint.add(i);
                        yPoint.add(risultato);
                    }
                }
            }
            catch (Exception ignored) {}

            // These updates also run after an exception, and they carry forward the values from
            // the last successful evaluation.
            risultatoPrecedente=risultato;
            deltaFPrecedente = deltaF;
            dynamicRangePrecedente=dynamicRange;
            derivataFPrecedente=derivataF;
            inseritoPuntoEstremale = false;

        }

    }


    private String sostituisciFunzioni(String ex){
        return ex.replaceAll("log","log10").replaceAll("ln","log");
    }


    private String ordinaParentesi(String ext) {

        // Inserts a multiplication sign between ")(". A sign before "(" gets a 1, so "-(x)"
        // becomes "-1(x)" and then "-1*(x)" at the next line. A "+" right after "(" is dropped.
        String ex =ext.replaceAll("\\)\\(",")*(").replaceAll("([\\-\\+])\\(","$11(").replaceAll("\\(\\+","(");

        // These lines insert implied multiplication: "2(x)" becomes "2*(x)", ")x" becomes ")*x",
        // "2sin" becomes "2*sin", "x2" becomes "x*2" and "xπ" becomes "x*π".
        ex=ex.replaceAll("([0-9xeπ])(\\()","$1*(");
        ex=ex.replaceAll("(\\)+)([\\wπ])", "$1*$2");
        ex=ex.replaceAll("(\\d)([a-zA-Zπ])","$1*$2");
        ex=ex.replaceAll("([xeπ])(\\d)","$1*$2");
        ex=ex.replaceAll("([xeπ])([a-zA-Zπ])","$1*$2");
        ex=ex.replaceAll("([xeπ])([xeπ])","$1*$2");
        //Rimuovere le stringhe prodotte indesiderate in caso di F(x)
        ex=ex.replaceAll("(F)(\\d+)\\*(\\()","F$2(");
        Stack<Boolean> stack =new Stack<>();
        boolean first=false;
        int count = 0;
        // count tracks the opening parentheses minus the matched closing ones. A ")" with nothing
        // open gets a "(" put in front of the whole string, and i moves forward to stay on the
        // same character. For example, "x)" becomes "(x)".
        for(int i=0;i<ex.length();i++) {
            if(ex.charAt(i)=='(') {
                first=true;
                stack.push(first);
                count++;
            }
            if(ex.charAt(i)==')'&&first) {
                count--;
                if(stack.isEmpty()) {
                    first=false;
                    continue;
                }
                first=stack.pop();
            }
            if(ex.charAt(i)==')'&&!first) {
                ex="(" + ex;
                i++;
            }
        }
        // Closes any parentheses still open at the end, so "(x+1" becomes "(x+1)".
        if(count > 0) {
            for (int i = 0; i < count; i++) {
                ex += ")";
            }
        }
        if(count < 0) {
            for (int i = 0; i > count; i--) {
                ex =  "(" + ex;
            }
        }

        return ex;
    }

    //PARCEL PART
    @Override
    public int describeContents() {
        // The parcel carries no file descriptors, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor at the Parcel read must read these fields in exactly this order, or the
        // values would land in the wrong fields.
        dest.writeString(this.expressionString);
        dest.writeList(this.yPoint);
        dest.writeList(this.xPoint);
        dest.writeDouble(this.minX);
        dest.writeDouble(this.maxX);
        dest.writeDouble(this.samples);
        dest.writeString(this.ex);
        // Booleans are written as bytes 1 or 0 and read back as != 0.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.color);
        dest.writeByte(this.isMinDomainsetted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMaxDomainSetted ? (byte) 1 : (byte) 0);
    }

    protected Function(Parcel in) {
        this.expressionString = in.readString();
        this.yPoint = new ArrayList<Double>();
        in.readList(this.yPoint, Double.class.getClassLoader());
        this.xPoint = new ArrayList<Double>();
        in.readList(this.xPoint, Double.class.getClassLoader());
        this.minX = in.readDouble();
        this.maxX = in.readDouble();
        this.samples = in.readDouble();
        this.ex = in.readString();
        this.isChecked = in.readByte() != 0;
        this.color = in.readInt();
        this.isMinDomainsetted = in.readByte() != 0;
        this.isMaxDomainSetted = in.readByte() != 0;
    }

    /**
     * Parcel uses CREATOR to rebuild Function objects, for example in getParcelableExtra in
     * GraphEditFragment.
     */
    public static final Parcelable.Creator<Function> CREATOR = new Parcelable.Creator<Function>() {
        @Override
        public Function createFromParcel(Parcel source) {
            return new Function(source);
        }

        @Override
        public Function[] newArray(int size) {
            return new Function[size];
        }
    };
}
