/* Stand-in for the Kontakt.io Android SDK (io.kontakt.mvn:sdk), which is not served here: only the members the app calls. Actions: one page of actions. */
package com.kontakt.sdk.android.cloud.response.paginated;

import com.kontakt.sdk.android.common.model.Action;

import java.util.List;

public class Actions {

    private List<Action> content;

    public List<Action> getContent() {
        return content;
    }
}
