package com.seltetix.create.app.v2.kontakt.model;

import com.google.gson.annotations.SerializedName;

/**
 * A beacon the app knows: its Kontakt unique id, the module (relation id) it links to and the
 * message shown when it is near.
 */
public class BeaconStatusModel {

    @SerializedName("unique_id")
    private String uniqueId;
    @SerializedName("relation_id")
    private String relationId;
    @SerializedName("proximity_text")
    private String proximityText;

    public String getUniqueId() {
        return uniqueId;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getProximityText() {
        return proximityText;
    }
}
