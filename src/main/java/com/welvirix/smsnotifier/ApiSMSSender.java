/*
 * Sends an SMS directly from the device through the platform SmsManager, to the operator that the
 * base class matches to the SIM's provider name. smsNotify asks the user to confirm through the
 * base class dialog, whose positive button calls sendSms, while sendDirectMsg sends at once. Both
 * paths check the SEND_SMS permission first and, when it is missing, only request it, so the
 * caller has to invoke the method again after the grant.
 */
package com.welvirix.smsnotifier;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

public class ApiSMSSender extends SMSSender {


    public ApiSMSSender(Activity activity, List<MessageOperator> messageOperators) {
        super(activity, messageOperators);
    }

    public ApiSMSSender(Activity activity, List<MessageOperator> messageOperators, Param param) {
        super(activity, messageOperators, param);
    }


    @Override
    public void smsNotify(String message, String title) {
        MessageOperator messageOperator = getSelectedOperator();
        // With no operator matching the SIM's provider, nothing happens: no permission request, no
        // dialog.
        if (messageOperator != null) {
            if (ContextCompat.checkSelfPermission(activity.getApplicationContext(),
                    Manifest.permission.SEND_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous and nothing is sent in this call; the outcome
                // reaches the activity's permission result callback with request code
                // PERMISSIONS_SEND_SMS.
                ActivityCompat.requestPermissions(activity,
                        new String[]{
                                Manifest.permission.SEND_SMS
                        }, PERMISSIONS_SEND_SMS);
            } else {
                // An operator-specific alert text replaces the caller's message; the dialog
                // appends the operator charge either way.
                if (messageOperator.getAlertMsg() != null) {
                    alert(title, messageOperator.getAlertMsg(), messageOperator);
                } else {
                    alert(title, message, messageOperator);
                }
            }
        }


    }


    protected void sendSms(String number, String msg) {


        try {

            // Get the default instance of the SmsManager
            SmsManager smsManager = SmsManager.getDefault();
            // Null service centre and null sent and delivery intents, so the toast below only
            // means the message was handed to the platform, not that it was delivered.
            smsManager.sendTextMessage(number,
                    null,
                    msg,
                    null,
                    null);
            Toast.makeText(activity, "Your sms has been sent.",
                    Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            // Any exception from the send is shown in a toast with its text and printed, never
            // rethrown to the caller.
            Toast.makeText(activity, "Sms sending failed..." + ex,
                    Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }


    }


    @Override
    public void sendDirectMsg() {
        if (ContextCompat.checkSelfPermission(activity.getApplicationContext(),
                Manifest.permission.SEND_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{
                            Manifest.permission.SEND_SMS
                    }, PERMISSIONS_SEND_SMS);
        } else {
            MessageOperator messageOperator = getSelectedOperator();

            // No operator matches the SIM's provider
            if (messageOperator == null) {
                return;
            }
            sendSms(messageOperator.getNumber(), messageOperator.getSmsMsg());
        }
    }
}
