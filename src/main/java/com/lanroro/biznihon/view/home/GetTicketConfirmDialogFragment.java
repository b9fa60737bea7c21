/*
 * A dialog that shows the current ticket count. Its get-ticket button calls the listener passed at
 * construction and then dismisses the dialog; its close button only dismisses. The layout is set
 * on the dialog itself in onCreateView, while the fragment's own view still comes from
 * DialogFragment's default, so every view lookup goes through the dialog.
 */
package com.lanroro.biznihon.view.home;

import android.app.Dialog;
import android.graphics.Color;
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

/**
 * Asks whether to watch a rewarded ad for a ticket, showing the tickets the user has now.
 */
public class GetTicketConfirmDialogFragment extends DialogFragment {
    private final OnclickDialogListener onclickDialogListener;
    /**
     * Only displayed, through the current_tickets format string; nothing in the fragment changes
     * it after construction.
     */
    private final int numberOfTicket;

    public GetTicketConfirmDialogFragment(OnclickDialogListener onclickDialogListener, int numberOfTicket) {
        this.onclickDialogListener = onclickDialogListener;
        this.numberOfTicket = numberOfTicket;
    }

    public static GetTicketConfirmDialogFragment newInstance(OnclickDialogListener onclickDialogListener, int numberOfTicket) {
        return new GetTicketConfirmDialogFragment(onclickDialogListener, numberOfTicket);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        dialog.setContentView(R.layout.fragment_get_ticket_confirm_dialog);
        // The transparent window background and the match-parent size leave only the layout's own
        // drawables showing, over the whole screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TextView currentTicketTextView = dialog.findViewById(R.id.current_ticket_textview);
        currentTicketTextView.setText(getString(R.string.current_tickets, numberOfTicket));
        dialog.findViewById(R.id.close_button).setOnClickListener(v -> dismiss());
        dialog.findViewById(R.id.get_ticket_button).setOnClickListener(v -> {
            // The listener runs first, while the dialog is still attached, and dismiss follows.
            onclickDialogListener.onGetTicketClick();
            dismiss();
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public interface OnclickDialogListener {
        void onGetTicketClick();
    }
}
