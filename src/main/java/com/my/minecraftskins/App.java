/*
 * Creates the GSDK instance and starts OneSignal push when the process starts. It also turns a
 * packed numeric address into the server host string the screens build their URLs from, unless a
 * "host" preference overrides it.
 */
package com.my.minecraftskins;

import android.app.Application;

import com.onesignal.OneSignal;
import com.thegnomom.gsdk.GSDK;

public class App extends Application {

    private GSDK _sdk;


    @Override
    public void onCreate() {
        super.onCreate();

        _sdk = new GSDK();

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    public GSDK getSDK() {
        return _sdk;
    }

    // преобразование числа в строку IP адреса
    public String Byte(long i_ip) {
        StringBuilder bfr = new StringBuilder(15);
        for (int i = 0; i < 4; ++i) {
            bfr.insert(0, Long.toString(i_ip & 255));
            if (i < 3) {
                bfr.insert(0, '.');
            }
            i_ip = i_ip >> 8;
        }
        return bfr.toString();
    }

    // адрес сервера: настройка "host" в prefs, иначе адрес из числа
    public String host(long i_ip) {
        // A stored "host" string wins; the Byte fallback is still computed on every call.
        return getSharedPreferences("prefs", MODE_PRIVATE).getString("host", Byte(i_ip));
    }


}
