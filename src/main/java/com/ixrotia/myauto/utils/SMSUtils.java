/*
 * Builds the operator lists used for signing up by SMS and by USSD. Each call creates new
 * MessageOperator objects through MsgOperatorFactory. Each one gets the text to send, a charge
 * description and the shared alert message msg.
 */
package com.ixrotia.myauto.utils;

import com.welvirix.smsnotifier.MessageOperator;
import com.welvirix.smsnotifier.MsgOperatorFactory;

import java.util.ArrayList;
import java.util.List;

public class SMSUtils {
    /**
     * Alert text given to every operator. It is read when the lists are built, so reassigning it
     * later does not change operators already returned.
     */
    static String msg = "\u0d94\u0db6\u0dda \u0daf\u0dd0\u0db1\u0dca\u0dc0\u0dd3\u0db8 My Auto \u0d87\u0db4\u0dca \u0d91\u0d9a\u0dda \u0db4\u0dbd \u0d9a\u0dd2\u0dbb\u0dd3\u0db8\u0da7 \u0dc3\u0dc4 \u0dc3\u0db8\u0da2 \u0da2\u0dcf\u0dbd \u0dc4\u0dbb\u0dc4\u0dcf \u0db4\u0dca\u200d\u0dbb\u0da0\u0dcf\u0dbb\u0dba \u0d9a\u0dbb \u0d9c\u0dd0\u0db1\u0dd3\u0db8\u0da7 \u0d9a\u0dd0\u0db8\u0dad\u0dd2\u0daf?";

    public static List<MessageOperator> getMsgOperators() {
        List<MessageOperator> list = new ArrayList<>();
        // The first factory argument is the destination number and the remaining arguments are
        // operator names, so one entry can carry several names.
        MessageOperator msga = MsgOperatorFactory.createMessageOperator("77011", "Mobitel");
        msga.setSmsMsg("REG pre");
        msga.setCharge("5 LKR +Tax P/D + 5 LKR+ Tax M/O");
        msga.setAlertMsg(msg);
        list.add(msga);

        // A second SMS entry, where two names share one number, message text and charge.
        msga = MsgOperatorFactory.createMessageOperator("77200", "Airtel", "Etisalat");
        msga.setSmsMsg("REG pr");
        msga.setCharge("10 LKR +Tax P/D + 5 LKR+ Tax M/O");
        msga.setAlertMsg(msg);
        list.add(msga);
        return list;
    }

    public static List<MessageOperator> getUSSDOperators() {
        List<MessageOperator> list = new ArrayList<MessageOperator>();
        // The USSD entry has an empty number; the code to dial is stored in the SMS message field
        // instead.
        MessageOperator msga = MsgOperatorFactory.createMessageOperator("", "SRI DIALOG", "DIALOG", "413002", "Hutch");
        msga.setCharge("10 LKR +Tax P/D + 5 LKR+ Tax M/O");
        msga.setAlertMsg(msg);
        msga.setSmsMsg("#780*189#");
        list.add(msga);
        return list;
    }
}
