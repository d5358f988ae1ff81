/*
 * Maps registration result codes to Turkish messages and holds the code of one reply in messageId.
 */
package com.brinoren.app.model.register;

import java.util.HashMap;

public class RegisterResponse {

    /**
     * 1 is success, 0 an empty field, and -1 to -4 the username length, password length, password
     * match and e-mail checks; -5 to -8 all show the same general error text.
     */
    public static HashMap<Integer, String> messages = new HashMap<Integer, String>() {{
        put(1, "Kayıt işlemi başarılı.");
        put(0, "Tüm alanlar doldurulmalıdır.");
        put(-1, "Kullanıcı adı 3 ile 16 karakter aralığında olmalı.");
        put(-2, "Şifre 6 ile 16 karakter aralığında olmalı.");
        put(-3, "Şifre ile şifrenin tekrarı uyuşmuyor.");
        put(-4, "Geçerli bir e-mail adresi giriniz.");
        put(-5, "İşlem sırasında bir hata oluştu.");
        put(-6, "İşlem sırasında bir hata oluştu.");
        put(-7, "İşlem sırasında bir hata oluştu.");
        put(-8, "İşlem sırasında bir hata oluştu.");
    }};

    private int messageId;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }
}
