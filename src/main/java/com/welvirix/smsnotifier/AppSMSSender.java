/*
 * Hands the SMS to the user's messaging app instead of sending it from this code, so no SEND_SMS
 * permission is checked. The selected operator supplies number and text; smsNotify shows the base
 * class confirmation dialog first, while sendDirectMsg opens the composer at once.
 */
package com.welvirix.smsnotifier;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

public class AppSMSSender extends SMSSender {


    public AppSMSSender(Activity activity, List<MessageOperator> messageOperators) {
        super(activity, messageOperators);
    }

    public AppSMSSender(Activity activity, List<MessageOperator> messageOperators, Param param) {
        super(activity, messageOperators, param);
    }

    @Override
    public void smsNotify(String message, String title) {
        MessageOperator messageOperator = getSelectedOperator();

        if (messageOperator != null) {
            if (messageOperator.getAlertMsg() != null) {
                alert(title, messageOperator.getAlertMsg(), messageOperator);
            } else {
                alert(title, message, messageOperator);
            }
        }

    }


    protected void sendSms(String number, String msg) {

        // The smsto scheme with ACTION_SENDTO targets messaging apps, and the text travels in the
        // sms_body extra, so the user still has to press send.
        Uri uri = Uri.parse("smsto:" + number);
        Intent smsSIntent = new Intent(Intent.ACTION_SENDTO, uri);
        smsSIntent.putExtra("sms_body", msg);
        activity.startActivity(smsSIntent);

    }

    @Override
    public void sendDirectMsg() {
        MessageOperator messageOperator = getSelectedOperator();
        // No operator matches the SIM's provider
        if (messageOperator == null) {
            return;
        }
        sendSms(messageOperator.getNumber(), messageOperator.getSmsMsg());
    }

}
