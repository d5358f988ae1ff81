/*
 * Asks whether to log out; yes clears the stored user, opens the login screen and closes the home
 * screen.
 */
package com.brinoren.app.ui.menus.settings;

import android.content.Intent;

import com.brinoren.app.ui.ConfirmDialogFragment;
import com.brinoren.app.ui.LoginActivity;
import com.brinoren.app.utils.fragmentutils.SharedUtils;

public class LogOutDialogFragment extends ConfirmDialogFragment {

    public static LogOutDialogFragment newInstance() {
        return new LogOutDialogFragment();
    }

    @Override
    public String getMessage() {
        return "Çıkış yapmak istediğinize emin misiniz ?";
    }

    @Override
    public String getConfirmText() {
        return "Çıkış Yap";
    }

    @Override
    public void onConfirm() {
        SharedUtils.clearUser(getActivity());
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }
}
