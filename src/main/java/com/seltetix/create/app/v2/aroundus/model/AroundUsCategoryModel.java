/*
 * Id and display name of a category; the list fragment sends both as intent extras.
 */
package com.seltetix.create.app.v2.aroundus.model;

/**
 * One around-us category.
 */
public class AroundUsCategoryModel {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
