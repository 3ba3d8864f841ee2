package com.seltetix.create.app.v2.dpex.model;

/**
 * Reply of the tracking notification subscription: a boolean status.
 */
public class SubscribeStatusModel {

    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
