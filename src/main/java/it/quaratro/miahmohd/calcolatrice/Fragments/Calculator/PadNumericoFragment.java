/*
 * Shows a keypad and forwards each key press to the hosting activity through
 * NumberPadClickListener, passing the pressed View so the host can identify the key by id. The
 * host is bound in onAttach, the layout is inflated in onCreateView, and onViewCreated looks up
 * the keys before wiring them. The parentheses key does not forward; it opens a drop-down popup
 * whose two buttons forward their press and close the popup. The decimal key's label comes from
 * Impostazioni.isEnglishFormatEnabled when the view is built. One instance is shared through a
 * static field.
 */
package it.quaratro.miahmohd.calcolatrice.Fragments.Calculator;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import it.quaratro.miahmohd.calcolatrice.Impostazioni;
import it.quaratro.miahmohd.calcolatrice.R;

public class PadNumericoFragment extends Fragment {
    /**
     * Shared instance handed out by getInstance and cleared in onDestroy.
     */
    private static PadNumericoFragment fragment;

    /**
     * All but the last two are found in initButton; btn_apertaParentesi and btn_chiusaParentesi
     * are overwritten each time the parentheses popup opens.
     */
    private Button btn_0, btn_1,btn_2,btn_3,btn_4,btn_5,btn_6,btn_7,btn_8,btn_9,btn_punto,btn_diviso,btn_per,btn_meno,
            btn_piu,btn_uguale,btn_parentesi,btn_apertaParentesi,btn_chiusaParentesi;

    /**
     * Host activity, set in onAttach.
     */
    private NumberPadClickListener listener;

    /**
     * Returns one shared instance, created on the first call and reused afterwards until it is
     * destroyed.
     */
    public static Fragment getInstance() {
        if(fragment != null)
            return fragment;
        else {
            fragment = new PadNumericoFragment();
            return fragment;
        }
    }

    /**
     * Forwarding point used by the sixteen panel keys; the popup keys call the listener directly
     * instead.
     */
    public void onButtonClick(View view) {
        listener.onNumberPadClick(view);
    }

    /**
     * Implemented by the host; the View passed in is the pressed key.
     */
    public interface NumberPadClickListener {
        void onNumberPadClick(View view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with a ClassCastException when the host lacks the interface,
        // instead of failing on the first key press.
        if(context instanceof NumberPadClickListener)
            listener = (NumberPadClickListener)context;
        else
            throw new ClassCastException(context.toString() + "must implements PadNumericoFragment.NumberPadClickListener");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container ,Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.pad_numerico, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initButton must run first, since setUpButtonListener dereferences the fields it fills.
        initButton(view);
        setUpButtonListener(view);
    }

    /**
     * The shared instance is let go when it is destroyed, so it keeps no destroyed activity alive;
     * the next getInstance makes a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Compares with this, so destroying an older instance does not clear a newer shared one.
        if (fragment == this)
            fragment = null;
    }

    /**
     * Wires sixteen keys, the ten digits, the decimal key, four operators and equals, each
     * forwarding the pressed view unchanged.
     */
    private void setUpButtonListener(View view) {
        btn_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });

        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });

        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });

        btn_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });

        btn_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });

        btn_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });

        btn_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });

        btn_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });

        btn_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });


        btn_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });

        btn_punto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });

        btn_diviso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });


        btn_per.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });


        btn_meno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });


        btn_piu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });


        btn_uguale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick(view);
            }
        });

        // The parentheses key is wired separately because it opens a popup; only the two popup
        // buttons reach the host.
        setupParentesiButton();
    }

    private void initButton(View view) {
        btn_0 = (Button)view.findViewById(R.id.btn_0);
        btn_1 = (Button)view.findViewById(R.id.btn_1);
        btn_2 = (Button)view.findViewById(R.id.btn_2);
        btn_3 = (Button)view.findViewById(R.id.btn_3);
        btn_4 = (Button)view.findViewById(R.id.btn_4);
        btn_5 = (Button)view.findViewById(R.id.btn_5);
        btn_6 = (Button)view.findViewById(R.id.btn_6);
        btn_7 = (Button)view.findViewById(R.id.btn_7);
        btn_8 = (Button)view.findViewById(R.id.btn_8);
        btn_9 = (Button)view.findViewById(R.id.btn_9);
        btn_diviso = (Button)view.findViewById(R.id.btn_diviso);
        btn_per = (Button)view.findViewById(R.id.btn_per);
        btn_meno = (Button)view.findViewById(R.id.btn_meno);
        btn_piu = (Button)view.findViewById(R.id.btn_piu);
        btn_punto = (Button)view.findViewById(R.id.btn_punto);
        // The label is set only here, so a change to the setting shows after the view is rebuilt:
        // false gives ",", true gives ".".
        if(!Impostazioni.isEnglishFormatEnabled) {
            btn_punto.setText(",");
        }
        else {
            btn_punto.setText(".");
        }
        btn_uguale = (Button)view.findViewById(R.id.btn_uguale);
        // Found here but given its listener in setupParentesiButton.
        btn_parentesi = (Button)view.findViewById(R.id.btn_parentesi);
    }

    private void setupParentesiButton() {
        btn_parentesi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showParentesiPopup(view);
            }
        });
    }

    /**
     * Builds a new PopupWindow on every tap of the parentheses key and shows it below that key.
     */
    private void showParentesiPopup(View view) {
        final PopupWindow popup = new PopupWindow(getContext());
        //Inflate the Layout
        View layout = getLayoutInflater(null).inflate(R.layout.parentesi_button,null);
        popup.setContentView(layout);
        //Aggiusto larghezza e altezza pop-up
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

        //Mostra il popup sulla view
        popup.setOutsideTouchable(true);
        // A focusable popup takes the back key and, with outside touches enabled, a tap elsewhere
        // closes it.
        popup.setFocusable(true);
        popup.showAsDropDown(view);

        // Looked up in the layout just inflated, since these buttons exist only inside the popup.
        btn_apertaParentesi = (Button)popup.getContentView().findViewById(R.id.btn_aperta_parentesi);
        btn_chiusaParentesi = (Button)popup.getContentView().findViewById(R.id.btn_chiusa_parentesi);

        btn_apertaParentesi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNumberPadClick(view);
                // The host receives the press first, then the popup closes; popup is a final
                // local, so each listener closes its own window.
                popup.dismiss();
            }
        });

        btn_chiusaParentesi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNumberPadClick(view);
                popup.dismiss();
            }
        });
    }
}
