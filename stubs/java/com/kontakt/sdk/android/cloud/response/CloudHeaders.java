/* Stand-in for the Kontakt.io Android SDK (io.kontakt.mvn:sdk), which is not served here: only the members the app calls. CloudHeaders: the response headers, none read by the app. */
package com.kontakt.sdk.android.cloud.response;

public class CloudHeaders {
}
