/*
 * Robolectric tests of the settings tab: the place suggestion form, photo uploads in the image
 * picker, changing the password and logging out. open reaches one entry through home's settings
 * tab and points screen at that entry's fragment view; type and click act on screen, so it must
 * point at the fragment now on top. suggestionForm grants location, feeds one fix and repoints
 * screen at the form that replaces the location step. pickCategoryAndRate expects the form to be
 * on screen and fills its two dialog-driven fields.
 */
package com.brinoren.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brinoren.app.ui.HomeActivity;
import com.brinoren.app.ui.LoginActivity;
import com.brinoren.app.ui.menus.settings.ImagePickerActivity;
import com.brinoren.app.utils.fragmentutils.SharedUtils;
import com.brinoren.stubs.Hosts;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    private HomeActivity home;
    /**
     * suggestionForm reassigns this because the form's fragment replaces the location one.
     */
    private View screen;

    private String title() {
        return ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** Opens a settings entry; screen is then the fragment on top of the settings tab. */
    private void open(int button, String fragment) throws Exception {
        home = home();
        home.findViewById(R.id.btn_tab_settings).performClick();
        idle();
        // idle after the tab click lets the settings fragment show before its button is looked up.
        home.getFragmentManager().findFragmentByTag("SettingsFragment").getView().findViewById(button).performClick();
        idle();
        screen = home.getFragmentManager().findFragmentByTag(fragment).getView();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String click(int id) {
        // Clearing the latest dialog first makes the text read the dialog from this click.
        ShadowDialog.reset();
        screen.findViewById(id).performClick();
        return dialogText();
    }

    /** The location is taken, then the form opens on it. */
    private void suggestionForm() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        open(R.id.btn_suggest_location, "PlaceSuggestionFragment");
        assertEquals("Mekan Öner", title());
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9);
        location.setLongitude(32.8);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
        // The title switches to the form only after the fix has been taken.
        assertEquals("Mekan Bilgileri", title());
        screen = home.getFragmentManager().findFragmentByTag("PlaceSuggestionFormFragment").getView();
    }

    private void pickCategoryAndRate() {
        // settle lets the categories request finish so the picker has rows; row 1 is Kafe, and the
        // rate picker is set to 7.
        settle();
        screen.findViewById(R.id.venue_category_picker).performClick();
        idle();
        row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_category), 1).performClick();
        clickInDialog(R.id.btn_pick);
        screen.findViewById(R.id.tv_place_rate).performClick();
        idle();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.np_rate_place)).setValue(7);
        clickInDialog(R.id.btn_pick);
    }

    @Test
    public void suggestionIsSentWithLocationAndPhotos() throws Exception {
        suggestionForm();
        type(R.id.suggestion_venue_name, "Yeni Kafe");
        type(R.id.suggestion_venue_description, "Sessiz bir kafe.");
        type(R.id.suggestion_venue_phone_number, "03120000000");
        type(R.id.suggestion_venue_comment, "Güzel.");
        pickCategoryAndRate();
        assertEquals("Kafe", ((TextView) screen.findViewById(R.id.venue_category_picker)).getText().toString());
        assertEquals("7", ((TextView) screen.findViewById(R.id.tv_place_rate)).getText().toString());

        // The toolbar's right button starts ImagePickerActivity for a result; its reply is faked
        // with one uploaded name under uploadedImages.
        home.findViewById(R.id.toolbar_right).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("uploadedImages", new ArrayList<>(List.of("1_kafe.jpg"))));

        ShadowDialog.reset();
        screen.findViewById(R.id.btn_save_venue).performClick();
        awayUntilReplied(started);
        assertEquals("Mekan bilgileri gönderildi, yetkili onayından sonra yayına alınacaktır.", dialogText());
        // The stub backend's last suggestion is checked as JSON text: the name, the latitude of
        // the fix, the photo name, score 7 and category id 2 for Kafe.
        String stored = Hosts.backend().getSuggestions().get(Hosts.backend().getSuggestions().size() - 1);
        assertTrue(stored, stored.contains("\"name\":\"Yeni Kafe\"") && stored.contains("\"lat\":39.9") && stored.contains("\"photo_urls\":[\"1_kafe.jpg\"]")
                && stored.contains("\"point\":7") && stored.contains("\"categories\":[2]"));
        // Back from the form returns to the settings title.
        home.findViewById(R.id.toolbar_back).performClick();
        assertEquals("Ayarlar", title());
    }

    @Test
    public void suggestionFormChecksComeInOrder() throws Exception {
        // Without categories from the server the picker does not open.
        failNext("GET categories");
        suggestionForm();
        settle();
        screen.findViewById(R.id.venue_category_picker).performClick();
        idle();
        // With no categories no dialog opens.
        assertNull(ShadowDialog.getLatestDialog());

        // The form is opened again with working requests; each save then reports the first field
        // still missing: name, category, description, phone, score, comment, photos.
        suggestionForm();
        assertEquals("Mekan Adı'nı giriniz.", click(R.id.btn_save_venue));
        type(R.id.suggestion_venue_name, "Yeni Kafe");
        assertEquals("Mekan kategorisi seçiniz.", click(R.id.btn_save_venue));
        pickCategoryAndRate();
        type(R.id.suggestion_venue_name, "Yeni Kafe");
        assertEquals("Açıklama giriniz.", click(R.id.btn_save_venue));
        type(R.id.suggestion_venue_description, "Sessiz.");
        assertEquals("Telefon numarasını giriniz.", click(R.id.btn_save_venue));
        type(R.id.suggestion_venue_phone_number, "0312");
        ((TextView) screen.findViewById(R.id.tv_place_rate)).setText("");
        assertEquals("Puanınızı giriniz.", click(R.id.btn_save_venue));
        ((TextView) screen.findViewById(R.id.tv_place_rate)).setText("5");
        assertEquals("Yorumunuzu giriniz.", click(R.id.btn_save_venue));
        type(R.id.suggestion_venue_comment, "İyi.");
        assertEquals("Sağ üst taraftan mekan fotoğrafları ekleyiniz.", click(R.id.btn_save_venue));
    }

    @Test
    public void pickedPhotosAreUploadedOneByOne() throws Exception {
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        picker.findViewById(R.id.btn_complete).performClick();
        // Completing with nothing picked only shows a toast.
        assertEquals("Lütfen resim seçiniz.", ShadowToast.getTextOfLatestToast());

        picker.findViewById(R.id.btn_pick_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        // The pick is requested with code 42141.
        assertEquals(42141, pick.requestCode);
        ArrayList<String> paths = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            paths.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getPath());
        }
        // c.jpg is not there yet, so its upload fails.
        Files.write(new File(paths.get(0)).toPath(), "a.jpg".getBytes());
        Files.write(new File(paths.get(1)).toPath(), "b.jpg".getBytes());
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_IMAGE_PATH", paths));
        RecyclerView grid = picker.findViewById(R.id.rv_picked_image_list);
        View remove = row(grid, 0).findViewById(R.id.iv_remove_picked_image);
        remove.performClick();
        remove.performClick();
        // Two clicks on the first row's remove button drop only one image, a.jpg, leaving b.jpg
        // and c.jpg.
        assertEquals(2, grid.getAdapter().getItemCount());

        picker.findViewById(R.id.btn_complete).performClick();
        // c.jpg is missing, so one upload fails: the error toast shows and the picker stays open.
        waitFor(() -> ERROR_TOAST.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!picker.isFinishing());
        // Once c.jpg exists, completing again uploads both and finishes; the result lists two keys
        // in pick order, whose stored bytes match each file.
        Files.write(new File(paths.get(2)).toPath(), "c.jpg".getBytes());
        picker.findViewById(R.id.btn_complete).performClick();
        waitFor(picker::isFinishing);
        ArrayList<String> uploaded = shadowOf(picker).getResultIntent().getStringArrayListExtra("uploadedImages");
        assertEquals(2, uploaded.size());
        assertArrayEquals("b.jpg".getBytes(), Hosts.readS3Object(uploaded.get(0)));
        assertArrayEquals("c.jpg".getBytes(), Hosts.readS3Object(uploaded.get(1)));
    }

    @Test
    public void changePasswordMapsTheServersAnswer() throws Exception {
        open(R.id.btn_change_password, "ChangePasswordFragment");
        type(R.id.change_password_current_password, "654321");
        type(R.id.change_password_new_password, "abcdef");
        type(R.id.change_password_new_password_repeat, "abcdef");
        // The reply comes while the app is in the background; its dialog shows on return.
        screen.findViewById(R.id.btn_change_password).performClick();
        awayUntilReplied(started);
        // The server rejects the wrong current password; with 123456 the change goes through and
        // the new-password field is cleared.
        assertEquals("Mevcut şifre hatalı girilmiştir.", dialogText());
        type(R.id.change_password_current_password, "123456");
        assertEquals("Şifre başarıyla değiştirilmiştir.", click(R.id.btn_change_password));
        assertEquals("", ((EditText) screen.findViewById(R.id.change_password_new_password)).getText().toString());

        // Back before the server answers.
        type(R.id.change_password_current_password, "654321");
        type(R.id.change_password_new_password, "abcdef");
        type(R.id.change_password_new_password_repeat, "abcdef");
        screen.findViewById(R.id.btn_change_password).performClick();
        // Back is pressed while the request is in flight; once it settles the settings title is
        // shown and the loading view is hidden.
        home.onBackPressed();
        home.getFragmentManager().executePendingTransactions();
        settle();
        assertEquals("Ayarlar", title());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.container_loading).getVisibility());
    }

    @Test
    public void changePasswordChecksComeInOrder() throws Exception {
        open(R.id.btn_change_password, "ChangePasswordFragment");
        // Each row is current, new, repeat and the expected message; the rows pass one check at a
        // time: empty fields in order, mismatch, then the 6 to 16 length of current and of new.
        String[][] cases = {
                {"", "", "", "Mevcut şifre alanı boş bırakılamaz."},
                {"1", "", "", "Yeni şifre alanı boş bırakılamaz."},
                {"1", "2", "", "Yeni şifre tekrarı alanı boş bırakılamaz."},
                {"1", "2", "3", "Yeni şifre tekrarı ile aynı olmak zorundadır."},
                {"1", "2", "2", "Mevcut şifre 6 ile 16 karakter arasında olmalıdır."},
                {"123456", "2", "2", "Yeni şifre 6 ile 16 karakter arasında olmalıdır."}};
        for (String[] c : cases) {
            type(R.id.change_password_current_password, c[0]);
            type(R.id.change_password_new_password, c[1]);
            type(R.id.change_password_new_password_repeat, c[2]);
            assertEquals(c[3], click(R.id.btn_change_password));
        }
    }

    @Test
    public void logOutClearsTheUserAndOpensLogin() throws Exception {
        // Log out shows a confirm dialog in place of a new fragment, so the lookup in open finds
        // SettingsFragment itself.
        open(R.id.btn_log_out, "SettingsFragment");
        assertEquals("Çıkış yapmak istediğinize emin misiniz ?", dialogText());
        clickInDialog(R.id.btn_open);
        // Confirming removes the stored user, starts LoginActivity and finishes home.
        assertNull(SharedUtils.isExistUser(home));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
