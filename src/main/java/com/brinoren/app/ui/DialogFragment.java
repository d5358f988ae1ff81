/*
 * A message dialog with one button, and an optional title above the message. When it closes, an
 * activity that is a DialogInterface.OnDismissListener hears of it (RegisterActivity leaves after a
 * successful registration there).
 */
package com.brinoren.app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoren.app.R;

public class DialogFragment extends android.support.v4.app.DialogFragment implements View.OnClickListener {

    public static DialogFragment newInstance(String message) {
        return newInstance(message, null);
    }

    public static DialogFragment newInstance(String message, String title) {
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("title", title);
        DialogFragment dialogFragment = new DialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_info_fragment, null);
        String title = getArguments().getString("title");
        if (title != null) {
            TextView titleTextView = view.findViewById(R.id.tv_info_dialog_title);
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        }
        ((TextView) view.findViewById(R.id.tv_info_dialog_content)).setText(getArguments().getString("message"));
        view.findViewById(R.id.btn_ok).setOnClickListener(this);

        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragment);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Commits allowing state loss, as FragmentHelper commits, so a server's reply that comes while
     * the app is in the background shows its dialog when the user returns, instead of throwing.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof DialogInterface.OnDismissListener)
            ((DialogInterface.OnDismissListener) getActivity()).onDismiss(dialog);
    }
}
