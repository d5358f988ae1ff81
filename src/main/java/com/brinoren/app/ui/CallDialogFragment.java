/*
 * Asks whether to call the given phone number; yes starts the call. Its caller has checked the
 * call permission before showing it.
 */
package com.brinoren.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CallDialogFragment extends ConfirmDialogFragment {

    public static CallDialogFragment newInstance(String phoneNumber) {
        Bundle args = new Bundle();
        args.putString("phoneNumber", phoneNumber);
        CallDialogFragment dialogFragment = new CallDialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public String getMessage() {
        return getArguments().getString("phoneNumber") + " aranacak emin misiniz ?";
    }

    @Override
    public String getConfirmText() {
        return "Ara";
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onConfirm() {
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getArguments().getString("phoneNumber"))));
    }
}
