/* Stand-in for Play services' ApiException (see GoogleSignIn): a failed sign-in. */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
