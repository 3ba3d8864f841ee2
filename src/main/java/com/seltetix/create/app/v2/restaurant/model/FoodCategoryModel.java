/*
 * Holder of the category reply, with the category list nested inside Info; adapters read it as
 * getInfo().getCategory(), so both must be non-null before a list or pager uses the model.
 */
package com.seltetix.create.app.v2.restaurant.model;

import java.util.List;

/**
 * Reply of getFoodCategory: the food categories of the current module.
 */
public class FoodCategoryModel {
    private String status;
    private Info info;

    public String getStatus() {
        return status;
    }

    public Info getInfo() {
        return info;
    }

    public class Info {
        private List<Category> category;

        public List<Category> getCategory() {
            return category;
        }
    }

    public class Category {
        /**
         * Ids stay strings; the order of this list sets both the list rows and the pager tabs.
         */
        private String category_id;
        private String category_name;
        private String category_image;

        public String getCategoryId() {
            return category_id;
        }

        public String getCategoryName() {
            return category_name;
        }

        public String getCategoryImage() {
            return category_image;
        }
    }
}
