package com.seltetix.create.app.v2.wrapper;

import java.util.ArrayList;

/** One page of module tiles on the paged home (up to 9 modules). */
public class ButtonWrapper {

    private ArrayList<AppModuleModel> moduleList = new ArrayList<>();

    public ArrayList<AppModuleModel> getModuleList() {
        return moduleList;
    }

    public void setModuleList(ArrayList<AppModuleModel> moduleList) {
        this.moduleList = moduleList;
    }
}
