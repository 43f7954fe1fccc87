package it.quaratro.miahmohd.calcolatrice;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

//tastiera personalizzata dell'editor delle funzioni, dichiarata in function_edit_layout
public class MyKeyboardView extends KeyboardView {

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
