/*
 * Shows a dialog with a NumberPicker limited to 1 through 10. When the user presses pick, the
 * current value is posted as a Rate event on EventBus and the dialog closes. The dismiss button
 * closes it without posting anything.
 */
package com.brinoren.app.ui.menus.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.brinoren.app.R;
import com.brinoren.app.model.Rate;
import com.brinoren.app.utils.SizeUtils;

import org.greenrobot.eventbus.EventBus;

public class DialogRatePlaceSuggestion extends DialogFragment implements View.OnClickListener {

    private NumberPicker numberPicker;

    public static DialogRatePlaceSuggestion newInstance() {
        Bundle args = new Bundle();

        DialogRatePlaceSuggestion fragment = new DialogRatePlaceSuggestion();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width is the device width minus the horizontal margin on both sides, and the height
        // wraps the content.
        getDialog().getWindow().setLayout(SizeUtils.getWidthOfDevice(getActivity()) - getResources().getDimensionPixelSize(R.dimen.dialog_margin_horizontal) * 2, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_rate_suggestion_fragment, null);
        view.findViewById(R.id.btn_dismiss).setOnClickListener(this);
        view.findViewById(R.id.btn_pick).setOnClickListener(this);
        numberPicker = view.findViewById(R.id.np_rate_place);
        // Gives an inclusive range of 1 to 10, so getValue always yields a value in that range.
        numberPicker.setMaxValue(10);
        numberPicker.setMinValue(1);
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragment);
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_dismiss : {
                dismiss();
                break;
            } case R.id.btn_pick : {
                Rate rate = new Rate();
                rate.setRate(numberPicker.getValue());
                // Posted before dismiss, so subscribers receive the rating even though the dialog
                // then closes.
                EventBus.getDefault().post(rate);
                dismiss();
                break;
            }
        }
    }
}
