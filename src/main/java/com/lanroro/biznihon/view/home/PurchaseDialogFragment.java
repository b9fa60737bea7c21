/*
 * Shows a full-screen, transparent-background dialog that offers two choices, a premium upgrade or
 * using a ticket, and shows the user's current ticket count read from shared preferences. The
 * caller passes a listener and two price strings through newInstance. onCreateView fills the
 * dialog's own content view and attaches one click listener to the close button and both option
 * layouts. A null price hides the premium section; otherwise the price and the bracketed,
 * struck-through original price are shown. Each option calls the matching listener method and then
 * dismisses the dialog.
 */
package com.lanroro.biznihon.view.home;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lanroro.biznihon.R;
import com.lanroro.biznihon.util.SharedPrefsUtils;

/**
 * Use the {@link PurchaseDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PurchaseDialogFragment extends DialogFragment {
    /**
     * Receives the user's choice; it must be non-null by the time either option layout is tapped.
     */
    private OnclickDialogListener onclickDialogListener;
    private View closeButton;
    private TextView priceTextView;
    private TextView currentTicketTextView;
    private TextView priceOriginTextView;
    private BtnClickListener btnClick;
    /**
     * A null price is the signal to hide the premium section; originalPrice is only read when
     * price is non-null.
     */
    private final String price, originalPrice;

    public PurchaseDialogFragment(OnclickDialogListener onclickDialogListener, String price, String originalPrice) {
        this.onclickDialogListener = onclickDialogListener;
        this.price = price;
        this.originalPrice = originalPrice;
    }

    public static PurchaseDialogFragment newInstance(OnclickDialogListener onclickDialogListener,String price,String originalPrice) {
        PurchaseDialogFragment dialogFragment = new PurchaseDialogFragment(onclickDialogListener,price,originalPrice);


        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is set on the dialog itself, so each view below is looked up through
        // dialog.findViewById rather than through an inflated root.
        Dialog dialog = getDialog();
        dialog.setContentView(R.layout.fragment_purchase_select_dialog);
        // The transparent window background together with MATCH_PARENT lets the layout's own
        // shapes cover the whole screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        closeButton = dialog.findViewById(R.id.close_button);
        priceTextView = dialog.findViewById(R.id.price_textView);
        currentTicketTextView = dialog.findViewById(R.id.current_ticket_textview);
        priceOriginTextView = dialog.findViewById(R.id.origin_price_textView);
        // Reads the count under the key "numbser_of_ticket" and falls back to 2 when nothing has
        // been stored yet.
        int numberOfTicket = SharedPrefsUtils.getIntegerPreference(getContext(),"numbser_of_ticket",2);
        currentTicketTextView.setText(getString(R.string.current_tickets,numberOfTicket));
        if(price == null){
            dialog.findViewById(R.id.premium_layout).setVisibility(View.GONE);
        }
        else {
            dialog.findViewById(R.id.premium_layout).setVisibility(View.VISIBLE);
            priceTextView.setText(price);
            // For example, an originalPrice of "9.99" is shown as "( 9.99 )".
            priceOriginTextView.setText("( "+originalPrice+" )");
        }

        // The strike-through flag is set even when the premium section is hidden.
        priceOriginTextView.setPaintFlags(priceOriginTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        btnClick = new BtnClickListener();
        closeButton.setOnClickListener(btnClick);
        dialog.findViewById(R.id.premium_upgrade_layout).setOnClickListener(btnClick);
        dialog.findViewById(R.id.use_ticket_layout).setOnClickListener(btnClick);
        // The visible content already comes from the dialog set up at the top of this method, not
        // from this returned view.
        return super.onCreateView(inflater, container, savedInstanceState);

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Sends each click to a branch by view id; both option branches notify the listener before
     * dismissing.
     */
    private class BtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.close_button:
                    dismiss();
                    break;
                case R.id.premium_upgrade_layout:
                    onclickDialogListener.onPremiumUpgradeClick();
                    dismiss();
                    break;
                case R.id.use_ticket_layout:
                    onclickDialogListener.onUseTicketClick();
                    dismiss();
                    break;

            }
        }
    }

    public interface OnclickDialogListener {
         void onUseTicketClick();
         void onPremiumUpgradeClick();
    }
}
