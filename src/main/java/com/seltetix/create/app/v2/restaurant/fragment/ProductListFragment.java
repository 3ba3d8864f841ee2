/*
 * Hosts a tabbed pager of food categories above a cart footer that shows the item count and the
 * total. The static factory stores the category model, the starting page and the device height.
 * onCreateView then binds the views, colors them from the app configuration, builds the pager and
 * tab strip, and fills the footer. The footer is recomputed from the shared restaurant cart
 * whenever an "update_food_badge" local broadcast arrives while the view exists. The checkout
 * button opens the order fragment in the host activity when the cart has entries, and otherwise
 * shows a snackbar.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.widgets.SnackBar;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.adapter.PagerAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;
import com.seltetix.create.app.v2.restaurant.model.FoodLocalCartModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.restaurant.util.PagerSlidingTabStripFood;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class ProductListFragment extends BaseFragment {

    private static FoodCategoryModel mModel;
    private static int mPosition;
    private PagerSlidingTabStripFood mPagerSlidingTabStrip;
    private ViewPager viewPager;
    private PagerAdapter mPagerAdapter;
    private static float deviceHeight;
    private TextView badgeIcon, cartIcon, checkout, totalAmountLabel, totalAmount;
    private LinearLayout footerContainerLayout;
    /**
     * Tab text color as a packed ARGB int, set in onCreateView and used by both the tab strip and
     * the footer texts.
     */
    private int mTabTextColor;
    private String tabTextColor;
    /**
     * Holds the latest empty-cart snackbar so that its own OK button can dismiss it.
     */
    private SnackBar bar;

    /**
     * Registered in onCreateView and unregistered in onDestroyView. Any other action is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("update_food_badge")) {
                setCheckoutView();
            }
        }
    };

    /**
     * Model, position and device height go into static fields, so every instance sees the values
     * from the most recent call. The position becomes the page selected in setUpTabs.
     */
    public static BaseFragment newInstance(Activity activity, FoodCategoryModel model, int position) {
        ProductListFragment fragment = new ProductListFragment();
        mModel = model;
        mPosition = position;
        deviceHeight = HomeSelectorActivity.deviceHeight;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurant_product_list, container, false);
        setBackground(view, com.gc.materialdesign.R.id.content);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        badgeIcon = (TextView) view.findViewById(R.id.badge_icon_text);
        cartIcon = (TextView) view.findViewById(R.id.add_to_cart_textview);
        cartIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        checkout = (TextView) view.findViewById(R.id.checkout_btn);
        totalAmountLabel = (TextView) view.findViewById(R.id.total_cart_amount_label);
        totalAmountLabel.setTypeface(TypefaceUtil.getTypeFace());
        checkout.setTypeface(TypefaceUtil.getTypeFace());
        totalAmountLabel.setText(getString(R.string.total_amount));
        totalAmount = (TextView) view.findViewById(R.id.total_cart_amount);
        totalAmount.setTypeface(TypefaceUtil.getTypeFace());
        mPagerSlidingTabStrip = (PagerSlidingTabStripFood) view.findViewById(R.id.tabStrip);
        footerContainerLayout = (LinearLayout) view.findViewById(R.id.footer_container);
        ((ModuleBaseActivity) getActivity()).setViewColor(footerContainerLayout);
        tabTextColor = globalSingleton.getAppConfigModel().getTabTextColorCode();
        // This must be parsed before setUpTabs and setTabTextColors, which read it.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
        // malformed config value makes view creation fail.
        mTabTextColor = Color.parseColor(tabTextColor);
        setUpTabs();
        setTabTextColors();
        // Fills the badge and the total right away; later cart changes arrive through the
        // broadcast registered next.
        setCheckoutView();
        IntentFilter intentFilter = new IntentFilter("update_food_badge");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
        return view;
    }

    private void setTabTextColors() {
        checkout.setTextColor(mTabTextColor);
        totalAmountLabel.setTextColor(mTabTextColor);
        totalAmount.setTextColor(mTabTextColor);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so the receiver stops writing to the
        // TextViews of a destroyed view, and a recreated view registers it again.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    public void setUpTabs() {
        // Keeps up to three pages on each side of the current one alive, so nearby category pages
        // are not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(3);
        viewPager.removeAllViews();
        // The adapter gets the static model shared by all instances, and this fragment as the
        // parent.
        mPagerAdapter = new PagerAdapter(getChildFragmentManager(), getActivity(), mModel, this);
        viewPager.setAdapter(mPagerAdapter);
        int tabColor = Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode());
        viewPager.setCurrentItem(mPosition);
        mPagerSlidingTabStrip.setTypeface(TypefaceUtil.getTypeFace(), Typeface.NORMAL);
        mPagerSlidingTabStrip.setUnderlineColor(getResources().getColor(R.color.transparent));
        mPagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        // Indicator, normal tab text and selected tab text share one color, so only the indicator
        // marks the selected tab; underline and divider are transparent.
        mPagerSlidingTabStrip.setIndicatorColor(mTabTextColor);
        mPagerSlidingTabStrip.setTabTextColor(mTabTextColor);
        mPagerSlidingTabStrip.setSelectedTabTextColor(mTabTextColor);
        mPagerSlidingTabStrip.setBackgroundColor(tabColor);
        // The text size is fitted to 3.5% of the device height, truncated to an int: a height of
        // 1920 gives a target of 67.
        mPagerSlidingTabStrip.setTextSize(ViewUtility.determineTextSize(mPagerSlidingTabStrip.getTypeface(), (int) (deviceHeight * 0.035F)));
        mPagerSlidingTabStrip.setViewPager(viewPager);
    }

    /**
     * Every attribute entry in the cart counts toward the badge, even absent ones. Only non-absent
     * entries add quantity × size price to the total. For example, 2 × 12.5 plus 1 × 3 gives 28.0.
     * For IDR, prices are taken unrounded and only the shown total drops the decimals.
     */
    public void setCheckoutView() {
        int cartItemCount = 0;
        float cartTotalAmount = 0;
        for (FoodLocalCartModel model : FoodOrderUtil.getInstance().restaurantCartMap.values()) {
            for (int i = 0; i < model.getAttribute().size(); i++) {
                if (!model.getAttribute().get(i).isAbsent()) {
                    // The currency test reads the global currency code, while the label below
                    // prints the app config's currency string. A size price that is not numeric
                    // makes Float.parseFloat throw NumberFormatException.
                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                        cartTotalAmount = cartTotalAmount + (model.getAttribute().get(i).getQuantity() * (Float.parseFloat(Utility.round(model.getAttribute().get(i).getSizePrice()))));
                    } else {
                        cartTotalAmount = cartTotalAmount + (model.getAttribute().get(i).getQuantity() * (Float.parseFloat(model.getAttribute().get(i).getSizePrice())));
                    }
                }
                cartItemCount++;
            }
        }
        final int finalCartItemValue = cartItemCount;
        // The listener is replaced on every refresh and captures the count at that moment, so a
        // click acts on the cart as of the last recompute.
        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalCartItemValue > 0){
                    ((FoodCategoryActivity)getActivity()).addFragment(R.id.fragment_container, MyOrderFragment.newInstance());
                } else {
                    // When the cart is empty, the snackbar stays up to 10 seconds unless its OK
                    // button dismisses it first.
                    bar = new SnackBar(getActivity(), getString(R.string.empty_cart), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bar.dismiss();
                        }
                    });
                    bar.setDismissTimer(10000);
                    bar.show();
                }
            }
        });
        badgeIcon.setText(String.valueOf(cartItemCount));
        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
            totalAmount.setText(": " + globalSingleton.getAppConfigModel().getCurrency() + " " + Utility.round(String.valueOf(cartTotalAmount)));
        } else {
            // The cast truncates toward zero: a total of 28999.7 shows as 28999.
            totalAmount.setText(": " + globalSingleton.getAppConfigModel().getCurrency() + " " + (int) cartTotalAmount);
        }
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.select_order);
    }
}
