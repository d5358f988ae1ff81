/*
 * What the job tests share: the backend and S3 stand-ins on this machine, the main looper driven
 * until the server's answer has arrived, and the way into the home screen that a signed-in user
 * takes (the launcher with a stored token).
 */
package com.brinoren.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinoren.app.api.ApiService;
import com.brinoren.app.api.RetrofitClient;
import com.brinoren.app.model.login.LoginRequest;
import com.brinoren.app.model.register.RegisterRequest;
import com.brinoren.app.ui.HomeActivity;
import com.brinoren.app.ui.LoginActivity;
import com.brinoren.app.utils.fragmentutils.SharedUtils;
import com.brinoren.stubs.Hosts;

import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String ERROR_TOAST = "Birşeyler hatalı gitti lütfen sonra tekrar deneyiniz";

    /** The activity that follow started last, to drive through its lifecycle. */
    public static ActivityController<? extends Activity> started;

    @Before
    public void startHosts() {
        Hosts.start();
    }

    /** Ends the started activity, so that nothing of it (EventBus subscribers) hears the next test. */
    @After
    public void leave() {
        if (started != null && !started.get().isDestroyed())
            started.pause().stop().destroy();
        started = null;
    }

    public static ApiService api() {
        return RetrofitClient.getClient().create(ApiService.class);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next request of call fails on the server, with status 500 and no body. */
    public static void failNext(String call) {
        Hosts.backend().failNext(call, 500);
    }

    /** Waits until no request of the app runs, then lets their callbacks run. */
    public static void settle() {
        waitFor(() -> ((OkHttpClient) RetrofitClient.getClient().callFactory()).dispatcher().runningCallsCount() == 0);
    }

    /** The app goes to the background until the replies have come, then comes back. */
    public static void awayUntilReplied(ActivityController<? extends Activity> controller) {
        controller.pause().stop();
        settle();
        controller.restart().start().resume();
    }

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    /** Starts the activity that from asked for last. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started = controller;
        return controller.get();
    }

    /** A new user signs up and in, with password 123456; its token is stored. */
    public static String signIn() throws Exception {
        String user = "u" + Long.toString(System.nanoTime() % 1000000000000L, 36);
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.setUserName(user);
        registerRequest.setPassword("123456");
        registerRequest.setConfirmPassword("123456");
        registerRequest.setEmail(user + "@example.com");
        api().register(registerRequest).execute();
        SharedUtils.saveUser(RuntimeEnvironment.getApplication(), api().login(new LoginRequest(user, "123456")).execute().body().getToken());
        return user;
    }

    /** A new user signs in; the launcher then goes straight to the home screen. */
    public static HomeActivity home() throws Exception {
        signIn();
        HomeActivity home = follow(Robolectric.buildActivity(LoginActivity.class).setup().get(), HomeActivity.class);
        idle();
        return home;
    }

    /** The row at position of a list on screen. */
    public static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap on a view of the dialog on screen. */
    public static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /** The text of the dialog on screen, once one shows. */
    public static String dialogText() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.tv_info_dialog_content)).getText().toString();
    }
}
