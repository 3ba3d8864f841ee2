package com.seltetix.create.app.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.JsonObject;

import java.util.Map;

/** Shared steps of the loyalty, QR, fan wall, notepad, feedback and DPEX tests. */
public final class MiscTestSupport {

    private MiscTestSupport() {
    }

    /** The backend's "misc" data. */
    public static JsonObject misc() {
        return AppTestSupport.backend().section("misc");
    }

    /** Stamps the backend holds for the reward card (any device / user), 0 when none. */
    public static int stamps(String cardId) {
        for (Map.Entry<String, com.google.gson.JsonElement> e : misc().getAsJsonObject("stamps").entrySet()) {
            if (e.getKey().startsWith(cardId + "|")) {
                return e.getValue().getAsJsonObject().get("count").getAsInt();
            }
        }
        return 0;
    }

    public static void waitFor(java.util.function.BooleanSupplier condition) {
        AppTestSupport.idleUntil(condition, 10000);
    }

    /** Waits until the list has count rows. */
    public static void waitForRows(AdapterView<?> list, int count) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /** True when the dialog shown last holds a view with this text. */
    public static boolean dialogShows(String text) {
        return AppTestSupport.dialogHolds(text::equals);
    }

    /** The first view of the class in the tree (e.g. the EditText of a dialog). */
    public static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
