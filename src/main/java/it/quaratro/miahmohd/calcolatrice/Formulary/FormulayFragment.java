package it.quaratro.miahmohd.calcolatrice.Formulary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * One formulary tab. The key kept in its arguments names the string-array of formulas it lists,
 * "limiti" or "derivate".
 */
public class FormulayFragment extends Fragment {

    private static final String KEY = "KEY";

    public static FormulayFragment newInstance(String key) {
        FormulayFragment fragment = new FormulayFragment();
        Bundle args = new Bundle();
        args.putString(KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //l'array di formule ha lo stesso nome della chiave
        int formule = getResources().getIdentifier(getArguments().getString(KEY), "array", getContext().getPackageName());
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, getResources().getStringArray(formule)));
        return list;
    }
}
