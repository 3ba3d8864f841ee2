/* Part of the backend stand-in (see Backend.java): cars, real estate, events and news. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Data under the "listings" key, per relation id of a module: "car_categories" and "cars" (each with its
 * category_id and full record), "property_categories" and "properties" (each with its category_id and detail),
 * "events"; per event id: "event_images" and "attendees" (stored RSVPs); app-wide "news" (the articles, each
 * with its category_id and views). The news categories are those of the app config's "news_model" section.
 */
final class ListingsApi {

    /** News items of one page of a list. */
    static final int PAGE_SIZE = 10;

    private ListingsApi() {
    }

    static void register(Backend b) {
        b.route("/getCarCategoryListing", r -> Backend.ok(list(b, "car_categories", r.param("relation_id"))));
        b.route("/getCarListing", r -> Backend.ok(Backend.byCategory(list(b, "cars", r.param("relation_id")), r.param("category_id"))));
        b.route("/getCarDetail", r -> {
            JsonObject car = findById(b, "cars", "car_id", r.param("car_id"));
            if (car == null) {
                return Backend.fail("No such car");
            }
            JsonArray info = new JsonArray();
            info.add(car);
            return Backend.ok(info);
        });
        b.route("/getRealEstateCategoryListing", r -> Backend.ok(list(b, "property_categories", r.param("relation_id"))));
        b.route("/getRealEstatePropertyListing",
                r -> Backend.ok(Backend.byCategory(list(b, "properties", r.param("relation_id")), r.param("category_id"))));
        b.route("/getPropertyDescription", r -> {
            for (JsonElement e : list(b, "properties", r.param("relation_id"))) {
                if (e.getAsJsonObject().get("real_estate_id").getAsString().equals(r.param("property_id"))) {
                    return Backend.ok(e);
                }
            }
            return Backend.fail("No such property");
        });
        b.route("/getEventListing", r -> Backend.ok(list(b, "events", r.param("relation_id"))));
        b.route("/getEventImageList", r -> Backend.ok(list(b, "event_images", r.param("event_id"))));
        // An RSVP takes one seat per call: refused when none is left, else stored with the seat count lowered
        // and the attendee count raised.
        b.route("/addAttendee", r -> {
            JsonObject event = findById(b, "events", "id", r.param("event_id"));
            if (event == null) {
                return Backend.fail("No such event");
            }
            int seatsLeft = Integer.parseInt(event.get("seats_left").getAsString());
            if (seatsLeft <= 0) {
                return Backend.fail("No seats are left for this event.");
            }
            JsonObject attendee = new JsonObject();
            for (String key : new String[]{"name", "email", "mobile", "remark"}) {
                attendee.addProperty(key, r.param(key));
            }
            JsonObject attendees = Backend.child(b.section("listings"), "attendees");
            Backend.array(attendees, r.param("event_id")).add(attendee);
            event.addProperty("seats_left", String.valueOf(seatsLeft - 1));
            event.addProperty("event_attendees", String.valueOf(Integer.parseInt(event.get("event_attendees").getAsString()) + 1));
            b.save();
            return Backend.ok();
        });
        // News: lists of the app asked for, newest first ("Latest") or most read first ("Trending").
        b.route("/getNewsList", r -> {
            List<JsonObject> news = appNews(b, r.param("app_id"));
            String key = "Trending".equalsIgnoreCase(r.param("order_by")) ? "views" : "updated_date";
            news.sort(Comparator.comparing((JsonObject o) -> sortKey(o, key)).reversed());
            return newsList(page(news, r.param("page")));
        });
        b.route("/getCategoryNewsList", r -> {
            List<String> family = family(b, r.param("category_id"));
            List<JsonObject> news = new ArrayList<>();
            for (JsonObject o : appNews(b, r.param("app_id"))) {
                if (family.contains(o.get("category_id").getAsString())) {
                    news.add(o);
                }
            }
            news.sort(Comparator.comparing((JsonObject o) -> sortKey(o, "updated_date")).reversed());
            return newsList(page(news, r.param("page")));
        });
        // Each read counts towards the trending order. Related news: the other articles of the same category
        // family.
        b.route("/getNewsDetail", r -> {
            JsonObject article = null;
            for (JsonElement e : Backend.array(b.section("listings"), "news")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(r.param("news_id"))) {
                    article = e.getAsJsonObject();
                }
            }
            if (article == null) {
                return Backend.fail("No such news");
            }
            article.addProperty("views", article.get("views").getAsInt() + 1);
            b.save();
            List<String> family = family(b, topCategory(b, article.get("category_id").getAsString()));
            JsonArray related = new JsonArray();
            for (JsonElement e : Backend.array(b.section("listings"), "news")) {
                JsonObject o = e.getAsJsonObject();
                if (o != article && family.contains(o.get("category_id").getAsString())) {
                    related.add(o);
                }
            }
            JsonObject reply = Backend.ok(article);
            reply.add("related_news", related);
            return reply;
        });
        // Articles holding every word of the keyword in their title or text (none for no words), within a
        // category family when one is asked for.
        b.route("/searchNews", r -> {
            String[] words = String.valueOf(r.param("keyword") == null ? "" : r.param("keyword")).trim()
                    .toLowerCase(Locale.ROOT).split("\\s+");
            List<String> family = r.param("category_id") == null ? null : family(b, r.param("category_id"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : appNews(b, r.param("app_id"))) {
                String text = (o.get("news_title").getAsString() + " " + o.get("news").getAsString()).toLowerCase(Locale.ROOT);
                boolean all = !words[0].isEmpty();
                for (String word : words) {
                    all &= text.contains(word);
                }
                if (all && (family == null || family.contains(o.get("category_id").getAsString()))) {
                    found.add(o);
                }
            }
            return newsList(found);
        });
    }

    /** The array under listings.<key>.<id> (empty when absent). */
    private static JsonArray list(Backend b, String key, String id) {
        JsonObject byId = Backend.child(b.section("listings"), key);
        return id != null && byId.has(id) ? byId.getAsJsonArray(id) : new JsonArray();
    }

    /** The item whose idKey equals id under any relation id of listings.<key>. */
    private static JsonObject findById(Backend b, String key, String idKey, String id) {
        for (Map.Entry<String, JsonElement> relation : Backend.child(b.section("listings"), key).entrySet()) {
            for (JsonElement e : relation.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().get(idKey).getAsString().equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The articles of the app with that id (none for another app). */
    private static List<JsonObject> appNews(Backend b, String appId) {
        List<JsonObject> news = new ArrayList<>();
        String ownId = b.section("app").getAsJsonObject("app_config").get("application_id").getAsString();
        if (ownId.equals(appId)) {
            for (JsonElement e : Backend.array(b.section("listings"), "news")) {
                news.add(e.getAsJsonObject());
            }
        }
        return news;
    }

    private static String sortKey(JsonObject o, String key) {
        return "views".equals(key) ? String.format(Locale.ROOT, "%09d", o.get(key).getAsInt()) : o.get(key).getAsString();
    }

    private static List<JsonObject> page(List<JsonObject> items, String page) {
        int from = (page == null ? 0 : Integer.parseInt(page) - 1) * PAGE_SIZE;
        return items.subList(Math.min(from, items.size()), Math.min(from + PAGE_SIZE, items.size()));
    }

    private static JsonObject newsList(List<JsonObject> items) {
        JsonArray info = new JsonArray();
        for (JsonObject o : items) {
            info.add(o);
        }
        return Backend.ok(info);
    }

    /** The news categories of the config: top level with their children. */
    private static JsonArray categories(Backend b) {
        return b.data().has("news_model") ? Backend.array(b.data().getAsJsonObject("news_model"), "news_category") : new JsonArray();
    }

    /** The id of a category and the ids of its children. */
    private static List<String> family(Backend b, String categoryId) {
        List<String> ids = new ArrayList<>();
        ids.add(categoryId);
        for (JsonElement e : categories(b)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(categoryId)) {
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("children")) {
                    ids.add(c.getAsJsonObject().get("id").getAsString());
                }
            }
        }
        return ids;
    }

    /** The top-level category a category id belongs to (itself when top level or unknown). */
    private static String topCategory(Backend b, String categoryId) {
        for (JsonElement e : categories(b)) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("children")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(categoryId)) {
                    return e.getAsJsonObject().get("id").getAsString();
                }
            }
        }
        return categoryId;
    }
}
