/*
 * Request body of a password change; Gson writes the three passwords under current_password,
 * new_password and new_password_repeat.
 */
package com.brinoren.app.model.changepassword;

import com.google.gson.annotations.SerializedName;

/**
 * Holds a password change's body, set once through the constructor and sent by
 * ApiService.changePassword with the token headers. No setters exist, so the values cannot change
 * after construction.
 */
public class ChangePasswordRequest {

    @SerializedName("current_password")
    private String currentPassword;

    @SerializedName("new_password")
    private String newPassword;

    @SerializedName("new_password_repeat")
    private String newPasswordRepeat;

    /**
     * The values are stored as given; nothing here checks that the two new passwords match or are
     * non-null.
     */
    public ChangePasswordRequest(String currentPassword, String newPassword, String newPasswordRepeat) {
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
        this.newPasswordRepeat = newPasswordRepeat;
    }

    public String getCurrentPassword() {
        return currentPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getNewPasswordRepeat() {
        return newPasswordRepeat;
    }
}
