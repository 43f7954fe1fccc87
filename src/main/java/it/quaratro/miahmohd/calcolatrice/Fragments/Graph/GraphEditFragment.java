/*
 * Lets the user manage the list of functions to plot. When the view is created, the list comes
 * from GraphProva.getInstance().getAllFunctions(), and FunctionAdapter shows it in a swipe list.
 * Swiping a row shows an edit button that opens FunctionEditActivity with request code 100, and a
 * delete button. onActivityResult writes the edited function back at the position that was sent
 * out. The options menu can clear the whole list, and the navigation drawer stays locked closed
 * while this screen is shown.
 */
package it.quaratro.miahmohd.calcolatrice.Fragments.Graph;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import it.quaratro.miahmohd.calcolatrice.Motore.Function;
import it.quaratro.miahmohd.calcolatrice.R;

import java.util.ArrayList;
import java.util.List;

public class GraphEditFragment extends Fragment {

    /**
     * Holds the shared instance; getInstance sets it and onDestroy clears it.
     */
    static GraphEditFragment fragment;

    /**
     * Starts empty and is replaced in onViewCreated, so getAllFunctions called before the view
     * exists returns this empty list.
     */
    ArrayList<Function> functions = new ArrayList<>();
    FunctionAdapter adapter;

    SwipeMenuListView listFunction;
    /**
     * A public no-argument constructor is needed so the system can recreate the fragment after a
     * configuration change.
     */
    public GraphEditFragment() {

    }

    /**
     * One shared instance is created on the first call, and every later call returns that same
     * object until it is destroyed.
     */
    public static GraphEditFragment getInstance(){
        if (fragment!=null) {
            return fragment;
        } else {
            fragment = new GraphEditFragment();
            return fragment;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.funzioni);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.graph_edit_layout,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built over this same list object, so remove, set and clear on functions
        // appear in the list after notifyDataSetChanged.
        functions = GraphProva.getInstance().getAllFunctions();

        listFunction = (SwipeMenuListView)view.findViewById(R.id.functions_list);
        adapter = new FunctionAdapter(getContext(),R.layout.function_holder_layout,functions);
        listFunction.setAdapter(adapter);

        //Creazione del menu a scomparsa
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getContext());
                // set item background
                openItem.setBackground(R.color.bottone_numeri);
                openItem.setTitle(R.string.edit);
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                // Converts 100 dp to pixels for the screen's density; at a density of 2.0 this
                // gives 200 px. The delete button below uses 50 dp in the same way.
                int editWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100, getResources().getDisplayMetrics());
                openItem.setWidth(editWidth);
                // add to menu
                menu.addMenuItem(openItem);

                int deleteWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50, getResources().getDisplayMetrics());
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getContext());

                deleteItem.setBackground(R.color.delete);
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete_white_24dp);
                // set item width
                deleteItem.setWidth(deleteWidth);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };

        listFunction.setMenuCreator(creator);

        listFunction.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the item's place in the swipe menu, in the order the items were added
                // in create: 0 is edit and 1 is delete.
                switch (index) {
                    case 0:
                        // open
                        Intent intent = new Intent(getActivity(),FunctionEditActivity.class);
                        // Function is Parcelable, so it can travel as an extra. The position goes
                        // with it so the result can replace the same slot.
                        intent.putExtra("FUNCTION_TO_EDIT",functions.get(position));
                        intent.putExtra("FUNCTION_TO_EDIT_POS",position);
                        // Request code 100 is the case that onActivityResult handles.
                        startActivityForResult(intent,100);
                        break;
                    case 1:
                        // delete
                        functions.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
                return true;
            }
        });

        DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        // Locking the drawer closed stops it from being swiped open while the function list is
        // shown.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                // A cancelled result carries no data, and the list stays as it is.
                if (resultCode != Activity.RESULT_OK)
                    break;
                // The position falls back to 0 if the extra is missing. set replaces the entry and
                // does not insert one, so the list size stays the same, and a position outside the
                // list throws IndexOutOfBoundsException.
                int pos = data.getIntExtra("EDITED_FUNCTION_POS",0);
                Function editedFunction = data.getParcelableExtra("EDITED_FUNCTION");
                functions.set(pos,editedFunction);
                adapter.notifyDataSetChanged();
                break;
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.graph_edit_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.clear_function:
                // Empties the same list object the adapter reads, so the rows disappear on the
                // following notify.
                functions.clear();
                adapter.notifyDataSetChanged();
                break;
        }
        // Fragment's default returns false, so the selection is still reported as not consumed.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The shared instance is let go when it is destroyed, so it keeps no destroyed activity alive;
     * the next getInstance makes a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fragment == this)
            fragment = null;
    }

    public ArrayList<Function> getAllFunctions(){
        return functions;
    }

    /**
     * Appends without calling notifyDataSetChanged, so the shown rows update only on the next
     * notify or rebuild.
     */
    public void onFunctionEditFinished(Function function) {
        functions.add(function);
    }

    /**
     * items is the same list passed to super, so changes made through functions or through items
     * are seen by both.
     */
    private class FunctionAdapter extends ArrayAdapter{
        private Context mContext;
        private int id;
        private List<Function> items ;

        public FunctionAdapter(Context context, int switchViewResourceId, List<Function> list ){
            super(context, switchViewResourceId, list);
            mContext = context;
            id = switchViewResourceId ;
            items = list ;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent)
        {
            View mView = v ;
            // A recycled row view is reused, and a new one is inflated from the layout id only
            // when there is none to recycle.
            if(mView == null){
                LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mView = vi.inflate(id, null);
            }

            final CheckBox functionCheck = (CheckBox) mView.findViewById(R.id.function_check);
            final FrameLayout colorLayout = (FrameLayout) mView.findViewById(R.id.function_color_frame);
            TextView functionText = (TextView) mView.findViewById(R.id.function_text);

            // For a null entry the row keeps whatever text, check state and colour the recycled
            // view last showed.
            if(items.get(position) != null )
            {
                functionText.setText(items.get(position).getEx());
                functionCheck.setChecked(items.get(position).isChecked());
                colorLayout.setBackgroundColor(items.get(position).getColor());
            }


            // The listener is set again on every getView call so that it refers to this row's
            // current position. It flips the Function's checked flag directly, because the
            // CheckBox already shows its new state.
            functionCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    items.get(position).setChecked(!items.get(position).isChecked());
                }
            });

            return mView;
        }


    }





}
