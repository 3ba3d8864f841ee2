/* Stand-in for the Kontakt.io Android SDK (io.kontakt.mvn:sdk), which is not served here: only the members the app calls. IKontaktCloud: the cloud client, here only its actions request. */
package com.kontakt.sdk.android.cloud;

import com.kontakt.sdk.android.cloud.response.CloudCallback;
import com.kontakt.sdk.android.cloud.response.paginated.Actions;

public interface IKontaktCloud {

    ActionsApi actions();

    interface ActionsApi {
        ActionsRequest fetch();
    }

    interface ActionsRequest {
        ActionsRequest forDevices(String... uniqueIds);

        void execute(CloudCallback<Actions> callback);
    }
}
