/* Part of the backend stand-in (see Backend.java): contact us, check-in, around us, beacons, module child views. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Data under the "contact" key, per relation id of a module: "contact_categories" and "contacts" (each with its
 * category_id), "check_ins" (offers with their contact points), "around_us_categories" and "outlets" (each with its
 * category_id); app-wide "beacons" (unique id, linked relation id, message and Kontakt actions); "check_in_users"
 * (per device and offer: the check-ins made and the time of the last one).
 */
final class ContactApi {

    /** Answer codes of checkInUser, in "check_in_counter". */
    static final String NO_MORE_CHECK_INS = "201", REDEEMED = "202", TOO_SOON = "203", NOT_REDEEMABLE = "204";

    private ContactApi() {
    }

    static void register(Backend b) {
        b.route("/getContactUsCategoryListing", r -> Backend.ok(list(b, "contact_categories", r.param("relation_id"))));
        b.route("/getContactListing", r -> Backend.ok(Backend.byCategory(list(b, "contacts", r.param("relation_id")), r.param("category_id"))));
        b.route("/getAroundUsCategories", r -> Backend.ok(list(b, "around_us_categories", r.param("relation_id"))));
        b.route("/getAroundUsOutletListing", r -> Backend.ok(Backend.byCategory(list(b, "outlets", r.param("relation_id")), r.param("category_id"))));
        b.route("/getCheckInListing", r -> {
            JsonArray offers = new JsonArray();
            for (JsonElement e : list(b, "check_ins", r.param("relation_id"))) {
                JsonObject offer = e.getAsJsonObject().deepCopy();
                offer.addProperty("counter", user(b, r.param("device_id"), offer).get("count").getAsInt());
                offers.add(offer);
            }
            return Backend.ok(offers);
        });
        b.route("/checkInUser", r -> {
            JsonObject offer = findById(b.section("contact").getAsJsonObject("check_ins"), r.param("check_in_id"));
            if (offer == null) {
                return Backend.fail("no such check-in");
            }
            JsonObject user = user(b, r.param("device_id"), offer);
            int count = user.get("count").getAsInt();
            int limit = offer.get("check_in_limit").getAsInt();
            long now = System.currentTimeMillis();
            long hoursLeft = 0;
            String answer;
            if ("1".equals(r.param("base_id"))) {
                answer = count >= limit ? REDEEMED : NOT_REDEEMABLE;
                if (count >= limit) {
                    user.addProperty("count", 0);
                    user.remove("last");
                }
            } else if (count >= limit) {
                answer = NO_MORE_CHECK_INS;
            } else if (user.has("last") && now - user.get("last").getAsLong()
                    < offer.get("check_in_difference").getAsLong() * 3600000L) {
                answer = TOO_SOON;
                hoursLeft = (offer.get("check_in_difference").getAsLong() * 3600000L - (now - user.get("last").getAsLong())
                        + 3599999L) / 3600000L;
            } else {
                user.addProperty("count", count + 1);
                user.addProperty("last", now);
                answer = String.valueOf(count + 1);
            }
            b.save();
            JsonObject info = new JsonObject();
            info.addProperty("check_in_counter", answer);
            info.add("discount_percentage", offer.get("discount_percentage"));
            info.addProperty("check_in_difference", TOO_SOON.equals(answer) ? String.valueOf(hoursLeft)
                    : offer.get("check_in_difference").getAsString());
            info.add("range_difference", offer.get("range_difference"));
            return Backend.ok(info);
        });
        b.route("/getBeaconListing", r -> Backend.ok(Backend.array(b.section("contact"), "beacons")));
        // The Kontakt cloud stand-in (stubs/java) asks here for the actions of devices.
        b.route("/kontaktActions", r -> {
            JsonArray actions = new JsonArray();
            for (JsonElement e : Backend.array(b.section("contact"), "beacons")) {
                if (java.util.Arrays.asList(String.valueOf(r.param("unique_id")).split(","))
                        .contains(e.getAsJsonObject().get("unique_id").getAsString())) {
                    actions.addAll(e.getAsJsonObject().getAsJsonArray("actions"));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("content", actions);
            return reply;
        });
        // One item of a module by its view id, for every module: the item with that id under the module's
        // relation id in any section of the data (or anywhere when the relation id holds none).
        b.route("/getChildViewMap", r -> {
            String id = r.param("view_id");
            JsonObject item = null;
            for (Map.Entry<String, JsonElement> section : b.data().entrySet()) {
                if (item == null && !"app".equals(section.getKey())) {
                    item = find(section.getValue(), r.param("relation_id"), id, false);
                }
            }
            for (Map.Entry<String, JsonElement> section : b.data().entrySet()) {
                if (item == null && !"app".equals(section.getKey())) {
                    item = find(section.getValue(), null, id, true);
                }
            }
            return item == null ? Backend.fail("no such view") : Backend.ok(item);
        });
    }

    /** The array under contact.<key>.<relationId> (empty when absent). */
    private static JsonArray list(Backend b, String key, String relationId) {
        JsonObject byRelation = b.section("contact").getAsJsonObject(key);
        return byRelation != null && relationId != null && byRelation.has(relationId)
                ? byRelation.getAsJsonArray(relationId) : new JsonArray();
    }

    /** The item with that id in any relation id's array. */
    private static JsonObject findById(JsonObject byRelation, String id) {
        for (Map.Entry<String, JsonElement> relation : byRelation.entrySet()) {
            for (JsonElement e : relation.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** This device's check-ins of an offer. */
    private static JsonObject user(Backend b, String deviceId, JsonObject offer) {
        JsonObject users = b.section("contact").has("check_in_users") ? b.section("contact").getAsJsonObject("check_in_users")
                : new JsonObject();
        b.section("contact").add("check_in_users", users);
        String key = deviceId + "/" + offer.get("id").getAsString();
        if (!users.has(key)) {
            JsonObject user = new JsonObject();
            user.addProperty("count", 0);
            users.add(key, user);
        }
        return users.getAsJsonObject(key);
    }

    /** Depth-first: an object with that "id" inside a member named relationId (or anywhere when inside is true). */
    private static JsonObject find(JsonElement e, String relationId, String id, boolean inside) {
        if (e.isJsonArray()) {
            for (JsonElement child : e.getAsJsonArray()) {
                JsonObject found = find(child, relationId, id, inside);
                if (found != null) {
                    return found;
                }
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (inside && o.has("id") && o.get("id").isJsonPrimitive() && o.get("id").getAsString().equals(id)) {
                return o;
            }
            for (Map.Entry<String, JsonElement> member : o.entrySet()) {
                JsonObject found = find(member.getValue(), relationId, id, inside || member.getKey().equals(relationId));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
