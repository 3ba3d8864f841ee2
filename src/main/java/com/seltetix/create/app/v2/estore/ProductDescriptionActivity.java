/*
 * Shows one store product from a static model that must be set before launch: its name, its price
 * or discounted price, an HTML description in a WebView, and a pager of images loaded from the
 * server. From here the user can add the product to the cart or go to checkout. Products with more
 * than one attribute use a variant picker fragment for both actions; all other products use a
 * quantity list dialog, and both receive this activity as the cart callback onCartButtonClicked.
 * That callback sends the item to the server when an app user id exists, or stores it in a local
 * cart table, and keeps the process-wide CreateAppApplication.selected_cart_list and the badge in
 * step. onResume reloads the cart to choose the button text, description links are routed to
 * dialer, mail, browser or custom tab, and two local broadcasts close the screen.
 */
package com.seltetix.create.app.v2.estore;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.gc.materialdesign.widgets.SnackBar;
import com.poliveira.apps.parallaxlistview.ParallaxScrollView;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.car.adapter.CarFragmentAdapter;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.estore.adapter.ProductDesQuantityListAdapter;
import com.seltetix.create.app.v2.estore.fragment.ProductVariantFragment;
import com.seltetix.create.app.v2.estore.model.AddCartRequest;
import com.seltetix.create.app.v2.estore.model.EstoreImageListModel;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.GetCartResponse;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;
import com.startapp.android.publish.ads.banner.Banner;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ProductDescriptionActivity extends ModuleBaseActivity implements
		ApiInterface.OnComplete,OnCartClicked {

	/**
	 * Static, so it is shared by every instance and outlives the activity; setProductDetailModel
	 * must run before the activity starts, or onCreate binds no views at all.
	 */
	private static EstoreProductModel productDetail;
	private Button purchase_button;
	private Button add_to_cart_button;
	private static HashMap<String, String> variantMap = null;
	public static String _deviceReferenceToken;
	/**
	 * Set to this activity in onCreate and handed to the variant fragment, so cart choices made
	 * there come back to onCartButtonClicked.
	 */
	public OnCartClicked onCartClickedListener;

    private ViewPager mPager;
	private ArrayList<ZoomImageModel> arraylist;
	TextView productNameTextView;
	TextView productPriceTextView;
	TextView productDiscountTextView;
	private WebView product_description_text_view;
	private GenericProgressDialog progressBar1;
	private boolean isClickedFromCart;
	private ArrayList<GetCartResponse.Datum> cartItemsList;
	private ArrayList<EstoreProductModel> cartItems;
	/**
	 * Set to "checkout" by the purchase button and to "" by the add-to-cart button; goToCheckout
	 * only opens the cart screen when it is "checkout".
	 */
	private String routeFrom = "";
	/**
	 * Holds the quantity dialog built by openQuantityDialog so dismissQuantityDialog can close it;
	 * it stays null until that dialog has been opened once.
	 */
	private AlertDialog alertDialog;
    private TextView mWeightTV;
	public static void setProductDetailModel(
			EstoreProductModel productDetailModel) {
		productDetail = productDetailModel;
	}

	public static EstoreProductModel getProductDetail() {
		return productDetail;
	}

	/**
	 * Written by the WebView client each time a page starts loading.
	 */
	public String starturl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no product model the layout is never set, so onResume later sees a null
		// add_to_cart_button and returns early.
		if(productDetail != null) {
			EstoreUtils.productDetail = productDetail;
			setActionBarEstore(false, R.layout.activity_product_description, productDetail.getProductName());
			// The banner is picked by the configured ad service code; codes other than "1" and "3"
			// show neither of these two banners.
			if (globalSingleton.getAdService().equals("1")) {
				Utility.showAdmobBannerAdInActivity(globalSingleton,
						findViewById(R.id.adMobView), this);
			} else if (globalSingleton.getAdService().equals("3")) {
				Utility.showInMobiBannerAdInActivity(globalSingleton,
						(RelativeLayout) findViewById(R.id.containerForAdView), this);
			}

			Utility.showHideStartAdBannerInActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
			onCartClickedListener = this;
			// Binds every view and starts the image request; it reads productDetail throughout,
			// which the check above guarantees is non-null.
			doFunctioningWhenPhoneStatePermissionGranted();
		}
	}

	private void doFunctioningWhenPhoneStatePermissionGranted() {
		productNameTextView = (TextView) findViewById(R.id.product_name_text_view);
		product_description_text_view = (WebView) findViewById(R.id.product_description_text_view);
		// A fully transparent color, so the activity background shows through the description.
		product_description_text_view.setBackgroundColor(0x00000000);
		product_description_text_view.getSettings().setJavaScriptEnabled(true);
		productPriceTextView = (TextView) findViewById(R.id.product_price_text_view);
		productDiscountTextView = (TextView) findViewById(R.id.product_dicount_text_view);
		mWeightTV = (TextView) findViewById(R.id.weight_text_view);

		purchase_button = (Button) findViewById(R.id.purchase_button);
		// Sizes come from fractions of the device dimensions: on a 1920-pixel-high screen the
		// button height argument is 0.07 × 1920 = 134 pixels.
		ViewUtility.setButtonDimension(purchase_button,
				(int) (deviceHeight * .03f), (int) (deviceWidth * .01f),
				(int) (deviceWidth * .01f), 0, (int) (deviceHeight * .07f));

		purchase_button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(purchase_button.getTypeface(),
						(int) (deviceHeight * .030000001f)));
		purchase_button.setTypeface(TypefaceUtil.getTypeFace());

		add_to_cart_button = (Button)findViewById(R.id.add_to_cart_button_des);
		ViewUtility.setButtonDimension(add_to_cart_button,
				(int) (deviceHeight * .03f), (int) (deviceWidth * .01f),
				(int) (deviceWidth * .01f), 0, (int) (deviceHeight * .07f));
		add_to_cart_button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(add_to_cart_button.getTypeface(),
                        (int) (deviceHeight * .030000001f)));
		add_to_cart_button.setTypeface(TypefaceUtil.getTypeFace());
		add_to_cart_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				routeFrom = "";
				// An available quantity of zero only shows the sold-out snackbar; nothing is
				// added.
				if(productDetail.getAvailableQuantity() == 0){
					showDialogAlreadySold();
				}else{
					if(add_to_cart_button.isEnabled()) {
						for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
							if (CreateAppApplication.selected_cart_list.get(i).getProductId()
									== productDetail.getProductId()) {
								if (CreateAppApplication.selected_cart_list.get(i).getSelectedVariantID() != null) {
									CreateAppApplication.selected_cart_list
											.get(i).getSelectedVariantID()
											.equalsIgnoreCase(productDetail.getSelectedVariantID());
								}
								break;
							}
						}
						isClickedFromCart = true;
						// Products with more than one attribute need a variant choice, so the
						// picker fragment opens with ROUTE_FROM "ADD_TO_CART"; otherwise the
						// quantity list opens directly and the button text changes to update cart
						// at once.
						if (productDetail.getAttribute().size() > 1 ) {
							ProductVariantFragment pvf = new ProductVariantFragment(ProductDescriptionActivity.this, onCartClickedListener, globalSingleton);
							Bundle args = new Bundle();
							args.putParcelable("Product", productDetail);
							args.putString("ROUTE_FROM", "ADD_TO_CART");
							pvf.setArguments(args);
							pvf.show(getSupportFragmentManager(), "variant");
						} else {
							openQuantityDialog();
							add_to_cart_button.setText(R.string.update_cart);
						}
					}else{
						// Shown when the button is disabled: a one-button dialog whose button only
						// dismisses it.
						final Dialog dialog = new Dialog(ProductDescriptionActivity.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_layout);
						TextView messageTextView = (TextView)dialog.findViewById(R.id.textView1);
						final Button dialogButton = (Button) dialog.findViewById(R.id.button1);
						dialogButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						messageTextView.setText(getString(R.string.no_more_checkin_available));
						dialog.show();
					}
					setBadgeIcon();
				}
			}
		});

		productPriceTextView.setTypeface(TypefaceUtil.getTypeFace());
		productPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(productPriceTextView
						.getTypeface(), (int) (deviceHeight * .030000001f)));
		productDiscountTextView.setTypeface(TypefaceUtil.getTypeFace());
		productDiscountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(productDiscountTextView
						.getTypeface(), (int) (deviceHeight * .030000001f)));
		productNameTextView.setTypeface(TypefaceUtil.getTypeFace());

		product_description_text_view.setWebViewClient(new WebViewClient());
		productNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						productNameTextView.getTypeface(),
						(int) (deviceHeight * .030000001f)));

		// A US currency format with its symbol blanked gives two decimal places and US grouping
		// without a sign, so a weight "2.5" prints as "2.50".
		DecimalFormat formatter = (DecimalFormat) NumberFormat
				.getCurrencyInstance(Locale.US);
		DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
		symbols.setCurrencySymbol("");
		formatter.setDecimalFormatSymbols(symbols);

		if(productDetail.getDescription() != null) {
			// shipping type 3 is weight based: show the total weight below the description
			if (EstoreCategoryListActivity.SHIPPING_TYPE == 3) {
				// Under shipping type 3 the weight follows the description when one is present.
				if (!TextUtils.isEmpty(productDetail.getWeight())) {
					// Example with a weight of "2.5" and a weight type "KG": the description is
					// followed by "TOTAL WEIGHT : 2.50kg", using the upper-cased string resources.
					// Double.parseDouble needs a numeric weight string.
					String description = productDetail.getDescription() + " ";
					description += getString(R.string.total).toUpperCase() + " "
							+ getString(R.string.estore_weight).toUpperCase() + " : "
							+ formatter.format(Double.parseDouble(productDetail.getWeight()))
							+ EstoreCategoryListActivity.WEIGHT_TYPE.toLowerCase();
					product_description_text_view.loadData(description, "text/html; charset=utf-8",
							"UTF-8");
				} else {
					product_description_text_view.loadData(productDetail.getDescription(), "text/html; charset=utf-8",
							"UTF-8");
				}
			} else {
				product_description_text_view.loadData(productDetail.getDescription(), "text/html; charset=utf-8",
						"UTF-8");
			}
		}
		// The discount string must parse as a float. A value of zero hides the discount view and
		// shows the plain price; any other value strikes through the price and shows the discount
		// beside it, each prefixed by the app currency.
		if (0F == Float.parseFloat(productDetail.getCutomerGroupDiscount())) {
			productDiscountTextView.setVisibility(View.GONE);
			productPriceTextView.setText(globalSingleton.getCurrency() + " "
					+ productDetail.getPrice());
		} else {
			productDiscountTextView.setVisibility(View.VISIBLE);
			EstoreUtils.setStrikeThroughText(productPriceTextView,
					globalSingleton.getCurrency() + " "
							+ productDetail.getPrice());
			productDiscountTextView.setText(globalSingleton.getCurrency() + " "
					+ productDetail.getCutomerGroupDiscount());
		}

		productNameTextView.setText(productDetail.getProductName().toString()
				.trim());

        mWeightTV.setVisibility(View.GONE);

        mPager = (ViewPager) findViewById(R.id.pager);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mPager.getLayoutParams();
        // The image pager is 65% of the screen width tall, for example 702 pixels on a
        // 1080-pixel-wide screen.
        params.height = (int)(deviceWidth * 0.65f);
        mPager.setLayoutParams(params);

        ParallaxScrollView parallaxScrollView = (ParallaxScrollView)findViewById(R.id.productDescParallaxScrollView);

		RelativeLayout pagerRootLayout = (RelativeLayout)findViewById(R.id.pager_relative_layout_root);
		RelativeLayout pagerRelativeLayout = (RelativeLayout)findViewById(R.id.pager_relative_layout);
		// A view may have only one parent, so the pager block is detached from its layout before
		// being handed to the parallax scroll view as its parallax view.
		pagerRootLayout.removeView(pagerRelativeLayout);

		parallaxScrollView.setParallaxView(pagerRelativeLayout);

		// Starts the image request; the result arrives in this activity's onSuccess or onError.
		getProductImages();


		// The same receiver is registered for two actions and finishes the activity on either;
		// onDestroy unregisters it.
		IntentFilter filter = new IntentFilter("clear_estore");
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

		IntentFilter filter1 = new IntentFilter("clear_estore_product");
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter1);

	}

	private void setUpdateCartTextOnButton() {

		// Resets to "add to cart" first, so the text is right even when the product has left the
		// cart; the first cart entry with the same product id switches it to "update cart",
		// whatever its variant.
		add_to_cart_button.setText(R.string.add_to_cart);

		for (int i= 0; i< CreateAppApplication.selected_cart_list.size();i++) {

			if (productDetail!= null
					&& productDetail.getProductId() == CreateAppApplication.selected_cart_list.get(i).getProductId()) {
				add_to_cart_button.setText(R.string.update_cart);
				break;
			}
		}
	}

	private void callAddToCartApi(AddCartRequest request, final EstoreProductModel productDetails) {

		// On status "1" the product is appended to the in-memory cart list and the badge is
		// updated; on status "0" the whole cart is reloaded from the server instead; any other
		// status changes nothing.
		ApiClient.ModuleManagement.addToCart(ProductDescriptionActivity.this, null, request, new ApiInterface.OnComplete() {
			@Override
			public void onSuccess(Object data) {
				SuccessResponseModel successResponseModel = (SuccessResponseModel) data;
				if (successResponseModel.getStatus().equals("1")) {
					CreateAppApplication.selected_cart_list.add(productDetails);
					setBadgeIcon();
				} else if(successResponseModel.getStatus().equals("0")) {
					callCartItemApi();
				}
			}
			@Override
			public void onError(RestError error) {
				ApiClient.showErrorDialog(ProductDescriptionActivity.this);
			}
		});
	}





	private void callCartItemApi()
	{
		ApiClient.ModuleManagement.getCartItemsList(this, null, ApiParameters.getAppId(this),
				ApiParameters.getAppUserId(this), new ApiInterface.OnComplete() {
					@Override
					public void onSuccess(Object data) {
						if(data != null) {
							if(data instanceof GetCartResponse) {
								try {
									// Each server entry carries a product model; it gets selected
									// quantity 1 and the entry's cart id before the list is passed
									// on.
									cartItemsList = ((GetCartResponse) data).getData();
									if (cartItemsList != null) {
										cartItems = new ArrayList<>();
										int size = cartItemsList.size();
										for(int i = 0 ; i < size ; i++) {
											cartItems.add(cartItemsList.get(i).getItems());
											cartItems.get(i).setSelectedQuantity(1);
											cartItems.get(i).setCartId(cartItemsList.get(i).getCartId());
										}

										Utility.getFilteredList(cartItems);
										// The button text and the badge both read
										// CreateAppApplication.selected_cart_list, so they are
										// refreshed after the filtering call rather than before
										// it. Any failure in this block shows the generic error
										// dialog.
										setUpdateCartTextOnButton();
										setBadgeIcon();
									} else {
										setBadgeIcon();
									}
								} catch (Exception ex) {
									ApiClient.showErrorDialog(ProductDescriptionActivity.this);
								}
							}
						}
					}
					@Override
					public void onError(RestError error) {
						ApiClient.showErrorDialog(ProductDescriptionActivity.this);
					}
				});
	}


	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("clear_estore") || action.equals("clear_estore_product")) {
				finish();
			}
		}
	};


	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
	}


	@Override
	public void onResume() {
        super.onResume();
		// Without a product model onCreate bound no views (see there): nothing to refresh.
		if (add_to_cart_button == null) {
			return;
		}

		// With no app user id the cart comes from the local CartItemTable; with one, it is fetched
		// from the server and the button and badge are updated when that reply arrives.
		if (TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
			CartItemTable cartTable = new CartItemTable();
			if (cartTable.getDataFromDb() != null) {
				Utility.getFilteredList(cartTable.getDataFromDb());
				setUpdateCartTextOnButton();
				setBadgeIcon();
			} else {
				setUpdateCartTextOnButton();
				setBadgeIcon();
			}

		} else {
			callCartItemApi();
		}
		// Resumes the WebView that onPause and onStop paused.
		if(product_description_text_view != null)
	        product_description_text_view.onResume();

    }

	public void setBadgeIcon() {
		// The badge is hidden when the cart list is empty; with 3 entries it shows "3".
		if (CreateAppApplication.selected_cart_list.size() <= 0) {
			badgeIconText.setVisibility(View.GONE);
		} else {
			badgeIconText.setVisibility(View.VISIBLE);
			badgeIconText.setText(CreateAppApplication.selected_cart_list.size() + "");
		}
	}


	public void onBackPressed()
	{
		// Finishes first, then plays the left-to-right slide, the reverse of the slide used to
		// open checkout.
		finish();
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	/**
	 * Only a positive available quantity proceeds; zero shows the sold-out snackbar and a negative
	 * value does nothing. Setting routeFrom to "checkout" makes goToCheckout open the cart screen
	 * once the item is chosen.
	 */
	public void purchase_button_listener(View v) {
		if(productDetail.getAvailableQuantity() == 0){
			showDialogAlreadySold();
		}else{
			if (productDetail.getAvailableQuantity() > 0) {
				routeFrom = "checkout";
				for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
					if (CreateAppApplication.selected_cart_list.get(i).getProductId()
							== productDetail.getProductId()) {
						if (productDetail.getSelectedVariantID() != null) {
							CreateAppApplication.selected_cart_list.get(i)
									.getSelectedVariantID()
									.equalsIgnoreCase(productDetail.getSelectedVariantID());
						}
						break;
					}
				}

				// Multi-attribute products go through the variant picker with ROUTE_FROM
				// "CHECK_OUT" and the method returns there; others open the quantity list.
				if (productDetail.getAttribute().size() > 1 ) {
					ProductVariantFragment pvf = new ProductVariantFragment(ProductDescriptionActivity.this, onCartClickedListener, globalSingleton);
					Bundle args = new Bundle();
					args.putParcelable("Product", productDetail);
					args.putString("ROUTE_FROM", "CHECK_OUT");
					pvf.setArguments(args);
					pvf.show(getSupportFragmentManager(), "variant");
					return;
				} else {
					openQuantityDialog();
				}
			}
		}
	}

	private void callNumber(String url)
    {
        // ACTION_DIAL opens the dialer with the number filled in, taken from the "tel:" URL.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private boolean appInstalledOrNot(String uri)
    {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try
        {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is mapped to false.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            app_installed = false;
        }
        return app_installed;
    }

    private void openView(String url)
    {
        // Four browser packages are tried in a fixed order and the first installed one is launched
        // with the URL as its data; if none is installed, only a toast is shown.
        if (appInstalledOrNot("com.android.chrome"))
        {
            final Intent intent = new Intent(getPackageManager().getLaunchIntentForPackage("com.android.chrome"));
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
        else if (appInstalledOrNot("org.mozilla.firefox"))
        {
            final Intent intent = new Intent(getPackageManager().getLaunchIntentForPackage("org.mozilla.firefox"));
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
        else if (appInstalledOrNot("com.UCMobile.intl"))
        {
            final Intent intent = new Intent(getPackageManager().getLaunchIntentForPackage("com.UCMobile.intl"));
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
        else if (appInstalledOrNot("com.opera.mini.native"))
        {
            final Intent intent = new Intent(getPackageManager().getLaunchIntentForPackage("com.opera.mini.native"));
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
        else
        {
            Toast.makeText(this, getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    public boolean checkPermissions()
    {
        // Collects the permissions not yet granted and requests them with request code 100. It
        // returns false while a request is pending, so the caller waits and
        // onRequestPermissionsResult finishes the call.
        String[] arrayForPermission =
        { Manifest.permission.CALL_PHONE };
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (int i = 0; i < arrayForPermission.length; i++)
        {
            String permission = arrayForPermission[i];
            int result = ContextCompat.checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED)
            {
                listPermissionsNeeded.add(permission);
            }
        }
        if (!listPermissionsNeeded.isEmpty())
        {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
            return false;
        }
        else
        {
            return true;
        }
    }

    private void openEmail(String url)
    {
        final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * The last link URL intercepted by the WebView client, kept so that a call can still be placed
     * after the permission dialog returns.
     */
    private String url;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allgranted = true;
        switch (requestCode)
        {
            // Only request code 100, the one used by checkPermissions, is handled; if every result
            // is granted, the stored url is dialed.
            case 100:
            {
                for (int i = 0; i < grantResults.length; i++)
                {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                    {
                        allgranted = false;
                        break;
                    }
                }

                if (allgranted == true)
                {
                    callNumber(url);
                    return;
                }
            }

        }
    }


	private void openWebChromeTab(String url) {
		// Opens the URL in a custom tab tinted with the configured tab color; the fallback sends a
		// plain ACTION_VIEW intent with the same URI.
		CustomTabActivityHelper.openCustomTab(
				this, globalSingleton.getAppConfigModel().getTabColorCode(), Uri.parse(url), new CustomTabActivityHelper.CustomTabFallback() {
					@Override
					public void openUri(Activity activity, Uri uri) {
						//Open Fallback here
						activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
					}
				});
	}

	/**
	 * Every link tapped in the description is handled here and true is always returned, so the
	 * WebView itself never navigates away from the product text.
	 */
	public class WebViewClient extends android.webkit.WebViewClient
	{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			ProductDescriptionActivity.this.url = url;
			if (url.startsWith("tel:"))
			{
				// A "tel:" link dials at once when the call permission is already held; otherwise
				// the permission is requested and onRequestPermissionsResult dials later using the
				// stored url.
				if (checkPermissions())
				{
					callNumber(url);
				}
			}
			else if (url.startsWith("mailto:"))
			{
				openEmail(url);
			}
			else if (url.startsWith("ftp:"))
			{
				openView(url);
			}
			else
			{
				// Links with any other scheme open in a custom tab; an ActivityNotFoundException
				// from that shows the app-not-installed toast.
				try
				{
					openWebChromeTab(url);
				}
				catch (ActivityNotFoundException ef)
				{
					Toast.makeText(ProductDescriptionActivity.this, getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
				}
			}

			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// Records the start URL; for "tel:" and "mailto:" the base callback is skipped.
			starturl = url;
			if (url.startsWith("tel:") || url.startsWith("mailto:"))
			{
				return;
			}

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
		}
	}

	public void goToCheckout() {

		// Does nothing unless the purchase button set routeFrom, so adding to the cart from the
		// add button stays on this screen.
		if (routeFrom.equals("checkout")) {
			startActivity(new Intent(this,
					ShoppingCartActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	}

	private void openQuantityDialog() {
		// Index of the first cart entry with this product id, or -1 when there is none; the
		// quantity adapter receives it together with this activity as its cart callback.
		int index = -1;
		for (int i=0; i < CreateAppApplication.selected_cart_list.size(); i++) {
			if (CreateAppApplication.selected_cart_list.get(i).getProductId() == productDetail.getProductId()) {
				index = i;
				break;
			}
		}

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);

		View item_view = getLayoutInflater().inflate(R.layout.dialog_select_quantity,
				null);

		ListView listviewQuantity = (ListView) item_view
				.findViewById(R.id.list_quantity);
		ViewGroup.LayoutParams lp = listviewQuantity.getLayoutParams();
		// The quantity list takes half the device height, for example 960 pixels on a
		// 1920-pixel-high screen.
		lp.height = deviceHeight / 2;
		listviewQuantity.setLayoutParams(lp);
		listviewQuantity.setAdapter(new ProductDesQuantityListAdapter(
				this, index,productDetail,this));
		alertDialogBuilder.setView(item_view);

		// The dialog can be cancelled, and its window background is made transparent so only the
		// inflated layout shows.
		alertDialogBuilder.setCancelable(true);
		// create alert dialog
		alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alertDialog.show();
	}

	private void showDialogAlreadySold() {
		String message = getString(R.string.already_sold);
		SnackBar snackBar = new SnackBar(this, message,
				getString(R.string.ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// The snackbar's OK action has no handler of its own; the timer value 20000 is passed to
		// the library's SnackBar.
		snackBar.setDismissTimer(20000);
		snackBar.show();
	}

	/**
	 * Must only be called after openQuantityDialog, because alertDialog is null before that.
	 */
	public void dismissQuantityDialog() {
		if (alertDialog.isShowing())
			alertDialog.dismiss();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(product_description_text_view != null)
            product_description_text_view.onPause();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(product_description_text_view != null)
            product_description_text_view.onPause();
	}

	/**
	 * Always shows an app chooser titled "Open with..." and starts it as a new task.
	 */
	public void showPdf(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
	    intent.setData(Uri.parse(url));
		Intent chooser = Intent.createChooser(intent, "Open with...");
		chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(chooser);
	}

	private void getProductImages() {
		arraylist = new ArrayList<>();
		// The request map carries the product id as a string; genericProgressDialog and this
		// activity are passed as the progress view and the callback.
		HashMap<String, String> map = ApiParameters
				.getEstoreProductImageMap(this, "" + productDetail.getProductId());
		ApiClient.ModuleManagement.getEstoreProductImageList(this,
				genericProgressDialog, map, this);
	}

	@Override
	public void onSuccess(Object data) {

		// The progress view is hidden whatever the outcome; anything other than an image list
		// model shows the error dialog.
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		if (data != null && data instanceof EstoreImageListModel) {
			try {
				arraylist = ((EstoreImageListModel) data).getInfo();
				// The adapter's static CONTENT array is resized to the number of images and filled
				// with empty strings, one per page.
				CarFragmentAdapter.CONTENT = new String[arraylist
						.size()];
				for (int i = 0; i < arraylist.size(); i++) {
					CarFragmentAdapter.CONTENT[i] = "";
				}

				// Bind the title indicator to the adapter
				CarFragmentAdapter carAdapter = new CarFragmentAdapter(
						getSupportFragmentManager(), arraylist);
				mPager.setAdapter(carAdapter);

				CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
				indicator.setViewPager(mPager);

				// With exactly one image the page indicator is hidden, since there is nothing to
				// page through.
				if (arraylist.size() == 1)
					indicator.setVisibility(View.GONE);

				// ARGB colors: the first byte of each value is its alpha.
				indicator.setFillColor(0x90006699);
				indicator.setStrokeColor(0x88000000);
				indicator.setUnselectedColor(Color.WHITE);

			} catch (Exception ex) {
				ApiClient.showErrorDialog(ProductDescriptionActivity.this);
			}
		} else {
			ApiClient.showErrorDialog(ProductDescriptionActivity.this);
		}
	
	}

	@Override
	public void onError(RestError error) {

		// Hides the progress view before showing the generic error dialog.
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialog(ProductDescriptionActivity.this);
	}

	@Override
	public void onCartButtonClicked(EstoreProductModel model) {

		// is_exist is only logged. index marks an existing cart entry to update; it stays -1 when
		// the product is new, and also when the first price parse throws, because that skips the
		// search loop.
		boolean is_exist = false;
		//check item already exist or not
		int index = -1;

		try {
			model.setGrandTotal(Utility.parseDecimal(model.getPrice()));

			for(int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
				if(CreateAppApplication.selected_cart_list.get(i).getProductId() == model.getProductId()) {
					// Only the first entry with the same product id is checked. With at least one
					// attribute it matches only when the variant ids are equal, where two nulls
					// count as equal; so if the cart holds variant "A" and the model has "B",
					// index stays -1 and the item is added as new.
					if (model.getAttribute().size() >=1) {
						// a product of one attribute is added without a variant: both ids are null
						if (TextUtils.equals(CreateAppApplication.selected_cart_list.get(i).getSelectedVariantID(), model.getSelectedVariantID())){
							index = i;
							break;
						}
					} else {
						index = i;
					}
					break;
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		for (int i = 0; i < CreateAppApplication.selected_cart_list
				.size(); i++) {
			if (CreateAppApplication.selected_cart_list.get(i)
					.getProductId() == productDetail
					.getProductId()) {
				if (CreateAppApplication.selected_cart_list.get(i).getSelectedVariantID() != null) {
					Log.i("selectedVariant","="+CreateAppApplication.selected_cart_list
							.get(i).getSelectedVariantID());
					if (CreateAppApplication.selected_cart_list
							.get(i).getSelectedVariantID()
							.equalsIgnoreCase(productDetail.getSelectedVariantID())) {
						is_exist = true;
					}
				}
				break;
			}
		}


		Log.i("firstTimeAdd","is_exist=="+is_exist);
		//insert data into MixPanel
		MixPanelAnalytics.submitEStoreATCData(model.getProductName(),
				getString(R.string.app_name), model.getPrice(), MixPanelAnalytics.getCurrentDate(), true, null);

		// The grand total is set from the parsed price; a ParseException is only printed and
		// leaves the earlier value.
		try {
			model.setGrandTotal(Utility.parseDecimal(model.getPrice()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// A signed-in user sends the whole model to the server, with numbers turned into strings;
		// the local list grows only if the server answers status "1".
		if (!TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
			AddCartRequest addCartRequest = new AddCartRequest();
			AddCartRequest.Item item = addCartRequest.new Item();
			item.setProductName(model.getProductName());
			item.setPrice(model.getPrice());
			item.setTotalQuantity(model.getTotalQuantity());
			item.setAvailableQuantity(String.valueOf(model.getAvailableQuantity()));
			item.setCustomerGroupDiscount(model.getCutomerGroupDiscount());
			item.setDeliveryCharges(String.valueOf(model.getDeliveryCharges()));
			item.setDescription(model.getDescription());
			item.setExpressDeliveryCharges(String.valueOf(model.getExpressDeliveryCharges()));
			item.setProductCategory(model.getProductCategory());
			item.setProductId(String.valueOf(model.getProductId()));
			item.setProductImage(model.getProductImage());
			item.setWeight(model.getWeight());
			item.setSoldQuantity(model.getSoldQuantity());
			item.setSortOrder(model.getSortOrder());
			item.setSelectedQuantity(String.valueOf(model.getSelectedQuantity()));
			item.setSelectedVariantID(model.getSelectedVariantID());
			item.setVariantType(model.getVariantType());

			addCartRequest.setApplicationId(ApiParameters.getAppId(this));
			addCartRequest.setAppUserId(ApiParameters.getAppUserId(this));
			addCartRequest.setDeviceId(FoodOrderUtil.getInstance().getDeviceId(this));
			addCartRequest.setRelationId(GlobalSingleton.currentlyRelationId);
			addCartRequest.setItem(item);
			callAddToCartApi(addCartRequest, model);
		}else{
			// if NOT Login
			if (index == -1) {
				// Guest users keep the cart in the local table and in the in-memory list. New
				// products are inserted into both, while existing ones fall through to the update
				// below.
				CartItemTable cartTable = new CartItemTable();
				cartTable.insertData(model);
				CreateAppApplication.selected_cart_list.add(model);
				setBadgeIcon();
				Log.i("firstTimeAdd","=="+model);
				Log.i("firstTimeAdd","=="+CreateAppApplication.selected_cart_list.size());
			}
		}
		// For an existing entry, signed-in or not, the quantity at that index is changed and the
		// local table row for that product id is rewritten, after a toast.
		if (index != -1) {
			Log.i("firstTimeAdd","Updating Content"+"=="+model);
			Toast.makeText(this, "Cart Updated Successfully..",
					Toast.LENGTH_LONG).show();
			EstoreUtils.setItemQuantity(index, model.getSelectedQuantity());
			// update CartItems to DB
			CartItemTable cartTable = new CartItemTable();
			// The table row is keyed by product id alone, so the entry at index is written back
			// under that id.
			int id = CreateAppApplication.selected_cart_list.get(index).getProductId();
			cartTable.updateData(CreateAppApplication.selected_cart_list.get(index), id);
		}
	}
}
