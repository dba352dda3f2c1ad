/*
 * Runs the operator's message as a USSD code by placing a call instead of sending an SMS. It
 * follows the same flow as the other senders: operator lookup by SIM name, a CALL_PHONE permission
 * check that only requests the permission when missing, then either the confirmation dialog or an
 * immediate dial. sendSms dials the message text as the code.
 */
package com.welvirix.smsnotifier;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

public class USSDDialer extends SMSSender {


    public USSDDialer(Activity activity, List<MessageOperator> messageOperators, Param param) {
        super(activity, messageOperators, param);
    }


    public USSDDialer(Activity activity, List<MessageOperator> messageOperators) {
        super(activity, messageOperators);
    }

    @Override
    public void smsNotify(String message, String title) {
        MessageOperator messageOperator = getSelectedOperator();

        if (messageOperator != null) {
            // The lookup comes before the check here, so with no matching operator no permission
            // is requested.
            if (ContextCompat.checkSelfPermission(activity.getApplicationContext(),
                    Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Nothing is dialled in this call; the caller must try again once the grant
                // arrives under PERMISSIONS_ACTION_CALL.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CALL_PHONE},
                        PERMISSIONS_ACTION_CALL);
            } else {
                if (messageOperator.getAlertMsg() != null) {
                    alert(title, messageOperator.getAlertMsg(), messageOperator);
                } else {
                    alert(title, message, messageOperator);
                }
            }


        }
    }


    protected void sendSms(String number, String msg) {

        activity.startActivity(getUSSDIntent(msg));


    }


    @Override
    public void sendDirectMsg() {
        // Here the permission check runs before the operator lookup, so a request can be made even
        // when no operator will match.
        if (ContextCompat.checkSelfPermission(activity.getApplicationContext(),
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CALL_PHONE},
                    PERMISSIONS_ACTION_CALL);
        } else {
            MessageOperator messageOperator = getSelectedOperator();
            // No operator matches the SIM's provider
            if (messageOperator == null) {
                return;
            }
            sendSms(messageOperator.getNumber(), messageOperator.getSmsMsg());
        }

    }


    public static Intent getUSSDIntent(@NonNull final String ussdCode) {
        // ACTION_CALL dials at once without a user confirmation step, which is why CALL_PHONE must
        // be granted first.
        return new Intent(Intent.ACTION_CALL, ussdToCallableUri(ussdCode));
    }

    private static Uri ussdToCallableUri(@NonNull String ussd) {

        String uriString = "";

        // The tel scheme is added only when absent, so a code already written as a tel URI is not
        // prefixed twice.
        if (!ussd.startsWith("tel:"))
            uriString += "tel:";

        // Each # is percent-encoded because in a URI it would start a fragment and cut off the
        // rest of the code; for example *123# becomes tel:*123%23. Other characters, including *,
        // are copied as they are.
        for (char c : ussd.toCharArray()) {

            if (c == '#')
                uriString += Uri.encode("#");
            else
                uriString += c;
        }

        return Uri.parse(uriString);
    }


}
