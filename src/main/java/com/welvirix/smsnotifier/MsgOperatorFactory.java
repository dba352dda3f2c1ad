/*
 * Builds MessageOperator instances that pair a destination number with the SIM provider names that
 * select it. Only the number and identifiers are set here, so callers add message text and other
 * details before passing the list to an SMSSender.
 */
package com.welvirix.smsnotifier;

import androidx.annotation.NonNull;

public class MsgOperatorFactory {


    /**
     * Appends each identifier in the given order; with none given, the operator can never be
     * selected, since getSelectedOperator needs an identifier match.
     */
    @NonNull
    public static MessageOperator createMessageOperator(String number, String... identifires) {

        MessageOperator messageOperator = new MessageOperator();
        messageOperator.setNumber(number);
        for (String identifier : identifires) {
            messageOperator.getIdentifiers().add(identifier);
        }

        return messageOperator;

    }


    @NonNull
    public static MessageOperator createDialogOperatorA() {

        MessageOperator messageOperator = new MessageOperator();
        messageOperator.setNumber(Constants.NUM_IDEARMART1);
        messageOperator.getIdentifiers().add(Constants.SP_DIALOG1);
        messageOperator.getIdentifiers().add(Constants.SP_DIALOG2);
        messageOperator.getIdentifiers().add(Constants.SP_DIALOG3);
        return messageOperator;

    }

    /**
     * Uses the same identifiers as Dialog A but another number; if both are in one sender's list,
     * getSelectedOperator keeps whichever comes later.
     */
    @NonNull
    public static MessageOperator createDialogOperatorB() {

        MessageOperator messageOperator = new MessageOperator();
        messageOperator.setNumber(Constants.NUM_IDEARMART2);

        messageOperator.getIdentifiers().add(Constants.SP_DIALOG1);
        messageOperator.getIdentifiers().add(Constants.SP_DIALOG2);
        messageOperator.getIdentifiers().add(Constants.SP_DIALOG3);
        return messageOperator;

    }

    @NonNull
    public static MessageOperator createMobitelOperatorA() {


        MessageOperator messageOperator = new MessageOperator();
        messageOperator.setNumber(Constants.NUM_MOBITEL);

        messageOperator.getIdentifiers().add(Constants.SP_MOBITEL);
        return messageOperator;

    }

}
