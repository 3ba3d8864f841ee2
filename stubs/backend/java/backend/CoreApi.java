/* Part of the backend stand-in (see Backend.java): the app-config call that starts the app. */
package backend;

import com.google.gson.JsonObject;

final class CoreApi {

    private CoreApi() {
    }

    static void register(Backend b) {
        // The config of the app asked for ("app" section of the data): look, home screen, modules;
        // the news home's data comes from the "news_model" section when the data has one.
        b.route("/getAppConfig", r -> {
            JsonObject app = b.section("app");
            String appId = r.param("app_id");
            String ownId = app.getAsJsonObject("app_config").get("application_id").getAsString();
            if (appId != null && !appId.isEmpty() && !appId.equals(ownId)) {
                return Backend.fail("No app with id " + appId);
            }
            JsonObject reply = app.deepCopy();
            reply.addProperty("status", "1");
            if (b.data().has("news_model")) {
                reply.add("news_model", b.data().get("news_model"));
            }
            return reply;
        });
    }
}
