/*
 * Base for the ways of notifying an operator: it picks the operator whose identifiers match the
 * SIM provider name, shows a confirmation dialog, and on confirmation calls the subclass's sendSms
 * with that operator's number and message. Subclasses decide the permission checks and the
 * transport in smsNotify, sendSms and sendDirectMsg. Activity and operator list are fixed at
 * construction, while param can be replaced through setParam and is read each time a dialog is
 * built.
 */
package com.welvirix.smsnotifier;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

public abstract class SMSSender {

    protected Activity activity;
    private List<MessageOperator> messageOperators;

    /**
     * Request codes passed to requestPermissions, letting the activity's permission result
     * callback tell an SMS request from a call request.
     */
    public static final int PERMISSIONS_SEND_SMS = 100;
    public static final int PERMISSIONS_ACTION_CALL = 101;


    public Param param;

    public SMSSender(Activity activity, List<MessageOperator> messageOperators) {
        this.activity = activity;
        this.messageOperators = messageOperators;
        this.param = new Param();
    }

    public SMSSender(Activity activity, List<MessageOperator> messageOperators, Param param) {
        this.activity = activity;
        this.messageOperators = messageOperators;
        this.param = param;
    }


    public abstract void smsNotify(final String message, String title);


    protected MessageOperator getSelectedOperator() {

        String serviceProvider = SMSNotifireUtils.getServiceProvider(activity);
        MessageOperator selectedOperator = null;
        // Break leaves only the inner loop, so when several operators match, the last one in list
        // order wins; for example with Dialog A then Dialog B and SIM name dialog, B is chosen. No
        // match returns null, which every caller treats as do nothing.
        for (MessageOperator messageOperator : messageOperators) {
            for (String identifier : messageOperator.getIdentifiers()) {
                if (identifier.equalsIgnoreCase(serviceProvider)) {
                    selectedOperator = messageOperator;
                    break;
                }
            }
        }

        return selectedOperator;
    }


    protected void alert(String title, String message,
                         MessageOperator selectedOperator) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                new ContextThemeWrapper(activity, R.style.AlertDialogCustom));

        alertDialog.setTitle(title);
        alertDialog.setMessage(message
                + " " + selectedOperator.getCharge());
        alertDialog.setPositiveButton(param.getPositiveBtnValue(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming sends through the subclass transport to this operator's
                        // number and text; declining only closes the dialog.
                        sendSms(selectedOperator.getNumber(),
                                selectedOperator.getSmsMsg());
                        dialog.dismiss();
                    }
                });
        alertDialog.setNegativeButton(param.getNegativeBtnValue(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        final AlertDialog alert = alertDialog.create();
        // Widths are set in onShow because the button bar has its laid-out width only once the
        // dialog is displayed.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button btnPositive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                Button btnNegative = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                LinearLayout layout = (LinearLayout) btnPositive.getParent();
                layout.setGravity(Gravity.CENTER_HORIZONTAL);
                layout.setWeightSum(2);
                // Each button gets 45 percent of the bar: a width of 1000 gives 1000/2 - 1000/20 =
                // 500 - 50 = 450 pixels, leaving a gap between them.
                int width = layout.getWidth() / 2 - (layout.getWidth() / 20);
                btnPositive.setWidth(width);
                btnNegative.setWidth(width);
            }
        });
        alert.show();
    }


    protected abstract void sendSms(String number, String msg);


    public abstract void sendDirectMsg();


    public void setParam(Param param) {
        this.param = param;
    }

    public Param getParam() {
        return param;
    }
}
