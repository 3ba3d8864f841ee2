/*
 * Gson reply with a status string and a list of ZoomImageModel entries; info stays null when the
 * reply has no info key.
 */
package com.seltetix.create.app.v2.estore.model;

import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

/** Reply of getEstoreProductImageList: the images of one product. */
public class EstoreImageListModel {
    private String status;
    private ArrayList<ZoomImageModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<ZoomImageModel> getInfo() {
        return info;
    }
}
