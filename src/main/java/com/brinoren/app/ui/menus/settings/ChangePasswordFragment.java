/*
 * Lets the signed-in user change their password. onCreateView binds the three text fields and the
 * button, onViewCreated builds the ApiService, and onClick checks the input before anything is
 * sent. The first failed check is shown in a DialogFragment. Only when every check passes is the
 * request enqueued with the stored token while HomeActivity shows its loading indicator. The
 * callback hides the indicator, then, while the screen is still shown, shows either the server's
 * mapped message or a generic error toast, and clears the fields on success.
 */
package com.brinoren.app.ui.menus.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brinoren.app.R;
import com.brinoren.app.api.ApiService;
import com.brinoren.app.api.RetrofitClient;
import com.brinoren.app.model.changepassword.ChangePasswordRequest;
import com.brinoren.app.model.changepassword.ChangePasswordResponse;
import com.brinoren.app.ui.DialogFragment;
import com.brinoren.app.ui.HomeActivity;
import com.brinoren.app.utils.ToastMessageHelper;
import com.brinoren.app.utils.fragmentutils.AbstractFragment;
import com.brinoren.app.utils.fragmentutils.SharedUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends AbstractFragment implements View.OnClickListener {

    /**
     * Assigned in onCreateView and read both in onClick and later inside the network callback,
     * which writes to them asynchronously.
     */
    private EditText currentPasswordEditText, newPasswordEditText, newPasswordRepeatedEditText;

    /**
     * Created in onViewCreated, so it exists before any click can reach onClick.
     */
    private ApiService apiService;

    /**
     * The arguments Bundle is empty; the fragment takes no parameters.
     */
    public static ChangePasswordFragment newInstance() {
        Bundle args = new Bundle();
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_password, container, false);
        // The fragment itself is the listener, and onClick dispatches on the view id.
        rootView.findViewById(R.id.btn_change_password).setOnClickListener(this);
        currentPasswordEditText = rootView.findViewById(R.id.change_password_current_password);
        newPasswordEditText = rootView.findViewById(R.id.change_password_new_password);
        newPasswordRepeatedEditText = rootView.findViewById(R.id.change_password_new_password_repeat);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        apiService = RetrofitClient.getClient().create(ApiService.class);
    }

    @Override
    public String getTitle() {
        return "Şifre Değiştirme";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_change_password:{
                String currentPassword = currentPasswordEditText.getText().toString();
                String newPassword = newPasswordEditText.getText().toString();
                String newPasswordRepeated = newPasswordRepeatedEditText.getText().toString();
                // Stays null only if every check passes. The checks run in order and the first
                // failure wins, so current "abc", new "x", repeat "y" gives the mismatch message
                // rather than a length message, because equality is tested before length.
                String message = null;
                if(currentPassword.isEmpty()){
                    message = "Mevcut şifre alanı boş bırakılamaz.";
                }else if(newPassword.isEmpty()){
                    message = "Yeni şifre alanı boş bırakılamaz.";
                }else if(newPasswordRepeated.isEmpty()){
                    message = "Yeni şifre tekrarı alanı boş bırakılamaz.";
                }else if(!newPassword.equals(newPasswordRepeated)){
                    message = "Yeni şifre tekrarı ile aynı olmak zorundadır.";
                }else if(currentPassword.length() < 6 || currentPassword.length() > 16){
                    message = "Mevcut şifre 6 ile 16 karakter arasında olmalıdır.";
                }else if(newPassword.length() < 6 || newPassword.length() > 16){
                    message = "Yeni şifre 6 ile 16 karakter arasında olmalıdır.";
                }
                if(message == null){
                    // Kept for the callback, which still hides the indicator when the user has
                    // left this screen and the fragment has no activity any more.
                    final HomeActivity homeActivity = (HomeActivity)getActivity();
                    homeActivity.showLoading(true);
                    // The repeated password is sent along with the other two, even though equality
                    // was already checked locally.
                    apiService.changePassword(SharedUtils.getTokenForRequest(getActivity()),new ChangePasswordRequest(currentPassword,newPassword,newPasswordRepeated)).enqueue(new Callback<ChangePasswordResponse>() {

                        @Override
                        public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                            homeActivity.showLoading(false);
                            if(!isAdded())
                                return;
                            // Retrofit gives a null body for non-2xx responses, and that case
                            // falls through to the generic error toast.
                            ChangePasswordResponse changePasswordResponse = response.body();
                            if(changePasswordResponse == null){
                                ToastMessageHelper.showRequestErrorMessage(getActivity());
                            } else {
                                // The text comes from the static messages map, keyed by the
                                // server's message id. Id 1 is the only value treated as success
                                // and the only one that clears the inputs.
                                DialogFragment.newInstance(ChangePasswordResponse.messages.get(changePasswordResponse.getMessageId())).show(((FragmentActivity) getActivity()).getSupportFragmentManager(),null);
                                if(changePasswordResponse.getMessageId() == 1){
                                    currentPasswordEditText.setText("");
                                    newPasswordEditText.setText("");
                                    newPasswordRepeatedEditText.setText("");
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
                            homeActivity.showLoading(false);
                            if(!isAdded())
                                return;
                            // Reached on network or conversion failures, where no server message
                            // exists to show.
                            ToastMessageHelper.showRequestErrorMessage(getActivity());
                        }
                    });
                } else {
                    // Validation errors never reach the server; only the dialog is shown.
                    DialogFragment.newInstance(message).show(((FragmentActivity) getActivity()).getSupportFragmentManager(),null);
                }

                break;
            }
        }
    }

    @Override
    public boolean showBackButton() {
        return true;
    }
}
