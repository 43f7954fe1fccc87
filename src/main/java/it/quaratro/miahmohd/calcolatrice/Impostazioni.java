package it.quaratro.miahmohd.calcolatrice;

//questa classe rende fruibile a tutta l'applicaz. l'attivazione o disattivazione delle varie features
public class Impostazioni {
    //variabile booleana per impostare l'attiviazione o meno del vibratore
    public static boolean isVibrationEnabled=false;
    //variabile booleana per l'impostazione dell'inglese come formato di input numerico
    //true di default: formato inglese (numeri con punti al posto delle virgole)
    public static boolean isEnglishFormatEnabled=true;
    //variabile booleana per impostare l'attivazione o meno della keyboard personalizzata
    public static boolean isCustomKeyboardEnabled=true;
    //variabile booleana per mostrare o meno la legenda. Il default è true a meno che l'utente
    //non l'abbia disabilitata da preferenze
    public static boolean isShowLegendEnabled=true;
    //variabile booleana per attivare lo smart sampling
    public static boolean isSmartSamplingEnabled = true;
    //per mostrare l'intro quando l'utente apre l'app la prima volta
    public static boolean isFirstTime=true;
}
