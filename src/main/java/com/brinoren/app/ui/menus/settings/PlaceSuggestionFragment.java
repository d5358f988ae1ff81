/*
 * The first step of a place suggestion: takes the device's location, then hands it to
 * PlaceSuggestionFormFragment, pushed on the settings stack. Back from the form goes on past this
 * step to the settings.
 */
package com.brinoren.app.ui.menus.settings;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoren.app.R;
import com.brinoren.app.ui.HomeActivity;
import com.brinoren.app.ui.menus.LocationChangeTrackerFragment;
import com.brinoren.app.utils.fragmentutils.MenuType;

public class PlaceSuggestionFragment extends LocationChangeTrackerFragment {

    /**
     * Set on the first fix and never cleared for this instance, so later resumes do not restart
     * updates and comeBack skips this step.
     */
    private boolean isLocationTaken;

    public static PlaceSuggestionFragment newInstance() {
        Bundle args = new Bundle();
        PlaceSuggestionFragment fragment = new PlaceSuggestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_place_suggestion, container, false);
    }

    @Override
    public String getTitle() {
        return "Mekan Öner";
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // checkLocationPermission returns false after asking for the permission. In that case a
        // grant starts the updates through onRequestPermissionsResult rather than here.
        if (!isLocationTaken && checkLocationPermission())
            startLocationUpdates();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates stop whenever the fragment pauses, and onResume starts them again until a fix
        // has been taken.
        stopLocationUpdates();
    }

    @Override
    public void onLocationChanged(Location location) {
        // The first fix is enough. The flag is set and updates stop before the form is pushed, so
        // no later update pushes a second form.
        isLocationTaken = true;
        stopLocationUpdates();
        HomeActivity homeActivity = (HomeActivity) getActivity();
        homeActivity.getFragmentHelper().pushFragment(homeActivity, MenuType.SETTINGS, PlaceSuggestionFormFragment.newInstance(
                new com.brinoren.app.model.routes.Location(location.getLatitude(), location.getLongitude())));
    }

    @Override
    public void comeBack() {
        super.comeBack();
        // Before a fix, coming back leaves this step showing; after one, this step is left at once
        // through the helper's back handling.
        if (isLocationTaken)
            ((HomeActivity) getActivity()).getFragmentHelper().onBackPressed((HomeActivity) getActivity());
    }
}
