package com.seltetix.create.app.v2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the contact, check-in, around-us and beacon tests. Hosts that can't run here: Play services answers
 * SUCCESS (ShadowPlayServices), a map's getMapAsync keeps its callback (ShadowMapFragment.callbacks) so a test hands
 * it {@link #map()}, a GoogleMap over a recording stand-in of the maps engine ({@link #mapCalls}).
 */
public final class ContactTestSupport {

    /** Calls made on the maps engine by the app, as "method args". */
    public static final List<String> mapCalls = new ArrayList<>();

    /** How long a screen may take to get its data (the tests share the machine). */
    public static final long WAIT_MS = 30000;

    private ContactTestSupport() {
    }

    @Implements(GoogleApiAvailability.class)
    public static class ShadowPlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return 0;
        }
    }

    @Implements(SupportMapFragment.class)
    public static class ShadowMapFragment {
        public static final List<OnMapReadyCallback> callbacks = new ArrayList<>();

        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            callbacks.add(callback);
        }
    }

    /** The "contact" data of the backend. */
    public static JsonObject contact() {
        return AppTestSupport.backend().section("contact");
    }

    /** A map whose engine records the calls in mapCalls (camera updates included). */
    public static GoogleMap map() {
        mapCalls.clear();
        ShadowMapFragment.callbacks.clear();
        CameraUpdateFactory.zza(fake(ICameraUpdateFactoryDelegate.class));
        return new GoogleMap(fake(IGoogleMapDelegate.class));
    }

    /** Hands the map to every map callback registered so far; returns how many there were. */
    public static int mapsReady() {
        List<OnMapReadyCallback> ready = new ArrayList<>(ShadowMapFragment.callbacks);
        GoogleMap map = map();
        for (OnMapReadyCallback callback : ready) {
            callback.onMapReady(map);
        }
        return ready.size();
    }

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "fake";
            }
            StringBuilder call = new StringBuilder(method.getName());
            for (Object arg : args == null ? new Object[0] : args) {
                call.append(' ').append(arg instanceof MarkerOptions ? "marker " + ((MarkerOptions) arg).getTitle() + " "
                        + ((MarkerOptions) arg).getPosition() : arg);
            }
            mapCalls.add(call.toString());
            Class<?> r = method.getReturnType();
            if (r.isInterface()) {
                return fake(r);
            }
            if (r == boolean.class) {
                return false;
            }
            if (r == int.class) {
                return 0;
            }
            if (r == float.class) {
                return 0f;
            }
            return r == long.class ? (Object) 0L : r == double.class ? (Object) 0d : null;
        });
    }

    /** Location permission granted, GPS and network on, the last fix at the position. */
    public static void locationAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provider, true);
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(location);
        }
    }

    /** Taps row position of the list once it has rows. */
    public static void tapRow(Activity activity, int listId, int position) {
        AppTestSupport.idleUntil(() -> {
            ListView list = activity.findViewById(listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > position;
        }, WAIT_MS);
        ListView list = activity.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The rows of the list (waits for the screen's fragment to show it). */
    public static int rows(Activity activity, int listId) {
        AppTestSupport.idleUntil(() -> activity.findViewById(listId) != null, WAIT_MS);
        ListView list = activity.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The Intent the activity started last (fails when none). */
    public static Intent started(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing started");
        }
        return intent;
    }

    /** True when the dialog shown last holds a text containing this one. */
    public static boolean shows(String text) {
        return AppTestSupport.dialogHolds(shown -> shown.contains(text));
    }

    /** Waits until the dialog shown last holds the text. */
    public static void waitShows(String text) {
        AppTestSupport.idleUntil(() -> shows(text), WAIT_MS);
    }
}
