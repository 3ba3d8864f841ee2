package com.seltetix.create.app.v2.wrapper;

/**
 * One content page of a beacon: the action's URL and its type ("Link" for a web page, else the
 * content's media type).
 */
public class BeaconActionModel {

    private String actionURL;
    private String actionType;

    public String getActionURL() {
        return actionURL;
    }

    public void setActionURL(String actionURL) {
        this.actionURL = actionURL;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
}
