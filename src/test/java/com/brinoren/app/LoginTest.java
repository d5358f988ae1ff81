/*
 * Checks the launcher's three paths against the backend that AppTest starts. A stored token goes
 * straight to the map tab. A correct login of the demo user stores a token and opens home. A wrong
 * password shows the dialog and stores nothing.
 */
package com.brinoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.brinoren.app.ui.HomeActivity;
import com.brinoren.app.ui.LoginActivity;
import com.brinoren.app.utils.fragmentutils.SharedUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

    @Test
    public void signedInUserStartsOnTheMapTab() throws Exception {
        HomeActivity home = home();
        // A freshly signed-in user lands on the map tab, whose toolbar title is Harita.
        assertEquals("Harita", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void loginStoresTheTokenAndOpensHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("demo");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // openHome finishes the login screen, so isFinishing turning true marks an accepted login.
        waitFor(login::isFinishing);
        // Only the token's presence is checked, not its value.
        assertNotNull(SharedUtils.isExistUser(login));
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordKeepsTheForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("demo");
        ((EditText) login.findViewById(R.id.login_password)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        // dialogText waits for the dialog to show, which also lets the login reply arrive before
        // the checks below.
        assertEquals("Kullanıcı adı veya şifre hatalı.", dialogText());
        assertFalse(login.isFinishing());
        // Robolectric gives each test fresh preferences, so null means this refused login stored
        // nothing.
        assertNull(SharedUtils.isExistUser(login));
    }
}
