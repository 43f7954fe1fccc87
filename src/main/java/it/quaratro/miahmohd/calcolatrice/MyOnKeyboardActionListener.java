/*
 * Turns key presses from a custom soft keyboard into KeyEvents and dispatches them to the activity
 * given to the constructor. onKey maps codes 101 to 123 and 130 to text such as "sin(", "^" or
 * "π", built with KeyEvent's character constructor. The separator code 111 becomes "." or ","
 * according to Impostazioni.isEnglishFormatEnabled. Any other code is treated as an Android key
 * code and sent as a single key-down event. Every other listener callback is empty, so input comes
 * only through onKey.
 */
package it.quaratro.miahmohd.calcolatrice;

import android.inputmethodservice.KeyboardView;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

//this class control inside the MainActivity specific buttons pressed on the keyboard
public class MyOnKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {
    //activity that receives the key events
    private AppCompatActivity targetActivity;

    /**
     * Events go through this activity's dispatchKeyEvent, so an override there runs for every key;
     * MainActivity's override, for instance, vibrates before passing each event on.
     */
    public MyOnKeyboardActionListener(AppCompatActivity act) {
        this.targetActivity = act;
    }


    /**
     * Press and release feedback is not used; each key acts only through onKey.
     */
    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        KeyEvent event; //used for pass the right textual value to the motor

        // The same timestamp serves as both down time and event time for the key-code events in
        // the default branch.
        long eventTime = System.currentTimeMillis();
        //make the switch for the primaryCode of the keys pressed
        //text events use device id 7 and the soft keyboard / keep touch mode flags
        switch (primaryCode) {
            //function keys
            case 101:
                // This constructor builds an ACTION_MULTIPLE event with KEYCODE_UNKNOWN carrying
                // the whole string, so "sinh(" reaches the receiver as one piece of text rather
                // than five key presses; since its action is not ACTION_UP, MainActivity vibrates
                // for it.
                event = new KeyEvent(eventTime, "sinh(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;
            case 102:
                event = new KeyEvent(eventTime, "asin(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;
            case 103:
                event = new KeyEvent(eventTime, "sin(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;
            case 104:
                event = new KeyEvent(eventTime, "log(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;
            case 105:
                event = new KeyEvent(eventTime, "ln(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;
            case 106:
                event = new KeyEvent(eventTime, "cosh(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;
            case 107:
                event = new KeyEvent(eventTime, "acos(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;
            case 108:
                event = new KeyEvent(eventTime, "cos(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;
            case 109:
                event = new KeyEvent(eventTime, "sqrt(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;
            case 110:
                event = new KeyEvent(eventTime, "^", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;

            //SEPARATOR KEY
            case 111:
                // The separator follows the format setting at the moment of the press: "." with
                // the English format on, otherwise ",", the same choice HistoryActivity uses to
                // display entries.
                if (Impostazioni.isEnglishFormatEnabled){
                    event = new KeyEvent(eventTime,".", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                }
                else {
                    event = new KeyEvent(eventTime,",", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                }
                targetActivity.dispatchKeyEvent(event);
                break;

            case 112:
                event = new KeyEvent(eventTime, "tanh(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;
            case 113:
                event = new KeyEvent(eventTime, "atan(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;
            case 114:
                event = new KeyEvent(eventTime, "tan(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;

            //operators
            case 115:
                event = new KeyEvent(eventTime, "*", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;
            case 116:
                event = new KeyEvent(eventTime, "/", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;
            case 117:
                event = new KeyEvent(eventTime, "+", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;
            case 118:
                event = new KeyEvent(eventTime, "-", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;

            //constants and variable
            case 119:
                event = new KeyEvent(eventTime, "π", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;
            case 120:
                event = new KeyEvent(eventTime, "e", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;
            case 121:
                event = new KeyEvent(eventTime, "x", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;

            //parentesys
            case 122:
                event = new KeyEvent(eventTime, "(", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;
            case 123:
                event = new KeyEvent(eventTime, ")", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;

            case 130:
                // Code 130 sits apart from the run 101 to 123; codes 124 to 129 have no case and
                // fall into the default branch as key codes.
                event = new KeyEvent(eventTime, "∞", 7, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(event);
                break;


            default:
                // An unlisted code is taken as an Android key code: a primary code equal to
                // KeyEvent.KEYCODE_DEL reaches the activity as a delete key-down. Only ACTION_DOWN
                // is sent, never a matching ACTION_UP, with repeat, meta state, device id and scan
                // code all 0.
                KeyEvent keyEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                targetActivity.dispatchKeyEvent(keyEvent);
        }
    }

    /**
     * Keys that define output text instead of a code would arrive here, and are ignored.
     */
    @Override
    public void onText(CharSequence text) {

    }

    /**
     * Swipe gestures over the keyboard are ignored, here and in the three callbacks below.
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
