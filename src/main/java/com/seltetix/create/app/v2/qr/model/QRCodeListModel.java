package com.seltetix.create.app.v2.qr.model;

/**
 * Reply of a stamp or redeem call (applySecretCode): status "1" with the card's detail in info.
 */
public class QRCodeListModel {

    private String status;
    private QRCodeDetail info;

    public String getStatus() {
        return status;
    }

    public QRCodeDetail getInfo() {
        return info;
    }
}
