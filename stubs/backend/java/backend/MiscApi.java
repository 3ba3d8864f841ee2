/* Part of the backend stand-in (see Backend.java): loyalty / QR reward cards, fan wall, feedback and DPEX tracking. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Data under the "misc" key: "rewards" (per relation id of a loyalty or QR module, its stamp cards),
 * "stamps" (per card, device and user: the stamps collected and the time of the last one), "fanwall"
 * (per relation id, its comments), "feedback" (stored forms) and "dpex" (shipments with their events,
 * oldest first, and the stored notification subscriptions).
 */
final class MiscApi {

    /** Answer codes of a stamp / redeem call, in the reply's "counter". */
    static final String NO_MORE_STAMPS = "201", REDEEMED = "202", NOT_ALLOWED_NOW = "203";

    private MiscApi() {
    }

    static void register(Backend b) {
        b.route("/getQRListing", r -> {
            JsonArray cards = new JsonArray();
            JsonObject rewards = Backend.child(b.section("misc"), "rewards");
            if (rewards.has(r.param("relation_id"))) {
                for (JsonElement e : rewards.getAsJsonArray(r.param("relation_id"))) {
                    JsonObject card = e.getAsJsonObject().deepCopy();
                    card.addProperty("counter", stamps(b, card, r).get("count").getAsInt());
                    cards.add(card);
                }
            }
            return Backend.ok(cards);
        });
        b.route("/applySecretCode", r -> {
            JsonObject card = card(b, r.param("id"));
            if (card == null) {
                return Backend.fail("no such reward");
            }
            JsonObject stamps = stamps(b, card, r);
            int count = stamps.get("count").getAsInt();
            int max = card.get("max_num").getAsInt();
            long now = System.currentTimeMillis();
            String answer;
            if ("1".equals(r.param("redeem"))) {
                answer = count >= max ? REDEEMED : NOT_ALLOWED_NOW;
                if (count >= max) {
                    stamps.addProperty("count", 0);
                }
            } else if (count >= max) {
                answer = NO_MORE_STAMPS;
            } else if (stamps.has("last") && card.has("stamp_interval_minutes")
                    && now - stamps.get("last").getAsLong() < card.get("stamp_interval_minutes").getAsLong() * 60000L) {
                answer = NOT_ALLOWED_NOW;
            } else {
                stamps.addProperty("count", count + 1);
                stamps.addProperty("last", now);
                answer = String.valueOf(count + 1);
            }
            b.save();
            JsonObject info = new JsonObject();
            for (String key : new String[]{"secret_code", "promo_image", "max_num", "reward_description"}) {
                info.add(key, card.get(key));
            }
            info.addProperty("counter", answer);
            return Backend.ok(info);
        });
        b.route("/getFanWallMessage", r -> {
            JsonObject wall = Backend.child(b.section("misc"), "fanwall");
            return Backend.ok(r.param("relation_id") != null && wall.has(r.param("relation_id"))
                    ? newestFirst(wall.getAsJsonArray(r.param("relation_id"))) : new JsonArray());
        });
        b.route("/postFanWallMessage", r -> {
            if (blank(r.param("message")) || blank(r.param("name")) || blank(r.param("relation_id"))) {
                return Backend.fail("name, message and relation id are required");
            }
            JsonObject comment = new JsonObject();
            for (String key : new String[]{"name", "message", "date", "image_link", "app_user_id"}) {
                comment.addProperty(key, r.param(key));
            }
            Backend.array(Backend.child(b.section("misc"), "fanwall"), r.param("relation_id")).add(comment);
            b.save();
            return Backend.ok();
        });
        b.route("/insertFeedback", r -> {
            for (String key : new String[]{"name", "email", "phone", "date", "smiley"}) {
                if (blank(r.param(key))) {
                    return Backend.fail(key + " is required");
                }
            }
            if (!r.param("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Backend.fail("invalid e-mail");
            }
            JsonObject form = new JsonObject();
            form.addProperty("id", b.nextId("feedback"));
            for (String key : new String[]{"app_id", "name", "email", "phone", "date", "smiley", "comment"}) {
                form.addProperty(key, r.param(key));
            }
            Backend.array(b.section("misc"), "feedback").add(form);
            b.save();
            return Backend.ok();
        });
        b.route("/getDpexTrackingResponse", r -> {
            JsonArray shipments = new JsonArray();
            for (String ref : String.valueOf(r.param("refs")).split(",")) {
                JsonObject shipment = shipment(b, ref.trim());
                if (shipment == null) {
                    continue;
                }
                JsonArray events = newestFirst(shipment.getAsJsonArray("events"));
                JsonObject answer = new JsonObject();
                answer.addProperty("tracking_id", shipment.get("tracking_id").getAsString());
                answer.add("current_event_id", events.size() > 0 ? events.get(0).getAsJsonObject().get("event_id") : null);
                answer.addProperty("subscribed", subscription(b, r.param("device_id"), ref.trim()) != null);
                answer.add("events", events);
                shipments.add(answer);
            }
            if (shipments.size() == 0) {
                throw new IllegalArgumentException("no shipment found for " + r.param("refs"));
            }
            JsonObject reply = new JsonObject();
            reply.add("shipments", shipments);
            return reply;
        });
        b.route("/subscribeDpexNotification", r -> {
            JsonObject reply = new JsonObject();
            boolean known = shipment(b, r.param("tracking_id")) != null;
            if (known && subscription(b, r.param("device_id"), r.param("tracking_id")) == null) {
                JsonObject subscription = new JsonObject();
                for (String key : new String[]{"device_id", "tracking_id", "current_event_id", "push_token", "platform", "app_id"}) {
                    subscription.addProperty(key, r.param(key));
                }
                Backend.array(dpex(b), "subscriptions").add(subscription);
                b.save();
            }
            reply.addProperty("status", known);
            return reply;
        });
    }

    private static JsonArray newestFirst(JsonArray oldestFirst) {
        JsonArray out = new JsonArray();
        for (int i = oldestFirst.size() - 1; i >= 0; i--) {
            out.add(oldestFirst.get(i));
        }
        return out;
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static JsonObject card(Backend b, String id) {
        for (java.util.Map.Entry<String, JsonElement> module : Backend.child(b.section("misc"), "rewards").entrySet()) {
            for (JsonElement card : module.getValue().getAsJsonArray()) {
                if (card.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return card.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The stamps of a card for the asking device and user, created empty on first use. */
    private static JsonObject stamps(Backend b, JsonObject card, Request r) {
        JsonObject all = Backend.child(b.section("misc"), "stamps");
        String key = card.get("id").getAsString() + "|" + r.param("device_id") + "|" + (r.param("app_user_id") == null ? "" : r.param("app_user_id"));
        if (!all.has(key)) {
            JsonObject empty = new JsonObject();
            empty.addProperty("count", 0);
            all.add(key, empty);
        }
        return all.getAsJsonObject(key);
    }

    private static JsonObject dpex(Backend b) {
        return Backend.child(b.section("misc"), "dpex");
    }

    private static JsonObject shipment(Backend b, String trackingId) {
        for (JsonElement shipment : Backend.array(dpex(b), "shipments")) {
            if (shipment.getAsJsonObject().get("tracking_id").getAsString().equalsIgnoreCase(String.valueOf(trackingId))) {
                return shipment.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject subscription(Backend b, String deviceId, String trackingId) {
        for (JsonElement s : Backend.array(dpex(b), "subscriptions")) {
            JsonObject subscription = s.getAsJsonObject();
            if (subscription.get("tracking_id").getAsString().equalsIgnoreCase(trackingId)
                    && subscription.get("device_id").getAsString().equals(String.valueOf(deviceId))) {
                return subscription;
            }
        }
        return null;
    }
}
