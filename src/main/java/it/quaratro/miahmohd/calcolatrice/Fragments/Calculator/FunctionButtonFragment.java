/*
 * Shows a panel of function buttons and forwards each press to the hosting activity through
 * FunctionButtonClickListener, passing the pressed View so the host can tell buttons apart by id.
 * onAttach binds the host as listener, onCreateView inflates the panel, and onViewCreated looks
 * the buttons up and then wires them. Long-pressing the sin, cos, tan or log button opens a
 * drop-down popup with further buttons from a layout chosen for that button. A press in the popup
 * is forwarded the same way and then closes the popup. One instance is shared through a static
 * field.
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

import it.quaratro.miahmohd.calcolatrice.R;

public class FunctionButtonFragment extends Fragment {
    /**
     * Shared instance handed out by getInstance and cleared in onDestroy.
     */
    private static FunctionButtonFragment fragment;

    /**
     * Host activity, set in onAttach; every click handler in this class, in the panel and in the
     * popups, forwards through it.
     */
    private FunctionButtonClickListener listener;
    /**
     * The first twelve buttons looked up in initButton come from the panel layout, while btnAsin,
     * btnSinh, btnAcos, btnCosh, btnAtan, btnTanh and btnLn are overwritten each time a popup
     * opens and point at that popup's buttons.
     */
    private Button btnSin,btnCos,btnTan,btnLog,btnPI,btnE,btnAbs,btnSinh,btnCosh,btnTanh,
    btnLn,btnExp,btnRadice,btnPotenza,btnFact,btnReciproco,btnAtan,btnAcos,btnAsin;

    /**
     * Returns one shared instance, created on the first call and reused by every later call until
     * it is destroyed, so its fields carry over from one use to the next.
     */
    public static Fragment getInstance() {
        if(fragment != null)
            return fragment;
        else {
            fragment = new FunctionButtonFragment();
            return fragment;
        }
    }

    /**
     * Implemented by the host; the View passed in is the button that was pressed, and its id is
     * what tells the host which key it was, for panel and popup buttons alike.
     */
    public interface FunctionButtonClickListener {
        void onFunctionButtonClick(View view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with a ClassCastException when the host lacks the interface,
        // instead of failing on the first click.
        if(context instanceof FunctionButtonClickListener)
            listener = (FunctionButtonClickListener)context;
        else
            throw new ClassCastException(context.toString() + "must implements FunctionButtonFragment.FunctionButtonClickListener");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container ,Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.function_button, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initButton must run first, since setUpButtonListener dereferences the fields it fills;
        // swapping the calls would throw a NullPointerException.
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
     * Gives each of the twelve panel buttons a click listener that forwards the pressed view to
     * the host unchanged, then adds long-press popups to four of them.
     */
    private void setUpButtonListener(View view) {
        btnPotenza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFunctionButtonClick(view);
            }
        });

        btnRadice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFunctionButtonClick(view);
            }
        });


        btnSin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFunctionButtonClick(view);
            }
        });


        btnCos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFunctionButtonClick(view);
            }
        });


        btnTan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFunctionButtonClick(view);
            }
        });


        btnPI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFunctionButtonClick(view);
            }
        });


        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFunctionButtonClick(view);
            }
        });


        btnAbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFunctionButtonClick(view);
            }
        });


        btnExp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFunctionButtonClick(view);
            }
        });


        btnFact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFunctionButtonClick(view);
            }
        });


        btnReciproco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFunctionButtonClick(view);
            }
        });


        btnLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFunctionButtonClick(view);
            }
        });

        // Sin, cos, tan and log keep the short-press forwarding set above and also get a
        // long-press popup.
        setupButtonSinCosTanLog();
    }

    private void setupButtonSinCosTanLog() {
        btnSin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showPopup(view);
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire when the finger lifts.
                return true;
            }
        });

        btnCos.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showPopup(view);
                return true;
            }
        });

        btnTan.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showPopup(view);
                return true;
            }
        });

        btnLog.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showPopup(view);
                return true;
            }
        });
    }

    /**
     * Builds a new PopupWindow for each long press and picks its layout by the id of the pressed
     * button; for example, a long press on btn_sin inflates sin_popup_button, shows it below the
     * sin button and wires its two buttons.
     */
    private void showPopup(View view) {
        final PopupWindow popup = new PopupWindow(getContext());
        int id = view.getId();
        switch (id) {
            case R.id.btn_sin:
                //Inflate the Layout
                View layout1 = getLayoutInflater(null).inflate(R.layout.sin_popup_button,null);
                popup.setContentView(layout1);
                //Aggiusto larghezza e altezza pop-up
                popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

                //Mostra il popup sulla view
                popup.setOutsideTouchable(true);
                // A focusable popup takes the back key and, with outside touches enabled, a tap
                // elsewhere closes it.
                popup.setFocusable(true);
                popup.showAsDropDown(view);

                // The popup's buttons exist only in the layout just inflated, so they are looked
                // up from the popup content view and the fields are overwritten on every long
                // press.
                btnAsin = (Button)popup.getContentView().findViewById(R.id.btn_asin);
                btnSinh = (Button)popup.getContentView().findViewById(R.id.btn_sinh);

                btnAsin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onFunctionButtonClick(view);
                        // The host receives the click first, then the popup closes; popup is a
                        // final local, so each listener closes the window it belongs to.
                        popup.dismiss();
                    }
                });

                btnSinh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onFunctionButtonClick(view);
                        popup.dismiss();
                    }
                });
                break;
            // Same steps as the sin case, with the cos popup layout and its two buttons.
            case R.id.btn_cos:
                //Inflate the Layout
                View layout2 = getLayoutInflater(null).inflate(R.layout.cos_popup_button,null);
                popup.setContentView(layout2);
                //Aggiusto larghezza e altezza pop-up
                popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

                //Mostra il popup sulla view
                popup.setOutsideTouchable(true);
                popup.setFocusable(true);
                popup.showAsDropDown(view);

                btnAcos = (Button)popup.getContentView().findViewById(R.id.btm_acos);
                btnCosh = (Button)popup.getContentView().findViewById(R.id.btm_cosh);

                btnAcos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onFunctionButtonClick(view);
                        popup.dismiss();
                    }
                });

                btnCosh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onFunctionButtonClick(view);
                        popup.dismiss();
                    }
                });
                break;
            // Same steps again, with the tan popup layout and its two buttons.
            case R.id.btn_tan:
                //Inflate the Layout
                View layout3 = getLayoutInflater(null).inflate(R.layout.tan_popup_button,null);
                popup.setContentView(layout3);
                //Aggiusto larghezza e altezza pop-up
                popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

                //Mostra il popup sulla view
                popup.setOutsideTouchable(true);
                popup.setFocusable(true);
                popup.showAsDropDown(view);

                btnAtan = (Button)popup.getContentView().findViewById(R.id.btn_atan);
                btnTanh = (Button)popup.getContentView().findViewById(R.id.btn_tanh);

                btnAtan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onFunctionButtonClick(view);
                        popup.dismiss();
                    }
                });

                btnTanh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onFunctionButtonClick(view);
                        popup.dismiss();
                    }
                });
                break;
            // The log popup carries a single button, so only btnLn is wired.
            case R.id.btn_logaritmo:
                //Inflate the Layout
                View layout4 = getLayoutInflater(null).inflate(R.layout.log_popup_button,null);
                popup.setContentView(layout4);
                //Aggiusto larghezza e altezza pop-up
                popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

                //Mostra il popup sulla view
                popup.setOutsideTouchable(true);
                popup.setFocusable(true);
                popup.showAsDropDown(view);

                btnLn = (Button)popup.getContentView().findViewById(R.id.btn_ln);

                btnLn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onFunctionButtonClick(view);
                        popup.dismiss();
                    }
                });
                break;
            // Any other id shows nothing; the PopupWindow created above is simply dropped.
            default:
                break;
        }
    }

    /**
     * Finds only the twelve panel buttons; popup buttons live in separate layouts and are looked
     * up when their popup is inflated.
     */
    private void initButton(View view) {
        btnPotenza = (Button)view.findViewById(R.id.btn_potenza);
        btnRadice = (Button)view.findViewById(R.id.btn_radice);
        btnLog = (Button)view.findViewById(R.id.btn_logaritmo);
        btnSin = (Button)view.findViewById(R.id.btn_sin);
        btnCos = (Button)view.findViewById(R.id.btn_cos);
        btnTan = (Button)view.findViewById(R.id.btn_tan);
        btnPI = (Button)view.findViewById(R.id.btn_PI);
        btnE = (Button)view.findViewById(R.id.btn_e);
        btnAbs = (Button)view.findViewById(R.id.btn_abs);
        btnExp = (Button)view.findViewById(R.id.btn_exp);
        btnFact = (Button)view.findViewById(R.id.btn_fattoriale);
        btnReciproco = (Button)view.findViewById(R.id.btn_reciproco);
    }
}
