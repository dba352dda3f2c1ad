package com.ixrotia.myauto.model;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope that the API answers some calls with; data holds the answer itself.
 */
public class ResponseWrap<T> {
    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }
}
