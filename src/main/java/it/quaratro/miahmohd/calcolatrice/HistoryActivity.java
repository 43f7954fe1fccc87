/*
 * Shows the history of a calculator engine received from the launching intent, and lets the user
 * restore or delete an entry by swiping its row. onCreate reads the CalcolatriceScientifica parcel
 * under "MOTOR_STATE", binds its history list to a CustomListAdapter and installs a two-button
 * swipe menu whose clicks act on the engine. Restoring an entry, the back button and the toolbar's
 * up arrow each put the engine back into a result intent under the same key with RESULT_OK and
 * finish. The caller therefore receives deletions as well as restores. Rows are shown with the
 * decimal separator chosen in Impostazioni.
 */
package it.quaratro.miahmohd.calcolatrice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import it.quaratro.miahmohd.calcolatrice.Motore.CalcolatriceScientifica;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {

    public int pos;
    /**
     * Holds the list returned by getHistoryList; the adapter displays it, and its size turns a row
     * position into an engine index.
     */
    ArrayList<String> cronologia;
    Toolbar toolbar;
    CustomListAdapter arrayAdapter;
    SwipeMenuListView listView;
    CalcolatriceScientifica calcolatriceScientifica;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //l'action mode si sovrappone al contenuto
        getWindow().requestFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        // The window feature is requested before this call because Android refuses feature
        // requests once the content has been set.
        setContentView(R.layout.history_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected the same way as the back
        // button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The caller must pass the engine under "MOTOR_STATE"; without it this is null and
        // getHistoryList below throws a NullPointerException.
        calcolatriceScientifica = getIntent().getParcelableExtra("MOTOR_STATE");


        listView = (SwipeMenuListView) findViewById(R.id.list);
        cronologia = calcolatriceScientifica.getHistoryList();
        arrayAdapter = new CustomListAdapter(this, R.layout.custom_list, cronologia);
        listView.setAdapter(arrayAdapter);

        //creazione pulsanti swipe
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Items are added in order, and that order gives the index received by
                // onMenuItemClick: restore is 0, delete is 1.
                SwipeMenuItem restoreItem = new SwipeMenuItem(getApplicationContext());
                restoreItem.setBackground(R.color.bottone_numeri);
                restoreItem.setIcon(R.drawable.ic_reply_white_24dp);
                //conversione larghezza dp in pixel pertanto valutata in base alla densità del singolo schermo
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
                restoreItem.setWidth(width);
                menu.addMenuItem(restoreItem);

                // The delete button is narrower: on a screen of density 2.0, 50dp gives 100
                // pixels, against 140 for the restore button.
                width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(R.color.delete);
                deleteItem.setIcon(R.drawable.ic_delete_white_24dp);
                deleteItem.setWidth(width);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);

        //listener sul menù contestuale
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                //controllo azione
                switch (index) {
                    case 0: //ripristina/recover
                        // The rows list the history oldest first, while restoreFromHistory counts
                        // from the newest.
                        calcolatriceScientifica.restoreFromHistory(cronologia.size() - 1 - position);
                        Intent intent = new Intent();
                        intent.putExtra("MOTOR_STATE", calcolatriceScientifica);
                        // The engine now holds the restored entry and goes back to the caller,
                        // which reads it from the result under the same key.
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    case 1: //cancella
                        // The adapter was built on the engine's own list, so removing through the
                        // engine, which also drops the entry's unit and base, and notifying
                        // updates the rows. Its index counts from the newest, as in the restore.
                        calcolatriceScientifica.removeHistoryItem(cronologia.size() - 1 - position);
                        // Without this the list view keeps showing the removed row.
                        arrayAdapter.notifyDataSetChanged();
                        break;
                }
                return true;
            }
        });
    }

    //se l'utente preme indietro ritorna cmnq alla mainActivity
    @Override
    public void onBackPressed() {
        // super is not called; the result is set before finish so the caller gets the engine, with
        // any deletions, instead of RESULT_CANCELED.
        Intent intent = new Intent();
        intent.putExtra("MOTOR_STATE", calcolatriceScientifica);
        setResult(RESULT_OK, intent);
        finish();
    }
    //adattatore dell'arrayAdapter in cui va inserita la singola lista custom
    private static class CustomListAdapter extends ArrayAdapter {
        //variabile per l'id del layout
        private int id;
        /**
         * The same list given to super, read directly by position in getView.
         */
        private List<String> items;
        private Context mContext;


        public CustomListAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
            mContext = context;
            id = textViewResourceId;
            items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only its text is reset; otherwise a row is inflated
            // from the layout id given to the constructor, without a parent.
            View mView = convertView;
            if (mView == null) {
                LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mView = vi.inflate(id, null);
            }

            //ricezione id del textView
            TextView text = (TextView) mView.findViewById(R.id.textView);
            //salvataggio formula
            String itemText = items.get(position);
            //selezione rimpiazzo stringa
            if (Impostazioni.isEnglishFormatEnabled) {
                //richiesta formato inglese
                itemText = itemText.replace(',', '.');
            } else {
                //richiesta formato italiano
                itemText = itemText.replace('.', ',');
            }
            if (items.get(position) != null) {
                text.setText(itemText);
            }
            return mView;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn;
        // The home item is the up arrow enabled in onCreate; it returns the engine exactly as
        // onBackPressed does.
        switch(item.getItemId()){
            case android.R.id.home:
                //simulo comportamento bottone back
                Intent intent = new Intent();
                intent.putExtra("MOTOR_STATE", calcolatriceScientifica);
                setResult(RESULT_OK, intent);
                finish();
                toReturn = true;
                break;
            //non è hamburger
            default:
                toReturn = super.onOptionsItemSelected(item);
        }
        return toReturn;
    }
}
