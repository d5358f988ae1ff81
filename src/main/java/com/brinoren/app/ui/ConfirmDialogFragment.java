/*
 * A yes/no dialog in the look of MapDialogFragment: the question, a dismiss button and a button
 * that confirms. Subclasses give the question, the confirming button's word and what it does.
 */
package com.brinoren.app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoren.app.R;

public abstract class ConfirmDialogFragment extends DialogFragment implements View.OnClickListener {

    public abstract String getMessage();

    public abstract String getConfirmText();

    public abstract void onConfirm();

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_map_fragment, null);
        ((TextView) view.findViewById(R.id.tv_info_dialog_content)).setText(getMessage());
        ((TextView) view.findViewById(R.id.btn_open)).setText(getConfirmText());
        view.findViewById(R.id.btn_dismiss).setOnClickListener(this);
        view.findViewById(R.id.btn_open).setOnClickListener(this);

        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragment);
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.btn_open)
            onConfirm();
    }
}
