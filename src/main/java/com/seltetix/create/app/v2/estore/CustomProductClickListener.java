package com.seltetix.create.app.v2.estore;

import com.seltetix.create.app.v2.estore.model.EstoreProductModel;

/** Told when a value of a product's variant type is picked. */
public interface CustomProductClickListener {
    void onSelect(EstoreProductModel.VariantType variantType);
}
