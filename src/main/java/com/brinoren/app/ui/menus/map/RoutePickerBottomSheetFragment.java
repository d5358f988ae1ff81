/*
 * Bottom sheet that lists the routes handed to newInstance. Tapping one posts that Route on the
 * default EventBus and closes the sheet, and MapFragment receives the route as an event to load
 * nearby places.
 */
package com.brinoren.app.ui.menus.map;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoren.app.R;
import com.brinoren.app.listeners.RoutePickerListener;
import com.brinoren.app.model.routes.Route;
import com.brinoren.app.ui.adapters.RoutePickerAdapter;
import com.brinoren.app.ui.decorations.RoutesItemDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RoutePickerBottomSheetFragment extends BottomSheetDialogFragment {

    private RecyclerView routePickerRecyclerView;

    public RoutePickerBottomSheetFragment() {
        // Required empty public constructor
    }


    /**
     * The routes are stored as a parcelable list under "routes", so a recreated sheet can read
     * them back in onViewCreated.
     */
    public static RoutePickerBottomSheetFragment newInstance(ArrayList<Route> routes) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("routes", routes);
        RoutePickerBottomSheetFragment fragment = new RoutePickerBottomSheetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Commits allowing state loss, as the app's DialogFragment does, so routes that come while the
     * app is in the background show when the user returns, instead of throwing.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_route_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The key must match the one written in newInstance.
        ArrayList<Route> routes = getArguments().getParcelableArrayList("routes");

        routePickerRecyclerView = getView().findViewById(R.id.rv_route_picker);
        routePickerRecyclerView.setAdapter(new RoutePickerAdapter(getActivity(), routes, new RoutePickerListener() {
            @Override
            public void onRoutePicked(Route route) {
                // The route is delivered to any subscriber registered for Route at the moment of
                // posting, and the sheet is dismissed afterwards.
                EventBus.getDefault().post(route);
                RoutePickerBottomSheetFragment.this.dismiss();
            }
        }));

        routePickerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The spacing uses the same dimension that MapFragment uses to size its info window.
        routePickerRecyclerView.addItemDecoration(new RoutesItemDecoration(getActivity(), getResources().getDimensionPixelSize(R.dimen.place_search_item_space_size)));
    }
}
