package com.seltetix.create.app.v2;

import android.app.Application;

import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;

/** The app: holds the e-store cart shared by the screens and prepares the app-wide helpers. */
public class CreateAppApplication extends Application {

    /** Products in the e-store cart. */
    public static ArrayList<EstoreProductModel> selected_cart_list = new ArrayList<>();
    /** Express shipping chosen in the cart. */
    public static boolean isExpress;
    /** Delivery address chosen in the cart. */
    public static String delivery_address = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // SavedPreferences, TypefaceUtil and the static Utility helpers use this context.
        Utility.init(this);
    }
}
