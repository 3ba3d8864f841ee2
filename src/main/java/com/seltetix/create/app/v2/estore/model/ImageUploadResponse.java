package com.seltetix.create.app.v2.estore.model;

/** Reply of uploadReceiptBankTransfer: status "true" once the receipt is stored with its order. */
public class ImageUploadResponse {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
