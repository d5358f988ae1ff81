/*
 * Maps change-password result codes to Turkish messages for the user: 1 means success, and the
 * negative codes name the failed check or a general error.
 */
package com.brinoren.app.model.changepassword;

import com.brinoren.app.model.MessageResponse;

import java.util.HashMap;

public class ChangePasswordResponse extends MessageResponse {

    /**
     * Double-brace initialisation builds an anonymous HashMap subclass; a code with no entry makes
     * get return null.
     */
    public static HashMap<Integer, String> messages = new HashMap<Integer, String>() {{
        put(-1, "Mevcut şifre validasyona uymamaktadır.");
        put(-2, "Yeni şifre validasyona uymamaktadır.");
        put(-3, "Yeni şifre tekrarı validasyona uymamaktadır.");
        put(-4, "Yeni şifre ve yeni şifre tekrarı birbiriyle uyuşmamaktadır.");
        put(-5, "İşlem sırasında bir hata oluştu.");
        put(-6, "Mevcut şifre hatalı girilmiştir.");
        put(1, "Şifre başarıyla değiştirilmiştir.");
    }};

}
