/*
 * Carries the positive and negative button labels that SMSSender.alert puts on its confirmation
 * dialog.
 */
package com.welvirix.smsnotifier;

public class Param {

    private String positiveBtnValue;
    private String negativeBtnValue;


    /**
     * Defaults are Yes and No; the two-argument constructor stores whatever it is given without
     * checks.
     */
    public Param() {
        positiveBtnValue = "Yes";
        negativeBtnValue = "No";

    }


    public Param(String positiveBtnValue, String negativeBtnValue) {
        this.positiveBtnValue = positiveBtnValue;
        this.negativeBtnValue = negativeBtnValue;


    }

    public void setNegativeBtnValue(String negativeBtnValue) {
        this.negativeBtnValue = negativeBtnValue;
    }

    public String getNegativeBtnValue() {
        return negativeBtnValue;
    }

    public void setPositiveBtnValue(String positiveBtnValue) {
        this.positiveBtnValue = positiveBtnValue;
    }

    public String getPositiveBtnValue() {
        return positiveBtnValue;
    }
}
