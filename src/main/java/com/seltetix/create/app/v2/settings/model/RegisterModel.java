package com.seltetix.create.app.v2.settings.model;

/** Answer of the register call: {"status":"1","success":"..."}, or {"status":"0","error":"..."}. */
public class RegisterModel extends SuccessResponseModel {
}
