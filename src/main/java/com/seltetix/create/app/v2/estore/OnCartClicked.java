package com.seltetix.create.app.v2.estore;

import com.seltetix.create.app.v2.estore.model.EstoreProductModel;

/** Told when a product, with its chosen quantity and variant, goes into the cart. */
public interface OnCartClicked {
    void onCartButtonClicked(EstoreProductModel model);
}
