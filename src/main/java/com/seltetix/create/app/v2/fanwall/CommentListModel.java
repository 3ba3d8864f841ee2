package com.seltetix.create.app.v2.fanwall;

import java.util.ArrayList;

/**
 * Reply of the fan wall comments call: status "1" with the comments in info.
 */
public class CommentListModel {

    private String status;
    private ArrayList<CommentDetailModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<CommentDetailModel> getInfo() {
        return info;
    }
}
