/*
 * Shows one fixed short toast, used by request callbacks when a request fails or returns an
 * unexpected body.
 */
package com.brinoren.app.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastMessageHelper {

    public static void showRequestErrorMessage(Context context){

        Toast.makeText(context, "Birşeyler hatalı gitti lütfen sonra tekrar deneyiniz", Toast.LENGTH_SHORT).show();

    }


}
