/*
 * Robolectric tests of RegisterActivity's form: send fills the four fields and clicks register,
 * and submit also returns the dialog text that follows. One test arrives from the login screen and
 * registers a fresh user; the other walks the checks in order and the two kinds of server error.
 */
package com.brinoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.brinoren.app.ui.LoginActivity;
import com.brinoren.app.ui.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RegisterTest extends AppTest {

    private RegisterActivity register;

    private String submit(String username, String password, String confirm, String email) {
        send(username, password, confirm, email);
        return dialogText();
    }

    private void send(String username, String password, String confirm, String email) {
        // Clearing the latest dialog first makes dialogText read the dialog from this click and
        // not an earlier one.
        ShadowDialog.reset();
        ((EditText) register.findViewById(R.id.register_username)).setText(username);
        ((EditText) register.findViewById(R.id.register_password)).setText(password);
        ((EditText) register.findViewById(R.id.register_password_confirm)).setText(confirm);
        ((EditText) register.findViewById(R.id.register_email)).setText(email);
        register.findViewById(R.id.btn_register).performClick();
    }

    @Test
    public void registeringFromTheLoginScreenClosesOnSuccess() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_go_register).performClick();
        register = follow(login, RegisterActivity.class);
        // A name unique per run: nanoTime mod 10^9 in base 36 after r, e.g. a remainder of 36
        // gives r10; the remainder is below 36^6, so the name is at most seven characters.
        String user = "r" + Long.toString(System.nanoTime() % 1000000000L, 36);
        // The reply comes while the app is in the background; its dialog shows on return.
        send(user, "123456", "123456", user + "@example.com");
        awayUntilReplied(started);
        assertEquals("Kayıt işlemi başarılı.", dialogText());
        clickInDialog(R.id.btn_ok);
        // Confirming the success dialog closes the register screen.
        assertTrue(register.isFinishing());
    }

    @Test
    public void formChecksComeInOrderAndServerErrorsKeepTheForm() {
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each call fixes what the one before reported, so the order is: empty username, password,
        // repeat, email, then username length, password length, mismatch and email format.
        assertEquals("Kullanıcı adı alanı boş bırakılamaz.", submit("", "", "", ""));
        assertEquals("Şifre alanı boş bırakılamaz.", submit("ab", "", "", ""));
        assertEquals("Şifre tekrarı alanı boş bırakılamaz.", submit("ab", "1", "", ""));
        assertEquals("Email alanı boş bırakılamaz.", submit("ab", "1", "2", ""));
        assertEquals("Kullanıcı adı 3 ile 16 karakter aralığında olmalı.", submit("ab", "1", "2", "x"));
        assertEquals("Şifre 6 ile 16 karakter aralığında olmalı.", submit("abc", "1", "2", "x"));
        assertEquals("Şifre ile şifrenin tekrarı uyuşmuyor.", submit("abcdefghijklmnop", "123456", "1234567", "x"));
        assertEquals("Geçerli bir e-mail adresi giriniz.", submit("abc", "123456", "123456", "x@"));
        // The server turns this account down with the general error dialog.
        assertEquals("İşlem sırasında bir hata oluştu.", submit("demo", "123456", "123456", "demo@example.com"));
        failNext("POST register");
        // A failed request gives the same message, and dismissing it leaves the form open.
        assertEquals("İşlem sırasında bir hata oluştu.", submit("abcd", "123456", "123456", "abcd@example.com"));
        clickInDialog(R.id.btn_ok);
        assertFalse(register.isFinishing());
    }
}
