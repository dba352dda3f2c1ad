/*
 * Exercises the SMS-notifier library from a LoginActivity whose SIM operator name is set per test.
 * AppSMSSender.smsNotify first asks in a dialog built from the matched operator's alert text and
 * the Param labels, then opens an SMS intent on yes. ApiSMSSender sends through SmsManager once
 * SEND_SMS is granted and requests it otherwise. SMSUtils.getMsgOperators supplies the operators,
 * and the SIM name matches regardless of case, as "mobitel" and "dialog" show.
 */
package com.ixrotia.myauto;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixrotia.myauto.utils.SMSUtils;
import com.welvirix.smsnotifier.ApiSMSSender;
import com.welvirix.smsnotifier.AppSMSSender;
import com.welvirix.smsnotifier.MessageOperator;
import com.welvirix.smsnotifier.MsgOperatorFactory;
import com.welvirix.smsnotifier.Param;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The SMS-notifier library as its callers use it, from an app screen. */
public class SmsNotifierTest extends AppTestBase {

    /**
     * Sets the operator name on the activity's TelephonyManager, which is where the senders read
     * the SIM operator from.
     */
    private static LoginActivity screenWithSim(String operator) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperatorName(operator);
        return activity;
    }

    @Test
    public void notifyConfirmsWithTheOperatorsTextAndSendsOnYes() {
        LoginActivity activity = screenWithSim("Airtel");
        // Param supplies the button labels: "Ok" becomes the positive button, "Later" the negative
        // one.
        new AppSMSSender(activity, SMSUtils.getMsgOperators(), new Param("Ok", "Later")).smsNotify("unused", "Premium");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Index 1 of the operator list is the Airtel entry the dialog must use.
        MessageOperator airtel = SMSUtils.getMsgOperators().get(1);
        // The message is the operator's alert text followed by the charges.
        assertEquals(airtel.getAlertMsg() + " 10 LKR +Tax P/D + 5 LKR+ Tax M/O",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // Yes opens an SMS to Airtel's number with its body.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:77200", sms.getDataString());
        assertEquals("REG pr", sms.getStringExtra("sms_body"));
    }

    @Test
    public void apiSenderSendsThroughSmsManagerOnceAllowed() {
        LoginActivity activity = screenWithSim("mobitel");
        ApiSMSSender sender = new ApiSMSSender(activity, SMSUtils.getMsgOperators());
        // Without permission, the first call sends nothing and only requests SEND_SMS.
        sender.sendDirectMsg();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertEquals(Manifest.permission.SEND_SMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        // After the grant, the same call sends.
        sender.sendDirectMsg();
        assertEquals("77011", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("REG pre", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void theLastOperatorMatchingTheSimWinsAndNoMatchSendsNothing() {
        MessageOperator dialogA = MsgOperatorFactory.createDialogOperatorA();
        MessageOperator dialogB = MsgOperatorFactory.createDialogOperatorB();
        LoginActivity activity = screenWithSim("dialog");
        // Both Dialog operators match "dialog"; the intent goes to 77000, from dialogB, the later
        // one in the list.
        new AppSMSSender(activity, List.of(dialogA, dialogB)).sendDirectMsg();
        assertEquals("smsto:77000", shadowOf(activity).getNextStartedActivity().getDataString());

        activity = screenWithSim("Hutch");
        // "Hutch" matches neither operator in this list, so no activity is started.
        new AppSMSSender(activity, List.of(dialogA, MsgOperatorFactory.createMobitelOperatorA())).sendDirectMsg();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
