/*
 * Dialog that lets the user pick one value for each variant type of the product in the "Product"
 * argument, and a quantity, then hands the result to the OnCartClicked callback. VariationAdapter
 * lists the types and reports each pick back through onSelect. Every pick and every plus or minus
 * tap goes through showChoice, which finds the variant matching the picks, shows its price and
 * stock, and clamps the quantity. addToCart checks for a match with stock, copies the variant's
 * id, price and stock onto the product copy, sends it and dismisses. For ROUTE_FROM "CHECK_OUT" it
 * then calls goToCheckout, so the activity must be a ProductDescriptionActivity.
 */
package com.seltetix.create.app.v2.estore.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.estore.CustomProductClickListener;
import com.seltetix.create.app.v2.estore.OnCartClicked;
import com.seltetix.create.app.v2.estore.ProductDescriptionActivity;
import com.seltetix.create.app.v2.estore.adapter.VariationAdapter;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

/**
 * Picks a variant (one value per variant type) and a quantity for the product in the "Product"
 * argument, then puts it into the cart; when opened from "buy now" (ROUTE_FROM "CHECK_OUT") the
 * product screen then goes on to the cart.
 */
public class ProductVariantFragment extends DialogFragment implements CustomProductClickListener {

    /**
     * These fields are set only by the three-argument constructor; the no-argument constructor
     * leaves activity and onCartClicked null.
     */
    private Activity activity;
    private OnCartClicked onCartClicked;
    private EstoreProductModel product;
    /**
     * The quantity starts at 1 and is kept between 1 and the matched variant's stock by the
     * buttons and showChoice.
     */
    private int quantity = 1;
    private TextView priceText, stockText, quantityText;

    public ProductVariantFragment() {
    }

    public ProductVariantFragment(Activity activity, OnCartClicked onCartClicked, GlobalSingleton globalSingleton) {
        this.activity = activity;
        this.onCartClicked = onCartClicked;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_variant, container, false);
        // a copy: each chosen variant becomes a cart line of its own
        product = EstoreProductModel.fromJson(((EstoreProductModel) getArguments().getParcelable("Product")).toJson());
        priceText = view.findViewById(R.id.variant_price_text);
        stockText = view.findViewById(R.id.variant_stock_text);
        quantityText = view.findViewById(R.id.variant_quantity_text);
        RecyclerView recyclerView = view.findViewById(R.id.rv_variants);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets this fragment as listener and the product copy, so picks land on the
        // copy's VariantType objects that matchingAttribute reads.
        recyclerView.setAdapter(new VariationAdapter(activity, this, product));
        view.findViewById(R.id.variant_minus_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity never goes below 1.
                if (quantity > 1) {
                    quantity--;
                    showChoice();
                }
            }
        });
        view.findViewById(R.id.variant_plus_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EstoreProductModel.Attribute attribute = matchingAttribute();
                // With no full match the count may keep rising. With a match it stops at the
                // variant's stock: stock 3 allows 1, 2 and 3.
                if (attribute == null || quantity < attribute.getAvailableQuantity()) {
                    quantity++;
                    showChoice();
                }
            }
        });
        Button done = view.findViewById(R.id.variant_done_button);
        // The same ROUTE_FROM check decides the button label here and the checkout step in
        // addToCart.
        done.setText("CHECK_OUT".equals(getArguments().getString("ROUTE_FROM")) ? R.string.check_out : R.string.add_to_cart);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });
        showChoice();
        return view;
    }

    /** The variant whose values are the ones chosen for every variant type, or null. */
    private EstoreProductModel.Attribute matchingAttribute() {
        StringBuilder chosen = new StringBuilder();
        for (EstoreProductModel.VariantType type : product.getVariantType()) {
            if (type.getSelectedValue() == null) {
                // Any type still without a pick means no variant can match yet.
                return null;
            }
            // The picks are trimmed and joined in variant-type order: Size "M" and Color " Red"
            // give "M,Red".
            chosen.append(chosen.length() > 0 ? "," : "").append(type.getSelectedValue().trim());
        }
        for (EstoreProductModel.Attribute attribute : product.getAttribute()) {
            // Spaces are removed on both sides before comparing, so a server value "M, Red"
            // matches "M,Red". Type order must match the order inside the variant string, and the
            // first matching attribute wins. With no variant types, the built string stays empty
            // and only an attribute whose variant is empty or all spaces matches.
            if (attribute.getVariant().replace(" ", "").equals(chosen.toString().replace(" ", ""))) {
                return attribute;
            }
        }
        return null;
    }

    private void showChoice() {
        EstoreProductModel.Attribute attribute = matchingAttribute();
        // The currency is read on every refresh, so each price shows the current store currency.
        String currency = GlobalSingleton.getInstance().getCurrency();
        if (attribute == null) {
            priceText.setText(currency + " " + product.getPrice());
            stockText.setText(R.string.estore_select_variant);
        } else {
            // This clamps the quantity to a smaller stock: quantity 5 with stock 2 becomes 2, and
            // with stock 0 it becomes 1, the floor.
            if (quantity > attribute.getAvailableQuantity()) {
                quantity = Math.max(attribute.getAvailableQuantity(), 1);
            }
            // The variant's own price is shown when set; a null price falls back to the product's
            // price.
            priceText.setText(currency + " " + (attribute.getPrice() != null ? attribute.getPrice() : product.getPrice()));
            stockText.setText(attribute.getAvailableQuantity() > 0
                    ? getString(R.string.estore_only_available, attribute.getAvailableQuantity())
                    : getString(R.string.already_sold));
        }
        quantityText.setText(String.valueOf(quantity));
    }

    @Override
    public void onSelect(EstoreProductModel.VariantType variantType) {
        // Any pick can change the match, so the whole display is recomputed.
        showChoice();
    }

    private void addToCart() {
        EstoreProductModel.Attribute attribute = matchingAttribute();
        if (attribute == null) {
            Toast.makeText(activity, R.string.estore_select_variant, Toast.LENGTH_SHORT).show();
            return;
        }
        // Stock of 0 or less blocks adding, even though showChoice leaves the quantity at 1.
        if (attribute.getAvailableQuantity() <= 0) {
            Toast.makeText(activity, R.string.already_sold, Toast.LENGTH_SHORT).show();
            return;
        }
        // These writes go to the copy made in onCreateView, so the product in the arguments keeps
        // its listing values.
        product.setSelectedVariantID(attribute.getProductVariantId());
        if (attribute.getPrice() != null) {
            product.setPrice(attribute.getPrice());
        }
        // The stock goes through a string because the setter takes one and parses it back to an
        // int.
        product.setAvailableQuantity(String.valueOf(attribute.getAvailableQuantity()));
        product.setSelectedQuantity(quantity);
        onCartClicked.onCartButtonClicked(product);
        dismiss();
        // The route check runs after dismiss, reading the same arguments the button label used.
        if ("CHECK_OUT".equals(getArguments().getString("ROUTE_FROM"))) {
            ((ProductDescriptionActivity) activity).goToCheckout();
        }
    }
}
