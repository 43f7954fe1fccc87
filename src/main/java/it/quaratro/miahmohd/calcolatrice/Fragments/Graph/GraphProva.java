package it.quaratro.miahmohd.calcolatrice.Fragments.Graph;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.androidplot.ui.DynamicTableModel;
import com.androidplot.ui.Size;
import com.androidplot.ui.SizeLayoutType;
import com.androidplot.ui.XLayoutStyle;
import com.androidplot.ui.YLayoutStyle;
import com.androidplot.util.ValPixConverter;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.CatmullRomInterpolator;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.github.fabtransitionactivity.SheetLayout;

import it.quaratro.miahmohd.calcolatrice.Impostazioni;
import it.quaratro.miahmohd.calcolatrice.Motore.Function;
import it.quaratro.miahmohd.calcolatrice.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * Classe GraphProva
 * <p>
 * Fragment che permette all'utente di visualizzare, modificare e condividere i propri grafici.
 * Tramite il metodo getInstance fornisce l'unica istanza del Fragment. Permette all'utente di
 * scrivere una nuova funzione o di gestire quelle esistenti, di salvare il grafico in un file .png
 * o in un file .csv e di condividerlo con altre applicazioni.
 */
@RuntimePermissions
public class GraphProva extends Fragment implements View.OnTouchListener, SheetLayout.OnFabAnimationEndListener {
    /**
     * Minimum distance in pixels between the two pointers, measured on ACTION_POINTER_DOWN, before
     * a second finger switches the gesture to two-finger zoom.
     */
    private static final float MIN_DIST_2_FING = 5f;
    public SharedPreferences settings;
    /**
     * Every function the user has, checked or not; replaced as a whole by the list returned from
     * the edit activity, and handed out unchanged by getAllFunctions and to FunctionEditActivity.
     */
    ArrayList<Function> functions = new ArrayList<>();
    /**
     * The checked subset of functions, holding the same object references, so setMinX and setMaxX
     * in redrawGraph change the objects stored in functions too.
     */
    ArrayList<Function> functionsToDraw = new ArrayList<>();
    /**
     * Parallel to functionsToDraw: the formatter at index i styles the function at index i, so
     * both lists must have been built from the same functionsToDraw.
     */
    ArrayList<LineAndPointFormatter> formatters = new ArrayList<>();
    FloatingActionButton fab_add_function;
    SheetLayout bottmSheet;
    /**
     * Static holder for the instance handed out by getInstance; it keeps that object for as long
     * as the class stays loaded.
     */
    static GraphProva fragment;
    /**
     * Set in onCreateOptionsMenu; the CSV tasks show and hide it, so they depend on the options
     * menu having been created.
     */
    MenuItem miActionProgressItem;
    ProgressBar progressBar;
    /**
     * Request codes matched in onActivityResult; RESULT_NEW_FUNCTION is the one used when
     * launching FunctionEditActivity.
     */
    final int RESULT_NEW_FUNCTION = 100;
    final int RESULT_NEW_LIST = 200;
    private XYPlot mySimpleXYPlot;

    /**
     * Last touch position in pixels; the one-finger drag replaces it on every move, so each scroll
     * step uses only the movement since the previous event.
     */
    PointF firstFinger;
    /**
     * Absolute horizontal and vertical pixel distances between the two pointers, kept as the
     * baseline for the next zoom ratio.
     */
    float distBetweenFingersX, distBetweenFingersY;
    /**
     * Most recent zoom ratios and scroll deltas computed in onTouch and passed to zoomX, zoomY and
     * scroll.
     */
    float lastZoomingX, lastScrollingX, lastZoomingY, lastScrollingY;
    /**
     * Visible window in data units: minXY.x..maxXY.x is the domain, minXY.y..maxXY.y the range.
     * The dialog rejects a minimum that is not below its maximum.
     */
    PointF minXY, maxXY;
    /**
     * Time in milliseconds of the previous ACTION_DOWN; starting at 0 means the first tap can
     * never count as the second half of a double tap.
     */
    private long firstTouchTime;
    /**
     * Hosting activity, stored in onAttach; its toggle is enabled when this view is built and
     * disabled before switching to GraphEditFragment.
     */
    private ToggleListener listener;

    /**
     * Gesture modes chosen in onTouch on ACTION_DOWN and ACTION_POINTER_DOWN; ACTION_MOVE acts
     * according to the current mode.
     */
    private enum State {
        //Valori simbolici per l'azione attualmente eseguita del grafico
        NONE,
        ONE_FINGER_DRAG,
        TWO_FINGERS_DRAG,
        DRAG_AFTER_DOUBLE_CLICK
    }

    State mode = State.NONE;

    /**
     * Marker series added by trans; it is remembered so that the previous marker can be removed
     * before a new one is added.
     */
    XYSeries series1;
    public interface ToggleListener {
        //Permette al fragment di comunicare con l'Activity
        void setToggleEnabled(boolean clickable);
    }



    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public GraphProva() {

    }

    /**
     * Creates the instance on the first call and returns the stored one afterwards.
     */
    public static GraphProva getInstance() {
        //Singleton, restituisce l'istanza del fragment o la crea
        if (fragment != null) {
            return fragment;
        } else {

            fragment = new GraphProva();
            return fragment;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {


        super.onAttach(context);
        // A host that does not implement ToggleListener fails at attach time with a
        // ClassCastException, rather than later when listener is used.
        if (context instanceof ToggleListener)
            listener = (ToggleListener) context;
        else
            throw new ClassCastException(context.toString()
                    + "must implements GraphProva.ToggleListener");
        //Ottengo un riferimento all'activity

    }

//crea la vista del grafico
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.graph_layout, container, false);
    }

  //configura il grafico
    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);


        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.graphic);
        // Enables the activity's toggle whenever the view is built, including after refresh
        // detaches and reattaches this fragment.
        listener.setToggleEnabled(true);


        mySimpleXYPlot = (XYPlot) view.findViewById(R.id.graph);
        // Every touch on the plot goes through onTouch, which consumes it.
        mySimpleXYPlot.setOnTouchListener(this);

        fab_add_function = (FloatingActionButton) view.findViewById(R.id.fab_add_function);
        bottmSheet = (SheetLayout) view.findViewById(R.id.bottom_sheet);
        // Links the FAB to the sheet; expandFab plays the animation, and onFabAnimationEnd,
        // registered here, opens the function editor when it finishes.
        bottmSheet.setFab(fab_add_function);
        bottmSheet.setFabAnimationEndListener(this);
        //codice che nel caso viene premuto il pulsante +, ri permette di scrivere una nuova funzione

        fab_add_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottmSheet.expandFab();
            }
        });
        



        // White, 2-pixel paint for the lines through the origin on both axes.
        Paint myPaint  = new Paint();
        myPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        myPaint.setColor(Color.WHITE);
        myPaint.setStrokeWidth(2f);
        mySimpleXYPlot.getGraphWidget().setRangeOriginLinePaint(myPaint);
        mySimpleXYPlot.getGraphWidget().setDomainOriginLinePaint(myPaint);


        // Axes cross at 0,0 and every tick gets a label.
        mySimpleXYPlot.setUserDomainOrigin(0);
        mySimpleXYPlot.setUserRangeOrigin(0);
        mySimpleXYPlot.setTicksPerRangeLabel(1);
        mySimpleXYPlot.setTicksPerDomainLabel(1);

        // Default window -1..1 on both axes; the dialog's Default button sets the same values.
        minXY = new PointF(-1f, -1f);
        maxXY = new PointF(1f, 1f);

       // FIXED boundaries stop the plot from rescaling to fit the series; the window changes only
       // when this class sets it.
       mySimpleXYPlot.setRangeBoundaries(minXY.y, maxXY.y, BoundaryMode.FIXED);
       mySimpleXYPlot.setDomainBoundaries(minXY.x, maxXY.x, BoundaryMode.FIXED);
       // Domain labels are drawn at -45 degrees.
       mySimpleXYPlot.getGraphWidget().setDomainLabelOrientation(-45f);

        mySimpleXYPlot.getGraphWidget().getDomainTickLabelPaint().setTextAlign(Paint.Align.LEFT);
        mySimpleXYPlot.getGraphWidget().getDomainOriginTickLabelPaint().setTextAlign(Paint.Align.LEFT);
        mySimpleXYPlot.getGraphWidget().getRangeTickLabelPaint().setTextAlign(Paint.Align.LEFT);
        mySimpleXYPlot.getGraphWidget().getRangeOriginTickLabelPaint().setTextAlign(Paint.Align.LEFT);

        // Legend placed 100 pixels from the left and 20 from the top of the plot.
        mySimpleXYPlot.getLegendWidget().position(100f, XLayoutStyle.ABSOLUTE_FROM_LEFT, 20f, YLayoutStyle.ABSOLUTE_FROM_TOP);
        // The legend is sized from functions, the full list, not only the functions being drawn.
        setupGraphLegend();

        if(Impostazioni.isShowLegendEnabled)
            mySimpleXYPlot.getLegendWidget().setVisible(true);
        else
            mySimpleXYPlot.getLegendWidget().setVisible(false);

        // Order matters: functionsToDraw first, then formatters built from it, then redrawGraph,
        // which indexes formatters by the same positions.
        functionsToDraw = getFunctions();

        setupFormatters();

        redrawGraph();
//sblocca il menu laterale
        DrawerLayout drawer = (DrawerLayout)getActivity().findViewById(R.id.drawer_layout);
        // Unlocks the navigation drawer of the hosting activity when this view is shown.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Dimensiona la legenda in base al numero di funzioni
     */
    private void setupGraphLegend() {
        // Width grows by 75 pixels per function with full relative height, and the table has one
        // row and one column per function; with 3 functions the legend is 225 pixels wide with 3
        // cells.
        mySimpleXYPlot.getLegendWidget().setSize(new Size( functions.size()*75, SizeLayoutType.ABSOLUTE,1f, SizeLayoutType.RELATIVE));
        mySimpleXYPlot.getLegendWidget().setTableModel(new DynamicTableModel(1, functions.size()));
    }

    /**
     *Permette di ridisegnare
     */
    private void redrawGraph() {
        // Clearing removes every series, including the marker drawn by trans, so the plot holds
        // only what this call adds.
        mySimpleXYPlot.clear();


        // With nothing to draw the method returns right after clearing.
        if (functionsToDraw.size() == 0)
            return;

        for (int i = 0; i < functionsToDraw.size(); i++) {



            // Each function is sampled only across the visible domain, so panning or zooming needs
            // a new redrawGraph for the lines to cover the new area.
            functionsToDraw.get(i).setMaxX(maxXY.x);
            functionsToDraw.get(i).setMinX(minXY.x);


            // The plot's calculated bounds, passed to smartCalcPoint; they do not depend on the
            // loop index.
            PointF realMax = new PointF(mySimpleXYPlot.getCalculatedMaxX().floatValue(), mySimpleXYPlot.getCalculatedMaxY().floatValue());
            PointF realMin = new PointF(mySimpleXYPlot.getCalculatedMinX().floatValue(), mySimpleXYPlot.getCalculatedMinY().floatValue());

            // The settings flag picks between smartCalcPoint, which receives the plot bounds, and
            // calcPoint.
            if(Impostazioni.isSmartSamplingEnabled)
                functionsToDraw.get(i).smartCalcPoint(realMax, realMin);
            else
                functionsToDraw.get(i).calcPoint();

            ArrayList<Double> x = functionsToDraw.get(i).getxPoint();
            ArrayList<Double> y = functionsToDraw.get(i).getyPoint();

            // The series title is the function's expression, which is what the legend shows.
            SimpleXYSeries serie1 = new SimpleXYSeries(x, y, functionsToDraw.get(i).getEx());
            // formatters must hold at least as many entries as functionsToDraw, otherwise this get
            // throws.
            mySimpleXYPlot.addSeries(serie1, formatters.get(i));

        }
        mySimpleXYPlot.redraw();
    }

    /**
     * Rebuilds the list from scratch so its indexes line up with the current functionsToDraw.
     */
    private void setupFormatters() {
//crea un formatter per ogni funzione da disegnare
        formatters = new ArrayList<>();

        // Fill and vertex paints have alpha 0, which hides the area under the line and the point
        // markers; both paint objects are shared by all the formatters built here.
        Paint fillPaint = new Paint();
        fillPaint.setAlpha(0);
        Paint vertexPaint = new Paint();
        vertexPaint.setAlpha(0);

        //Permette di assegnare un colore a ogni funzione per poterle distinguerle
        for (int i = 0; i < functionsToDraw.size(); i++) {

            LineAndPointFormatter formatter = new LineAndPointFormatter();
            formatter.setFillPaint(fillPaint);
            formatter.setVertexPaint(vertexPaint);
            // Catmull-Rom smoothing with 20 interpolated points per segment, of the centripetal
            // type, between the sampled points.
            CatmullRomInterpolator.Params params = new CatmullRomInterpolator.Params(20, CatmullRomInterpolator.Type.Centripetal);
            formatter.setInterpolationParams(params);

            int color = functionsToDraw.get(i).getColor();
            // This formatter is built only to obtain a line paint in the function's colour; only
            // its line paint is copied onto the real formatter.
            LineAndPointFormatter colorFormat = new LineAndPointFormatter(color, color, color, new PointLabelFormatter());
            formatter.setLinePaint(colorFormat.getLinePaint());

            formatters.add(formatter);
        }



    }

    /**
     * Copie delle funzioni, fatte sul thread dell'interfaccia, per i salvataggi in background: il
     * grafico può ricalcolare le sue mentre il file viene scritto
     */
    private ArrayList<Function> copie(ArrayList<Function> lista) {
        // The list is written into a Parcel, the read position is reset to 0 so reading starts at
        // the beginning, and Function.CREATOR builds new Function objects from it; recycle returns
        // the Parcel to the pool after use.
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(lista);
        parcel.setDataPosition(0);
        ArrayList<Function> copie = parcel.createTypedArrayList(Function.CREATOR);
        parcel.recycle();
        return copie;
    }

    /**
     * Keeps the order of functions and adds the same references, not copies.
     */
    private ArrayList<Function> getFunctions() {
        //Ottengo tutte le funzioni attive
        ArrayList<Function> f = new ArrayList<>();
        for (int i = 0; i < functions.size(); i++) {
            if (functions.get(i).isChecked())
                f.add(functions.get(i));
        }
        return f;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //Carico il menu dell'action bar
        inflater.inflate(R.menu.menu_graph, menu);
        // The progress bar is the action view of that menu item.
        miActionProgressItem = menu.findItem(R.id.miActionProgress);
        progressBar=(ProgressBar)MenuItemCompat.getActionView(miActionProgressItem);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Whatever item is handled, the result of the superclass method is returned.
        switch (item.getItemId()) {


            case R.id.share_graph:
            {AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // Choice 0 shares the plot as an image; choice 1 builds a CSV in the background
                // from copies of the drawn functions made here on the UI thread.
                builder.setItems(R.array.share_option, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Permette di chiedere la modalità di condivisione del grafico
                        switch (which) {
                            case 0:
                                share();
                                break;
                            case 1:
                                new ShareCSVTask().execute(copie(functionsToDraw));
                                break;
                        }
                    }
                });
                builder.show();
                break;}

            case R.id.function_list:
            {

                // The toggle is disabled before GraphEditFragment replaces this one;
                // addToBackStack lets the back button return to the graph.
                listener.setToggleEnabled(false);

                Fragment f = GraphEditFragment.getInstance();

                getFragmentManager()
                        .beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.fragment_fill, f)
                        .commit();
                break;}

            case R.id.save_graph:
            {
                AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
                builder.setItems(R.array.save_option, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
//permette di chiedere la modalità di salvataggio del grafico
                        switch (which){
                            case 0:
                                // Goes through the generated dispatcher, which checks the storage
                                // permission and calls saveImage once it is granted; it passes the
                                // stored instance.
                                GraphProvaPermissionsDispatcher.saveImageWithCheck(getInstance());
                                break;
                            case 1:
                                new SaveCSVTask().execute(copie(functionsToDraw));
                                break;
                        }
                    }
                });
                builder.show();

                break;
            }

            case R.id.go_to:
                // Opens the dialog for typing the four window limits.
                showBoundariesDialig();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showBoundariesDialig() {
//mostra il dialogo per impostare i limiti del grafico
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.go_to);
        // Get the layout inflater
        LayoutInflater inflater = getLayoutInflater(this.getArguments());
        View dialogView = inflater.inflate(R.layout.bound_dialog, null);
        builder.setView(dialogView);
       final EditText etTop = (EditText) dialogView.findViewById(R.id.top_boundary);
       final EditText etBottom = (EditText) dialogView.findViewById(R.id.bottom_boundary);
       final EditText etLeft = (EditText) dialogView.findViewById(R.id.left_boundary);
       final EditText etRight = (EditText) dialogView.findViewById(R.id.right_boundary);

        // Sets a signed numeric keyboard for the four limit fields.
        etTop.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        etBottom.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        etLeft.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        etRight.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);

        // Without the English format the decimal point is shown as a comma, so -1.0 appears as
        // "-1,0"; parsing turns commas back into points, so both forms are accepted.
        if(!Impostazioni.isEnglishFormatEnabled){

            etTop.setText(("" + maxXY.y).replace(".", ","));
            etBottom.setText(("" + minXY.y).replace(".", ","));
            etLeft.setText(("" + minXY.x).replace(".", ","));
            etRight.setText(("" + maxXY.x).replace(".", ","));

        } else {
            etTop.setText("" + maxXY.y);
            etBottom.setText("" + minXY.y);
            etLeft.setText("" + minXY.x);
            etRight.setText("" + maxXY.x);
        }
       // Resets the window with new PointF objects, refills the fields, then calls refresh, which
       // rebuilds the view and its plot from these defaults.
       builder.setNeutralButton("Default", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                //Permette di assegnare i valori di default
                minXY = new PointF(-1f, -1f);
                maxXY = new PointF(1f, 1f);
                if(!Impostazioni.isEnglishFormatEnabled){

                    etTop.setText(("" + maxXY.y).replace(".", ","));
                    etBottom.setText(("" + minXY.y).replace(".", ","));
                    etLeft.setText(("" + minXY.x).replace(".", ","));
                    etRight.setText(("" + maxXY.x).replace(".", ","));
                } else {
                    etTop.setText("" + maxXY.y);
                    etBottom.setText("" + minXY.y);
                    etLeft.setText("" + minXY.x);
                    etRight.setText("" + maxXY.x);
                }
                refresh();
            }
        });
        // Cancelling changes nothing; the dialog simply closes.
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        builder.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        try {
                            // "1,5" becomes "1.5" and parses to 1.5; empty or non-numeric text
                            // makes Float.valueOf throw NumberFormatException.
                            float minX = Float.valueOf(etLeft.getText().toString().replace(",", "."));
                            float maxX = Float.valueOf(etRight.getText().toString().replace(",", "."));
                            float minY = Float.valueOf(etBottom.getText().toString().replace(",", "."));
                            float maxY = Float.valueOf(etTop.getText().toString().replace(",", "."));

                            // An empty or reversed range is sent to the same catch as bad text, so
                            // left 2 with right 1 (or equal values) shows the invalid_domain toast
                            // and keeps the current window.
                            if (minX >= maxX || minY >= maxY)
                                throw new NumberFormatException();


                            // The existing PointF objects are updated in place, so the touch code
                            // keeps working on these same objects.
                            minXY.x = minX;
                            maxXY.x = maxX;
                            minXY.y = minY;
                            maxXY.y = maxY;

                            // The plot gets the new fixed boundaries before redrawGraph resamples
                            // the functions over the new domain.
                            mySimpleXYPlot.setDomainBoundaries(minXY.x, maxXY.x, BoundaryMode.FIXED);
                            mySimpleXYPlot.setRangeBoundaries(minXY.y, maxXY.y, BoundaryMode.FIXED);
                            redrawGraph();

                        } catch (NumberFormatException e) {
                            //valori non numerici oppure minimo non inferiore al massimo
                            Toast.makeText(getContext(), R.string.invalid_domain, Toast.LENGTH_SHORT).show();


                        }
                    }
                });

        builder.show();

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        //salvataggio/archiviazione del grafico
        // NOTE: delegate the permission handling to generated method
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // The generated dispatcher reads the result and calls saveImage when the storage
        // permission was granted.
        GraphProvaPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    @Override
    public void onFabAnimationEnd() {
        //Intent che avvia un'activity che permette di interagire con la lista delle funzioni
        Intent intent=new Intent(getActivity(),FunctionEditActivity.class);
        //Passo all'altra activity un'ArrayList che contiene le funzioni
        intent.putParcelableArrayListExtra("LISTA_FUNZIONI", functions);
        // The full list goes out as a Parcelable extra and comes back under the same key in
        // onActivityResult with RESULT_NEW_FUNCTION.
        startActivityForResult(intent, RESULT_NEW_FUNCTION);
    }

    //Questo metodo viene eseguito quando l'Activity ritorna il risultato al fragment, in base a quello viene eseguito un determinato codice.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // In both known cases functionsToDraw is rebuilt even when the result was cancelled, and
        // any request code reaches the legend, formatter and redraw steps below.
        switch (requestCode) {
            //Ritorno dall'activity di inserimento delle funzioni
            case RESULT_NEW_FUNCTION: {
                //Ricezione delle funzioni; un risultato annullato non ne porta e le lascia come sono
                if (resultCode == Activity.RESULT_OK)
                    functions = data.getParcelableArrayListExtra("LISTA_FUNZIONI");
                functionsToDraw = getFunctions();
                // Reverses the FAB expansion started by the click that opened the editor.
                bottmSheet.contractFab();
                break;
            }
            //Ricezione di una nuova lista di funzioni
            case RESULT_NEW_LIST: {
                //Ricezione delle funzioni
                if (resultCode == Activity.RESULT_OK)
                    functions = data.getParcelableArrayListExtra("LISTA_FUNZIONI");
                functionsToDraw = getFunctions();
                break;
            }

        }

        // Legend, then formatters, then redraw, so the formatters match the new functionsToDraw;
        // refresh then rebuilds the view, which also resets the window to -1..1.
        setupGraphLegend();
        setupFormatters();
        redrawGraph();
        refresh();
    }

    /**
     * Detaching and reattaching in one transaction destroys and recreates the view, so
     * onCreateView and onViewCreated run again; commit is asynchronous, so that happens after this
     * method returns.
     */
    public void refresh() {
        //Ridisegna il fragment istantaneamente
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.detach(this);
        ft.attach(this);
        ft.commit();
    }

    /**
     @return: ritorna la variabile functions (ArrayList), che contiene tutte le funzioni
     */
    public ArrayList<Function> getAllFunctions() {
        //ottengo le funzioni, lo faccio poichè devono essere accessibili anche da altre classi
        return functions;
    }

    /**
     * The annotation makes the permissions dispatcher call saveImage only after
     * WRITE_EXTERNAL_STORAGE is granted.
     */
    @NeedsPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    /**
     //salva il grafico come immagine .png
     */
    void saveImage() {


        Date now = new Date();
        // Il nome non ha ':' né spazi, che la memoria condivisa rifiuta: 2026-12-17_05-40-12.png
        CharSequence data = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);

        // Images go to a folder named after the app inside the public Pictures directory.
        String name=getResources().getString(R.string.app_name);
        String folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + name;
        int messaggio = R.string.image_saved;
        try {
            File folder = new File(folderPath);
            // The folder may already exist; if it cannot be created, opening the output stream
            // below fails and the catch shows the error message.
            folder.mkdirs();

            File file = new File(folderPath + File.separator + data + ".png");

            // The plot is snapshotted through its drawing cache, copied into a Bitmap, and the
            // cache is turned off again.
            mySimpleXYPlot.setDrawingCacheEnabled(true);
            mySimpleXYPlot.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(mySimpleXYPlot.getDrawingCache());
            mySimpleXYPlot.setDrawingCacheEnabled(false);

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                int quality = 100;
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
                // compress returning false is turned into an exception so the user sees the error
                // message; the quality value is ignored by PNG.
                if (!bitmap.compress(compressFormat, quality, fileOutputStream))
                    throw new IOException("PNG not written");
                fileOutputStream.flush();
            } finally {
                // The stream is closed in finally, so it is released even when writing fails.
                fileOutputStream.close();
            }


            // Asks the media scanner to index the new file so gallery apps can find it.
            MediaScannerConnection.scanFile(getContext(), new String[]{file.getPath()}, new String[]{"image/png"}, null);
            //se riesce salverà un file di tipo .png nella cartella
        } catch (Throwable e) {
            // Several error may come out with file handling, and then the image is not saved
            messaggio = R.string.error_message;
        }
        // The toast shows image_saved, or error_message when anything in the try failed.
        Toast toast=Toast.makeText(getContext(),messaggio,Toast.LENGTH_SHORT);
        toast.show();

    }



    /**
     * Writes the current plot to a JPEG in the app's cache directory and opens a share chooser for
     * it.
     */
    private void share() {
        Date now = new Date();

        // The file name comes from Date.toString plus ".jpg".
        File file = new File(getActivity().getApplicationContext().getCacheDir(), now + ".jpg");
        try {
            mySimpleXYPlot.setDrawingCacheEnabled(true);
            mySimpleXYPlot.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(mySimpleXYPlot.getDrawingCache());
            mySimpleXYPlot.setDrawingCacheEnabled(false);

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                int quality = 100;
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                if (!bitmap.compress(compressFormat, quality, fileOutputStream))
                    throw new IOException("JPEG not written");
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            // Readable by everyone, so the receiving app can open the file through the file URI.
            file.setReadable(true, false);
        } catch (Throwable e) {
            // Senza l'immagine non c'è niente da condividere
            Toast.makeText(getContext(), R.string.error_message, Toast.LENGTH_SHORT).show();
            // Without an image there is no share intent.
            return;
        }

        Uri bmpUri = Uri.fromFile(file);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "Share image using"));

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Read before the switch so the double-tap check compares this event's time with the
        // previous ACTION_DOWN.
        long secondTouchTime = System.currentTimeMillis();

        //Elabora i tocchi sul grafico e ne determina il tipo
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            // ACTION_MASK strips the pointer index bits, so POINTER_DOWN and POINTER_UP match
            // whichever finger caused them.
            case MotionEvent.ACTION_DOWN:
                firstFinger = new PointF(event.getX(), event.getY());
                //Mi Salvo le coordinate del primo punto toccato così da poter identificare il tipo di tocco
                mode = State.ONE_FINGER_DRAG;

                // Previous tap at 1000 ms and this one at 1250 ms: 250 < 300, so this press
                // becomes a double-tap drag; firstTouchTime moves to 1250, so a third tap 200 ms
                // later counts too.
                if (secondTouchTime - firstTouchTime < 300) {
                    //Due tocchi ravvicinati: doppio tocco
                    mode = State.DRAG_AFTER_DOUBLE_CLICK;
                }

                firstTouchTime = secondTouchTime;
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger resamples the functions for the new window; during moves only
                // redraw is called, which draws the existing series. The clear inside redrawGraph
                // also removes the trans marker.
                redrawGraph();
                //Ridisegna il grafico
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                //Inizio di due tocchi
                distBetweenFingersX = getXDistanceBetweenFingers(event);
                distBetweenFingersY = getYDistanceBetweenFingers(event);
                // Fingers at (100,100) and (103,104) are 5 pixels apart, not more than 5, so the
                // mode stays unchanged.
                if (getDistanceBetweenFingers(event) > MIN_DIST_2_FING) {
                    //Supero la distanza minima di sicurezza
                    mode = State.TWO_FINGERS_DRAG;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers stops the gesture; the remaining finger moves nothing
                // until the next ACTION_DOWN.
                mode = State.NONE;
                //Nessun azione è in corso
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == State.ONE_FINGER_DRAG) {
                    //singolo dito, e quindi posso muovere o traslare l'intero grafico
                    PointF oldFirstFinger = firstFinger;

                    firstFinger = new PointF(event.getX(), event.getY());
                    // A finger moving 30 pixels left gives lastScrollingX = 30, which scroll turns
                    // into a shift of the window to the right.
                    lastScrollingX = oldFirstFinger.x - firstFinger.x;
                    lastScrollingY = oldFirstFinger.y - firstFinger.y;

                    scroll(lastScrollingX, lastScrollingY);
                    mySimpleXYPlot.setDomainBoundaries(minXY.x, maxXY.x, BoundaryMode.FIXED);
                    mySimpleXYPlot.setRangeBoundaries(minXY.y, maxXY.y, BoundaryMode.FIXED);
                    mySimpleXYPlot.redraw();
                } else if (mode == State.TWO_FINGERS_DRAG) {

                    // Ratio old/new: fingers spreading from 200 to 250 pixels give 0.8, so the
                    // span shrinks to 80% (zoom in); pinching gives a ratio above 1.
                    float oldDistanceFingersX = distBetweenFingersX;
                    float oldDistanceFingersY = distBetweenFingersY;

                    distBetweenFingersX = getXDistanceBetweenFingers(event);
                    distBetweenFingersY = getYDistanceBetweenFingers(event);

                    if (distBetweenFingersX > 0 || distBetweenFingersY > 0) {
                        // An axis is zoomed only when the fingers are more than 100 pixels apart
                        // along it, keeping ratios of small distances out; the baseline is updated
                        // either way.
                        if (distBetweenFingersX > 100) {
                            lastZoomingX = oldDistanceFingersX / distBetweenFingersX;
                            zoomX(lastZoomingX);
                            mySimpleXYPlot.setDomainBoundaries(minXY.x, maxXY.x, BoundaryMode.FIXED);
                        }
                        if (distBetweenFingersY > 100) {
                            lastZoomingY = oldDistanceFingersY / distBetweenFingersY;
                            zoomY(lastZoomingY);
                            mySimpleXYPlot.setRangeBoundaries(minXY.y, maxXY.y, BoundaryMode.FIXED);
                        }
                        mySimpleXYPlot.redraw();
                    }

                } else if (mode == State.DRAG_AFTER_DOUBLE_CLICK) {
                    //Stampo le ipsilon
                    if (functionsToDraw.size() > 0) {
                        // The touch point is converted to data values; -1 is what the converters
                        // return when conversion throws.
                        float x = pixelToValueX(event.getX());
                        float y = pixelToValueY(event.getY());
                        if (x != -1f && y != -1f)
                            trans(x, y);
                    }
                }
        }
        // Consuming every event keeps the plot from running any other touch handling.
        return true;
    }

    /**
     * Converts a pixel delta into a data delta using the current span per pixel; width and height
     * must be non-zero for the step to be finite.
     */
    private void scroll(float lastScrollingX, float lastScrollingY) {
        //Sposta i limiti del grafico in base allo spostamento del dito in pixel

        float domainSpan = maxXY.x - minXY.x;
        // Span 2 over a 1000-pixel-wide plot gives 0.002 per pixel, so a 30-pixel drag moves the
        // domain by 0.06.
        float step = domainSpan / mySimpleXYPlot.getWidth();
        float offset = lastScrollingX * step;
        minXY.x += offset;
        maxXY.x += offset;

        domainSpan = maxXY.y - minXY.y;
        step = domainSpan / mySimpleXYPlot.getHeight();
        offset = lastScrollingY * step;

        // Subtracted because screen y grows downward while values grow upward: dragging down gives
        // a negative delta, which raises the window so the content follows the finger.
        minXY.y -= offset;
        maxXY.y -= offset;


    }

    private float getDistanceBetweenFingers(MotionEvent event) {
        float distance = 0;
        try {
            // getX(1) throws when only one pointer is present; the catch leaves distance at 0.
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);

            distance = (float) Math.sqrt(x * x + y * y);
        } catch (Exception e) {}

        //Restituisce 0 se non ci sono due dita sullo schermo
        return distance;
    }

    private void zoomX(float f) {
        // Zooms about the centre of the domain: -1..1 with f = 0.8 gives midpoint 0 and offset
        // 0.8, so the new domain is -0.8..0.8.
        float domainSpan = maxXY.x - minXY.x;
        float domainMidPoint = maxXY.x - domainSpan / 2.0f;
        float offset = domainSpan * f / 2.0f;

        minXY.x = domainMidPoint - offset;
        maxXY.x = domainMidPoint + offset;
    }

    private void zoomY(float f) {
        // Same as zoomX on the range: span 4 around 0 with f = 1.5 becomes -3..3.
        float rangeSpan = maxXY.y - minXY.y;
        float rangeMidPoint = maxXY.y - rangeSpan / 2.0f;
        float offset = rangeSpan * f / 2.0f;

        minXY.y = rangeMidPoint - offset;
        maxXY.y = rangeMidPoint + offset;
    }




    private float getXDistanceBetweenFingers(MotionEvent event) {

        float x = 0;
        try {
            // Absolute value, so the order of the two pointers does not matter; one pointer gives
            // 0.
            x = Math.abs(event.getX(0) - event.getX(1));
        } catch (Exception e) {}
        return x;
    }

    private float getYDistanceBetweenFingers(MotionEvent event) {
        float y = 0;
        try {
            y = Math.abs((event.getY(0) - event.getY(1)));
        } catch (Exception e) {}
        return y;
    }

    /**
     * Builds one series for the double-tap marker: two points form a vertical line at x, and then
     * one point per function value at x.
     */
    private void trans(double x, double y) {
        //Disegna una retta verticale in x con i punti delle funzioni in quella ascissa
        ArrayList<Double> ipsilon = getIpsilons(x);
        ArrayList<Double> xvalori = new ArrayList<>();
        ArrayList<Double> yvalori = new ArrayList<>();

        xvalori.add(x);
        xvalori.add(x);
        // The line runs 10 units beyond the plot's calculated minimum and maximum so it crosses
        // the whole visible range.
        yvalori.add(mySimpleXYPlot.getCalculatedMinY().doubleValue() - 10);
        yvalori.add(mySimpleXYPlot.getCalculatedMaxY().doubleValue() + 10);
        for (double aipsilon : ipsilon) {
            xvalori.add(x);
            yvalori.add(aipsilon);
        }
        // Only one marker exists at a time; the previous one is removed before the new one is
        // added.
        if (series1 != null)
            mySimpleXYPlot.removeSeries(series1);
        series1 = new SimpleXYSeries(xvalori, yvalori, "");
        PointLabelFormatter labelFormat = new PointLabelFormatter();
        LineAndPointFormatter formatter = new LineAndPointFormatter();
        formatter.setPointLabelFormatter(labelFormat);
        // The marker's look comes from the line_formatter XML resource, with point labels showing
        // the values.
        formatter.configure(getContext(), R.xml.line_formatter);
        mySimpleXYPlot.addSeries(series1, formatter);


        mySimpleXYPlot.redraw();
    }

    /**
     * Returns one value per drawn function whose sampled domain contains d, in the order of
     * functionsToDraw.
     */
    private ArrayList<Double> getIpsilons(double d) {
        ArrayList<Double> ipsilon = new ArrayList<>();
        for (Function f : functionsToDraw) {
            try {
                // Functions sampled over a different domain are skipped, and an exception from
                // getQuote only drops that function's value.
                if (d < f.getMinX() || d > f.getMaxX())
                    continue;
                ipsilon.add(f.getQuote(d));
            } catch (Exception e1) {
            }
        }
        return ipsilon;
    }

    private float pixelToValueY(float y) {
        //Converte una coordinata in pixel nel valore sull'asse y
        float yvalue = -1f;
        try {
            // Maps the pixel to a value between the plot's calculated minimum and maximum Y over
            // its height; IllegalArgumentException gives -1.
            yvalue = (float) ValPixConverter.pixToVal(y, mySimpleXYPlot.getCalculatedMinY().doubleValue(), mySimpleXYPlot.getCalculatedMaxY().doubleValue(), mySimpleXYPlot.getHeight(), false);
        } catch (IllegalArgumentException e) {
            return -1;
        }
        return yvalue;
    }

    private float pixelToValueX(float x) {
//converte una coordinata in pixel nel valore sull'asse x
        float xvalue = -1f;
        try {
            // Same conversion for x, using the calculated X bounds and the plot's width.
            xvalue = (float) ValPixConverter.pixToVal(x, mySimpleXYPlot.getCalculatedMinX().doubleValue(), mySimpleXYPlot.getCalculatedMaxX().doubleValue(), mySimpleXYPlot.getWidth(), false);

        } catch (IllegalArgumentException e) {
            return -1;
        }
        return xvalue;
    }

    /**
     * Signed horizontal distance between the two pointers; unlike getXDistanceBetweenFingers it
     * does not catch the exception thrown when the second pointer is absent.
     */
    private float getDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        return x;
    }//x è l'asse delle x

    //Distanza orizzontale tra le due dita
    private float getXDistance(MotionEvent event) {
        // Signed, so crossing the fingers changes the sign of the result.
        float x = event.getX(0) - event.getX(1);
        return x;
    }

    private float getYDistance(MotionEvent event) {
        float y = event.getY(0) - event.getY(1);
        return y;
    }

    /**
     * Last signed horizontal distance seen by zoom, the baseline for its next ratio; starts at 0.
     */
    private float mDistX;
    /**
     * Previous finger position for pan, which reads it before replacing it, so it must hold a
     * point before pan runs.
     */
    private PointF firstFingerPos;

    /**
     * Float.MAX_VALUE means "not read yet": the getLast accessors then fill the last values from
     * the plot's calculated bounds.
     */
    private float minXLimit = Float.MAX_VALUE;
    private float maxXLimit = Float.MAX_VALUE;
    private float minYLimit = Float.MAX_VALUE;
    private float maxYLimit = Float.MAX_VALUE;
    private float lastMinX = Float.MAX_VALUE;
    private float lastMaxX = Float.MAX_VALUE;
    private float lastMinY = Float.MAX_VALUE;
    private float lastMaxY = Float.MAX_VALUE;
    /**
     * Choose which axes zoom and pan change.
     */
    private boolean mZoomEnabled = true;
    private boolean mZoomVertically = true;
    private boolean mZoomHorizontally = true;
    private boolean mPanVertically = true;
    private boolean mPanHorizontally = true;
    /**
     * Set just before pan or zoom call a boundaries setter so that call does not overwrite the
     * limits; the setter resets it, so it covers one call.
     */
    private boolean mCalledBySelf;

    /**
     * newX is used as a pair, x being the new minimum and y the new maximum; the last values are
     * stored after each axis so the next step starts from them.
     */
    private void pan(MotionEvent motionEvent) {
        //Permette di muovere il grafico in orizontale e verticale
        PointF oldFirstFinger = firstFingerPos;
        firstFingerPos = new PointF(motionEvent.getX(), motionEvent.getY());
        PointF newX = new PointF();
        if (mPanHorizontally) {

            calculatePan(oldFirstFinger, newX, true);
            mCalledBySelf = true;
            setDomainBoundaries(newX.x, newX.y, BoundaryMode.FIXED);
            lastMinX = newX.x;
            lastMaxX = newX.y;
        }
        if (mPanVertically) {
            calculatePan(oldFirstFinger, newX, false);
            mCalledBySelf = true;
            setRangeBoundaries(newX.x, newX.y, BoundaryMode.FIXED);
            lastMinY = newX.x;
            lastMaxY = newX.y;
        }
        mySimpleXYPlot.redraw();
    }

    /**
     * Same scale as scroll: span 4 over an 800-pixel height is 0.005 per pixel; the vertical
     * direction is negated because screen y grows downward.
     */
    private void calculatePan(PointF oldFirstFinger, PointF newX, boolean isHorizontally) {
        float direction;
        if (isHorizontally) {
            newX.x = getLastMinX();
            newX.y = getLastMaxX();
            direction = (oldFirstFinger.x - firstFingerPos.x) * ((newX.y - newX.x) / mySimpleXYPlot.getWidth());
        } else {
            newX.x = getLastMinY();
            newX.y = getLastMaxY();
            direction = -(oldFirstFinger.y - firstFingerPos.y) * ((newX.y - newX.x) / mySimpleXYPlot.getHeight());
        }
        newX.x += direction;
        newX.y += direction;

    }

    /**
     * Zooms both axes by the ratio of the previous to the current signed horizontal finger
     * distance.
     */
    private void zoom(MotionEvent motionEvent) {
        //Permette di zoomare sia in orizontale sia in verticale
        float oldDistX = mDistX;
        float newDistX = getDistance(motionEvent);
        // When the sign flips the fingers have crossed; the event is ignored and mDistX keeps its
        // old value.
        if ((oldDistX > 0 && newDistX < 0) || (oldDistX < 0 && newDistX > 0)) {
            return;
        } else {
            mDistX = newDistX;
        }
        // First call from mDistX = 0: 0 / 250 = 0 is rejected as too close to zero but mDistX
        // becomes 250, so the next event has a baseline; 250 then 200 gives 1.25.
        float direction = oldDistX / mDistX;
        //Scarta rapporti non validi o troppo vicini a zero
        if (!Float.isInfinite(direction) && !Float.isNaN(direction) && !(direction > -0.001 && direction < 0.001)) {
            PointF newX = new PointF();
            if (mZoomHorizontally) {
                calculateZoom(direction, newX, true);
                mCalledBySelf = true;
                setDomainBoundaries(newX.x, newX.y, BoundaryMode.FIXED);
                lastMinX = newX.x;
                lastMaxX = newX.y;
            }
            if (mZoomVertically) {
                calculateZoom(direction, newX, false);
                mCalledBySelf = true;
                setRangeBoundaries(newX.x, newX.y, BoundaryMode.FIXED);
                lastMinY = newX.x;
                lastMaxY = newX.y;
            }
            mySimpleXYPlot.redraw();
        } else {
            return;
        }
    }

    /**
     * Centres the new span on the old midpoint: last -2..2 with direction 0.5 gives midpoint 0 and
     * offset 1, so -1..1.
     */
    private void calculateZoom(float direction, PointF newX, boolean isHorizontally) {
        float currentMax;
        float currentSpan;
        if (isHorizontally) {
            currentMax = getLastMaxX();
            currentSpan = currentMax - getLastMinX();
        } else {
            currentMax = getLastMaxY();
            currentSpan = currentMax - getLastMinY();
        }
        float midpoint = currentMax - currentSpan / 2.0f;
        float offset = currentSpan * direction / 2.0f;
        newX.x = midpoint - offset;
        newX.y = midpoint + offset;
    }

    /**
     * Lazily reads the plot's calculated minimum X the first time and keeps it until a setter or
     * pan and zoom replace it.
     */
    private float getLastMinX() {
        if (lastMinX == Float.MAX_VALUE) {
            lastMinX = mySimpleXYPlot.getCalculatedMinX().floatValue();
        }
        return lastMinX;
    }

    private float getLastMaxX() {
        if (lastMaxX == Float.MAX_VALUE) {
            lastMaxX = mySimpleXYPlot.getCalculatedMaxX().floatValue();
        }
        return lastMaxX;
    }

    private float getLastMinY() {
        if (lastMinY == Float.MAX_VALUE) {
            lastMinY = mySimpleXYPlot.getCalculatedMinY().floatValue();
        }
        return lastMinY;
    }

    private float getLastMaxY() {
        if (lastMaxY == Float.MAX_VALUE) {
            lastMaxY = mySimpleXYPlot.getCalculatedMaxY().floatValue();
        }
        return lastMaxY;
    }

    /**
     * Forwards to the plot, then, unless called from pan or zoom, records the new limits: FIXED
     * takes the given numbers, other modes read the plot's calculated bounds.
     */
    public synchronized void setDomainBoundaries(Number minX, BoundaryMode minXBoundaryMode, Number maxX, BoundaryMode maxXBoundaryMode) {
        mySimpleXYPlot.setDomainBoundaries(minX, minXBoundaryMode, maxX, maxXBoundaryMode);
        if (mCalledBySelf) {
            mCalledBySelf = false;
        } else {
            minXLimit = minXBoundaryMode == BoundaryMode.FIXED ? minX.floatValue() : mySimpleXYPlot.getCalculatedMinX().floatValue();
            maxXLimit = maxXBoundaryMode == BoundaryMode.FIXED ? maxX.floatValue() : mySimpleXYPlot.getCalculatedMaxX().floatValue();
            lastMinX = minXLimit;
            lastMaxX = maxXLimit;
        }
    }

    /**
     * Same as the domain variant, for the range limits and lastMinY and lastMaxY.
     */
    public synchronized void setRangeBoundaries(Number minY, BoundaryMode minYBoundaryMode, Number maxY, BoundaryMode maxYBoundaryMode) {
        mySimpleXYPlot.setRangeBoundaries(minY, minYBoundaryMode, maxY, maxYBoundaryMode);
        if (mCalledBySelf) {
            mCalledBySelf = false;
        } else {
            minYLimit = minYBoundaryMode == BoundaryMode.FIXED ? minY.floatValue() : mySimpleXYPlot.getCalculatedMinY().floatValue();
            maxYLimit = maxYBoundaryMode == BoundaryMode.FIXED ? maxY.floatValue() : mySimpleXYPlot.getCalculatedMaxY().floatValue();
            lastMinY = minYLimit;
            lastMaxY = maxYLimit;
        }
    }


    /**
     * Single-mode overload of the domain setter; pan and zoom call this one.
     */
    public synchronized void setDomainBoundaries(Number minX, Number maxX, BoundaryMode boundaryMode) {
        mySimpleXYPlot.setDomainBoundaries(minX, maxX, boundaryMode);
        if (mCalledBySelf) {
            mCalledBySelf = false;
        } else {
            minXLimit = boundaryMode == BoundaryMode.FIXED ? minX.floatValue() : mySimpleXYPlot.getCalculatedMinX().floatValue();
            maxXLimit = boundaryMode == BoundaryMode.FIXED ? maxX.floatValue() : mySimpleXYPlot.getCalculatedMaxX().floatValue();
            lastMinX = minXLimit;
            lastMaxX = maxXLimit;
        }
    }

    /**
     * Single-mode overload of the range setter; pan and zoom call this one.
     */
    public synchronized void setRangeBoundaries(Number minY, Number maxY, BoundaryMode boundaryMode) {
        mySimpleXYPlot.setRangeBoundaries(minY, maxY, boundaryMode);
        if (mCalledBySelf) {
            mCalledBySelf = false;
        } else {
            minYLimit = boundaryMode == BoundaryMode.FIXED ? minY.floatValue() : mySimpleXYPlot.getCalculatedMinY().floatValue();
            maxYLimit = boundaryMode == BoundaryMode.FIXED ? maxY.floatValue() : mySimpleXYPlot.getCalculatedMaxY().floatValue();
            lastMinY = minYLimit;
            lastMaxY = maxYLimit;
        }
    }

    //Si chiama in background il salvataggio del grafico in un file CSV
    public class SaveCSVTask extends AsyncTask<ArrayList<Function>, Void, String> {
        /**
         * The output file, created in doInBackground and named in the result message.
         */
        File csvFile;

        @Override
        protected void onPreExecute() {

            // onPreExecute and onPostExecute run on the UI thread, so the menu item can be shown
            // and hidden there.
            miActionProgressItem.setVisible(true);
        }

        @Override
        protected String doInBackground(ArrayList<Function>... lst) {

            Date now = new Date();
            String s = now.toString();


            // Date.toString contains ':' characters, which are replaced by '-' in the file name.
            s = s.replace(':', '-');

            String state = Environment.getExternalStorageState();
            // Without mounted external storage nothing is written and the memory_notfound message
            // is returned.
            if (Environment.MEDIA_MOUNTED.equals(state)) {

                // Written into the app's own external files directory.
                csvFile = new File(getContext().getExternalFilesDir(null), s + ".csv");
                String csv = "";
                try {
                    csvFile.createNewFile();
                    // Each function becomes three lines: its expression with commas turned into
                    // points, then its x values and its y values, each value followed by a comma,
                    // such as "0.0,0.5,1.0,".
                    for (Function f : lst[0]) {
                        csv += f.getEx().replace(',', '.') + "\n";
                        // The export always uses 1000 samples, and the function's own sample count
                        // is put back afterwards. The functions are copies, so the graph's own
                        // points are left as they are.
                        double backup=f.getSamples();
                        f.setSamples(1000);
                        f.calcPoint();
                        f.setSamples(backup);
                        ArrayList<Double> xpoint = f.getxPoint();
                        ArrayList<Double> ypoint = f.getyPoint();

                        for (Double aXpoint : xpoint)
                            csv += aXpoint + ",";
                        csv += "\n";
                        for (Double anYpoint : ypoint)
                            csv += anYpoint + ",";
                        csv += "\n";
                    }
                    // The whole text is built in memory and written in one call using the
                    // platform's default charset.
                    BufferedOutputStream buf = new BufferedOutputStream(new FileOutputStream(csvFile));
                    try {
                        buf.write(csv.getBytes());
                    } finally {
                        buf.close();
                    }
                } catch (Exception e) {
                    // The file was not written, and the message says so.
                    return getResources().getString(R.string.error_message);
                }
                // The success message ends with the file's absolute path.
                s = getResources().getString(R.string.csv_created) + csvFile.getAbsolutePath();
            } else
                s = getResources().getString(R.string.memory_notfound);
            return s;


        }

        @Override
        protected void onProgressUpdate(Void... progress) {


        }

        @Override
        protected void onPostExecute(String s) {
            // Shows whatever string doInBackground returned and hides the progress item.
            Toast toast = Toast.makeText(getContext(), s, Toast.LENGTH_LONG);
            toast.show();
            miActionProgressItem.setVisible(false);
        }
    }

    //Crea in background un file CSV con i punti delle funzioni e lo condivide
    public class ShareCSVTask extends AsyncTask<ArrayList<Function>, Void, String> {
        File csvFile;

        @Override
        protected void onPreExecute() {

            miActionProgressItem.setVisible(true);
        }

        @Override
        protected String doInBackground(ArrayList<Function>... lst) {

            Date now = new Date();
            String s = now.toString();

            s = s.replace(':', '-');
            //Elimina l'errore dato dai :
            csvFile = new File(getContext().getExternalCacheDir(), s + ".csv");
            String csv = "";
            try {
                csvFile.createNewFile();
                for (Function f : lst[0]) {
                    csv += f.getEx().replace(',', '.') + "\n";
                    double backup=f.getSamples();
                    f.setSamples(1000);
                    f.calcPoint();
                    f.setSamples(backup);
                    ArrayList<Double> xpoint = f.getxPoint();
                    ArrayList<Double> ypoint = f.getyPoint();

                    for (Double aXpoint : xpoint)
                        csv += aXpoint + ",";
                    csv += "\n";
                    for (Double anYpoint : ypoint)
                        csv += anYpoint + ",";
                    csv += "\n";
                }
                BufferedOutputStream buf = new BufferedOutputStream(new FileOutputStream(csvFile));
                try {
                    buf.write(csv.getBytes());
                } finally {
                    buf.close();
                }
                // Readable by everyone so the receiving app can open it through the file URI.
                csvFile.setReadable(true, false);
            } catch (Exception e) {
                // The file was not written, so there is nothing to share.
                return null;
            }

                // onPostExecute shows an error for null and otherwise opens the share chooser with
                // csvFile.
                return "Complete";


        }

        @Override
        protected void onProgressUpdate(Void... progress) {

        }

        @Override
        protected void onPostExecute(String s) {
            // The progress item is hidden whether or not the file was written.
            miActionProgressItem.setVisible(false);
            if (s == null) {
                Toast.makeText(getContext(), R.string.error_message, Toast.LENGTH_SHORT).show();
                return;
            }

            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            Uri uri = Uri.fromFile(csvFile);
            i.putExtra(Intent.EXTRA_STREAM, uri);
            i.setType("text/csv");

            startActivity(Intent.createChooser(i, getResources().getString(R.string.share_with)));
        }
    }}
