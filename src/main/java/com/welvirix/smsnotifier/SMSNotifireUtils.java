/*
 * Reads the SIM operator name from the telephony service; SMSSender compares it with each
 * operator's identifiers to choose a destination.
 */
package com.welvirix.smsnotifier;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class SMSNotifireUtils {


    public static String getServiceProvider(Activity activity) {
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimOperatorName();
    }

}
