/*
 * Drives the calculator screen: one CalcolatriceScientifica engine holds the calculator's state,
 * and button handlers pass a token or command to it and then copy its expression and result fields
 * into the two TextViews. The keypad lives in a child ViewPager whose two pages come from
 * PadNumericoFragment and FunctionButtonFragment, and onNumberPadClick and onFunctionButtonClick
 * map a clicked view's id to one engine call. The history menu item hands the engine to
 * HistoryActivity and adopts the engine that comes back. A long press on the memory button opens a
 * popup of memory commands.
 */
package it.quaratro.miahmohd.calcolatrice.Fragments.Calculator;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import it.quaratro.miahmohd.calcolatrice.HistoryActivity;
import it.quaratro.miahmohd.calcolatrice.Motore.CalcolatriceScientifica;
import it.quaratro.miahmohd.calcolatrice.R;

public class CalculatorFragment extends Fragment{

    /**
     * Shared instance returned by getInstance; once set it is never cleared in this class, so
     * later calls get the same fragment and with it the same engine.
     */
    static CalculatorFragment fragment;
    TextView disp_espressione;
    TextView disp_ris;
    HorizontalScrollView exScroll;
    /**
     * Key used both for the engine in the saved-state bundle and for the engine extra sent to and
     * read back from HistoryActivity, so every side must use this same string.
     */
    final public String MOTOR_STATE = "MOTOR_STATE";
    /**
     * onActivityResult only adopts a returned engine when the result carries this code.
     */
    final int REQUEST_CODE = 200;
    /**
     * Owns all calculator state; the displays only mirror its fields, and onActivityResult can
     * replace it with the engine returned from the history screen.
     */
    CalcolatriceScientifica calcolatriceScientifica;
    Button btnC;
    Button memoryButton;
    Button btnDel;
    Button btnRadDeg;
    ViewPager viewPager;
    MyPagerAdapter pagerAdapter;
    /**
     * The first call creates the fragment and stores it in the static field; every later call
     * returns that stored instance, so its engine state carries over.
     */
    public static CalculatorFragment getInstance() {
        if (fragment != null)
            return fragment;
        else
            fragment = new CalculatorFragment();
        return fragment;
    }

    /**
     * Each instance, including one built by the framework through this no-argument constructor,
     * starts with a new engine of its own.
     */
    public CalculatorFragment() {

        calcolatriceScientifica = new CalcolatriceScientifica();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opts into the options menu so onCreateOptionsMenu and onOptionsItemSelected are called,
        // then sets the host toolbar title; the cast needs the host to be an AppCompatActivity
        // with a support action bar.
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.calcolatrice);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; the fragment manager attaches the returned
        // view itself.
        return inflater.inflate(R.layout.layout_port, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager=(ViewPager) view.findViewById(R.id.vpPager);
        // Uses the child fragment manager because the keypad pages are fragments nested inside
        // this fragment.
        pagerAdapter =new MyPagerAdapter(getChildFragmentManager());
        // A page moving off to the left (position below 0) is shifted right by the same fraction
        // of the pager width it has scrolled, which cancels the scroll and keeps it in place while
        // it fades; at position -0.75 it moves right by 0.75 of the width and is drawn at alpha
        // 0.25.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void transformPage(View page, float position) {
                if (position < 0) {
                    page.setTranslationX(viewPager.getWidth() * -position);
                    // Math.max keeps alpha at 0 once position drops below -1, where 1 + position
                    // would be negative.
                    page.setAlpha(Math.max(1 + position, 0));

                } else {
                    // Pages at or right of centre get no offset and full opacity, undoing any
                    // shift and fade applied while the same page was on the left.
                    page.setTranslationX(0);
                    page.setAlpha(1);
                }


            }
        });
        viewPager.setAdapter(pagerAdapter);



        disp_espressione = (TextView) view.findViewById(R.id.disp_espressione);
        disp_ris = (TextView) view.findViewById(R.id.disp_risultato);
        exScroll = (HorizontalScrollView) view.findViewById(R.id.expression_scroll);

        // Fills the displays from the engine, so a rebuilt view shows the expression and result already
        // held.
        disp_espressione.setText(calcolatriceScientifica.getExpressionField());
        disp_ris.setText(calcolatriceScientifica.getResultField());
        // Both setup methods look their buttons up in this inflated view, so they have to run here
        // after inflation.
        setUpMemoryButton(view);
        setUpUtilityButton(view);

    }


    /**
     * metodo che scrolla in fondo l'espressione nell'HorizontalScrollView (scroll_espressione)
     */
    private void scrollToBottom() {
        // Posting makes the scroll run after the current click handler returns, that is after the
        // caller has put the new text in disp_espressione; scrolling to the text's measured width
        // brings the end of the expression into view.
        exScroll.post(new Runnable() {
            @Override
            public void run() {
                exScroll.smoothScrollTo(disp_espressione.getMeasuredWidth(), 0);
            }
        });
    }

    /**
     * Imposta i listener sui pulsanti "C" "RAD" "DEL"
     *
     * @param view la view relativo a questo fragment
     */
    private void setUpUtilityButton(View view) {
        btnC = (Button) view.findViewById(R.id.btn_C);
        btnRadDeg = (Button) view.findViewById(R.id.btn_rad_deg);
        btnDel = (Button) view.findViewById(R.id.btn_del);

        // C resets the engine, so both displays are refreshed.
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calcolatriceScientifica.cancelPressed();
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
            }
        });

        // DEL refreshes only the expression; the result display keeps its previous text.
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calcolatriceScientifica.backspacePressed();
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
            }
        });
        btnRadDeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label records the current angle mode: a RAD label switches the engine
                // to DEG and relabels, any other label switches it back to RAD.
                if (btnRadDeg.getText().equals("RAD")) {
                    calcolatriceScientifica.setDrg(CalcolatriceScientifica.Drg.DEG);
                    btnRadDeg.setText("DEG");
                } else {
                    calcolatriceScientifica.setDrg(CalcolatriceScientifica.Drg.RAD);
                    btnRadDeg.setText("RAD");
                }

            }
        });

    }


    /**
     * Imposta un onLongClik quando l'utente tiene premuto sul pulsati memoria
     *
     * @param view la view relativa a questo fragment
     */
    public void setUpMemoryButton(View view) {
        memoryButton = (Button) view.findViewById(R.id.btn_memory);
        // A short tap only shows a hint toast; the memory commands are reached by long press.
        memoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast toast = Toast.makeText(getContext(), R.string.more_option_toast, Toast.LENGTH_SHORT);
                toast.show();

            }
        });

        memoryButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                showMemoryPopup(v);

                // Returning true consumes the long press, so the click listener's toast is not
                // shown as well.
                return true;
            }
        });
    }


    /**
     * Opens a drop-down popup of memory commands under the pressed button; each command calls the
     * engine once and then dismisses the popup.
     */
    private void showMemoryPopup(View view) {

        final PopupWindow popup = new PopupWindow(getContext());
        // Inflated with no parent because the PopupWindow, not a view hierarchy, hosts this
        // layout.
        View layout = getLayoutInflater(null).inflate(R.layout.memory_button, null);

        popup.setContentView(layout);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.showAsDropDown(view);


        // The memory buttons belong to the popup's own layout, so they are looked up in its
        // content view rather than the fragment view.
        Button memoryClear = (Button) popup.getContentView().findViewById(R.id.btn_MC);
        Button memoryRedisplay = (Button) popup.getContentView().findViewById(R.id.btn_MR);
        Button memoryPiu = (Button) popup.getContentView().findViewById(R.id.btn_M_PIU);
        Button memoryMeno = (Button) popup.getContentView().findViewById(R.id.btn_M_MENO);
        Button memoryStore = (Button) popup.getContentView().findViewById(R.id.btn_MS);

        // MC, M+, M- and MS change only the engine's memory and leave both displays untouched.
        memoryClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calcolatriceScientifica.deleteMemory();
                popup.dismiss();

            }
        });

        // MR is the one memory command that changes the expression, so it alone refreshes the
        // expression display.
        memoryRedisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calcolatriceScientifica.buttonMRPressed();
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                popup.dismiss();

            }
        });

        memoryMeno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calcolatriceScientifica.subtractToMemoryItem();
                popup.dismiss();
            }
        });

        memoryPiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calcolatriceScientifica.addToMemoryItem();
                popup.dismiss();

            }
        });

        memoryStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calcolatriceScientifica.insertMemory();
                popup.dismiss();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the whole engine as a Parcelable under MOTOR_STATE.
        outState.putParcelable(MOTOR_STATE,calcolatriceScientifica);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_calculator, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.action_history:
                // The engine travels to HistoryActivity as a Parcelable extra, and starting for a
                // result lets onActivityResult adopt the engine it sends back.
                Intent intent = new Intent(getActivity() ,HistoryActivity.class);
                intent.putExtra(MOTOR_STATE,calcolatriceScientifica);
                startActivityForResult(intent, REQUEST_CODE);
                return true;
        }

        // Items other than history fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            // Swaps in the returned engine and refreshes only the expression display; the result
            // display keeps its old text.
            calcolatriceScientifica = data.getParcelableExtra(MOTOR_STATE);
            disp_espressione.setText(calcolatriceScientifica.getExpressionField());
        }
    }

    /**
     * Handles the scientific keys: each id maps to one engine call, mostly universalButtonPressed
     * with the token to insert, after which both displays are copied from the engine.
     */
    public void onFunctionButtonClick(View view){

        // Called first, but the posted scroll only runs after the text below has been updated.
        scrollToBottom();

        int id = view.getId();


        switch (id)
        {
            case R.id.btm_acos:
            {
                calcolatriceScientifica.universalButtonPressed("acos");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btm_cosh:
            {
                calcolatriceScientifica.universalButtonPressed("cosh");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_potenza:
            {
                calcolatriceScientifica.universalButtonPressed("^");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_radice:
            {
                calcolatriceScientifica.universalButtonPressed("sqrt");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_logaritmo:
            {
                calcolatriceScientifica.universalButtonPressed("log");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_sin:
            {
                calcolatriceScientifica.universalButtonPressed("sin");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_cos:
            {
                calcolatriceScientifica.universalButtonPressed("cos");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_tan:
            {
                calcolatriceScientifica.universalButtonPressed("tan");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_PI:
            {
                calcolatriceScientifica.universalButtonPressed("π");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_e:
            {
                calcolatriceScientifica.universalButtonPressed("e");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_fattoriale:
            {
                // Factorial uses premutoFattoriale instead of a token, and any exception from it
                // is caught: the expression is still shown and the result display gets the error
                // message.
                try {
                    calcolatriceScientifica.premutoFattoriale();
                    disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                    disp_ris.setText(calcolatriceScientifica.getResultField());
                }catch (Exception e){
                    disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                    disp_ris.setText(R.string.error_message);
                }

                break;
            }
            case R.id.btn_abs:
            {
                calcolatriceScientifica.universalButtonPressed("abs");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_exp:
            {
                // EXP has its own engine method rather than a universalButtonPressed token.
                calcolatriceScientifica.scientificExpPressed();
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_reciproco:
            {
                calcolatriceScientifica.universalButtonPressed("1/");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_ln:{
                calcolatriceScientifica.universalButtonPressed("ln");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_asin:{
                calcolatriceScientifica.universalButtonPressed("asin");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_sinh:{
                calcolatriceScientifica.universalButtonPressed("sinh");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_atan:{
                calcolatriceScientifica.universalButtonPressed("atan");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_tanh:{
                calcolatriceScientifica.universalButtonPressed("tanh");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
        }
    }

    /**
     * Handles the numeric pad: digits and parentheses go in as tokens through
     * universalButtonPressed, the four arithmetic keys through operatorPressed, the point through
     * decimalSeparatorPressed and equals through equalPressed; each case then refreshes both
     * displays.
     */
    public void onNumberPadClick (View view){
        scrollToBottom();
        int id = view.getId();

        switch (id)
        {

            case R.id.btn_diviso: {

                // Arithmetic keys go through operatorPressed rather than universalButtonPressed,
                // so the engine handles operators apart from plain tokens.
                calcolatriceScientifica.operatorPressed("/");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());

                break;
            }
            case R.id.btn_per:
            {
                calcolatriceScientifica.operatorPressed("*");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_meno:
            {
                calcolatriceScientifica.operatorPressed("-");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_piu:
            {
                calcolatriceScientifica.operatorPressed("+");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_7:
            {
                calcolatriceScientifica.universalButtonPressed("7");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_8:
            {
                calcolatriceScientifica.universalButtonPressed("8");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_9:
            {
                calcolatriceScientifica.universalButtonPressed("9");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_4:
            {
                calcolatriceScientifica.universalButtonPressed("4");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_5:
            {
                calcolatriceScientifica.universalButtonPressed("5");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_6:
            {
                calcolatriceScientifica.universalButtonPressed("6");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_1:
            {
                calcolatriceScientifica.universalButtonPressed("1");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_2:
            {
                calcolatriceScientifica.universalButtonPressed("2");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_3:
            {
                calcolatriceScientifica.universalButtonPressed("3");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_0:
            {
                calcolatriceScientifica.universalButtonPressed("0");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_punto:
            {
                calcolatriceScientifica.decimalSeparatorPressed();
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_uguale: {
                // Evaluation can throw; on any exception the expression stays visible and the
                // result display shows the error message instead of the engine's result field.
                try {
                calcolatriceScientifica.equalPressed();
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                }catch (Exception e){
                    disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                    disp_ris.setText(R.string.error_message);
                }
                break;
            }
            case R.id.btn_aperta_parentesi:
            {
                calcolatriceScientifica.universalButtonPressed("(");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
            case R.id.btn_chiusa_parentesi:
            {
                calcolatriceScientifica.universalButtonPressed(")");
                disp_espressione.setText(calcolatriceScientifica.getExpressionField());
                disp_ris.setText(calcolatriceScientifica.getResultField());
                break;
            }
        }
    }




    public void showSientific (){

        // Toggles with a smooth scroll: from the number pad at page 0 to the function keys at page
        // 1, and from any other page back to 0.
        if(viewPager.getCurrentItem() == 0 )
            viewPager.setCurrentItem(1,true);
        else
            viewPager.setCurrentItem(0,true);


    }




    /**
     * Supplies the two keypad pages to the child pager; each page object comes from that page
     * class's own getInstance method.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private int PAGE_NUMBER=2;  //Numero di Fragment nel ViewPager

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        //Qui viene inizializzato lo specifico fragment
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0: fragment=PadNumericoFragment.getInstance();
                    break;
                case 1: fragment=FunctionButtonFragment.getInstance();
                    break;
            }
            return fragment;
        }
        @Override
        public int getCount() {
            return PAGE_NUMBER;
        }

        @Override
        public float getPageWidth(int position) {
            // Widths are fractions of the pager width: the number pad fills it, while the function
            // page takes only 0.75 of it.
            float width;
            switch (position) {
                case 0: width=1.0f;
                    break;
                case 1: width=0.75f;
                    break;
                default: width = Float.parseFloat(null);
                    break;
            }
            return width;
        }
    }

}
