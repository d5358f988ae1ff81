/*
 * Asks the user to confirm opening a map for a Place and, on confirmation, opens it through an
 * ACTION_VIEW intent with a Google Maps query URL. The Place travels in the arguments Bundle under
 * the key "place" and is read back when the dialog is created, so it is still there if the
 * fragment is recreated.
 */
package com.brinoren.app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoren.app.R;
import com.brinoren.app.model.nearestplaces.Place;

public class MapDialogFragment extends DialogFragment implements View.OnClickListener {

    private Place place;

    public static MapDialogFragment newInstance(Place place) {

        Bundle args = new Bundle();
        args.putParcelable("place", place);
        MapDialogFragment dialogFragment = new MapDialogFragment();
        // Not cancelable, so the back key or a tap outside does not close it; only the two buttons
        // do.
        dialogFragment.setCancelable(false);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart so the dialog window exists, then makes it full width with its
        // height fitting the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.dialog_map_fragment, null);
        place = getArguments().getParcelable("place");

        TextView infoTextView = view.findViewById(R.id.tv_info_dialog_content);
        // Turkish prompt asking whether the map should be opened.
        infoTextView.setText("Harita açılacak emin misiniz ?");

        view.findViewById(R.id.btn_dismiss).setOnClickListener(this);
        view.findViewById(R.id.btn_open).setOnClickListener(this);

        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragment);
        dialog.setContentView(view);

        return dialog;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_dismiss:
                dismiss();
                break;
            case R.id.btn_open:
                dismiss();

                // Builds a loc: query from the first and second coordinate values in array order,
                // with the place name in parentheses as the label; coordinates {a, b} and name X
                // give q=loc:a,b (X).
                String uri = "http://maps.google.com/maps?q=loc:" + place.getLocation().getCoordinates()[0] + "," + place.getLocation().getCoordinates()[1] + " (" + place.getName() + ")";
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                getActivity().startActivity(intent);
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        //The dialog is dismissed
    }
}
