/*
 * Static helpers used across the app, built around one application Context that init stores and
 * getContext hands to SavedPreferences, TypefaceUtil and the methods here, so init has to run
 * before any of them. The permission, device, view, date and image helpers each stand alone and
 * keep no state of their own. The cart helpers share the e-store cart
 * CreateAppApplication.selected_cart_list: updateItemsApi fetches the signed-in user's cart, turns
 * each server line into an EstoreProductModel carrying its cart id, and hands the lines to
 * getFilteredList, which drops duplicates and replaces the shared list's contents in place.
 */
package com.seltetix.create.app.v2.utility;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.create.app.i_safe_qehs.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.GetCartResponse;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/** Static helpers shared by all screens. */
public class Utility {

    /**
     * Null until init runs; appInstalledOrNot and isTablet dereference it directly, so calling
     * either before init throws a NullPointerException.
     */
    private static Context appContext;

    /** Called once by the Application: SavedPreferences, TypefaceUtil and the static helpers use this context. */
    public static void init(Context context) {
        // Keeping the application context rather than the caller's context means this static field
        // never holds an Activity alive after it is destroyed.
        appContext = context.getApplicationContext();
    }

    /**
     * Returns null before init; SavedPreferences.getInstance compares its own context with this
     * value and builds a new instance whenever they differ.
     */
    public static Context getContext() {
        return appContext;
    }

    // ---- permissions, device --------------------------------------------------------------

    /**
     * True when the permissions of the request code are held; otherwise they are requested and
     * the answer arrives in onRequestPermissionsResult. 102 camera + storage, 103 phone state,
     * 105 location.
     */
    public static boolean checkPermissionsInActivity(int requestCode, Activity activity) {
        String[] permissions;
        switch (requestCode) {
            case 102:
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case 103:
                permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
                break;
            case 105:
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                break;
            default:
                // An unknown request code gets an empty list, so nothing is missing and the method
                // returns true without asking for anything (e.g. code 104).
                permissions = new String[0];
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Each permission is checked on its own, and only the ones not yet granted are
            // requested: with camera granted but storage not, code 102 asks for storage alone.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The request is asynchronous; the same requestCode comes back in
        // onRequestPermissionsResult, which lets the caller match the answer to this check.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    /** One stable id of this installation: ANDROID_ID, else a random id saved on first use. */
    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null or empty; a random UUID is then saved under "device_id", so every
        // later call returns that same value until the app data is cleared.
        if (TextUtils.isEmpty(deviceId)) {
            SavedPreferences sp = SavedPreferences.getInstance();
            deviceId = sp.getStringValue("device_id");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                sp.saveStringValue(deviceId, "device_id");
            }
        }
        return deviceId;
    }

    /** Push registration token; push messaging is a host service not rebuilt here, so there is none (""). */
    public static String GCMIntentRegister() {
        return "";
    }

    /** First non-loopback address of the device (IPv4 or IPv6), "" when none. */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Interfaces and addresses are scanned in enumeration order and the first one of the
            // wanted family wins; any exception during the scan ends it and falls through to "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    String host = address.getHostAddress();
                    // IPv6 text forms always contain ':' and IPv4 dotted forms never do, so the
                    // colon alone decides the family.
                    boolean isIPv4 = host.indexOf(':') < 0;
                    if (useIPv4 && isIPv4) {
                        return host;
                    }
                    if (!useIPv4 && !isIPv4) {
                        // A scope suffix after '%' is cut off and the rest upper-cased, e.g.
                        // "fe80::1%wlan0" becomes "FE80::1".
                        int zone = host.indexOf('%');
                        return (zone < 0 ? host : host.substring(0, zone)).toUpperCase(Locale.US);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static boolean appInstalledOrNot(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package it cannot find, which is
            // turned into false.
            appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the dialer with the contact's call number (the primary one, else the secondary). */
    public static void call(Activity activity, ContactDetailModel contact) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so it
        // needs no CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getCallNumber()));
        activity.startActivity(intent);
    }

    public static boolean isTablet() {
        // The size bits are masked out of screenLayout; LARGE and XLARGE are the two highest size
        // values, so the >= test matches both.
        return (appContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Module use for analytics; the analytics service is not rebuilt, so nothing is sent. */
    public static void updateAnalytics(String identifier) {
    }

    // ---- views -------------------------------------------------------------------------------

    public static void hideSoftKeypad(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used so the hide request still
        // targets this activity's window.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void setEmptyTextViewColor(TextView textView, String colour) {
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a colour name and throws
        // IllegalArgumentException for other text such as "#12".
        textView.setTextColor(Color.parseColor(colour));
    }

    /** Gives a ListView inside a scroll view the full height of its rows and dividers. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row every time, so each row is
            // measured in full rather than reused.
            View item = adapter.getView(i, null, listView);
            // A row built without a parent may have no layout params; measuring needs some, so
            // match-parent width and wrap-content height are assumed.
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 =
        // 304; Math.max keeps an empty adapter at height 0 rather than minus one divider.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /** Loads the url with Glide; the shimmer runs until the image or the error image is shown. */
    public static void setImageUsingGlide(Context context, String url, final ShimmerFrameLayout shimmerFrameLayout,
                                          RequestOptions requestOptions, ImageView imageView) {
        // The shimmer starts before the request so it covers the whole load, and each listener
        // callback stops it.
        shimmerFrameLayout.startShimmer();
        Glide.with(context).load(url).apply(requestOptions).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                shimmerFrameLayout.stopShimmer();
                // Returning false lets Glide go on to put the error or fallback image from
                // requestOptions into the ImageView; true would leave the view untouched.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                shimmerFrameLayout.stopShimmer();
                // Returning false here likewise lets Glide set the loaded drawable into the
                // ImageView itself.
                return false;
            }
        }).into(imageView);
    }

    public static void showNoDetailDialog(Activity activity, String message) {
        // The OK button has a null listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    // ---- ads: the ad services are not rebuilt; these stand-ins show no ad -------------------

    public static void showAdmobBannerAdInHomeActivity(GlobalSingleton globalSingleton, View adMobView, Activity activity) {
    }

    public static void showInMobiBannerAdInHomeActivity(GlobalSingleton globalSingleton, RelativeLayout containerForAdView, Activity activity) {
    }

    public static void showHideStartAdBannerForHomeActivity(GlobalSingleton globalSingleton, Banner banner) {
    }

    public static void showAdmobBannerAdInActivity(GlobalSingleton globalSingleton, View adMobView, Activity activity) {
    }

    public static void showInMobiBannerAdInActivity(GlobalSingleton globalSingleton, RelativeLayout containerForAdView, Activity activity) {
    }

    public static void showHideStartAdBannerInActivity(GlobalSingleton globalSingleton, Banner banner) {
    }

    /** rootView: the fragment's view holding the ad views. */
    public static void showAdmobBannerAdInFragment(GlobalSingleton globalSingleton, View rootView, Activity activity) {
    }

    public static void showInMobiBannerAdInFragment(GlobalSingleton globalSingleton, View rootView, Activity activity) {
    }

    public static void showHideStartAdBanner(GlobalSingleton globalSingleton, View rootView) {
    }

    // ---- numbers and dates ---------------------------------------------------------------------

    /** Two decimals, '.' as separator, no grouping (the result is parsed again with Float.parseFloat). */
    public static String round(String value) {
        // BigDecimal built from the text avoids binary rounding error: "2.345" gives "2.35", "7"
        // gives "7.00", and toPlainString writes "1E+3" as "1000.00". Text that is no number
        // throws NumberFormatException.
        return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Parses "1234.5" or "1,234.5". */
    public static double parseDecimal(String value) throws ParseException {
        // NumberFormat parses from the start and stops at the first character it cannot read, so
        // "12abc" gives 12.0; text that does not start with a number throws ParseException.
        return NumberFormat.getInstance(Locale.US).parse(value.trim()).doubleValue();
    }

    /** "HH:mm:ss" or "HH:mm" to a Date (hours and minutes of a duration or time of day). */
    public static Date getDateInstance(String time) throws ParseException {
        try {
            // The seconds pattern is tried first because "HH:mm" would also accept "14:07:30" and
            // silently drop the seconds; "14:07" fails here and is read by the shorter pattern.
            return new SimpleDateFormat("HH:mm:ss", Locale.US).parse(time);
        } catch (ParseException e) {
            return new SimpleDateFormat("HH:mm", Locale.US).parse(time);
        }
    }

    /** Server date-time "yyyy-MM-dd HH:mm:ss" to "dd MMM yyyy, hh:mm a". */
    public static String getDateTimeFormat(String dateTime) throws ParseException {
        // A string not in the server pattern throws ParseException to the caller; the day and
        // month names come out in English because both formats use Locale.US.
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime);
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(date);
    }

    /** News date "yyyy-MM-dd HH:mm:ss" to "MMM dd, yyyy hh:mm a". */
    public static String getNewsUpdateDate(String dateTime) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime);
        return new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US).format(date);
    }

    /** "HH:mm:ss" (or "HH:mm") to "hh:mm a"; text that is no time is returned as it is. */
    public static String getTimeInNormalFormat(String time) {
        try {
            // For example "14:07:30" and "14:07" both become "02:07 PM"; a ParseException from
            // either pattern returns the input unchanged.
            return new SimpleDateFormat("hh:mm a", Locale.US).format(getDateInstance(time));
        } catch (ParseException e) {
            return time;
        }
    }

    // ---- images ----------------------------------------------------------------------------

    /** A file path for a picked image: file URIs directly, content URIs copied into the cache. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A file URI already names a path, so no copy is made.
            return uri.getPath();
        }
        // Every call copies to the same cache file, so a second pick overwrites the first; use the
        // path before picking again. On a copy error the stack trace is printed and this path is
        // still returned.
        File file = new File(context.getCacheDir(), "picked_image.jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /** Rotation in degrees stored in the image's EXIF data (0 when none). */
    public static int getExifOrientation(String path) {
        try {
            // A missing orientation tag reads as ORIENTATION_NORMAL; mirrored and transposed
            // values also fall to the default branch and give 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file that cannot be read also yields 0, so the image is used unturned.
            return 0;
        }
    }

    /** The bitmap turned by the given degrees; a null bitmap stays null. */
    public static Bitmap rotate(int degrees, Bitmap bitmap) {
        // Zero degrees returns the same bitmap instance, not a copy.
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The true filter argument smooths the rotated pixels; the result is a new bitmap and the
        // source bitmap is left as it is.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Makes the e-store cart (CreateAppApplication.selected_cart_list) hold the given lines, one
     * per product and variant (the first of duplicates is kept); returns the cart.
     */
    public static ArrayList<EstoreProductModel> getFilteredList(ArrayList<EstoreProductModel> list) {
        // Lines are gathered into a separate list first, so the cart list itself can be passed in
        // without being cleared before it has been read.
        ArrayList<EstoreProductModel> filtered = new ArrayList<>();
        for (EstoreProductModel model : list) {
            boolean duplicate = false;
            for (EstoreProductModel kept : filtered) {
                // A line is a duplicate when both product id and variant id match;
                // TextUtils.equals treats two null variant ids as equal. Example: [A/v1, A/v2,
                // A/v1] becomes [A/v1, A/v2].
                if (kept.getProductId() == model.getProductId()
                        && TextUtils.equals(kept.getSelectedVariantID(), model.getSelectedVariantID())) {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                filtered.add(model);
            }
        }
        // The shared list is changed in place and returned itself, so adapters and screens holding
        // a reference to it see the new contents.
        CreateAppApplication.selected_cart_list.clear();
        CreateAppApplication.selected_cart_list.addAll(filtered);
        return CreateAppApplication.selected_cart_list;
    }

    /** Reloads a signed-in user's cart from the server into the e-store cart (no progress shown). */
    public static void updateItemsApi(final Activity activity) {
        ApiClient.ModuleManagement.getCartItemsList(activity, null, ApiParameters.getAppId(activity),
                ApiParameters.getAppUserId(activity), new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object response) {
                        // Any other response type leaves the cart as it was.
                        if (response instanceof GetCartResponse) {
                            ArrayList<GetCartResponse.Datum> data = ((GetCartResponse) response).getData();
                            // A response without data empties the local cart.
                            if (data == null) {
                                CreateAppApplication.selected_cart_list.clear();
                                return;
                            }
                            ArrayList<EstoreProductModel> cartItems = new ArrayList<>();
                            for (GetCartResponse.Datum datum : data) {
                                EstoreProductModel item = datum.getItems();
                                // Each item is given the id of its cart line from the same datum
                                // before it is added.
                                item.setCartId(datum.getCartId());
                                cartItems.add(item);
                            }
                            // The returned list is not needed: getFilteredList has already put the
                            // lines into the shared cart.
                            getFilteredList(cartItems);
                        }
                    }

                    // On an error the local cart keeps its previous contents.
                    @Override
                    public void onError(RestError restError) {
                    }
                });
    }
}
