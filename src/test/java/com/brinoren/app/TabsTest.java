/*
 * Robolectric tests of HomeActivity's bottom tabs, driven through the views the user would touch.
 * The tabs are settings, map, favourites and terminals. Small helpers read the toolbar title and
 * the back button's visibility, click a view and then call idle(), and fetch a fragment's root
 * view by its tag. Favourites are put on the server through the API with the token the app stored,
 * so the screens show server state rather than local state. Each test assigns home before it uses
 * any helper, because every helper reads that field.
 */
package com.brinoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinoren.app.model.favorites.AddFavoritesRequest;
import com.brinoren.app.model.nearestplaces.Place;
import com.brinoren.app.ui.HomeActivity;
import com.brinoren.app.utils.fragmentutils.SharedUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TabsTest extends AppTest {

    /**
     * Holds the activity under test; it is null until a test assigns it, and the helpers then
     * fail.
     */
    private HomeActivity home;

    private String title() {
        return ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private boolean backShown() {
        return home.findViewById(R.id.toolbar_back).getVisibility() == View.VISIBLE;
    }

    private void tap(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    /**
     * Calls idle() first so that a fragment added by the last click can be found by its tag; an
     * unknown tag gives null, and getView() then throws.
     */
    private View screen(String fragment) {
        idle();
        return home.getFragmentManager().findFragmentByTag(fragment).getView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void addFavourite(String placeId) throws Exception {
        // Runs the call synchronously and ignores its answer, so a wrong place id would go
        // unnoticed here.
        api().addFavorites(SharedUtils.getTokenForRequest(home), new AddFavoritesRequest(placeId)).execute();
    }

    @Test
    public void eachTabKeepsItsOwnBackStack() throws Exception {
        home = home();
        tap(R.id.btn_tab_settings);
        assertEquals("Ayarlar", title());
        screen("SettingsFragment").findViewById(R.id.btn_change_password).performClick();
        idle();
        assertEquals("Şifre Değiştirme", title());
        assertTrue(backShown());

        // Leaving settings while it shows the password screen must not carry that screen's back
        // button over to the map's root.
        tap(R.id.btn_tab_map);
        assertEquals("Harita", title());
        assertTrue(!backShown());
        // The settings container is hidden with INVISIBLE, not removed, which lets its back stack
        // survive the switch.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.container_home_settings).getVisibility());

        // Coming back shows the pushed password screen again, which proves that the tab kept its
        // own stack.
        tap(R.id.btn_tab_settings);
        assertEquals("Şifre Değiştirme", title());
        tap(R.id.toolbar_back);
        assertEquals("Ayarlar", title());
        assertTrue(!backShown());
    }

    @Test
    public void backAtATabRootAsksToExit() throws Exception {
        home = home();
        home.onBackPressed();
        assertEquals("Uygulamadan çıkmak istediğinize emin misiniz ?", dialogText());
        clickInDialog(R.id.btn_dismiss);
        assertTrue(!home.isFinishing());
        // The dialog is shown again after it was dismissed, and idle() must run before its button
        // can be clicked.
        home.onBackPressed();
        idle();
        clickInDialog(R.id.btn_open);
        assertTrue(home.isFinishing());
    }

    @Test
    public void favouritesAreListedOpenedAndReloaded() throws Exception {
        home = home();
        addFavourite("p1");
        // A first load that fails leaves the list to the reload when the tab comes back.
        failNext("GET favorites");
        tap(R.id.btn_tab_favorite);
        settle();
        assertEquals(ERROR_TOAST, ShadowToast.getTextOfLatestToast());
        // Switching away and back is what starts the second load, which now succeeds.
        tap(R.id.btn_tab_map);
        tap(R.id.btn_tab_favorite);
        RecyclerView list = screen("FavoritesFragment").findViewById(R.id.rv_favorites);
        View first = row(list, 0);
        assertEquals("Anıtkabir", text(first, R.id.tv_favorite_place_name));
        assertEquals("Mebusevleri, Anıt Cd., 06570 Çankaya/Ankara", text(first, R.id.tv_favorite_place_adress));
        assertEquals("9", text(first, R.id.tv_favorite_place_rating));
        assertEquals("2 değerlendirme", text(first, R.id.tv_favorite_place_rating_count));
        // Opening a row starts an activity with the Place under the extra "place", so the name is
        // read back from the intent.
        first.findViewById(R.id.container_place).performClick();
        assertEquals("Anıtkabir", ((Place) shadowOf(home).getNextStartedActivity().getParcelableExtra("place")).getName());

        // The favourite is added only on the server; the reload on return must pick it up into the
        // same RecyclerView held in list.
        addFavourite("p2");
        tap(R.id.btn_tab_map);
        tap(R.id.btn_tab_favorite);
        // The count is awaited rather than asserted at once because the reload answers
        // asynchronously.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void removingAFavouriteDeletesItsRow() throws Exception {
        home = home();
        addFavourite("p3");
        tap(R.id.btn_tab_favorite);
        RecyclerView list = screen("FavoritesFragment").findViewById(R.id.rv_favorites);
        // The row goes from the adapter at once, which the next line checks without waiting; the
        // server's delete is then awaited separately.
        row(list, 0).findViewById(R.id.bottom_wrapper).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        waitFor(() -> {
            try {
                // Asks the server itself, not the screen, whether the favourites list is empty.
                return api().getFavourites(SharedUtils.getTokenForRequest(home)).execute().body().getPlaces().isEmpty();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void terminalCitiesListTheirPlaces() throws Exception {
        home = home();
        tap(R.id.btn_tab_terminal);
        assertEquals("Terminaller", title());
        RecyclerView cities = screen("TerminalFragment").findViewById(R.id.rv_terminal);
        assertEquals("Ankara", text(row(cities, 0), R.id.tv_terminal_city_name));
        // Back before the city's places arrive.
        row(cities, 0).performClick();
        // Running pending transactions before and after the back press makes the places screen
        // really open and close before its places arrive.
        home.getFragmentManager().executePendingTransactions();
        home.onBackPressed();
        home.getFragmentManager().executePendingTransactions();
        settle();
        assertEquals("Terminaller", title());
        // The loading overlay started for the abandoned city must not stay over the cities list.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.container_loading).getVisibility());
        row(cities, 1).performClick();
        assertEquals("Polatlı", title());
        assertTrue(backShown());
        RecyclerView places = screen("TerminalPlacesFragment").findViewById(R.id.rv_terminal_place);
        View first = row(places, 0);
        // Terminal place rows use the same view ids as favourite rows.
        assertEquals("Sakarya Vadisi Dinlenme Tesisi", text(first, R.id.tv_favorite_place_name));
        first.findViewById(R.id.container_place).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("Sakarya Vadisi Dinlenme Tesisi", ((Place) intent.getParcelableExtra("place")).getName());
    }
}
