/*
 * Lets the user create or change one plotted function (its expression, color, sample count and
 * optional x domain) and hands the result back to the launching activity through the result
 * Intent. onCreate wires the views, picks a custom key layout on each touch of a field, and
 * installs one of two done-button handlers depending on whether a FUNCTION_TO_EDIT extra arrived.
 * Both handlers check the expression first, then the domain bounds, then the sample count, and
 * show a toast for the first failure instead of finishing. In add mode the new function is
 * appended to the LISTA_FUNZIONI list taken from the launching Intent and the whole list is
 * returned; in edit mode the rebuilt function goes back with its FUNCTION_TO_EDIT_POS index. The
 * inner listener class turns key codes into KeyEvents sent through dispatchKeyEvent, which adds
 * vibration and hides the keyboard on code 124.
 */
package it.quaratro.miahmohd.calcolatrice.Fragments.Graph;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.larswerkman.holocolorpicker.ColorPicker;

import it.quaratro.miahmohd.calcolatrice.Impostazioni;
import it.quaratro.miahmohd.calcolatrice.Motore.Function;
import it.quaratro.miahmohd.calcolatrice.MyKeyboardView;
import it.quaratro.miahmohd.calcolatrice.MyOnKeyboardActionListener;
import it.quaratro.miahmohd.calcolatrice.R;

import java.util.ArrayList;

/**
 * Runs in one of two modes, fixed in onCreate by whether functionToEdit is null; that mode decides
 * both which done handler is installed and what onBackPressed returns.
 */
public class FunctionEditActivity extends AppCompatActivity {

    /**
     * Function received under FUNCTION_TO_EDIT, null when a new function is being added. It is
     * only read after onCreate sets it, never updated, so the edit-mode back path returns it
     * exactly as it came in.
     */
    Function functionToEdit;

    /**
     * Used only by dispatchKeyEvent, and only when the vibration setting is on.
     */
    Vibrator vibe;

    /**
     * Its current color is copied into the Function on done; in edit mode it starts at the
     * function's own color.
     */
    ColorPicker picker;

    /**
     * Read as text on done. The domain fields must each hold a number, or "-∞" for an open minimum
     * or "+∞" for an open maximum; the sample field must parse as a non-negative number.
     */
    EditText etExpression;
    EditText etSample;
    EditText minDomain;
    EditText maxDomain;

    /**
     * Gets exactly one of the two click handlers in onCreate, chosen by add or edit mode.
     */
    Button doneButton;

    //------Toolbar------------------------------------
    Toolbar toolbar;

    /**
     * Thrown only inside the done handlers for a bad domain, so it is caught apart from
     * NumberFormatException and shows the invalid-domain toast instead of the sample-format one.
     */
    private class DomainException extends Exception {
    }

    //------Custom keyboard----------------------------
    MyKeyboardView myKeyboardView;
    /**
     * Shared by all the touch listeners: each touch builds a fresh layout into this field and
     * installs it, so the last touched field decides which keys the keyboard shows.
     */
    Keyboard keyboard;
    /**
     * Root layout; tapping it hides the custom keyboard, but that listener is only set when the
     * custom keyboard setting is on.
     */
    RelativeLayout relativeLayout;
    //-------------------------------------------------------

    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.function_edit_layout);

        //Inizializzo toolbar
        //-------------------------------------------------------
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //-------------------------------------------------------

        //inizializzo vibrazione
        //-------------------------------------------------------
        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        //-------------------------------------------------------

        etExpression = (EditText) findViewById(R.id.function_expession);
        doneButton = (Button)findViewById(R.id.function_edit_done);
        etSample = (EditText)findViewById(R.id.function_sample);
        minDomain = (EditText)findViewById(R.id.min_domain);
        maxDomain = (EditText)findViewById(R.id.max_domain);

        //Inizializzo tastiera custom
        //-------------------------------------------------------
        myKeyboardView = (MyKeyboardView)findViewById(R.id.keyboard_view);
        relativeLayout = (RelativeLayout) findViewById(R.id.rel_layout);
        //-------------------------------------------------------

        //-------------------------------------------------------
        picker = (ColorPicker) findViewById(R.id.picker);
        // Turns off the picker's old-color center; in edit mode setColor further down then sets
        // the starting color.
        picker.setShowOldCenterColor(false);
        //-------------------------------------------------------

        myKeyboardView.setOnKeyboardActionListener(new MyOnKeyboardActionListener(this));

        //Default sample number
        etSample.setText("100");

        // Only the expression field and the background tap depend on this setting; the three
        // numeric fields below get the custom keyboard regardless.
        if (Impostazioni.isCustomKeyboardEnabled){

            //Custom keyboard for typing function
            //-------------------------------------------------------
            etExpression.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // The layout is rebuilt on every touch, so a format setting read here applies
                    // from the next touch onward without recreating the activity.
                    if (Impostazioni.isEnglishFormatEnabled){
                        //If the user uses the english format he will use the english layout
                        keyboard = new Keyboard(getApplicationContext(), R.xml.qwerty2);
                    }
                    else {
                        //If the user uses the italian(or other) format he will use this layout
                        keyboard = new Keyboard(getApplicationContext(), R.xml.qwerty);
                    }

                    myKeyboardView.setKeyboard(keyboard);
                    showKeyboard();

                    // TYPE_NULL keeps the system soft keyboard from opening for this field;
                    // setRawInputType then sets the declared type back to text without changing
                    // the rest of the field's state, and making the text selectable keeps cursor
                    // placement and selection working.
                    etExpression.setInputType(InputType.TYPE_NULL);
                    etExpression.setRawInputType(InputType.TYPE_CLASS_TEXT);
                    etExpression.setTextIsSelectable(true);

                    // Returning false lets the EditText handle the touch as well, so focus and the
                    // cursor still move to where the user tapped.
                    return false;
                }
            });

            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping empty space hides only the custom keyboard; the system keyboard
                    // stays closed because the fields were switched to TYPE_NULL on touch.
                    hideKeyboard();
                }
            });
            //-------------------------------------------------------
        }

        //Custom keyboard for typing numbers
        //-------------------------------------------------------
        //KeyBoard for chosing the sample number
        etSample.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Same per-touch choice as for the expression field, but between the two numeric
                // layouts.
                if (Impostazioni.isEnglishFormatEnabled){
                    keyboard = new Keyboard(getApplicationContext(), R.xml.qwerty_numeri2);
                }
                else {
                    keyboard = new Keyboard(getApplicationContext(), R.xml.qwerty_numeri);
                }

                myKeyboardView.setKeyboard(keyboard);
                showKeyboard();


                etSample.setInputType(InputType.TYPE_NULL);
                // The sample field declares a decimal number type, while the two domain fields
                // below declare plain text, which can also hold the "-∞" and "+∞" markers the done
                // handlers look for.
                etSample.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                etSample.setTextIsSelectable(true);

                return false;
            }
        });

        // Same setup as the sample field, applied to the lower domain bound.
        minDomain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (Impostazioni.isEnglishFormatEnabled){
                    keyboard = new Keyboard(getApplicationContext(), R.xml.qwerty_numeri2);
                }
                else {
                    keyboard = new Keyboard(getApplicationContext(), R.xml.qwerty_numeri);
                }

                myKeyboardView.setKeyboard(keyboard);
                showKeyboard();

                minDomain.setInputType(InputType.TYPE_NULL);
                minDomain.setRawInputType(InputType.TYPE_CLASS_TEXT);
                minDomain.setTextIsSelectable(true);

                return false;
            }
        });

        // Same setup again for the upper domain bound.
        maxDomain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (Impostazioni.isEnglishFormatEnabled){
                    keyboard = new Keyboard(getApplicationContext(), R.xml.qwerty_numeri2);
                }
                else {
                    keyboard = new Keyboard(getApplicationContext(), R.xml.qwerty_numeri);
                }

                myKeyboardView.setKeyboard(keyboard);
                showKeyboard();

                maxDomain.setInputType(InputType.TYPE_NULL);
                maxDomain.setRawInputType(InputType.TYPE_CLASS_TEXT);
                maxDomain.setTextIsSelectable(true);

                return false;
            }
        });
        //-------------------------------------------------------

        //Tolgo il fuoco dal textview dell'equazione
        etExpression.clearFocus();
        // Emptied here so that add mode starts blank; the edit branch below refills it from the
        // function being edited.
        etExpression.setText("");

        //Recupero funzione da modificare
        functionToEdit = getIntent().getParcelableExtra("FUNCTION_TO_EDIT");

        //Se devo aggiungere una funzione (functionToEdit null)
        if(functionToEdit == null){

            // Add mode: on done, build a Function from the typed text, validate it, append it to
            // the list passed in and return that list.
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Concatenating with "" turns each Editable into a String, so an empty field
                    // gives "" and the parse calls below see an empty string.
                    String expression = "" + etExpression.getText();
                    String sampleString = "" + etSample.getText();
                    String minDomainText = "" + minDomain.getText();
                    String maxDomainText = "" + maxDomain.getText();

                    //Convertiamo i numeri in formato dato dall'utente al formato standard in modo tale da
                    //semplificare il programma
                    //-----------------------------------------------------------------
                    minDomainText = minDomainText.replace(',', '.');
                    // Only the domain bounds are converted here; the sample text gets the same
                    // swap just before it is parsed. Example: "-2,5" becomes "-2.5", which
                    // Double.parseDouble accepts.
                    maxDomainText = maxDomainText.replace(',', '.');
                    //-----------------------------------------------------------------

                    Function f = new Function(expression);

                    //Se l'equazione è corretta
                    //--------------------------------------------------------------------
                    if (!expression.isEmpty() && f.calcPoint()){
                        // Reached only for a non-empty expression whose calcPoint returned true;
                        // the new function is marked checked and takes the picker's current color
                        // before any domain check runs.
                        f.setChecked(true);
                        int color = picker.getColor();
                        f.setColor(color);

                        // Every check below throws out of this try, so the first failing field
                        // picks the toast, nothing is returned to the caller and the activity
                        // stays open for a correction.
                        try {
                            //Inserisco e controllo il dominio
                            //-------------------------------------------------------------------
                            //è vietato utilizzare infinito
                            if(minDomainText.equals("∞") ||
                                    maxDomainText.equals("∞")){
                                // A bare "∞" with no sign is refused in either field; only "-∞" in
                                // the minimum and "+∞" in the maximum mean an open side.
                                throw new DomainException();
                            }

                            // Enters when neither field holds its infinity marker. The else branch
                            // covers the three other cases: only the minimum open, only the
                            // maximum open, or both open, where neither inner branch runs and no
                            // bound is set.
                            if(!minDomainText.equals("-∞") && !maxDomainText.equals("+∞")){
                                //se entrambi definiti
                                // A bound that is not a number is an invalid domain, not a bad
                                // sample count.
                                double minDomainNum, maxDomainNum;
                                try {
                                    minDomainNum = Double.parseDouble(minDomainText);
                                    maxDomainNum = Double.parseDouble(maxDomainText);
                                } catch (NumberFormatException e) {
                                    throw new DomainException();
                                }
                                // The negated comparison also refuses equal bounds and NaN: "3"
                                // and "3" fail because 3 < 3 is false, and a bound that parses to
                                // NaN fails because every comparison with NaN is false.
                                if(!(minDomainNum < maxDomainNum))
                                    throw new DomainException();

                                // Bounds are stored only after both passed, each together with its
                                // set flag; the edit branch refills a domain field only when that
                                // flag is true.
                                f.setMinX(Double.parseDouble(minDomainText));
                                f.setMinDomainsetted(true);
                                f.setMaxX(Double.parseDouble(maxDomainText));
                                f.setMaxDomainSetted(true);
                            }
                            else{
                                //se solo il min è undefined
                                if (minDomainText.equals("-∞") && !maxDomainText.equals("+∞")){
                                    try {
                                        // Only the maximum is bounded. An empty or malformed
                                        // maximum counts as a domain error, not a sample error,
                                        // because its NumberFormatException is rethrown as
                                        // DomainException.
                                        f.setMaxX(Double.parseDouble(maxDomainText));
                                        f.setMaxDomainSetted(true);
                                    } catch (NumberFormatException e) {
                                        throw new DomainException();
                                    }
                                }
                                //se solo il max è undefined
                                if (maxDomainText.equals("+∞") && !minDomainText.equals("-∞")){
                                    try {
                                        // Mirror case for an open maximum. An empty minimum paired
                                        // with "+∞" is refused here, since "" does not parse as a
                                        // number.
                                        f.setMinX(Double.parseDouble(minDomainText));
                                        f.setMinDomainsetted(true);
                                    } catch (NumberFormatException e){
                                        throw new DomainException();
                                    }

                                }
                            }
                            //--------------------------------------------------------------------
                            //Controllo i sample
                            //--------------------------------------------------------------------
                            double sample = Double.parseDouble(sampleString.replace(',', '.'));
                            // The sample count is parsed after the domain checks, so a bad domain
                            // is reported before a bad sample count. "1,5" is read as 1.5, and the
                            // default "100" as 100.0. A negative count is refused, since the smart
                            // sampling would then step backwards and never end.
                            if (sample < 0)
                                throw new NumberFormatException();
                            // Reached only after the domain and the sample count passed; an empty
                            // or non-numeric sample text already threw NumberFormatException at
                            // the parse above.
                            f.setSamples(sample);
                            //--------------------------------------------------------------------

                            Intent intent = new Intent();
                            // The caller's whole list travels in the launching Intent; the new
                            // function is appended to it and the full list goes back under the
                            // same key, so the result holds every earlier function plus the new
                            // one last.
                            ArrayList<Function> lista_funzioni = getIntent().getParcelableArrayListExtra("LISTA_FUNZIONI");
                            lista_funzioni.add(f);
                            intent.putExtra("LISTA_FUNZIONI", lista_funzioni);

                            // RESULT_OK together with the list, then finish hands control back to
                            // the launching activity.
                            setResult(RESULT_OK, intent);
                            finish();

                        } catch (NumberFormatException e){
                            // Only the sample parse and the negative-count check reach this catch,
                            // because each domain parse converts its own NumberFormatException
                            // into DomainException; the re-parses of the bounds run on text that
                            // has already parsed.
                            Toast toast = Toast.makeText(getApplicationContext(), R.string.errore_formato_campioni, Toast.LENGTH_SHORT);
                            toast.show();
                        } catch (DomainException e) {
                            Toast toast = Toast.makeText(getApplicationContext(), R.string.invalid_domain, Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                    //--------------------------------------------------------------------------
                    //Funzione non corretta
                    //--------------------------------------------------------------------------
                    else {
                        // Shown for an empty expression or when calcPoint rejects it; no domain or
                        // sample check runs in that case.
                        Toast toast = Toast.makeText(getApplicationContext(), R.string.errore_sintassi, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });
        }
        //Se devo modificare una funzione(quindi mi serve solo il return della funzione modificata)
        else{

            // Edit mode: every field is filled from the function before the done handler is
            // installed.
            etExpression.setText(functionToEdit.getEx());

            //Utilizzo stringtext perche un edittext non ha incorporato la funzione
            //setText(double)
            String sampletext = "" + functionToEdit.getSamples();
            //Conversione formato in base al formato scelto
            //---------------------------------------------------------------
            if (Impostazioni.isEnglishFormatEnabled){
                // For the non-English format the decimal point is swapped to a comma, for example
                // "2.5" shows as "2,5"; the done handler swaps it back before parsing.
                etSample.setText("" + functionToEdit.getSamples());
            }
            else {
                sampletext = sampletext.replace('.', ',');
                etSample.setText(sampletext);
            }
            //---------------------------------------------------------------

            //Conversione formato in base al formato scelto
            //---------------------------------------------------------------
            String minDomainText = "" + functionToEdit.getMinX();
            // Same conversion for the bounds, e.g. -1.5 becomes "-1,5". The text is always built,
            // but written into its field below only when the matching flag is set, so an unset
            // side keeps whatever the layout put there.
            String maxDomainText = "" + functionToEdit.getMaxX();

            if (!Impostazioni.isEnglishFormatEnabled){
                minDomainText = minDomainText.replace('.', ',');
                maxDomainText = maxDomainText.replace('.', ',');
            }



            if(functionToEdit.isMinDomainsetted())
                minDomain.setText(minDomainText);
            if(functionToEdit.isMaxDomainSetted())
                maxDomain.setText(maxDomainText);
            //---------------------------------------------------------------

            //Setto il colore del color picker al colore della funzione
            //--------------------------------------------------------------------------------------
            picker.setColor(functionToEdit.getColor());
            //--------------------------------------------------------------------------------------

            doneButton.setOnClickListener(new View.OnClickListener() {
                // Edit-mode handler: the same validation as add mode, but it returns only the
                // rebuilt function and the position it came from, not a list.
                @Override
                public void onClick(View v) {
                    String expression = "" + etExpression.getText();
                    String sampleString = "" + etSample.getText();
                    String minDomainText = "" + minDomain.getText();
                    String maxDomainText = "" + maxDomain.getText();

                    //Convertiamo i numeri in formato dato dall'utente al formato standard in modo tale da
                    //semplificare il programma
                    //-----------------------------------------------------------------
                    minDomainText = minDomainText.replace(',', '.');
                    maxDomainText = maxDomainText.replace(',', '.');
                    //-----------------------------------------------------------------

                    Function f = new Function(expression);

                    //Se l'equazione è corretta
                    //--------------------------------------------------------------------
                    if (!expression.isEmpty() && f.calcPoint()){
                        // A new Function is built from the text instead of changing
                        // functionToEdit, so anything not set below, such as a bound left open,
                        // starts from the Function constructor's state rather than from the old
                        // function.
                        f.setChecked(true);
                        int color = picker.getColor();
                        f.setColor(color);

                        try {
                            //Inserisco e controllo il dominio
                            //-------------------------------------------------------------------
                            //Valori impostati su infinito
                            if(minDomainText.equals("∞") ||
                                    maxDomainText.equals("∞")){
                                throw new DomainException();
                            }
                            if(!minDomainText.equals("-∞") && !maxDomainText.equals("+∞")){
                                //se entrambi definiti
                                // A bound that is not a number is an invalid domain, not a bad
                                // sample count.
                                double minDomainNum, maxDomainNum;
                                try {
                                    minDomainNum = Double.parseDouble(minDomainText);
                                    maxDomainNum = Double.parseDouble(maxDomainText);
                                } catch (NumberFormatException e) {
                                    throw new DomainException();
                                }
                                if(!(minDomainNum < maxDomainNum))
                                    throw new DomainException();

                                f.setMinX(Double.parseDouble(minDomainText));
                                f.setMinDomainsetted(true);
                                f.setMaxX(Double.parseDouble(maxDomainText));
                                f.setMaxDomainSetted(true);
                            }
                            else{
                                //se solo il min è undefined
                                if (minDomainText.equals("-∞") && !maxDomainText.equals("+∞")){
                                    try {
                                        f.setMaxX(Double.parseDouble(maxDomainText));
                                        f.setMaxDomainSetted(true);
                                    } catch (NumberFormatException e) {
                                        throw new DomainException();
                                    }
                                }
                                //se solo il max è undefined
                                if (maxDomainText.equals("+∞") && !minDomainText.equals("-∞")){
                                    try {
                                        f.setMinX(Double.parseDouble(minDomainText));
                                        f.setMinDomainsetted(true);
                                    } catch (NumberFormatException e){
                                        throw new DomainException();
                                    }
                                }
                            }
                            //--------------------------------------------------------------------
                            //Controllo i sample
                            //--------------------------------------------------------------------
                            double sample = Double.parseDouble(sampleString.replace(',', '.'));
                            // Same non-negative rule as in add mode: "-1" throws and shows the
                            // sample-format toast.
                            if (sample < 0)
                                throw new NumberFormatException();
                            f.setSamples(sample);
                            //--------------------------------------------------------------------
                            //Ottengo la posizione della funzione
                            int pos = getIntent().getIntExtra("FUNCTION_TO_EDIT_POS", 0);

                            //--------------------------------------------------------------------
                            //Se tutto è andato a buon fine vado avanti
                            Intent intent = new Intent();
                            // The position is read from FUNCTION_TO_EDIT_POS with 0 when the extra
                            // is absent, and is returned unchanged next to the new function.
                            intent.putExtra("EDITED_FUNCTION", f);
                            intent.putExtra("EDITED_FUNCTION_POS", pos);
                            setResult(RESULT_OK, intent);
                            //Distruggo l'attivity corrente
                            finish();



                        } catch (NumberFormatException e){
                            Toast toast = Toast.makeText(getApplicationContext(), R.string.errore_formato_campioni, Toast.LENGTH_SHORT);
                            toast.show();
                        } catch (DomainException e) {
                            Toast toast = Toast.makeText(getApplicationContext(), R.string.invalid_domain, Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                    //--------------------------------------------------------------------------
                    //Funzione non corretta
                    //--------------------------------------------------------------------------
                    else {
                        Toast toast = Toast.makeText(getApplicationContext(), R.string.errore_sintassi, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });
        }
    }

    /**
     * Intercetto gli eventi dei tasti: vibrazione e, col codice 124, chiusura della tastiera
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        // This runs for every key event that reaches the activity, hardware or synthesized. Only
        // the release is left out, so a press that arrives as separate down and up events vibrates
        // once, 50 ms.
        if (Impostazioni.isVibrationEnabled && event.getAction() != KeyEvent.ACTION_UP)
            vibe.vibrate(50);

        //Codice 124: nascondo la tastiera
        if(event.getKeyCode() == 124){
            // Hides the custom keyboard, and the event still goes on to super below, so the
            // focused view receives it as well.
            hideKeyboard();
        }
        // Every event, including the ones the inner listener builds, ends in the default dispatch,
        // which delivers it to the focused field.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Interno il comportamento del tasto indietro
     */
    @Override
    public void onBackPressed(){

        //--------------------------------------------------------------------
        //Controllo se devo tornare indietro considerando un'aggiunta di funzione
        //o considerando una modifica
        if(functionToEdit == null){
             // Add-mode back: the list from the launching Intent goes back unchanged with
             // RESULT_OK, so backing out adds no function.
             Intent intent = new Intent();
             ArrayList<Function> lista_funzioni = getIntent().getParcelableArrayListExtra("LISTA_FUNZIONI");
             intent.putExtra("LISTA_FUNZIONI", lista_funzioni);
             setResult(RESULT_OK, intent);
             finish();
        }
        else{
            // Edit-mode back: the original function, not the fields' current text, goes back with
            // its position, so changes not confirmed with done are dropped.
            Intent intent = new Intent();
            int pos = getIntent().getIntExtra("FUNCTION_TO_EDIT_POS", 0);
            intent.putExtra("EDITED_FUNCTION", functionToEdit);
            intent.putExtra("EDITED_FUNCTION_POS", pos);
            setResult(RESULT_OK, intent);
            finish();
        }
        //--------------------------------------------------------------------
    }


    /**
     * Mostro la tastiera
     */
    public void showKeyboard(){
        // Called on every touch of an input field after the layout has been installed.
        myKeyboardView.setVisibility(View.VISIBLE);
    }

    /**
     * Nascondo la tastiera
     */
    public void hideKeyboard(){
        // GONE rather than INVISIBLE, so the hidden keyboard takes no space in the layout.
        myKeyboardView.setVisibility(View.GONE);
    }

    /**
     * Classe che serve ad intercettare le pressioni dei pulsanti. In sostaza
     * intercetto le pressioni dei pulsanti e costruisco un KeyEvent da passare
     * all'activity mentre ciò che entra nell'editText viene gestito dall'attività corrente
     */
    public class MyOnKeyboardActionListener2 implements KeyboardView.OnKeyboardActionListener {

        //riferimento all'activity corrente
        private AppCompatActivity targetActivity;

        /**
         * Keeps the activity whose dispatchKeyEvent receives every built event; the reference is
         * set only here.
         */
        public MyOnKeyboardActionListener2(AppCompatActivity act){
            super();
            targetActivity = act;
        }

        /**
         * Press and release need no handling; all the work happens in onKey.
         */
        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {


            //------------------------------------------------------------------------------------------------------
            //Creo un evento da passare all'activity
            //Devo crearlo a mano per la scrittura di stringhe più complicate(stringhe con più di un carattere)
            //------------------------------------------------------------------------------------------------------
            long eventTime = System.currentTimeMillis();

            //gestisco i custom code
            //------------------------------------------------------------------------------------------
            switch (primaryCode) {
                //funzioni
                case 101:
                    // Each listed custom code (101 to 123 and 130) becomes one multi-character
                    // KeyEvent built with the (time, characters, deviceId, flags) constructor,
                    // here with 7 as device id; the text travels in getCharacters(), so one key
                    // inserts a whole token such as "sinh(" with its opening parenthesis.
                    KeyEvent keyEventSinh = new KeyEvent(eventTime, "sinh(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventSinh);
                    break;
                case 102:
                    KeyEvent keyEventAsin = new KeyEvent(eventTime, "asin(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventAsin);
                    break;

                case 103:
                    KeyEvent keyEventSin = new KeyEvent(eventTime, "sin(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventSin);
                    break;

                case 104:
                    KeyEvent keyEventLog = new KeyEvent(eventTime, "log(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventLog);
                    break;

                case 105:
                    KeyEvent keyEventLn = new KeyEvent(eventTime, "ln(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventLn);
                    break;

                case 106:
                    KeyEvent keyEventCosh = new KeyEvent(eventTime, "cosh(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventCosh);
                    break;

                case 107:
                    KeyEvent keyEventAcos = new KeyEvent(eventTime, "acos(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventAcos);
                    break;

                case 108:
                    KeyEvent keyEventCos = new KeyEvent(eventTime, "cos(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventCos);
                    break;

                case 109:
                    KeyEvent keyEventSqrt = new KeyEvent(eventTime, "sqrt(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventSqrt);
                    break;

                case 110:
                    // Power is a single character but goes through the same characters constructor
                    // as the longer tokens.
                    KeyEvent keyEventPow = new KeyEvent(eventTime, "^", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventPow);
                    break;

                case 111:
                    // The separator follows the number format, '.' in English format and ','
                    // otherwise, matching the comma-to-dot swap the done handlers apply to the
                    // domain and sample text.
                    if (Impostazioni.isEnglishFormatEnabled){
                        KeyEvent keyEventSeparator = new KeyEvent(eventTime, ".", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                        targetActivity.dispatchKeyEvent(keyEventSeparator);
                    }
                    else {
                        KeyEvent keyEventSeparator = new KeyEvent(eventTime, ",", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                        targetActivity.dispatchKeyEvent(keyEventSeparator);
                    }
                    break;

                case 112:
                    KeyEvent keyEventTanh = new KeyEvent(eventTime, "tanh(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventTanh);
                    break;

                case 113:
                    KeyEvent keyEventAtan = new KeyEvent(eventTime, "atan(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventAtan);
                    break;

                case 114:
                    KeyEvent keyEventTan = new KeyEvent(eventTime, "tan(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventTan);
                    break;

                //operazioni
                case 115:
                    // Operators use the same path; multiplication is sent as "*" and division as
                    // "/".
                    KeyEvent keyEventMol = new KeyEvent(eventTime, "*", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventMol);
                    break;

                case 116:
                    KeyEvent keyEventDiv = new KeyEvent(eventTime, "/", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventDiv);
                    break;

                case 117:
                    KeyEvent keyEventPlus = new KeyEvent(eventTime, "+", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventPlus);
                    break;

                case 118:
                    KeyEvent keyEventMinus = new KeyEvent(eventTime, "-", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventMinus);
                    break;

                //numeri o costanti
                case 119:
                    // Constants are sent as their symbols, "π" as that character and "e" as a
                    // single letter.
                    KeyEvent keyEventPi = new KeyEvent(eventTime, "π", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventPi);
                    break;

                case 120:
                    KeyEvent keyEventE = new KeyEvent(eventTime, "e", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventE);
                    break;

                case 121:
                    // The variable is always sent as lower-case "x".
                    KeyEvent keyEventX = new KeyEvent(eventTime, "x", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventX);
                    break;

                case 122:
                    KeyEvent keyEventLParen = new KeyEvent(eventTime, "(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventLParen);
                    break;

                case 123:
                    KeyEvent keyEventRParen = new KeyEvent(eventTime, ")", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventRParen);
                    break;

                case 130:
                    // Code 130 types a bare "∞"; the done handlers refuse it alone, so a domain
                    // field needs "-" or "+" typed before it.
                    KeyEvent keyEventInf = new KeyEvent(eventTime, "∞", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(keyEventInf);
                    break;

                //default
                default:
                    // Any other code becomes the key code of a single ACTION_DOWN event with no
                    // repeat, meta state, device or scan code. No matching ACTION_UP is sent, so
                    // dispatchKeyEvent vibrates once for it; code 124 also lands here and hides
                    // the keyboard.
                    KeyEvent event = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    targetActivity.dispatchKeyEvent(event);
            }
        }

        /**
         * Text delivered through onText is ignored; multi-character input comes only from the
         * custom codes in onKey.
         */
        @Override
        public void onText(CharSequence text) {

        }

        /**
         * Swipes on the keyboard view have no effect.
         */
        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    }
}
