/* Part of the backend stand-in (see Backend.java): social links, the Google+ page and the newsletter sign-up. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Data under the "small_modules" key: "social" (per relation id of a facebook / twitter / website module,
 * its identifier and links), "googleplus" (per relation id, its links) and "newsletter" (the stored
 * sign-ups).
 */
final class SmallModulesApi {

    private SmallModulesApi() {
    }

    static void register(Backend b) {
        // The links of the tapped social module; a relation id of another kind of module has none.
        b.route("/getSocialUrl", r -> {
            JsonObject social = Backend.child(b.section("small_modules"), "social");
            JsonObject module = social.has(r.param("relation_id")) ? social.getAsJsonObject(r.param("relation_id")) : null;
            if (module == null || !module.get("identifier").getAsString().equalsIgnoreCase(String.valueOf(r.param("identifier")))) {
                return Backend.ok(new JsonArray());
            }
            return Backend.ok(module.getAsJsonArray("links"));
        });
        b.route("/getGooglePlusInfo", r -> {
            JsonObject pages = Backend.child(b.section("small_modules"), "googleplus");
            String relationId = r.param("relation_id");
            return Backend.ok(pages.has(relationId) ? pages.getAsJsonArray(relationId) : new JsonArray());
        });
        // A sign-up is stored once per e-mail address.
        b.route("/insertNewsLetter", r -> {
            String email = r.param("email") == null ? "" : r.param("email").trim();
            String name = r.param("name") == null ? "" : r.param("name").trim();
            if (email.isEmpty() || name.isEmpty()) {
                return Backend.fail("Name and e-mail address are required.");
            }
            JsonArray signUps = Backend.array(b.section("small_modules"), "newsletter");
            for (JsonElement e : signUps) {
                if (e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                    return Backend.fail("This e-mail address is already subscribed.");
                }
            }
            JsonObject signUp = new JsonObject();
            signUp.addProperty("name", name);
            signUp.addProperty("email", email);
            signUp.addProperty("time", System.currentTimeMillis());
            signUps.add(signUp);
            b.save();
            JsonObject reply = Backend.ok();
            reply.addProperty("message", "Thank you, " + name + ". You are subscribed to our newsletter.");
            return reply;
        });
    }
}
