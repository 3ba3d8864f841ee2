package com.seltetix.create.app.v2.qr.model;

import java.util.ArrayList;

/**
 * Reply of the reward list call: status "1" with the cards in info.
 */
public class QRListModel {

    private String status;
    private ArrayList<QRItemDetail> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<QRItemDetail> getInfo() {
        return info;
    }
}
