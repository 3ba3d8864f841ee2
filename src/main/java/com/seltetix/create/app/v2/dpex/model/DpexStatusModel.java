/*
 * Immutable code-and-label pair. A list of these sets the order of the status steps, and the
 * adapter matches a shipment's current event id against the codes.
 */
package com.seltetix.create.app.v2.dpex.model;

/**
 * A shipment status code with its label.
 */
public class DpexStatusModel {

    private final String statusCode;
    private final String statusName;

    public DpexStatusModel(String statusCode, String statusName) {
        this.statusCode = statusCode;
        this.statusName = statusName;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusName() {
        return statusName;
    }
}
