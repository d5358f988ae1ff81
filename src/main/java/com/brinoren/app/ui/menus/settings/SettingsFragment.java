/*
 * Settings menu screen with three buttons. Suggest location and change password each push a new
 * fragment onto the SETTINGS menu stack through HomeActivity's fragment helper, and log out opens
 * a confirmation dialog. Every action casts the host to HomeActivity, so this fragment only works
 * inside that activity.
 */
package com.brinoren.app.ui.menus.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoren.app.R;
import com.brinoren.app.ui.HomeActivity;
import com.brinoren.app.utils.fragmentutils.AbstractFragment;
import com.brinoren.app.utils.fragmentutils.MenuType;

public class SettingsFragment extends AbstractFragment implements View.OnClickListener {


    /**
     * The arguments bundle is empty; it is set only so getArguments() is non-null.
     */
    public static SettingsFragment newInstance() {

        Bundle args = new Bundle();

        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        v.findViewById(R.id.btn_suggest_location).setOnClickListener(this);
        v.findViewById(R.id.btn_change_password).setOnClickListener(this);
        v.findViewById(R.id.btn_log_out).setOnClickListener(this);
        return v;
    }

    @Override
    public String getTitle() {
        return "Ayarlar";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_suggest_location:
                ((HomeActivity)getActivity()).getFragmentHelper().pushFragment((HomeActivity)getActivity(), MenuType.SETTINGS, PlaceSuggestionFragment.newInstance());
                break;

            case R.id.btn_change_password:
                ((HomeActivity)getActivity()).getFragmentHelper().pushFragment((HomeActivity)getActivity(), MenuType.SETTINGS, ChangePasswordFragment.newInstance());
                break;
            case R.id.btn_log_out:
                // Shown through the activity's support fragment manager with no tag; what logging
                // out does is left to that dialog.
                LogOutDialogFragment.newInstance().show(((HomeActivity) getActivity()).getSupportFragmentManager(), null);
                break;


        }
    }
}
