/*
 * The launcher. With a stored user it opens HomeActivity at once; else it shows the login form.
 * A login that the server accepts stores the token and opens HomeActivity; a refused one shows a
 * message and the form stays. The register button opens RegisterActivity.
 */
package com.brinoren.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.brinoren.app.R;
import com.brinoren.app.api.ApiService;
import com.brinoren.app.api.RetrofitClient;
import com.brinoren.app.model.login.LoginRequest;
import com.brinoren.app.model.login.LoginResponse;
import com.brinoren.app.utils.fragmentutils.SharedUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText usernameEditText;
    private EditText passwordEditText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isExistUser returns the stored token or null. Any stored token skips the form, and no
        // request checks it here. openHome finishes this activity, and the return keeps
        // setContentView from running on a finishing activity.
        if (SharedUtils.isExistUser(this) != null) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_login);
        usernameEditText = findViewById(R.id.login_username);
        passwordEditText = findViewById(R.id.login_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_go_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener and are told apart by view id. Any other id falls
        // through and does nothing.
        switch (view.getId()) {
            case R.id.btn_login:
                // The fields are sent as typed, with no trimming or empty check, so an empty
                // username still reaches the server.
                LoginRequest loginRequest = new LoginRequest(usernameEditText.getText().toString(), passwordEditText.getText().toString());
                RetrofitClient.getClient().create(ApiService.class).login(loginRequest).enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        LoginResponse loginResponse = response.body();
                        // Only messageId 1 counts as success. A null body, such as after an HTTP
                        // error status, or any other id shows the wrong-credentials message,
                        // whatever the real cause.
                        if (loginResponse != null && loginResponse.getMessageId() == 1) {
                            // The token is stored before openHome because the home screens build
                            // their request headers from it through
                            // SharedUtils.getTokenForRequest.
                            SharedUtils.saveUser(LoginActivity.this, loginResponse.getToken());
                            openHome();
                        } else {
                            // DialogFragment.show commits allowing state loss, so this still works
                            // if the reply comes while the activity is stopped. A null tag is
                            // accepted.
                            DialogFragment.newInstance("Kullanıcı adı veya şifre hatalı.").show(getSupportFragmentManager(), null);
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        // onFailure covers transport errors such as no connection, hence the
                        // internet message; server error statuses arrive in onResponse instead.
                        DialogFragment.newInstance("Lütfen internetinizi kontrol edip tekrar deneyiniz.").show(getSupportFragmentManager(), null);
                    }
                });
                break;
            case R.id.btn_go_register:
                startActivity(new Intent(this, RegisterActivity.class));
                // This activity is not finished, so going back from RegisterActivity returns to
                // the form.
                overridePendingTransition(R.anim.left_to_right, R.anim.blank);
                break;
        }
    }

    private void openHome() {
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing removes the login screen from the back stack, so back from home does not
        // return here.
        finish();
    }
}
