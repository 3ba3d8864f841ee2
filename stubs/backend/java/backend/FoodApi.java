/* Part of the backend stand-in (see Backend.java): food ordering, table reservation and appointment calls. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Data under the "food" key: per relation id of a food module its categories, products (with
 * sizes), settings, opening hours, cities with locations and stores, saved delivery addresses and
 * placed orders; "outlets" and the stored "reservations" for the reservation and appointment form.
 */
final class FoodApi {

    private FoodApi() {
    }

    static void register(Backend b) {
        b.route("/getFoodCategory", r -> {
            JsonObject info = new JsonObject();
            info.add("category", module(b, r).has("categories") ? module(b, r).get("categories") : new JsonArray());
            return Backend.ok(info);
        });
        b.route("/getProductList", r -> {
            JsonArray items = new JsonArray();
            for (JsonObject product : allProducts(b)) {
                if (product.get("category_id").getAsString().equals(r.param("category_id"))) {
                    items.add(product);
                }
            }
            return Backend.ok(items);
        });
        b.route("/getSettings", r -> {
            JsonObject module = module(b, r);
            return module.has("settings") ? Backend.ok(module.get("settings")) : Backend.fail("no food settings");
        });
        b.route("/getStoreSchedule", r -> {
            JsonObject schedule = module(b, r).getAsJsonObject("schedule");
            Calendar now = Calendar.getInstance();
            int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            if (r.param("time") != null) {
                minute = minutes(r.param("time"));
            }
            JsonObject info = new JsonObject();
            info.addProperty("is_store_available", minutes(schedule.get("open").getAsString()) <= minute
                    && minute < minutes(schedule.get("close").getAsString()));
            info.addProperty("is_coupon", schedule.get("is_coupon").getAsBoolean());
            return Backend.ok(info);
        });
        b.route("/checkAvailability", r -> {
            JsonArray info = new JsonArray();
            for (JsonElement element : r.json().getAsJsonArray()) {
                JsonObject cartItem = element.getAsJsonObject();
                JsonObject product = product(b, cartItem.get("item_id").getAsString());
                JsonObject answer = new JsonObject();
                answer.addProperty("item_id", cartItem.get("item_id").getAsString());
                answer.addProperty("available", product != null && product.get("available").getAsBoolean());
                JsonArray sizes = new JsonArray();
                for (JsonElement a : cartItem.getAsJsonArray("attribute")) {
                    String sizeId = a.getAsJsonObject().get("size_id").getAsString();
                    JsonObject size = new JsonObject();
                    size.addProperty("size_id", sizeId);
                    size.addProperty("available", product != null && product.get("available").getAsBoolean()
                            && sizeAvailable(product, sizeId, a.getAsJsonObject().get("quantity").getAsInt()));
                    sizes.add(size);
                }
                answer.add("attribute", sizes);
                info.add(answer);
            }
            return Backend.ok(info);
        });
        b.route("/getLocations", r -> Backend.ok(Backend.array(module(b, r), "locations")));
        b.route("/getFoodAutoFillAddress", r -> {
            JsonObject addresses = module(b, r).has("addresses") ? module(b, r).getAsJsonObject("addresses") : new JsonObject();
            String appUserId = r.param("app_user_id");
            return appUserId != null && addresses.has(appUserId) ? Backend.ok(addresses.get(appUserId)) : Backend.fail("no saved address");
        });
        b.route("/submitOrder", r -> submitOrder(b, r.json().getAsJsonObject()));
        b.route("/getOrderHistory", r -> {
            JsonArray info = new JsonArray();
            for (JsonElement order : Backend.array(module(b, r), "orders")) {
                if (order.getAsJsonObject().get("device_id").getAsString().equals(r.param("device_id"))) {
                    info.add(order);
                }
            }
            return Backend.ok(info);
        });
        b.route("/getOutletListing", r -> Backend.ok(Backend.array(b.section("food"), "outlets")));
        b.route("/submitReservationForm", r -> {
            for (String field : new String[]{"name", "email", "contact_number", "num_of_persons", "date", "time"}) {
                if (r.param(field) == null || r.param(field).trim().isEmpty()) {
                    return message("0", field + " is required");
                }
            }
            String outletId = r.param("contactus_id");
            if (outletId != null && !outletId.isEmpty() && outlet(b, outletId) == null) {
                return message("0", "Unknown outlet");
            }
            JsonObject reservation = new JsonObject();
            reservation.addProperty("id", String.valueOf(b.nextId("reservation")));
            for (String key : r.params().keySet()) {
                reservation.addProperty(key, r.param(key));
            }
            Backend.array(b.section("food"), "reservations").add(reservation);
            b.save();
            return message("1", "Your booking has been received.");
        });
    }

    /** Stores the order with its lines, taxes and totals for the device's history. */
    private static JsonObject submitOrder(Backend b, JsonObject body) {
        JsonObject module = b.section("food").getAsJsonObject(body.get("relation_id").getAsString());
        JsonObject reply = new JsonObject();
        JsonObject info = new JsonObject();
        reply.add("info", info);
        if (module == null || body.getAsJsonArray("order_details").size() == 0) {
            reply.addProperty("status", "0");
            reply.addProperty("message", "The order is empty.");
            info.addProperty("order_number", "");
            info.addProperty("message", "The order is empty.");
            return reply;
        }
        String number = "F" + (1000 + b.nextId("food_order"));
        JsonObject order = new JsonObject();
        order.addProperty("order_number", number);
        order.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.addProperty("booking_status", "0");
        order.addProperty("sub_total", plain(body.get("sub_total")));
        order.addProperty("total_price", plain(body.get("grand_total")));
        order.addProperty("currency_code", body.get("currency").getAsString());
        order.addProperty("delivery_charges", plain(body.get("delivery_charge")));
        order.addProperty("discount", plain(body.get("discount")));
        JsonArray taxes = new JsonArray();
        for (JsonElement t : body.getAsJsonArray("tax_detail")) {
            JsonObject tax = new JsonObject();
            tax.addProperty("tax_name", t.getAsJsonObject().get("tax_name").getAsString());
            tax.addProperty("tax_percent", t.getAsJsonObject().get("tax_price").getAsString());
            tax.addProperty("tax_total", plain(t.getAsJsonObject().get("tax_total")));
            taxes.add(tax);
        }
        order.add("taxes", taxes);
        JsonArray lines = new JsonArray();
        for (JsonElement l : body.getAsJsonArray("order_details")) {
            JsonObject line = new JsonObject();
            line.addProperty("item_name", l.getAsJsonObject().get("item_name").getAsString());
            line.addProperty("quantity", String.valueOf(l.getAsJsonObject().get("quantity").getAsInt()));
            line.addProperty("size_price", l.getAsJsonObject().get("size_price").getAsString());
            lines.add(line);
        }
        order.add("orders", lines);
        order.addProperty("device_id", body.get("device_id").getAsString());
        order.addProperty("payment_by", body.get("payment_by").getAsInt());
        order.addProperty("self_pickup", body.get("self_pickup").getAsBoolean());
        order.add("user", body.get("user"));
        order.add("pickup_details", body.get("pickup_details"));
        order.addProperty("coupon_id", body.has("coupon_id") ? body.get("coupon_id").getAsString() : "");
        Backend.array(module, "orders").add(order);
        JsonObject user = body.getAsJsonObject("user");
        String appUserId = body.has("app_user_id") ? body.get("app_user_id").getAsString() : "";
        if (!appUserId.isEmpty() && !body.get("self_pickup").getAsBoolean()) {
            JsonObject address = new JsonObject();
            address.add("name", user.get("name"));
            address.add("mobile", user.get("mobile_no"));
            address.add("address", user.get("address"));
            address.add("pincode", user.get("pin_code"));
            address.add("city_name", user.get("city_name"));
            address.add("location_name", user.get("location_name"));
            if (!module.has("addresses")) {
                module.add("addresses", new JsonObject());
            }
            module.getAsJsonObject("addresses").add(appUserId, address);
        }
        b.save();
        String message = "Thank you, your order has been placed.";
        reply.addProperty("status", "1");
        reply.addProperty("message", message);
        info.addProperty("order_number", number);
        info.addProperty("message", message);
        return reply;
    }

    /** The food data of the module the call names by relation_id (an empty one when unknown). */
    private static JsonObject module(Backend b, Request r) {
        JsonObject food = b.section("food");
        String relationId = r.param("relation_id");
        return relationId != null && food.has(relationId) ? food.getAsJsonObject(relationId) : new JsonObject();
    }

    private static java.util.List<JsonObject> allProducts(Backend b) {
        java.util.List<JsonObject> products = new java.util.ArrayList<>();
        for (java.util.Map.Entry<String, JsonElement> e : b.section("food").entrySet()) {
            if (e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has("products")) {
                for (JsonElement p : e.getValue().getAsJsonObject().getAsJsonArray("products")) {
                    products.add(p.getAsJsonObject());
                }
            }
        }
        return products;
    }

    private static JsonObject product(Backend b, String itemId) {
        for (JsonObject product : allProducts(b)) {
            if (product.get("item_id").getAsString().equals(itemId)) {
                return product;
            }
        }
        return null;
    }

    private static boolean sizeAvailable(JsonObject product, String sizeId, int quantity) {
        for (JsonElement a : product.getAsJsonArray("attribute")) {
            if (a.getAsJsonObject().get("size_id").getAsString().equals(sizeId)) {
                return a.getAsJsonObject().get("available").getAsBoolean()
                        && quantity <= Integer.parseInt(product.get("available_quantity").getAsString());
            }
        }
        return false;
    }

    private static JsonObject outlet(Backend b, String id) {
        for (JsonElement o : Backend.array(b.section("food"), "outlets")) {
            if (o.getAsJsonObject().get("id").getAsString().equals(id)) {
                return o.getAsJsonObject();
            }
        }
        return null;
    }

    /** "H:m" or "HH:mm" as minutes of the day. */
    private static int minutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    /** A number as plain text with two decimals ("12.50"). */
    private static String plain(JsonElement number) {
        return number.getAsBigDecimal().setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static JsonObject message(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }
}
