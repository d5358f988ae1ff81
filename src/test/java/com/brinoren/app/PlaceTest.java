/*
 * Robolectric tests of PlaceActivity opened with the first place the server lists for terminal t1,
 * which is Anıtkabir. open signs in, fetches that place through the api with the stored token and
 * builds the activity with it in the place extra; firstRow also returns the list's first row, the
 * place row that holds the photos, details and action buttons. The tests cover the ratings shown,
 * a failed ratings request, PlaceAdapter's row types, adding to favourites, the maps intent and
 * the call permission flow.
 */
package com.brinoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinoren.app.model.TerminalPlacesRequest;
import com.brinoren.app.model.nearestplaces.Place;
import com.brinoren.app.model.rating.Rating;
import com.brinoren.app.ui.PlaceActivity;
import com.brinoren.app.ui.adapters.PlaceAdapter;
import com.brinoren.app.utils.fragmentutils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlaceTest extends AppTest {

    /**
     * Kept so addToFavouritesConfirmsAndStores can send this same activity to the background and
     * back.
     */
    private ActivityController<PlaceActivity> controller;
    private PlaceActivity placeScreen;

    /** Anıtkabir's screen, as a tap on it in the Ankara terminal opens it. */
    private void open() throws Exception {
        signIn();
        // The place comes from the api as the app would get it, so the screen is tested with
        // server data rather than a hand-built Place.
        Place place = api().getTerminalPlacesFromTerminalId(SharedUtils.getTokenForRequest(RuntimeEnvironment.getApplication()),
                new TerminalPlacesRequest("t1")).execute().body().getPlaces().get(0);
        controller = Robolectric.buildActivity(PlaceActivity.class, new Intent().putExtra("place", place)).setup();
        placeScreen = controller.get();
    }

    private View firstRow() throws Exception {
        open();
        // Row 0 is the place row with the photo slider, categories, score and action buttons.
        return row((RecyclerView) placeScreen.findViewById(R.id.rv_place_recyclerview), 0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void placeScreenShowsPhotosDetailsAndRatings() throws Exception {
        View first = firstRow();
        assertEquals("Anıtkabir", ((TextView) placeScreen.findViewById(R.id.title)).getText().toString());
        assertEquals(View.INVISIBLE, placeScreen.findViewById(R.id.container_loading).getVisibility());
        // Two photos, categories joined by a comma and space, and the score after a label; the
        // list has four rows, the last a rating with its score and comment.
        assertEquals(2, ((ViewPager) first.findViewById(R.id.vp_venue_slide)).getAdapter().getCount());
        assertEquals("Müze, Park", text(first, R.id.tv_place_content));
        assertEquals("MEKAN PUANI 9", text(first, R.id.tv_place_rate));
        RecyclerView list = placeScreen.findViewById(R.id.rv_place_recyclerview);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("9", text(row(list, 3), R.id.tv_place_rating));
        assertEquals("Bahçesinde yürümek çok huzurlu.", text(row(list, 3), R.id.tv_place_comment));
    }

    @Test
    public void failedRatingsShowAnErrorToast() throws Exception {
        // The ratings request fails on the screen's first load, yet the loading view must still
        // end hidden.
        failNext("POST ratings");
        open();
        settle();
        assertEquals(ERROR_TOAST, ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, placeScreen.findViewById(R.id.container_loading).getVisibility());
    }

    @Test
    public void placeAdapterRowsFollowTheRatings() throws Exception {
        firstRow();
        Place place = placeScreen.getIntent().getParcelableExtra("place");
        // Without ratings the adapter has one row; with three it has five, typed 0, 1, then 2 for
        // each rating, so the count is ratings plus two, matching the four rows for two ratings
        // above.
        assertEquals(1, new PlaceAdapter(placeScreen, place, null).getItemCount());
        PlaceAdapter withRatings = new PlaceAdapter(placeScreen, place, null, new ArrayList<>(List.of(new Rating(), new Rating(), new Rating())));
        assertEquals(5, withRatings.getItemCount());
        int[] types = new int[5];
        for (int i = 0; i < 5; i++)
            types[i] = withRatings.getItemViewType(i);
        assertEquals("[0, 1, 2, 2, 2]", java.util.Arrays.toString(types));
    }

    @Test
    public void addToFavouritesConfirmsAndStores() throws Exception {
        firstRow().findViewById(R.id.place_add_favorite).performClick();
        // The reply comes while the screen is in the background; its dialog shows on return.
        awayUntilReplied(controller);
        assertEquals("Mekan favorilerinize başarıyla eklendi.", dialogText());
        // Reading the favourites back shows Anıtkabir first, so the add was stored on the server.
        assertEquals("Anıtkabir", api().getFavourites(SharedUtils.getTokenForRequest(placeScreen)).execute().body().getPlaces().get(0).getName());
    }

    @Test
    public void openInMapsAsksThenViewsTheCoordinates() throws Exception {
        firstRow().findViewById(R.id.place_open_with_google_map).performClick();
        assertEquals("Harita açılacak emin misiniz ?", dialogText());
        // Confirming opens a view intent on a maps URL built from the place's coordinates with its
        // name in parentheses.
        clickInDialog(R.id.btn_open);
        Intent intent = shadowOf(placeScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://maps.google.com/maps?q=loc:39.9255,32.837 (Anıtkabir)", intent.getDataString());
    }

    @Test
    public void callAsksForThePermissionThenConfirms() throws Exception {
        firstRow().findViewById(R.id.place_call).performClick();
        // Without CALL_PHONE the click only asks for it, with code 3331, and no dialog shows yet.
        assertEquals(3331, shadowOf(placeScreen).getLastRequestedPermission().requestCode);
        assertTrue(ShadowDialog.getLatestDialog() == null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not answer the request by itself, so the grant is set and the result
        // delivered by hand; the confirm dialog then names the number, and confirming starts
        // ACTION_CALL on it.
        placeScreen.onRequestPermissionsResult(3331, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("03122317975 aranacak emin misiniz ?", dialogText());
        clickInDialog(R.id.btn_open);
        Intent intent = shadowOf(placeScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:03122317975", intent.getDataString());
    }
}
