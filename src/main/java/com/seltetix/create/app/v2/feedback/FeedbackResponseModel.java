package com.seltetix.create.app.v2.feedback;

/**
 * Reply of the feedback insert call: status "1" on success, else an error text.
 */
public class FeedbackResponseModel {

    private String status;
    private String error;

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
