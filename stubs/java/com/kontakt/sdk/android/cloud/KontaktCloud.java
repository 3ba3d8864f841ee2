/*
 * Stand-in for the Kontakt.io Android SDK (io.kontakt.mvn:sdk), which is not served here: only the members the app calls.
 * KontaktCloud: fetches the actions of devices from the app's backend stand-in (call "/kontaktActions", parameter
 * unique_id; the address is the system property base_url or else the app's base_url string), on a worker thread as
 * the real client does, and answers the callback from that thread.
 */
package com.kontakt.sdk.android.cloud;

import android.content.Context;

import com.google.gson.Gson;
import com.kontakt.sdk.android.cloud.response.CloudCallback;
import com.kontakt.sdk.android.cloud.response.CloudError;
import com.kontakt.sdk.android.cloud.response.CloudHeaders;
import com.kontakt.sdk.android.cloud.response.paginated.Actions;
import com.kontakt.sdk.android.common.KontaktSDK;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class KontaktCloud implements IKontaktCloud {

    private KontaktCloud() {
    }

    public static IKontaktCloud newInstance() {
        return new KontaktCloud();
    }

    @Override
    public ActionsApi actions() {
        return new ActionsApi() {
            @Override
            public ActionsRequest fetch() {
                return new ActionsRequest() {
                    private String ids = "";

                    @Override
                    public ActionsRequest forDevices(String... uniqueIds) {
                        ids = String.join(",", uniqueIds);
                        return this;
                    }

                    @Override
                    public void execute(final CloudCallback<Actions> callback) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Actions actions;
                                try {
                                    actions = load(ids);
                                } catch (Exception e) {
                                    callback.onError(new CloudError(String.valueOf(e.getMessage())));
                                    return;
                                }
                                callback.onSuccess(actions, new CloudHeaders());
                            }
                        }).start();
                    }
                };
            }
        };
    }

    private static Actions load(String ids) throws Exception {
        URL url = new URL(baseUrl() + "/kontaktActions?unique_id=" + URLEncoder.encode(ids, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Actions.class);
        } finally {
            connection.disconnect();
        }
    }

    private static String baseUrl() {
        String url = System.getProperty("base_url");
        Context context = KontaktSDK.getContext();
        if ((url == null || url.isEmpty()) && context != null) {
            url = context.getString(context.getResources().getIdentifier("base_url", "string", context.getPackageName()));
        }
        return url;
    }
}
