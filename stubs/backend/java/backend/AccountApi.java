/* Part of the backend stand-in (see Backend.java): the app users' accounts (register, log in, profile, passwords, e-mail verification). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * Data under the top-level "users" key: one object per registered user (app_user_id, name, email,
 * contact_number, password, app_user_status "1" approved / "2" pending / "0" rejected, user_verify "1" once
 * the e-mail address is verified, verification_code while it is not). Approval and e-mail verification
 * follow the app config's approval_required and email_verification. Mail is not sent: a code or reset
 * request is stored with the user (and printed).
 */
final class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(Backend b) {
        b.route("/register", r -> {
            String email = trimmed(r.param("email"));
            String password = r.param("password");
            if (email.isEmpty() || password == null || password.isEmpty()) {
                return Backend.fail("E-mail address and password are required.");
            }
            if (userBy(b, "email", email) != null) {
                return Backend.fail("This e-mail address is already registered.");
            }
            JsonObject user = new JsonObject();
            user.addProperty("app_user_id", String.valueOf(nextUserId(b)));
            user.addProperty("name", trimmed(r.param("name")));
            user.addProperty("email", email);
            user.addProperty("contact_number", trimmed(r.param("contact_number")));
            user.addProperty("password", password);
            user.addProperty("app_user_status", "1".equals(config(b, "approval_required")) ? "2" : "1");
            boolean verify = "1".equals(config(b, "email_verification"));
            user.addProperty("user_verify", verify ? "0" : "1");
            if (verify) {
                newCode(user);
            }
            users(b).add(user);
            b.save();
            return success("Thank you for registering, " + user.get("name").getAsString() + ".");
        });
        b.route("/login", r -> {
            JsonObject user = userBy(b, "email", trimmed(r.param("email")));
            if (user == null || !user.get("password").getAsString().equals(r.param("password"))) {
                return Backend.fail("Invalid e-mail address or password.");
            }
            JsonObject info = new JsonObject();
            info.addProperty("app_user_id", user.get("app_user_id").getAsString());
            String status = user.get("app_user_status").getAsString();
            info.addProperty("app_user_status", status);
            info.addProperty("user_verify", user.get("user_verify").getAsString());
            JsonObject reply = Backend.ok(info);
            reply.addProperty("success", "You are logged in.");
            if ("2".equals(status)) {
                reply.addProperty("message_title", "Approval pending");
                reply.addProperty("message", "Your account is waiting for the approval of the app owner.");
            } else if ("0".equals(status)) {
                reply.addProperty("message_title", "Registration not approved");
                reply.addProperty("message", "The app owner has not approved your account.");
            } else {
                reply.addProperty("message_title", "Welcome");
                reply.addProperty("message", "Your account is approved.");
            }
            return reply;
        });
        b.route("/forgotPassword", r -> {
            JsonObject user = userBy(b, "email", trimmed(r.param("email")));
            if (user == null) {
                return Backend.fail("No account uses this e-mail address.");
            }
            user.addProperty("password_reset_requested", System.currentTimeMillis());
            b.save();
            System.out.println("backend: password reset link for " + user.get("email").getAsString());
            return success("A link to reset your password has been sent to " + user.get("email").getAsString() + ".");
        });
        b.route("/getUserDetail", r -> {
            JsonObject user = userBy(b, "app_user_id", r.param("app_user_id"));
            if (user == null) {
                return Backend.fail("No such user.");
            }
            JsonObject info = new JsonObject();
            info.add("name", user.get("name"));
            info.add("contact_number", user.get("contact_number"));
            info.add("email", user.get("email"));
            return Backend.ok(info);
        });
        b.route("/updateUserDetail", r -> {
            JsonObject user = userBy(b, "app_user_id", r.param("app_user_id"));
            if (user == null) {
                return Backend.fail("No such user.");
            }
            // The e-mail address is the login and is not changed here.
            user.addProperty("name", trimmed(r.param("name")));
            user.addProperty("contact_number", trimmed(r.param("contact_number")));
            b.save();
            return success("Your profile has been updated.");
        });
        b.route("/changePassword", r -> {
            JsonObject user = userBy(b, "app_user_id", r.param("app_user_id"));
            if (user == null) {
                return Backend.fail("No such user.");
            }
            if (!user.get("password").getAsString().equals(r.param("old_password"))) {
                return Backend.fail("The current password is wrong.");
            }
            String newPassword = r.param("new_password");
            if (newPassword == null || newPassword.length() < 8) {
                return Backend.fail("The new password must have at least 8 characters.");
            }
            user.addProperty("password", newPassword);
            b.save();
            return success("Your password has been changed.");
        });
        b.route("/verifyEmail", r -> {
            JsonObject user = userBy(b, "app_user_id", r.param("app_user_id"));
            if (user == null) {
                return Backend.fail("No such user.");
            }
            String code = trimmed(r.param("verification_code"));
            if (!user.has("verification_code") || !user.get("verification_code").getAsString().equals(code)) {
                return Backend.fail("The verification code is wrong.");
            }
            user.remove("verification_code");
            user.addProperty("user_verify", "1");
            b.save();
            return success("Your e-mail address has been verified.");
        });
        b.route("/resendVerificationCode", r -> {
            JsonObject user = userBy(b, "app_user_id", r.param("app_user_id"));
            if (user == null) {
                return Backend.fail("No such user.");
            }
            if ("1".equals(user.get("user_verify").getAsString())) {
                return Backend.fail("This e-mail address is already verified.");
            }
            newCode(user);
            b.save();
            return success("A new verification code has been sent to " + user.get("email").getAsString() + ".");
        });
    }

    static JsonArray users(Backend b) {
        if (!b.data().has("users")) {
            b.data().add("users", new JsonArray());
        }
        return b.data().getAsJsonArray("users");
    }

    /** The user whose field equals value (e-mail addresses ignoring case), or null. */
    static JsonObject userBy(Backend b, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : users(b)) {
            JsonObject user = e.getAsJsonObject();
            String own = user.has(field) ? user.get(field).getAsString() : null;
            if (own != null && ("email".equals(field) ? own.equalsIgnoreCase(value) : own.equals(value))) {
                return user;
            }
        }
        return null;
    }

    private static int nextUserId(Backend b) {
        int max = 0;
        for (JsonElement e : users(b)) {
            max = Math.max(max, Integer.parseInt(e.getAsJsonObject().get("app_user_id").getAsString()));
        }
        return max + 1;
    }

    private static String config(Backend b, String key) {
        JsonObject config = b.section("app").getAsJsonObject("app_config");
        return config != null && config.has(key) ? config.get(key).getAsString() : "0";
    }

    /** A fresh six-digit code, "sent" to the user's address. */
    private static void newCode(JsonObject user) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        user.addProperty("verification_code", code);
        System.out.println("backend: verification code for " + user.get("email").getAsString() + ": " + code);
    }

    private static JsonObject success(String message) {
        JsonObject reply = Backend.ok();
        reply.addProperty("success", message);
        return reply;
    }

    private static String trimmed(String value) {
        return value == null ? "" : value.trim();
    }
}
