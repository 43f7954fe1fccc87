package it.quaratro.miahmohd.calcolatrice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import it.quaratro.miahmohd.calcolatrice.Formulary.FormularyActivity;
import it.quaratro.miahmohd.calcolatrice.Fragments.Calculator.CalculatorFragment;
import it.quaratro.miahmohd.calcolatrice.Fragments.Calculator.FunctionButtonFragment;
import it.quaratro.miahmohd.calcolatrice.Fragments.Calculator.PadNumericoFragment;
import it.quaratro.miahmohd.calcolatrice.Fragments.Graph.GraphProva;
import it.quaratro.miahmohd.calcolatrice.Fragments.Impostazioni.PrefActivity;
import it.quaratro.miahmohd.calcolatrice.Fragments.InfoActivity;
import it.quaratro.miahmohd.calcolatrice.Fragments.IntroActivity;
import it.quaratro.miahmohd.calcolatrice.Motore.CalcolatriceScientifica;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

/**
 * Hosts the calculator and graph fragments and forwards pad and function clicks to the single
 * CalculatorFragment instance.
 */
public class MainActivity extends AppCompatActivity implements PadNumericoFragment.NumberPadClickListener, FunctionButtonFragment.FunctionButtonClickListener, GraphProva.ToggleListener{

    //ToolBar (barra in alto con il nome dell'applicazione)
    Toolbar toolbar;
    //Drawer (laterale con i menù)
    DrawerLayout drawer;
    ActionBarDrawerToggle drawerToggle;
    //variabile per la vibrazione
    Vibrator vibe;
    //variabile per le Preferences
    SharedPreferences settings;

    //variabile per l'identificazione tra le activity dell'oggetto passato tramite il bundle
    public final String MOTOR_STATE = "MOTOR_STATE";

    //dichiarazione del motore di calc
    CalcolatriceScientifica calcolatriceScientifica = new CalcolatriceScientifica();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //inizializzazione vibratore
        vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        //inizializzazione lettura preferenze
        settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        //verifico che l'utente ha attivato o meno la vibrazione tasti
        Impostazioni.isVibrationEnabled = settings.getBoolean("vibration_preference", false);

        // The number format setting, or while it holds no value the default locale's decimal
        // separator. For example, an Italian locale gives ',' and so false.
        Impostazioni.isEnglishFormatEnabled = settings.getBoolean("format_pref", isEnglishSeparator());
        Impostazioni.isCustomKeyboardEnabled = settings.getBoolean("keyboard_preference", true);
        Impostazioni.isShowLegendEnabled = settings.getBoolean("showlegend_pref", true);
        Impostazioni.isSmartSamplingEnabled = settings.getBoolean("smart_sampling", true);
        Impostazioni.isFirstTime = settings.getBoolean("first_time", true);
        // The flag is cleared in preferences before the intro starts. A recreated activity, for
        // example after rotation, does not show the intro again.
        if(Impostazioni.isFirstTime) {
            startIntro();
        }

        //drawer laterale per il menù
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Setup drawer view
        setupDrawerContent(navigationView);
        drawerToggle = setupDrawerToggle();

        //listener laterale
        drawer.addDrawerListener(drawerToggle);

        // Setting the calc as default fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_fill, CalculatorFragment.getInstance()).commit();
    }

    private void startIntro() {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("first_time", false);
        editor.apply();
        //avvio l'activity che mostra le slide di introduzione
        Intent intent = new Intent(this, IntroActivity.class);
        startActivity(intent);
    }

    //metodo per controllare l'attuale formato dei numeri
    private boolean isEnglishSeparator(){
        // Kept when NumberFormat is not a DecimalFormat, so English is the fallback.
        char separator = '.'; // english version as default
        NumberFormat nf = NumberFormat.getInstance();
        //se il formato espone i simboli decimali leggo il separatore attuale
        if (nf instanceof DecimalFormat) {
            DecimalFormatSymbols sym = ((DecimalFormat)nf).getDecimalFormatSymbols();
            separator = sym.getDecimalSeparator();
        }
        return separator=='.';
    }

    //gestione della vibrazione ad ogni evento della tastiera
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //controllo se l'utente ha attivato o meno la vibrazione; un tasto vibra quando è premuto,
        //non anche quando è rilasciato
        if (Impostazioni.isVibrationEnabled && event.getAction() != KeyEvent.ACTION_UP) {
            //la vibrazione ha una durata di 50ms
            vibe.vibrate(50);
        }
        // The event is still passed on so the focused view receives it.
        return super.dispatchKeyEvent(event);
    }

    //se l'utente preme indietro
    @Override
    public void onBackPressed() {
        //mi memorizzo il numero di entry nella pila
        int cnt = getSupportFragmentManager().getBackStackEntryCount();
        //se sto all entry 0
        if (cnt==0) {
            //esco piu banalmente data la pila vuota
            finish();
        } else {
            // Fragments on the back stack may have hidden the drawer indicator through
            // setToggleEnabled, so it is restored before going back.
            drawerToggle.setDrawerIndicatorEnabled(true);
            //tolgo l'ultima entry dalla back stack. Torno semplicemente alla schermata chiamante
            getSupportFragmentManager().popBackStack();
        }

    }

    @Override
    public void onFunctionButtonClick(View view) {
        //controllo se l'utente ha attivato o meno la vibrazione
        if (Impostazioni.isVibrationEnabled) {
            //impongo la durata di vibrazione a 50ms
            vibe.vibrate(50);
        }
        //inoltro la chiamata al fragment che rappresenta lo schermo della calcolatrice
        CalculatorFragment.getInstance().onFunctionButtonClick(view);
    }

    @Override
    public void onNumberPadClick(View view) {
        //controllo se l'utente ha attivato o meno la vibrazione
        if (Impostazioni.isVibrationEnabled) {
            //impongo la durata di vibrazione a 50ms
            vibe.vibrate(50);
        }
        //inoltro la chiamata al fragment che rappresenta lo schermo della calcolatrice
        CalculatorFragment.getInstance().onNumberPadClick(view);
    }

    @Override
    public void setToggleEnabled(boolean state) {
        // Called by GraphProva through ToggleListener to show or hide the drawer indicator.
        drawerToggle.setDrawerIndicatorEnabled(state);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        //ripristino lo stato del motore. Metodo utilizzato al cambio orientamento
        calcolatriceScientifica = savedInstanceState.getParcelable(MOTOR_STATE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //salvo lo stato del motore prima di cambire orientamento
        outState.putParcelable(MOTOR_STATE, calcolatriceScientifica);
    }

    //method per settare il drawer toggle e poter aprire il drawer laterale
    private ActionBarDrawerToggle setupDrawerToggle() {
        // Passing the toolbar makes the toggle drive the toolbar's navigation icon.
        return new ActionBarDrawerToggle(this, drawer, toolbar, R.string.open_drawer, R.string.close_drawer);
    }

    //method per settare il contenuto del drawer laterale con i vari bottoni per poter
    //raggiungere ogni funzione
    private void setupDrawerContent(NavigationView navigationView){
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                //invoco il metodo per la selezione di una voce presente nel drawer laterale
                selectDrawerItem(menuItem);
                // Returning true shows the item as the selected one.
                return true;
            }
        });
    }

    //method per la selezione della scelta dell'utente nel drawer laterale
    private void selectDrawerItem(MenuItem menuItem) {
        //variabile Fragment che viene aperta
        Fragment fragment;
        //in base alla voce scelta si apre il fragment o l'activity corrispondente
        switch (menuItem.getItemId()) {
            case R.id.act_scientifica:
                //chiamando la singleton accedo all'unica istanza
                fragment = CalculatorFragment.getInstance();
                //si setta il check nel drawer
                menuItem.setChecked(true);
                // Insert the fragment by replacing any existing fragment
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_fill, fragment).commit();
                //mostro la parte scientifica della calcolatrice
                CalculatorFragment.getInstance().showSientific();
                break;
            case R.id.act_grafico:
                fragment = GraphProva.getInstance();
                menuItem.setChecked(true);
                // Insert the graph fragment by replacing any existing fragment
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_fill, fragment, "grafico").commit();
                break;
            // These entries open separate activities on top and leave the checked drawer item
            // unchanged.
            case R.id.act_formulary:
                //passaggio alla sola chiamata dell'altra activity
                Intent intent = new Intent(this, FormularyActivity.class);
                startActivity(intent);
                break;
            case R.id.act_settings:
                //avvio dell'activity delle impostazioni
                Intent intentPref = new Intent(this, PrefActivity.class);
                startActivity(intentPref);
                break;
            case R.id.act_help:
                //avvio dell'activity delle informazioni
                Intent intentInfo = new Intent(this, InfoActivity.class);
                startActivity(intentInfo);
                break;
        }
        // close the drawer
        drawer.closeDrawers();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //Sincronizzazione dello stato dei toggle
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // True with nothing inflated: the options menu exists but is empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer. Only other items reach
        // super.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
