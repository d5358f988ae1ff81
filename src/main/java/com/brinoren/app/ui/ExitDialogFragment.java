/*
 * Asks whether to leave the app; yes closes HomeActivity.
 */
package com.brinoren.app.ui;

public class ExitDialogFragment extends ConfirmDialogFragment {

    /**
     * Needs no arguments Bundle, because every text this dialog shows is a constant returned by
     * the overrides below.
     */
    public static ExitDialogFragment newInstance() {
        return new ExitDialogFragment();
    }

    @Override
    public String getMessage() {
        return "Uygulamadan çıkmak istediğinize emin misiniz ?";
    }

    @Override
    public String getConfirmText() {
        return "Çık";
    }

    @Override
    public void onConfirm() {
        // Finishing the host activity is the whole confirm action; unlike the log-out dialog,
        // nothing is cleared first.
        getActivity().finish();
    }
}
