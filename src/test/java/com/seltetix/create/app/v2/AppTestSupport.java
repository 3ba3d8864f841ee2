package com.seltetix.create.app.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.Backend;

/**
 * Starts the app as its users do, for the tests:
 * <ul>
 * <li>{@link #reset()}: a fresh copy of stubs/backend/sample-app.json in the in-process backend (started once per JVM
 * on the port of the app's base URL) and no saved user; change {@code backend().data()} after it to vary the data.</li>
 * <li>{@link #launchHome()}: HomeSelectorActivity loads the config; returns the home screen it opens.</li>
 * <li>{@link #openModule(String)}: reset, launch, tap the module's tile (the home's openModule); returns the Intent
 * started; {@link #openModuleScreen(String)} also builds that screen.</li>
 * </ul>
 */
public final class AppTestSupport {

    private static final String SAMPLE = "stubs/backend/sample-app.json";
    private static final long TIMEOUT_MS = 15000;

    private static Backend backend;
    private static File dataFile;
    /** Set when another sandbox's AppTestSupport asked this one's backend to free the port. */
    private static volatile boolean stopped;

    private AppTestSupport() {
    }

    /** The running backend (started on first use). */
    public static Backend backend() {
        // also when a test class of another Robolectric sandbox (e.g. with custom shadows) took the port over since
        if (backend == null || stopped) {
            start();
        }
        return backend;
    }

    /**
     * Fresh sample data in the backend (the same data file, rewritten), no saved user or module, and an empty
     * cart: call first in each test (openModule does).
     */
    public static void reset() {
        Backend b = backend();
        try {
            Files.copy(new File(SAMPLE).toPath(), dataFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            JsonObject fresh = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (b) {
                JsonObject data = b.data();
                for (String key : new ArrayList<>(data.keySet())) {
                    data.remove(key);
                }
                for (String key : fresh.keySet()) {
                    JsonElement value = fresh.get(key);
                    data.add(key, value);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Singletons outlive a test's Application: they are made again with the new one.
        clearStatic(SavedPreferences.class, "instance");
        clearStatic(GlobalSingleton.class, "instance");
        GlobalSingleton.currentlyClicked = "";
        GlobalSingleton.currentlyRelationId = "";
        CreateAppApplication.selected_cart_list.clear();
        // a device without Google Play services: the Facebook SDK's advertising-id lookup finds no service to bind
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /** The "app" section of the backend's data: "app_config", "app_home", "modules". */
    public static JsonObject appSection() {
        return backend().section("app");
    }

    /** Saves a logged-in user as LoginActivity does. */
    public static void saveUser(String appUserId, String email) {
        SavedPreferences.getInstance().saveStringValue(appUserId, "app_user_id");
        SavedPreferences.getInstance().saveStringValue(email, "email");
        SavedPreferences.getInstance().saveStringValue("1", "app_user_status");
        SavedPreferences.getInstance().saveStringValue("1", "user_verify");
    }

    /** Starts the launcher, waits for the config and returns the home screen it started. */
    public static HomeBaseActivity launchHome() {
        HomeSelectorActivity selector = Robolectric.buildActivity(HomeSelectorActivity.class).setup().get();
        idleUntil(() -> shadowOf(selector).peekNextStartedActivity() != null, TIMEOUT_MS);
        return (HomeBaseActivity) startedActivity(selector);
    }

    /** Resets, launches and opens the module of the identifier from the home screen; the Intent it starts. */
    public static Intent openModule(String identifier) {
        reset();
        HomeBaseActivity home = launchHome();
        home.openModule(tile(identifier), false);
        Intent intent = shadowOf(home).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("tile " + identifier + " started nothing");
        }
        return intent;
    }

    /** As {@link #openModule(String)}, and builds the screen started (created, started, resumed, visible). */
    public static Activity openModuleScreen(String identifier) {
        return build(openModule(identifier));
    }

    /** The home screen's tile of the identifier. */
    public static AppModuleModel tile(String identifier) {
        for (AppModuleModel model : GlobalSingleton.getInstance().getAppModuleList()) {
            if (identifier.equals(model.getIdentifier())) {
                return model;
            }
        }
        throw new AssertionError("no tile " + identifier);
    }

    /** Builds the activity that activity started last (null when it started none). */
    public static Activity startedActivity(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : build(intent);
    }

    /** Builds (setup) the activity of an Intent as Android would start it. */
    @SuppressWarnings("unchecked")
    public static Activity build(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the dialog shown last is showing and holds a text that matches. */
    public static boolean dialogHolds(Predicate<String> matches) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && holds(dialog.getWindow().getDecorView(), matches);
    }

    private static boolean holds(View view, Predicate<String> matches) {
        if (view instanceof TextView && matches.test(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), matches)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper (where backend answers arrive) until the condition holds; fails after ms. */
    public static void idleUntil(BooleanSupplier condition, long ms) {
        long deadline = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in " + ms + " ms");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    private static void start() {
        String baseUrl = System.getProperty("base_url", RuntimeEnvironment.getApplication().getString(R.string.base_url));
        int port = Backend.portOf(baseUrl);
        try {
            dataFile = File.createTempFile("sample-app", ".json");
            dataFile.deleteOnExit();
            Files.copy(new File(SAMPLE).toPath(), dataFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            stopped = false;
            final Backend started = startWithRetry(port);
            // another sandbox (another class loader, its own statics) asks through this call for the port
            started.route("/stopTestBackend", r -> {
                stopped = true;
                new Thread(started::stop).start();
                return Backend.ok();
            });
            backend = started;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Backend startWithRetry(int port) throws Exception {
        for (int attempt = 0; ; attempt++) {
            try {
                return Backend.start(port, dataFile);
            } catch (java.net.BindException e) {
                if (attempt > 50) {
                    throw e;
                }
                if (attempt == 0) {
                    askToStop(port);
                }
                Thread.sleep(100);
            }
        }
    }

    /** Asks the backend of another sandbox on the port to stop. */
    private static void askToStop(int port) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/stopTestBackend").openConnection();
            connection.setRequestMethod("POST");
            connection.getResponseCode();
            connection.disconnect();
        } catch (java.io.IOException e) {
            // nothing answers there: the port frees itself
        }
    }

    private static void clearStatic(Class<?> cls, String name) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
