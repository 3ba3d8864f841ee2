package com.seltetix.create.app.v2.utility;

/** Answer of a runtime permission request (ModuleBaseActivity.checkPhoneStatePermissions). */
public interface PermissionChecker {

    void accept();

    void deny();
}
