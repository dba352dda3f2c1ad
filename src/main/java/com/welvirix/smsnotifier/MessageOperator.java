/*
 * One operator that a message can go to: its number, the SIM provider names that select it, the
 * message text, the charge and the alert text that the confirmation dialog shows.
 */
package com.welvirix.smsnotifier;

import java.util.ArrayList;
import java.util.List;

public class MessageOperator {

    private String number;
    private final List<String> identifiers = new ArrayList<>();
    private String smsMsg;
    private String charge;
    private String alertMsg;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public List<String> getIdentifiers() {
        return identifiers;
    }

    public String getSmsMsg() {
        return smsMsg;
    }

    public void setSmsMsg(String smsMsg) {
        this.smsMsg = smsMsg;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getAlertMsg() {
        return alertMsg;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }
}
