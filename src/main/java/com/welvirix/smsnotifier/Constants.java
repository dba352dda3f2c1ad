/*
 * Holds the provider names matched against the SIM operator name and the short numbers that
 * messages go to. Matching ignores case, so several spellings can point at one operator.
 */
package com.welvirix.smsnotifier;

public class Constants {

    //Service provider name identifiers
    public static final String SP_ETISALAT = "Etisalat";
    public static final String SP_AIRTEL = "Airtel";

    /**
     * All three Dialog identifiers are added to each Dialog operator, so any one of these SIM
     * names selects it.
     */
    public static final String SP_DIALOG1 = "SRI DIALOG";
    public static final String SP_DIALOG2 = "DIALOG";
    public static final String SP_DIALOG3 = "413002";
    public static final String SP_HUTCH = "Hutch";
    public static final String SP_MOBITEL = "Mobitel";


    //Phone number identifiers
    public static final String NUM_IDEARMART1 = "77002";
    public static final String NUM_IDEARMART2 = "77000";
    public static final String NUM_IDEARMART3 = "77100";
    public static final String NUM_MOBITEL = "2244";


    //Operator types

    public static final String OP_TYPE_AIRTEL_A = "AIRTEL_A";

    public static final String OP_TYPE_DIALOG_A = "DIALOG_A";
    public static final String OP_TYPE_DIALOG_B = "DIALOG_B";

    public static final String OP_TYPE_ETISALAT_A = "ETISALAT_A";

    public static final String OP_TYPE_HUTCH_A = "HUTCH_A";

    public static final String OP_TYPE_MOBITEL_A = "MOBITEL_A";


}
