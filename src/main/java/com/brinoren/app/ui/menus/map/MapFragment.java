/*
 * Lets the user pick a start and an end place, fetches candidate routes between them and draws a
 * chosen route with the places found near it. Picking a point runs PlaceSearchActivity for a
 * result, and the routes response opens RoutePickerBottomSheetFragment. The chosen Route comes
 * back as an EventBus event, which triggers a nearest-places request whose places are drawn as
 * markers. Each place marker's tag is its index into lastNearestPlaceResponse, which the info
 * window and its click use to find the place. Categories gathered from those places feed a filter
 * dialog, whose MapCategoryFilter event redraws only matching places.
 */
package com.brinoren.app.ui.menus.map;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.brinoren.app.R;
import com.brinoren.app.api.ApiService;
import com.brinoren.app.api.RetrofitClient;
import com.brinoren.app.model.MapCategoryFilter;
import com.brinoren.app.model.PlaceCategory;
import com.brinoren.app.model.nearestplaces.NearestPlacesRequest;
import com.brinoren.app.model.nearestplaces.NearestPlacesResponse;
import com.brinoren.app.model.nearestplaces.Place;
import com.brinoren.app.model.routes.Route;
import com.brinoren.app.model.routes.RoutesRequest;
import com.brinoren.app.model.routes.RoutesResponse;
import com.brinoren.app.model.searchplace.SearchPlaceResult;
import com.brinoren.app.ui.HomeActivity;
import com.brinoren.app.ui.PlaceActivity;
import com.brinoren.app.ui.menus.LocationChangeTrackerFragment;
import com.brinoren.app.ui.menus.settings.DialogCategoryPlaceSuggestion;
import com.brinoren.app.utils.SizeUtils;
import com.brinoren.app.utils.ToastMessageHelper;
import com.brinoren.app.utils.fragmentutils.SharedUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own map-ready callback, as the click listener for the four controls set up in
 * onCreateView, and as the info-window click listener.
 */
public class MapFragment extends LocationChangeTrackerFragment implements OnMapReadyCallback, View.OnClickListener, GoogleMap.OnInfoWindowClickListener {

    private ApiService apiService;
    private MapView mapView;
    private GoogleMap map;
    private View pickStartPointBtn;
    private TextView startPointTextView;
    private View pickStopPointBtn;
    private TextView endPointTextView;
    private View searchVenuesBtn;
    private ImageView categorySelecterImageView;

    /**
     * Both are set only from onActivityResult, and both must be non-null before routes are
     * requested; their place ids are sent again with the nearest-places request.
     */
    private SearchPlaceResult startPoint, endPoint;
    /**
     * Request codes passed to startActivityForResult, so onActivityResult can tell which of the
     * two points a search result fills.
     */
    private int START_POINT = 222, END_POINT = 333;
    private RoutesResponse currentRoutesResponse;
    /**
     * The place list that marker tags index into; it is replaced only by a successful
     * nearest-places response.
     */
    private NearestPlacesResponse lastNearestPlaceResponse;
    /**
     * Route drawn last, kept so a category filter change can redraw it without a new request.
     */
    private Route mainRoute;

    /**
     * Held so the previous location marker can be removed, leaving one on the map.
     */
    private Marker myLastLocationMarker;

    /**
     * Lets the camera jump to the device location only on the first fix, so later fixes don't pull
     * the view off a drawn route.
     */
    private boolean isFirstLocation = true;

    /**
     * Keyed by category id. A main response fills it with every category selected, a filter event
     * replaces it, and its selection flags decide which place markers a filtered redraw shows.
     */
    private HashMap<Integer, PlaceCategory> placeCategoryHashMap = new HashMap<>();

    public MapFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are empty; the fragment carries no start-up parameters.
     */
    public static MapFragment newInstance() {
        Bundle args = new Bundle();
        MapFragment fragment = new MapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_map, container, false);
        apiService = RetrofitClient.getClient().create(ApiService.class);

        mapView = v.findViewById(R.id.mapview);
        // MapView must get onCreate with the saved state before getMapAsync. The map arrives later
        // in onMapReady, so the map field stays null until then.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        pickStartPointBtn = v.findViewById(R.id.btn_pick_start_point);
        pickStopPointBtn = v.findViewById(R.id.btn_pick_end_point);
        searchVenuesBtn = v.findViewById(R.id.btn_find_venues);
        startPointTextView = v.findViewById(R.id.tv_pick_start_point);
        endPointTextView = v.findViewById(R.id.tv_pick_end_point);
        categorySelecterImageView = v.findViewById(R.id.iv_filter);

        // All four views share this listener, and onClick tells them apart by view id.
        pickStopPointBtn.setOnClickListener(this);
        pickStartPointBtn.setOnClickListener(this);
        searchVenuesBtn.setOnClickListener(this);
        categorySelecterImageView.setOnClickListener(this);

        return v;
    }

    @Override
    public String getTitle() {
        return "Harita";
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null here keeps the default window frame and makes the map ask
                // getInfoContents for what goes inside it.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Only place markers get a tag. Start, end and location markers fall through to
                // null, the default contents.
                if (marker.getTag() != null) {
                    try {
                        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_marker_info, null);
                        // The tag is the place's position in the list, set in fillInsideMap.
                        Place currentPlace = lastNearestPlaceResponse.getPlaces().get((int) marker.getTag());
                        if (currentPlace.getName() != null) {
                            ((TextView) view.findViewById(R.id.tv_title)).setText(currentPlace.getName());
                        }
                        if (currentPlace.getDescription() != null) {
                            ((TextView) view.findViewById(R.id.tv_description)).setText(currentPlace.getDescription());
                        }

                        ((TextView) view.findViewById(R.id.tv_avarage_count)).setText(Integer.toString(currentPlace.getAveragePoint()));
                        ((TextView) view.findViewById(R.id.tv_rating_count)).setText(currentPlace.getRatingCount() + " değerlendirme");
                        // Window width is the device width less four spacing units. For example, a
                        // 1080 px screen with a 16 px spacing gives 1080 - 64 = 1016 px.
                        int width = SizeUtils.getWidthOfDevice(getActivity()) - getResources().getDimensionPixelSize(R.dimen.place_search_item_space_size) * 4;
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        view.setLayoutParams(layoutParams);
                        return view;
                    } catch (Exception ex) {

                    }
                }
                return null;
            }
        });

        map.setOnInfoWindowClickListener(this);
    }

    @Override
    public void onPause() {
        // Location updates run only while the fragment is resumed. onResume restarts them only
        // when permission is held.
        mapView.onPause();
        super.onPause();
        stopLocationUpdates();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
        if (checkLocationPermission()) {
            startLocationUpdates();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_find_venues:
                // A request needs both points chosen; otherwise only a toast is shown.
                if (startPoint != null && endPoint != null) {
                    ((HomeActivity) getActivity()).showLoading(true);
                    // The anonymous map carries the Authorization header, whose value comes from
                    // SharedUtils.isExistUser.
                    apiService.getRoutes(new HashMap<String, String>() {{
                        put("Authorization", SharedUtils.isExistUser(getActivity()));
                    }}, new RoutesRequest(startPoint.getPlaceId(), endPoint.getPlaceId())).enqueue(new Callback<RoutesResponse>() {
                        @Override
                        public void onResponse(Call<RoutesResponse> call, Response<RoutesResponse> response) {
                            // The response can arrive after the fragment is detached, when
                            // getActivity no longer gives a usable activity, so the callback stops
                            // there.
                            if (!isAdded())
                                return;
                            ((HomeActivity) getActivity()).showLoading(false);
                            currentRoutesResponse = response.body();
                            // A null body, as Retrofit gives for an unsuccessful status, shows the
                            // request error message and opens no picker.
                            if (currentRoutesResponse == null) {
                                ToastMessageHelper.showRequestErrorMessage(getActivity());
                                return;
                            }
                            // The picker posts the route the user taps back over EventBus, where
                            // onMessageEvent(Route) continues the flow.
                            RoutePickerBottomSheetFragment.newInstance(currentRoutesResponse.getData().getRoutes())
                                    .show(((FragmentActivity) getActivity()).getSupportFragmentManager(), null);
                        }

                        @Override
                        public void onFailure(Call<RoutesResponse> call, Throwable t) {
                            if (!isAdded())
                                return;
                            ((HomeActivity) getActivity()).showLoading(false);
                            ToastMessageHelper.showRequestErrorMessage(getActivity());
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "Lütfen başlangıç ve bitiş noktalarınızı seçiniz", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_filter:
                // The dialog gets a new list holding the same PlaceCategory objects that are
                // stored in the map.
                ArrayList<PlaceCategory> categoryArrayList = new ArrayList<>(placeCategoryHashMap.values());
                DialogCategoryPlaceSuggestion.newInstance(categoryArrayList, true)
                        .show(((FragmentActivity) getActivity()).getSupportFragmentManager(), null);
                break;
            default:
                // Reached by the two pick buttons. The title and the request code both depend only
                // on whether the id is the start button, so any other id is treated as the end
                // point.
                Intent intent = new Intent(getActivity(), PlaceSearchActivity.class);
                intent.putExtra("title", view.getId() == R.id.btn_pick_start_point ? "Başlangıç Noktası Seç" : "Varış Noktası Seç");
                startActivityForResult(intent, view.getId() == R.id.btn_pick_start_point ? START_POINT : END_POINT);
                getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.blank);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search leaves the earlier point and its label unchanged. A successful one
        // must carry the chosen place under "placedata".
        if (resultCode == Activity.RESULT_OK) {
            SearchPlaceResult selectedSearchPlaceResult = data.getParcelableExtra("placedata");
            if (requestCode == START_POINT) {
                startPoint = selectedSearchPlaceResult;
                startPointTextView.setText(startPoint.getTexts().getMain());
            } else if (requestCode == END_POINT) {
                endPoint = selectedSearchPlaceResult;
                endPointTextView.setText(endPoint.getTexts().getMain());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only from onStart to onStop, so Route and filter events posted while the
        // fragment is stopped don't reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(final Route route) {
        ((HomeActivity) getActivity()).showLoading(true);
        apiService.getNearestPlaces(new HashMap<String, String>() {{
            put("Authorization", SharedUtils.isExistUser(getActivity()));
        }}, new NearestPlacesRequest(startPoint.getPlaceId(), endPoint.getPlaceId(), route.getRouteId()))
                .enqueue(new Callback<NearestPlacesResponse>() {
                    @Override
                    public void onResponse(Call<NearestPlacesResponse> call, Response<NearestPlacesResponse> response) {
                        if (!isAdded())
                            return;
                        ((HomeActivity) getActivity()).showLoading(false);
                        // Kept only when it succeeds, as the markers on the map and their info
                        // windows read their places from it.
                        if (response.body() != null && response.body().getMessageId() == 1) {
                            lastNearestPlaceResponse = response.body();
                            // Passing true resets the categories from this response and draws
                            // every place.
                            fillInsideMap(route, lastNearestPlaceResponse, true);
                        }
                    }

                    @Override
                    public void onFailure(Call<NearestPlacesResponse> call, Throwable t) {
                        if (!isAdded())
                            return;
                        ((HomeActivity) getActivity()).showLoading(false);
                    }
                });
    }

    /**
     * Redraws the whole map for a route. With isMainResponse set, it rebuilds the category map
     * from all places. Otherwise it shows only places that have a selected category, and it shows
     * the request error message when the route lacks polyline points or an endpoint.
     */
    private void fillInsideMap(final Route route, final NearestPlacesResponse nearestPlacesResponse, final boolean isMainResponse) {
        if (route != null && route.getPolyline().getPoints() != null && route.getStartLocation() != null && route.getEndLocation() != null) {
            // Map calls are made on the UI thread, whatever thread calls this.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainRoute = route;
                    // Clearing also removes the location marker, which comes back on the next
                    // location update.
                    map.clear();
                    if (isMainResponse) {
                        // A filtered redraw keeps the map that the filter event has just filled.
                        placeCategoryHashMap.clear();
                    }

                    // The route arrives as an encoded polyline string, which PolyUtil turns into
                    // points.
                    List<LatLng> decodedPath = PolyUtil.decode(route.getPolyline().getPoints());
                    map.addPolyline(new PolylineOptions().addAll(decodedPath)).setColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    // The loop finds the bounding box of the path. isValid stays false for an
                    // empty path, so the camera isn't moved with null bounds.
                    Double maxLat = null, minLat = null, maxLon = null, minLon = null;
                    boolean isValid = false;
                    for (LatLng loc : decodedPath) {
                        maxLat = maxLat == null ? loc.latitude : Math.max(loc.latitude, maxLat);
                        minLat = minLat == null ? loc.latitude : Math.min(loc.latitude, minLat);
                        maxLon = maxLon == null ? loc.longitude : Math.max(loc.longitude, maxLon);
                        minLon = minLon == null ? loc.longitude : Math.min(loc.longitude, minLon);
                        isValid = true;
                    }
                    if (isValid) {
                        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                        boundsBuilder.include(new LatLng(maxLat, maxLon));
                        boundsBuilder.include(new LatLng(minLat, minLon));
                        // For example, points (41.0, 29.0) and (41.1, 28.9) give corners (41.1,
                        // 29.0) and (41.0, 28.9), framed with 48 px padding.
                        map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 48));
                    }

                    map.addMarker(new MarkerOptions().position(new LatLng(route.getStartLocation().getLat(), route.getStartLocation().getLng())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_begin)));
                    map.addMarker(new MarkerOptions().position(new LatLng(route.getEndLocation().getLat(), route.getEndLocation().getLng())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_end)));

                    Marker currentMarker;
                    int index = 0;
                    // The index grows for every place, shown or not, so each tag stays equal to
                    // that place's position in the response list.
                    for (Place p : nearestPlacesResponse.getPlaces()) {
                        if (isMainResponse) {
                            currentMarker = map.addMarker(new MarkerOptions().position(
                                    new LatLng(p.getLocation().getCoordinates()[0], p.getLocation().getCoordinates()[1]))
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_place)));
                            currentMarker.setTag(index);
                        } else {
                            // Show the place only if at least one of its categories is selected
                            for (PlaceCategory pc : p.getCategories()) {
                                if (placeCategoryHashMap.containsKey(pc.getId())) {
                                    if (placeCategoryHashMap.get(pc.getId()).isSelected()) {
                                        currentMarker = map.addMarker(new MarkerOptions().position(
                                                new LatLng(p.getLocation().getCoordinates()[0], p.getLocation().getCoordinates()[1]))
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_place)));
                                        currentMarker.setTag(index);
                                        break;
                                    }
                                }
                            }
                        }

                        // Every category of every place is marked selected and stored. A repeated
                        // id keeps the object from the later place.
                        if (isMainResponse) {
                            for (PlaceCategory pc : p.getCategories()) {
                                pc.setSelected(true);
                                placeCategoryHashMap.put(pc.getId(), pc);
                            }
                        }
                        index++;
                    }

                    // The filter icon appears only when there are at least two distinct
                    // categories. After a filter event, that count comes from the event.
                    categorySelecterImageView.setVisibility(placeCategoryHashMap.size() > 1 ? View.VISIBLE : View.INVISIBLE);
                }
            });
        } else {
            ToastMessageHelper.showRequestErrorMessage(getActivity());
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Only tagged place markers open PlaceActivity, which gets the matching Place under
        // "place".
        if (marker.getTag() != null) {
            Intent intent = new Intent(getActivity(), PlaceActivity.class);
            Place place = lastNearestPlaceResponse.getPlaces().get((int) marker.getTag());
            intent.putExtra("place", place);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.blank);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_my_location));

        if (myLastLocationMarker != null) {
            myLastLocationMarker.remove();
        }
        myLastLocationMarker = map.addMarker(markerOptions);
        // Zoom 11 is applied only on the first fix; later fixes move the marker without moving the
        // camera.
        if (isFirstLocation) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11));
        }
        isFirstLocation = false;
    }

    @Subscribe
    public void onMessageEvent(MapCategoryFilter mapCategoryFilter) {
        // The dialog's categories, with their selection flags, replace the whole map. The redraw
        // then reuses the last route and places without resetting them.
        placeCategoryHashMap.clear();
        for (PlaceCategory pc : mapCategoryFilter.getCategories()) {
            placeCategoryHashMap.put(pc.getId(), pc);
        }

        fillInsideMap(mainRoute, lastNearestPlaceResponse, false);

    }
}
