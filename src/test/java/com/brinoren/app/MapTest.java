/*
 * Robolectric tests of the map tab in HomeActivity: picking start and end points through
 * PlaceSearchActivity, asking for routes, drawing a picked route with its place markers, filtering
 * those markers by category, opening a place from a marker's info window and following location
 * updates. The private helpers build on one another: mapScreen finds the map fragment's view, map
 * reaches the GoogleMap inside it, pick drives one search round trip and hands its result back to
 * home, and routes chains two picks and the route request up to the picker dialog. Every helper
 * reads the home field, so each test sets it first, directly or through routes.
 */
package com.brinoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brinoren.app.model.nearestplaces.Place;
import com.brinoren.app.ui.HomeActivity;
import com.brinoren.app.ui.PlaceActivity;
import com.brinoren.app.ui.menus.map.PlaceSearchActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MapTest extends AppTest {

    /**
     * Set by each test, directly or through routes, before mapScreen, map or pick read it; those
     * helpers use it with no null check.
     */
    private HomeActivity home;

    /**
     * Looks the fragment up by its tag on every call, so if it has not been added yet the null
     * surfaces as a NullPointerException inside the test.
     */
    private View mapScreen() {
        return home.getFragmentManager().findFragmentByTag("MapFragment").getView();
    }

    private GoogleMap map() {
        // Goes from the fragment's view to its MapView and then to the GoogleMap, which the tests
        // query for markers, the polyline, info windows and the camera target.
        return ((MapView) mapScreen().findViewById(R.id.mapview)).getMap();
    }

    /** Picks a point in PlaceSearchActivity by typing text and tapping the first match. */
    private String pick(int button, String text) {
        // The click has to come first: it makes home start the search screen for a result, and the
        // next line takes that request from the shadow's queue.
        mapScreen().findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // Robolectric does not run the started activity, so the search screen is built by hand
        // from the captured intent.
        PlaceSearchActivity search = Robolectric.buildActivity(PlaceSearchActivity.class, request.intent).setup().get();
        ((EditText) search.findViewById(R.id.et_place_search)).setText(text);
        // Typing fills the result list; row 0 is the first match, and its secondary text is read
        // before the click finishes the screen.
        View first = row((RecyclerView) search.findViewById(R.id.rv_place_search), 0);
        String secondary = ((TextView) first.findViewById(R.id.tv_place_search_secondary_text)).getText().toString();
        first.performClick();
        assertTrue(search.isFinishing());
        // The search screen must have finished; its result code and intent are handed back to home
        // the way onActivityResult would get them, and idle lets home apply the result.
        shadowOf(home).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idle();
        // Joins the search title and the row's secondary text with a bar, e.g. the start button
        // gives the title, a bar, then the address asserted in pickingPointsShowsTheirMainText.
        return ((TextView) search.findViewById(R.id.title)).getText() + "|" + secondary;
    }

    /** Both points picked, the routes asked for and the first one picked. */
    private RecyclerView routes() throws Exception {
        home = home();
        // Both points must be picked before the find button; with either one missing the button
        // only shows the toast checked in findRoutesAsksForBothPoints.
        pick(R.id.btn_pick_start_point, "anıt");
        pick(R.id.btn_pick_end_point, "odun");
        mapScreen().findViewById(R.id.btn_find_venues).performClick();
        // The routes come while the app is in the background; they show on return.
        awayUntilReplied(started);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Callers click a row of this list to have that route drawn.
        return ShadowDialog.getLatestDialog().findViewById(R.id.rv_route_picker);
    }

    private List<String> placeMarkers() {
        List<String> names = new ArrayList<>();
        // Only markers with a tag are counted, which in the tests' expectations leaves out the
        // begin and end markers.
        for (Marker marker : map().getMarkers())
            if (marker.getTag() != null)
                names.add(((TextView) map().showInfoWindow(marker).findViewById(R.id.tv_title)).getText().toString());
        return names;
    }

    @Test
    public void pickingPointsShowsTheirMainText() throws Exception {
        home = home();
        // The first match for the start text gives the search title plus its address row, while
        // the map screen then shows only the place's main name.
        assertEquals("Başlangıç Noktası Seç|Mebusevleri, Anıt Cd., 06570 Çankaya/Ankara", pick(R.id.btn_pick_start_point, "anıt"));
        assertEquals("Anıtkabir", ((TextView) mapScreen().findViewById(R.id.tv_pick_start_point)).getText().toString());
    }

    @Test
    public void findRoutesAsksForBothPoints() throws Exception {
        home = home();
        // No point has been picked, so the request is refused with a toast before anything is
        // sent.
        mapScreen().findViewById(R.id.btn_find_venues).performClick();
        assertEquals("Lütfen başlangıç ve bitiş noktalarınızı seçiniz", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void routesAreListedWithDistanceAndDuration() throws Exception {
        RecyclerView routes = routes();
        // Two routes come back; row 1 is titled Rota 2, so titles count from 1, and each
        // description holds a distance in km followed by a duration ending in dk.
        assertEquals(2, routes.getAdapter().getItemCount());
        assertEquals("Rota 2", ((TextView) row(routes, 1).findViewById(R.id.tv_route_picker_title)).getText().toString());
        assertTrue(((TextView) row(routes, 0).findViewById(R.id.tv_route_picker_description)).getText().toString().matches("[0-9.]+ km .*dk"));
    }

    @Test
    public void failedRequestsShowAnErrorOrNothing() throws Exception {
        home = home();
        pick(R.id.btn_pick_start_point, "anıt");
        pick(R.id.btn_pick_end_point, "odun");
        // The routes request after this one is made to fail, so the first tap ends in the error
        // toast while the second tap below gets its routes.
        failNext("POST routes");
        mapScreen().findViewById(R.id.btn_find_venues).performClick();
        settle();
        assertEquals(ERROR_TOAST, ShadowToast.getTextOfLatestToast());

        mapScreen().findViewById(R.id.btn_find_venues).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_route_picker), 0).performClick();
        // Drawing route 1 first leaves markers on the map to check after the next failure.
        waitFor(() -> map().getPolyline() != null);
        // The places of another route fail: the drawn ones stay and still open.
        ShadowDialog.reset();
        mapScreen().findViewById(R.id.btn_find_venues).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The failure is set after the routes have arrived, so it hits the places request for the
        // second route instead.
        failNext("POST routes/places");
        row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_route_picker), 1).performClick();
        settle();
        assertEquals(View.INVISIBLE, home.findViewById(R.id.container_loading).getVisibility());
        // The loading view is hidden again, and marker 3 of the route drawn before still opens the
        // same place as in markerInfoWindowOpensThePlace.
        map().clickInfoWindow(map().getMarkers().get(3));
        assertEquals("Kızılay Kebap Salonu", ((Place) shadowOf(home).getNextStartedActivity().getParcelableExtra("place")).getName());

        // The user leaves before the routes arrive.
        mapScreen().findViewById(R.id.btn_find_venues).performClick();
        // The activity is torn down while the request is in flight; settle then delivers the
        // reply, and the test passes as long as nothing throws.
        started.pause().stop().destroy();
        settle();
    }

    @Test
    public void pickedRouteIsDrawnWithItsPlaces() throws Exception {
        row(routes(), 0).performClick();
        waitFor(() -> map().getPolyline() != null);
        // Marker order is fixed: begin at index 0, end at 1, then the places in the order
        // placeMarkers lists them; the filter icon is visible once a route is drawn.
        assertEquals(R.drawable.ic_marker_begin, map().getMarkers().get(0).getIcon().getResourceId());
        assertEquals(R.drawable.ic_marker_end, map().getMarkers().get(1).getIcon().getResourceId());
        assertEquals(List.of("Gençlik Parkı", "Kızılay Kebap Salonu", "Sakarya Vadisi Dinlenme Tesisi", "Ova Yolu Kafe", "Porsuk Kenarı Kafe"), placeMarkers());
        assertEquals(View.VISIBLE, mapScreen().findViewById(R.id.iv_filter).getVisibility());
    }

    @Test
    public void categoryFilterKeepsPlacesOfTickedCategories() throws Exception {
        row(routes(), 1).performClick();
        waitFor(() -> map().getPolyline() != null);
        // The unfiltered names of the second route, kept to compare against after a dismissed
        // filter.
        List<String> all = placeMarkers();

        // Dismiss changes nothing, whatever was ticked.
        mapScreen().findViewById(R.id.iv_filter).performClick();
        idle();
        RecyclerView categories = ShadowDialog.getLatestDialog().findViewById(R.id.rv_category);
        // The first category is toggled and the dialog dismissed, and the markers must stay as
        // they were.
        row(categories, 0).performClick();
        clickInDialog(R.id.btn_dismiss);
        assertEquals(all, placeMarkers());

        // Only "Park" ticked: the places with a Park category among others stay.
        mapScreen().findViewById(R.id.iv_filter).performClick();
        idle();
        categories = ShadowDialog.getLatestDialog().findViewById(R.id.rv_category);
        // Each checkbox is brought in line with whether its label is Park by clicking its row;
        // rows already right are left alone, so the loop works whatever the ticks were.
        for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
            View row = row(categories, i);
            boolean park = ((TextView) row.findViewById(R.id.tv_category)).getText().toString().equals("Park");
            if (((CheckBox) row.findViewById(R.id.cb_category)).isChecked() != park)
                row.performClick();
        }
        clickInDialog(R.id.btn_pick);
        // Two places remain, each of which has Park among its categories.
        assertEquals(List.of("Gençlik Parkı", "Kirmir Çayı Mesire Alanı"), placeMarkers());
    }

    @Test
    public void markerInfoWindowOpensThePlace() throws Exception {
        row(routes(), 0).performClick();
        waitFor(() -> map().getPolyline() != null);
        // Index 3 is the second place marker after begin and end, the same place placeMarkers
        // lists second.
        Marker marker = map().getMarkers().get(3);
        View window = map().showInfoWindow(marker);
        assertEquals("Kızılay Kebap Salonu", ((TextView) window.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Odun ateşinde Adana ve İskender; öğle saatlerinde hızlı servis.", ((TextView) window.findViewById(R.id.tv_description)).getText().toString());
        // The average score and the rating count of the place are shown in the window, the count
        // followed by a word.
        assertEquals("8", ((TextView) window.findViewById(R.id.tv_avarage_count)).getText().toString());
        assertEquals("2 değerlendirme", ((TextView) window.findViewById(R.id.tv_rating_count)).getText().toString());
        // Clicking the window starts PlaceActivity with the Place parcelled under the place extra.
        map().clickInfoWindow(marker);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PlaceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Kızılay Kebap Salonu", ((Place) intent.getParcelableExtra("place")).getName());
    }

    @Test
    public void locationUpdatesMoveMyMarker() throws Exception {
        // The permission is granted before home is built, so the activity is created with location
        // access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home = home();
        LocationManager locationManager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location(39.92, 32.85));
        idle();
        // The first fix moves the camera onto it.
        assertEquals(new LatLng(39.92, 32.85), map().getCameraTarget());
        // Main-looper time moves on two seconds before the second fix, which then only moves the
        // single marker while the camera stays on the first fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(locationManager).simulateLocation(location(39.93, 32.86));
        idle();
        assertEquals(1, map().getMarkers().size());
        assertEquals(new LatLng(39.93, 32.86), map().getMarkers().get(0).getPosition());
        assertEquals(new LatLng(39.92, 32.85), map().getCameraTarget());
    }

    private static Location location(double latitude, double longitude) {
        // A GPS fix stamped with the current elapsed realtime; only latitude and longitude are
        // set.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }
}
