/*
 * Collects a username, password, password confirmation and email, checks them locally, and sends a
 * registration request to the API. The register button leads to onClick, which either shows the
 * first validation error in a DialogFragment or hands a filled RegisterRequest to registerUser.
 * The server's answer is shown in another dialog and stored in isRegisterSuccess. onDismiss reads
 * that flag and finishes the activity only after a successful registration, so closing an error
 * dialog leaves the form open for another try.
 */
package com.brinoren.app.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.brinoren.app.R;
import com.brinoren.app.api.ApiService;
import com.brinoren.app.api.RetrofitClient;
import com.brinoren.app.model.register.RegisterRequest;
import com.brinoren.app.model.register.RegisterResponse;
import com.brinoren.app.utils.ValidationUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener, DialogInterface.OnDismissListener {
    private EditText usernameEditText;
    private EditText passwordEditText;
    private EditText passwordConfirmEditText;
    private EditText emailEditText;
    private AppCompatButton registerBtn;
    /**
     * Stays false until a reply with messageId 1 arrives; onDismiss reads it to decide whether to
     * leave the screen.
     */
    private boolean isRegisterSuccess;
    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        toolbar = findViewById(R.id.toolbar_home);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        registerBtn = findViewById(R.id.btn_register);
        registerBtn.setOnClickListener(this);

        usernameEditText = findViewById(R.id.register_username);
        passwordEditText = findViewById(R.id.register_password);
        passwordConfirmEditText = findViewById(R.id.register_password_confirm);
        emailEditText = findViewById(R.id.register_email);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                String usernameValue = usernameEditText.getText().toString();
                String passwordValue = passwordEditText.getText().toString();
                String passwordConfirmValue = passwordConfirmEditText.getText().toString();
                String emailValue = emailEditText.getText().toString();
                String errorMessage = null;

                // The checks run in a fixed order and only the first failure is reported: empty
                // fields, then lengths, then password match, then email format. For example,
                // username "ab" with an empty password reports the empty password, because
                // emptiness is checked before length.
                if (usernameValue.isEmpty())
                    errorMessage = "Kullanıcı adı alanı boş bırakılamaz.";
                else if (passwordValue.isEmpty())
                    errorMessage = "Şifre alanı boş bırakılamaz.";
                else if (passwordConfirmValue.isEmpty())
                    errorMessage = "Şifre tekrarı alanı boş bırakılamaz.";
                else if (emailValue.isEmpty())
                    errorMessage = "Email alanı boş bırakılamaz.";
                else {
                    // Both bounds are inclusive: "abc" passes the username check, while 2 or 17
                    // characters fail; passwords must have 6 to 16 characters.
                    if (usernameValue.length() < 3 || usernameValue.length() > 16)
                        errorMessage = "Kullanıcı adı 3 ile 16 karakter aralığında olmalı.";
                    else if (passwordValue.length() < 6 || passwordValue.length() > 16)
                        errorMessage = "Şifre 6 ile 16 karakter aralığında olmalı.";
                    else if (!passwordValue.equals(passwordConfirmValue))
                        errorMessage = "Şifre ile şifrenin tekrarı uyuşmuyor.";
                    else if (!ValidationUtils.isValidEmail(emailValue))
                        errorMessage = "Geçerli bir e-mail adresi giriniz.";
                    else {
                        RegisterRequest registerRequest = new RegisterRequest();
                        registerRequest.setUserName(usernameValue);
                        registerRequest.setPassword(passwordValue);
                        // The confirmation is sent as well, even though it has already been
                        // matched locally.
                        registerRequest.setConfirmPassword(passwordConfirmValue);
                        registerRequest.setEmail(emailValue);

                        registerUser(registerRequest);
                    }
                }

                // A null message means the request was sent, and no dialog appears until the
                // server replies.
                if (errorMessage != null)
                    DialogFragment.newInstance(errorMessage).show(getSupportFragmentManager(), null);
                break;
        }
    }

    private void registerUser(RegisterRequest registerRequest) {
        RetrofitClient.getClient().create(ApiService.class).register(registerRequest).enqueue(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                // Set before the dialog is shown, so onDismiss sees this reply's result when the
                // dialog closes.
                isRegisterSuccess = response.body() != null && response.body().getMessageId() == 1;
                RegisterResponse registerResponse = response.body();
                // The text shown is looked up in RegisterResponse.messages by the returned
                // messageId; a reply without a body gets the general error text.
                DialogFragment dialogFragment = DialogFragment.newInstance(registerResponse == null ? "İşlem sırasında bir hata oluştu." : RegisterResponse.messages.get(registerResponse.getMessageId()));
                dialogFragment.show(getSupportFragmentManager(), null);
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                // A network failure leaves isRegisterSuccess unchanged, so closing this dialog
                // keeps the form open.
                DialogFragment.newInstance("Lütfen internetinizi kontrol edip tekrar deneyiniz.").show(getSupportFragmentManager(), null);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (isRegisterSuccess)
            finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After finishing, the item is still passed to super, and super's result is returned.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.blank, R.anim.right_to_left);
    }
}
