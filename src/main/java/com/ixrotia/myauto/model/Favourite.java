/*
 * Gson model pairing a favourite's own id with the ad it points to.
 */
package com.ixrotia.myauto.model;

import com.google.gson.annotations.SerializedName;

public class Favourite {
    @SerializedName("f_id")
    private Integer fid;

    /**
     * Only the ad id is set; fid stays null until setFid() or Gson fills it.
     */
    public Favourite(Integer adId) {
        AdId = adId;
    }

    @SerializedName("Ad_id")
    private Integer AdId;

    public Integer getFid() {

        return fid;
    }

    public Integer getAdId() {

        return AdId;
    }

    public void setFid(Integer fid) {
        this.fid = fid;
    }


}
