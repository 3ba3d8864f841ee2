/* Part of the backend stand-in (see Backend.java): the e-store calls (catalogue, cart, checkout, orders) and coupons. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Data under the "estore" key: per relation id of an e-store module its settings (shipping type,
 * prices, payment methods, bank details), categories, products (stock, variants as "attribute"
 * entries with their own stock), product images, coupons, weight-shipping brackets per country,
 * the signed-in users' server carts, their saved addresses and the placed orders.
 * getCouponCode also serves the food module (coupons under "food" / relation id).
 */
final class EstoreApi {

    private static final String LOGIN_FOR_COUPON = "Please register/login to avail this coupon discount.";

    private EstoreApi() {
    }

    static void register(Backend b) {
        b.route("/getEstoreCategoryList", r -> {
            JsonObject store = store(b, r.param("module_relation_id"));
            JsonObject reply = Backend.ok(store.get("categories"));
            reply.add("settings", store.get("settings"));
            return reply;
        });
        b.route("/getEstoreProductList", r -> {
            JsonObject store = store(b, r.param("module_relation_id"));
            String search = r.param("search_text") == null ? "" : r.param("search_text").toLowerCase(Locale.US);
            JsonArray products = new JsonArray();
            for (JsonElement e : Backend.array(store, "products")) {
                JsonObject product = e.getAsJsonObject();
                if (str(product, "product_category").equals(r.param("category_id"))
                        && str(product, "product_name").toLowerCase(Locale.US).contains(search)) {
                    products.add(product);
                }
            }
            return Backend.ok(products);
        });
        b.route("/getEstoreProductImageList", r -> {
            JsonObject images = store(b, null).getAsJsonObject("images");
            String productId = r.param("product_id");
            return Backend.ok(images != null && images.has(productId) ? images.get(productId) : new JsonArray());
        });
        b.route("/addToCart", r -> {
            JsonObject body = r.json().getAsJsonObject();
            String userId = str(body, "app_user_id");
            if (!userExists(b, userId)) {
                return Backend.fail("Please log in first.");
            }
            JsonObject item = body.getAsJsonObject("item");
            JsonObject store = store(b, str(body, "module_relation_id"));
            for (JsonElement e : Backend.array(store, "carts")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject old = line.getAsJsonObject("items");
                if (str(line, "app_user_id").equals(userId) && str(old, "product_id").equals(str(item, "product_id"))
                        && str(old, "selected_variant_id").equals(str(item, "selected_variant_id"))) {
                    line.add("items", item);
                    b.save();
                    return Backend.fail("Cart updated.");
                }
            }
            JsonObject line = new JsonObject();
            line.addProperty("cart_id", String.valueOf(b.nextId("estore_cart")));
            line.addProperty("app_user_id", userId);
            line.add("items", item);
            Backend.array(store, "carts").add(line);
            b.save();
            return Backend.ok();
        });
        b.route("/getCartItemsList", r -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : Backend.array(store(b, null), "carts")) {
                if (str(e.getAsJsonObject(), "app_user_id").equals(r.param("app_user_id"))) {
                    data.add(e);
                }
            }
            JsonObject reply = Backend.ok();
            reply.add("data", data);
            return reply;
        });
        b.route("/removeCartItem", r -> {
            Iterator<JsonElement> lines = Backend.array(store(b, null), "carts").iterator();
            while (lines.hasNext()) {
                JsonObject line = lines.next().getAsJsonObject();
                if (str(line, "cart_id").equals(r.param("cart_id")) && str(line, "app_user_id").equals(r.param("app_user_id"))) {
                    lines.remove();
                    b.save();
                    return Backend.ok();
                }
            }
            return Backend.fail("No such cart item.");
        });
        b.route("/getEstoreVerifyItems", r -> verify(b, r.json().getAsJsonObject()));
        b.route("/getEstoreWeightShipping", r -> Backend.ok(store(b, null).get("weight_shipping")));
        b.route("/getEstoreAutoFillAddress", r -> {
            JsonObject addresses = store(b, null).getAsJsonObject("addresses");
            String userId = r.param("app_user_id");
            return Backend.ok(addresses != null && addresses.has(userId) ? addresses.get(userId) : new JsonObject());
        });
        b.route("/getCouponCode", r -> coupon(b, r));
        b.route("/getEstoreProductOrderInfo", r -> placeOrder(b, r.json().getAsJsonObject()));
        b.route("/uploadReceiptBankTransfer", r -> {
            JsonObject reply = new JsonObject();
            JsonObject order = order(b, r.param("order_id"));
            byte[] receipt = r.file("receipt");
            if (order == null || receipt == null || receipt.length == 0) {
                reply.addProperty("status", "false");
                reply.addProperty("message", order == null ? "No such order." : "No receipt received.");
                return reply;
            }
            order.addProperty("receipt_size", receipt.length);
            order.addProperty("status", "Receipt received");
            b.save();
            reply.addProperty("status", "true");
            return reply;
        });
        b.route("/getEstoreOrderHistory", r -> {
            String userId = r.param("app_user_id") == null ? "" : r.param("app_user_id");
            JsonArray orders = new JsonArray();
            for (JsonElement e : Backend.array(store(b, r.param("module_relation_id")), "orders")) {
                JsonObject order = e.getAsJsonObject();
                boolean mine = userId.isEmpty() ? str(order, "app_user_id").isEmpty()
                        && str(order, "device_id").equals(r.param("device_id")) : str(order, "app_user_id").equals(userId);
                if (mine) {
                    orders.add(order);
                }
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = orders.size() - 1; i >= 0; i--) {
                newestFirst.add(orders.get(i));
            }
            return Backend.ok(newestFirst);
        });
    }

    /** Current price and stock of each cart line, and the store settings the cart needs. */
    private static JsonObject verify(Backend b, JsonObject body) {
        JsonObject store = store(b, str(body, "module_relation_id"));
        JsonObject settings = store.getAsJsonObject("settings");
        JsonArray info = new JsonArray();
        JsonArray variants = body.has("variants") ? body.getAsJsonArray("variants") : new JsonArray();
        for (JsonElement e : variants) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = product(store, str(line, "product_id"));
            JsonObject entry = new JsonObject();
            entry.addProperty("product_id", str(line, "product_id"));
            entry.addProperty("product_variant_id", str(line, "product_variant_id"));
            if (product == null) {
                entry.addProperty("available", false);
                entry.addProperty("available_quantity", "0");
                info.add(entry);
                continue;
            }
            for (String key : new String[]{"product_name", "price", "customer_group_discount", "description",
                    "delivery_charges", "express_delivery_charges", "product_category", "product_image"}) {
                entry.addProperty(key, str(product, key));
            }
            int stock = product.get("available_quantity").getAsInt();
            JsonObject variant = variant(product, str(line, "product_variant_id"));
            if (variant != null) {
                stock = variant.get("available_quantity").getAsInt();
                JsonObject detail = new JsonObject();
                detail.addProperty("available_quantity", String.valueOf(stock));
                detail.addProperty("price", variant.has("price") ? str(variant, "price") : str(product, "price"));
                detail.addProperty("variant_image", str(product, "product_image"));
                entry.add("detail", detail);
            }
            entry.addProperty("available", stock > 0);
            entry.addProperty("available_quantity", String.valueOf(stock));
            info.add(entry);
        }
        JsonObject estoreSettings = new JsonObject();
        for (String key : new String[]{"minimum_cart_value", "shipping_type", "shipping_price", "is_free", "gst_percentage", "payment_method"}) {
            estoreSettings.add(key, settings.get(key));
        }
        JsonObject reply = Backend.ok(info);
        reply.addProperty("currency", str(settings, "currency"));
        reply.addProperty("is_coupon", Backend.array(store, "coupons").size() > 0);
        reply.add("estore_settings", estoreSettings);
        return reply;
    }

    /** Checks a coupon of the e-store or (module_type "food") the food module with the given relation id. */
    private static JsonObject coupon(Backend b, Request r) {
        String code = r.param("coupon_code") == null ? "" : r.param("coupon_code").trim();
        if (code.isEmpty()) {
            return Backend.fail("Please enter a coupon code.");
        }
        JsonObject module = "food".equals(r.param("module_type"))
                ? b.section("food").getAsJsonObject(r.param("module_relation_id")) : store(b, r.param("module_relation_id"));
        JsonArray coupons = module == null ? new JsonArray() : Backend.array(module, "coupons");
        for (JsonElement e : coupons) {
            JsonObject coupon = e.getAsJsonObject();
            if (!str(coupon, "code").equalsIgnoreCase(code)) {
                continue;
            }
            String email = r.param("email") == null ? "" : r.param("email");
            if ("1".equals(str(coupon, "login_required")) && email.isEmpty()) {
                return Backend.fail(LOGIN_FOR_COUPON);
            }
            if (coupon.has("minimum_sub_total")) {
                double minimum = Double.parseDouble(str(coupon, "minimum_sub_total"));
                String subTotal = r.param("sub_total") == null ? "0" : r.param("sub_total").replaceAll("[^0-9.]", "");
                if (Double.parseDouble(subTotal.isEmpty() ? "0" : subTotal) < minimum) {
                    return Backend.fail("This coupon needs a subtotal of at least " + str(coupon, "minimum_sub_total") + ".");
                }
            }
            JsonObject info = new JsonObject();
            for (String key : new String[]{"coupon_id", "discount_type", "discount_amount", "max_discount_available"}) {
                info.add(key, coupon.get(key));
            }
            return Backend.ok(info);
        }
        return Backend.fail("Invalid coupon code.");
    }

    /** Stores the order, takes its items out of stock, empties the user's server cart and keeps the addresses. */
    private static JsonObject placeOrder(Backend b, JsonObject body) {
        JsonObject store = store(b, str(body, "module_relation_id"));
        JsonArray items = body.has("items") ? body.getAsJsonArray("items") : new JsonArray();
        if (items.size() == 0) {
            return Backend.fail("The order has no items.");
        }
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject stockHolder = stockHolder(store, item);
            if (stockHolder == null || stockHolder.get("available_quantity").getAsInt() < Integer.parseInt(str(item, "quantity"))) {
                JsonObject reply = Backend.fail("Not available in the quantity ordered: " + str(item, "product_name"));
                reply.addProperty("message", reply.get("error").getAsString());
                return reply;
            }
        }
        JsonArray orderItems = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject stockHolder = stockHolder(store, item);
            int quantity = Integer.parseInt(str(item, "quantity"));
            stockHolder.addProperty("available_quantity", stockHolder.get("available_quantity").getAsInt() - quantity);
            JsonObject product = product(store, str(item, "product_id"));
            if (stockHolder != product) {
                product.addProperty("available_quantity", product.get("available_quantity").getAsInt() - quantity);
            }
            JsonObject line = new JsonObject();
            line.addProperty("product_name", str(item, "product_name"));
            line.addProperty("quantity", str(item, "quantity"));
            line.addProperty("price", str(item, "price"));
            orderItems.add(line);
        }
        int mode = body.has("payment_mode") ? body.get("payment_mode").getAsInt() : 0;
        String[] methods = {"Cash on delivery", "PayPal", "Online", "eGHL", "vMoney", "Bank transfer", "Stripe"};
        JsonObject order = new JsonObject();
        order.addProperty("order_id", String.valueOf(1000 + b.nextId("estore_order")));
        order.addProperty("order_date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        order.addProperty("status", mode == 0 ? "Pending" : mode == 5 ? "Awaiting transfer" : "Awaiting payment");
        order.addProperty("payment_method", mode >= 0 && mode < methods.length ? methods[mode] : "");
        order.addProperty("app_user_id", str(body, "app_user_id"));
        order.addProperty("device_id", str(body, "device_id"));
        for (String key : new String[]{"currency", "grand_total", "sub_total", "discount", "tax", "shipping_charge",
                "coupon_id", "delivery_type", "remark"}) {
            order.addProperty(key, str(body, key));
        }
        order.add("items", orderItems);
        order.add("shipping_information", body.get("shipping_information"));
        order.add("billing_information", body.get("billing_information"));
        Backend.array(store, "orders").add(order);

        String userId = str(body, "app_user_id");
        if (!userId.isEmpty()) {
            Iterator<JsonElement> lines = Backend.array(store, "carts").iterator();
            while (lines.hasNext()) {
                if (str(lines.next().getAsJsonObject(), "app_user_id").equals(userId)) {
                    lines.remove();
                }
            }
            if (!store.has("addresses")) {
                store.add("addresses", new JsonObject());
            }
            JsonObject address = new JsonObject();
            address.add("shipping_detail", detail(body.get("shipping_information")));
            address.add("billing_detail", detail(body.get("billing_information")));
            store.getAsJsonObject("addresses").add(userId, address);
        }
        b.save();
        JsonObject info = new JsonObject();
        info.addProperty("order_id", order.get("order_id").getAsString());
        JsonObject reply = Backend.ok(info);
        reply.addProperty("message", "Your order has been placed.");
        return reply;
    }

    /** An address of the order in the shape of the checkout's saved address. */
    private static JsonObject detail(JsonElement information) {
        JsonObject detail = new JsonObject();
        if (information == null || !information.isJsonObject()) {
            return detail;
        }
        JsonObject info = information.getAsJsonObject();
        detail.addProperty("username", str(info, "name"));
        detail.addProperty("email", str(info, "email"));
        detail.addProperty("contact_number", str(info, "phone"));
        detail.addProperty("address", str(info, "address"));
        detail.addProperty("country_code", str(info, "country_code"));
        detail.addProperty("city", str(info, "city"));
        detail.addProperty("zip_code", str(info, "zipcode"));
        return detail;
    }

    /** The e-store of the relation id, or the first e-store when none is given. */
    private static JsonObject store(Backend b, String relationId) {
        JsonObject section = b.section("estore");
        if (relationId != null && section.has(relationId)) {
            return section.getAsJsonObject(relationId);
        }
        return section.entrySet().iterator().next().getValue().getAsJsonObject();
    }

    private static JsonObject product(JsonObject store, String productId) {
        for (JsonElement e : Backend.array(store, "products")) {
            if (str(e.getAsJsonObject(), "product_id").equals(productId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject variant(JsonObject product, String variantId) {
        if (variantId.isEmpty() || !product.has("attribute")) {
            return null;
        }
        for (JsonElement e : product.getAsJsonArray("attribute")) {
            if (str(e.getAsJsonObject(), "product_variant_id").equals(variantId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Where the stock of an ordered item is kept: its variant, else the product. */
    private static JsonObject stockHolder(JsonObject store, JsonObject item) {
        JsonObject product = product(store, str(item, "product_id"));
        if (product == null) {
            return null;
        }
        JsonObject variant = variant(product, str(item, "product_variant_id"));
        return variant != null ? variant : product;
    }

    private static JsonObject order(Backend b, String orderId) {
        for (java.util.Map.Entry<String, JsonElement> entry : b.section("estore").entrySet()) {
            for (JsonElement e : Backend.array(entry.getValue().getAsJsonObject(), "orders")) {
                if (str(e.getAsJsonObject(), "order_id").equals(orderId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static boolean userExists(Backend b, String userId) {
        if (userId.isEmpty() || !b.data().has("users")) {
            return false;
        }
        for (JsonElement e : b.data().getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), "app_user_id").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
