/*
 * Draws each line of the shared in-memory cart and turns its buttons into cart changes. Each row
 * is built from the model at its position: variant labels, the unit price from EstoreUtils, a line
 * amount that may add a delivery charge picked by the express flag, and an availability warning
 * that ranks the verify result above the stock count. Minus and plus keep the quantity between 1
 * and the available stock. The new quantity is saved to the device table for guests or to the
 * server cart for users, and both changes and deletes call back into the cart screen.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.CartItemTable;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.estore.ShoppingCartActivity;
import com.seltetix.create.app.v2.estore.model.AddCartRequest;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

/**
 * The cart lines (CreateAppApplication.selected_cart_list): product, variant, unit price, quantity
 * with - and +, availability from the last verify, and the line amount (with the line's delivery
 * charge when the store charges per product). Quantity changes and removals go back to the cart
 * screen, which recomputes the totals.
 */
public class ShoppingCartAdapter extends BaseAdapter {

    private final ShoppingCartActivity activity;
    private final GenericProgressDialog progressDialog;
    /**
     * Picks the express charge rather than the normal delivery charge in line amounts; it must be
     * set before a redraw for the change to show.
     */
    private boolean isExpress;
    /**
     * The latest verify result. It stays null until set, and while null no line is marked
     * unavailable by it.
     */
    private EstoreVerifyItemsModel verifyModel;

    public ShoppingCartAdapter(ShoppingCartActivity activity, GenericProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    public void setIsExpress(boolean isExpress) {
        this.isExpress = isExpress;
    }

    public void setVerifyModel(EstoreVerifyItemsModel verifyModel) {
        this.verifyModel = verifyModel;
    }

    @Override
    public int getCount() {
        return CreateAppApplication.selected_cart_list.size();
    }

    @Override
    public Object getItem(int position) {
        return CreateAppApplication.selected_cart_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String amount(double value) {
        String currency = GlobalSingleton.getInstance().getCurrency();
        // The currency goes in brackets. IDR drops the decimals by truncating to int, so 15500.75
        // shows as "(IDR) 15500", while other currencies go through the shared decimal formatter.
        return "(" + currency + ") " + ("IDR".equalsIgnoreCase(currency)
                ? String.valueOf((int) value) : EstoreUtils.getDecimalFormatter().format(value));
    }

    /** The verify entry of a line (same product and variant), or null. */
    private EstoreVerifyItemsModel.Info verifiedInfo(EstoreProductModel model) {
        // Before any verify result is set, lines are checked against their stock count only.
        if (verifyModel == null) {
            return null;
        }
        for (EstoreVerifyItemsModel.Info info : verifyModel.getInfo()) {
            // The first entry that matches this line is used.
            if (info.isEntryOf(model)) {
                return info;
            }
        }
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.row_shopping_cart, parent, false);
        }
        // Reads the shared list directly, so any change to it needs notifyDataSetChanged to keep
        // counts and positions in step.
        final EstoreProductModel model = CreateAppApplication.selected_cart_list.get(position);
        TextView name = convertView.findViewById(R.id.cart_product_name);
        TextView variantText = convertView.findViewById(R.id.cart_variant_text);
        TextView unitPrice = convertView.findViewById(R.id.cart_unit_price);
        TextView quantity = convertView.findViewById(R.id.cart_quantity_text);
        TextView lineAmount = convertView.findViewById(R.id.cart_line_amount);
        TextView availability = convertView.findViewById(R.id.cart_availability_text);
        ImageView image = convertView.findViewById(R.id.cart_product_image);
        Button minus = convertView.findViewById(R.id.cart_minus_button);
        Button plus = convertView.findViewById(R.id.cart_plus_button);
        Button delete = convertView.findViewById(R.id.cart_delete_button);

        name.setText(model.getProductName());
        name.setTypeface(TypefaceUtil.getTypeFace());
        StringBuilder variant = new StringBuilder();
        // Only lines with a chosen variant list their types, and types without a selected value
        // are skipped, giving text such as "Size: M, Colour: Red".
        if (model.getSelectedVariantID() != null && model.getVariantType() != null) {
            for (EstoreProductModel.VariantType type : model.getVariantType()) {
                if (type.getSelectedValue() != null) {
                    variant.append(variant.length() > 0 ? ", " : "").append(type.getTypeName()).append(": ").append(type.getSelectedValue());
                }
            }
        }
        variantText.setText(variant.toString());
        // Hidden when nothing was appended, so products without variants leave no blank line.
        variantText.setVisibility(variant.length() > 0 ? View.VISIBLE : View.GONE);
        double unit = EstoreUtils.getUnitPrice(model);
        unitPrice.setText(amount(unit));
        quantity.setText(String.valueOf(model.getSelectedQuantity()));
        // A unit price of 12.50 at quantity 3 gives 37.50 before any delivery charge.
        double line = unit * model.getSelectedQuantity();
        // When the shipping type equals the cart's NO_DELIVERY constant, the line adds its own
        // delivery charge once, not once per unit; an empty charge adds nothing. For example,
        // 37.50 plus a charge of 5 shows 42.50.
        if (EstoreCategoryListActivity.SHIPPING_TYPE == ShoppingCartActivity.NO_DELIVERY) {
            String charge = isExpress ? model.getExpressDeliveryCharges() : model.getDeliveryCharges();
            line += TextUtils.isEmpty(charge) ? 0 : Double.parseDouble(charge);
        }
        lineAmount.setText(amount(line));
        Glide.with(activity).load(model.getProductImage()).placeholder(R.drawable.default_image).into(image);

        EstoreVerifyItemsModel.Info info = verifiedInfo(model);
        // A verify result that reports the line unavailable takes precedence over the stock check.
        if (info != null && !info.getAvailable()) {
            availability.setVisibility(View.VISIBLE);
            availability.setText(R.string.estore_not_available);
        } else if (model.getSelectedQuantity() > model.getAvailableQuantity()) {
            availability.setVisibility(View.VISIBLE);
            availability.setText(activity.getString(R.string.estore_only_available, model.getAvailableQuantity()));
        } else {
            availability.setVisibility(View.GONE);
        }

        // Listeners capture this row's position and model and are replaced on every bind, so a
        // recycled row always acts on its current line.
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Never drops below 1; removing a line is left to delete.
                if (model.getSelectedQuantity() > 1) {
                    changeQuantity(position, model, model.getSelectedQuantity() - 1);
                }
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the available stock, so a line already above it can only be lowered.
                if (model.getSelectedQuantity() < model.getAvailableQuantity()) {
                    changeQuantity(position, model, model.getSelectedQuantity() + 1);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the removal to the cart screen, along with whether an app user id is
                // present.
                activity.updateCart(position, !TextUtils.isEmpty(ApiParameters.getAppUserId(activity)));
            }
        });
        return convertView;
    }

    /** Stores the new quantity (device table for guests, server cart for users) and redraws. */
    private void changeQuantity(int position, EstoreProductModel model, int quantity) {
        // Changes the cart line in memory first; the server request below carries the new quantity
        // explicitly.
        EstoreUtils.setItemQuantity(position, quantity);
        // Guests, who have no app user id, keep their cart in the device table, updated here by
        // product id.
        if (TextUtils.isEmpty(ApiParameters.getAppUserId(activity))) {
            new CartItemTable().updateData(model, model.getProductId());
        } else {
            // Signed-in users resend the whole line to the server cart, with each product field
            // copied and the new quantity sent as a string.
            AddCartRequest request = new AddCartRequest();
            AddCartRequest.Item item = request.new Item();
            item.setProductId(String.valueOf(model.getProductId()));
            item.setProductName(model.getProductName());
            item.setPrice(model.getPrice());
            item.setCustomerGroupDiscount(model.getCutomerGroupDiscount());
            item.setAvailableQuantity(String.valueOf(model.getAvailableQuantity()));
            item.setDeliveryCharges(model.getDeliveryCharges());
            item.setExpressDeliveryCharges(model.getExpressDeliveryCharges());
            item.setProductCategory(model.getProductCategory());
            item.setProductImage(model.getProductImage());
            item.setWeight(model.getWeight());
            item.setSelectedQuantity(String.valueOf(quantity));
            item.setSelectedVariantID(model.getSelectedVariantID());
            item.setVariantType(model.getVariantType());
            request.setApplicationId(ApiParameters.getAppId(activity));
            request.setAppUserId(ApiParameters.getAppUserId(activity));
            request.setDeviceId(FoodOrderUtil.getInstance().getDeviceId(activity));
            request.setRelationId(GlobalSingleton.currentlyRelationId);
            request.setItem(item);
            // Success needs no handling because the local cart already holds the change; on error
            // a dialog appears but the local change is kept.
            ApiClient.ModuleManagement.addToCart(activity, progressDialog, request, new ApiInterface.OnComplete() {
                @Override
                public void onSuccess(Object object) {
                }

                @Override
                public void onError(RestError restError) {
                    ApiClient.showErrorDialogWithoutFinish(activity);
                }
            });
        }
        // Redraws the rows, then lets the cart screen recompute totals for this line; neither step
        // waits for the server reply.
        notifyDataSetChanged();
        activity.updateCart(position);
    }
}
