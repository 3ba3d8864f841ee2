package com.seltetix.create.app.v2.api;

/** Error handed to {@link ApiInterface.OnComplete#onError(RestError)} when a call fails. */
public class RestError {

    private String message;
    private int status;

    public RestError(String message, int status) {
        this.message = message;
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
