package com.seltetix.create.app.v2.appointment.model;

/**
 * One outlet a table or an appointment can be booked at.
 */
public class OutletDetailModel {
    private String id;
    private String outlet_name;

    public String getId() {
        return id;
    }

    public String getOutletName() {
        return outlet_name;
    }
}
