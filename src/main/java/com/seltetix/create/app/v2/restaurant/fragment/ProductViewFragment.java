/*
 * Shows the products of one food category in a list and opens a detail dialog for a tapped
 * product. The category is picked by position within a category model held in a static field that
 * all instances share. onCreateView restores the position, fetches that category's products and
 * installs the adapter when the response arrives. A "reset_food_list" local broadcast rebuilds the
 * adapter from the last fetched model. Item taps within one second of the last accepted tap are
 * dropped, and the parent list fragment is handed to every adapter built here.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.create.app.i_safe_qehs.R;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.restaurant.adapter.ProductViewAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListInfo;
import com.seltetix.create.app.v2.restaurant.model.ProductListModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.List;

public class ProductViewFragment extends BaseFragment {

    private ProductListModel productListModel;
    private ProductViewAdapter mProductViewAdapter;
    private ListView listView;
    private List<ProductListInfo> productListInfoList;
    private ProgressBarCircularIndeterminate progressBar;
    private ProductListInfo productListInfoModel;
    private TextView mEmptyTextView;
    /**
     * Static, so each newInstance call replaces the model for every instance; pages differ only by
     * the position they index into it.
     */
    private static FoodCategoryModel mModel;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilding needs a parent to hand to the new adapter. setData reads the
            // productListModel field, which holds the result of the last successful fetch.
            if (intent.getAction().equals("reset_food_list") && productListFragment != null) {
                setData(productListModel);
            }
        }
    };

    private int mPosition;
    /**
     * Time of the last accepted item tap on the elapsedRealtime clock; the initial 0 lets the
     * first tap through.
     */
    private long mLastClickTimeListViewItem = 0;
    private ProductListFragment productListFragment;

    public static Fragment newInstance(Activity activity, FoodCategoryModel model) {
        ProductViewFragment fragment = new ProductViewFragment();
        mModel = model;
        return fragment;
    }

    /**
     * mPosition stays 0 until this is called. It selects which category's products are fetched,
     * and the parent fragment is handed to each adapter. The position is also kept in the
     * arguments, so a page the pager restores after the screen is recreated shows its own
     * category.
     */
    public void setVariables(int position, ProductListFragment productListFragment) {
        this.mPosition = position;
        this.productListFragment = productListFragment;
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_view, container, false);
        // A page the pager restores after the screen is recreated has had no setVariables call:
        // it reads its position back from the arguments, and its parent is the pager's fragment.
        if (getArguments() != null) {
            mPosition = getArguments().getInt("position");
        }
        // Runs on every view creation, so it replaces any parent passed to setVariables;
        // getParentFragment returns null when this fragment is not nested in another.
        productListFragment = (ProductListFragment) getParentFragment();
        mEmptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        Utility.setEmptyTextViewColor(mEmptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        listView = (ListView) view.findViewById(R.id.listview);
        progressBar = (ProgressBarCircularIndeterminate) view.findViewById(R.id.progress_bar_circular);
        ViewUtility.setListSeparatorColorAndWidth(listView, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        // The request is issued before the click listener and the receiver are set, and its result
        // comes back through the callback below.
        getProductData();
        listView.setOnItemClickListener(foodItemClickListener);
        IntentFilter intentFilter = new IntentFilter("reset_food_list");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    private void getProductData() {
        // The category id is read from the static model at mPosition, so the position must lie
        // within that model's category list, or get throws IndexOutOfBoundsException.
        ApiClient.RestaurantManagement.getProductList(getActivity(), null, mModel.getInfo().getCategory().get(mPosition).getCategoryId(), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object o) {
                // A response that arrives after the fragment is detached is ignored, since
                // getActivity would return null there.
                if (isAdded()) {
                    // A result of any other type leaves the list and the empty text as they were
                    // and only hides the spinner.
                    if (o instanceof ProductListModel) {
                        productListModel = (ProductListModel) o;
                        if (productListModel.getInfo().size() > 0) {
                            listView.setAdapter(new ProductViewAdapter(getActivity(), productListFragment, productListModel, mModel.getInfo().getCategory().get(mPosition).getCategoryId()));
                            setData(productListModel);
                            mEmptyTextView.setVisibility(View.GONE);
                        } else {
                            // With no products, the empty text is shown and no adapter is set.
                            mEmptyTextView.setVisibility(View.VISIBLE);
                        }
                    }
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(RestError error) {
                // On failure the spinner is hidden and an error dialog is shown; the list keeps
                // whatever it had.
                progressBar.setVisibility(View.GONE);
                ApiClient.showErrorDialogOnFragment(getActivity(), true);
            }
        });
    }

    private void setData(ProductListModel model) {
        // Builds from the productListModel field, not the model argument. This is the only place
        // mProductViewAdapter is assigned, so taps resolve items through the adapter made by the
        // latest call.
        mProductViewAdapter = new ProductViewAdapter(getActivity(), productListFragment, productListModel, mModel.getInfo().getCategory().get(mPosition).getCategoryId());
        listView.setAdapter(mProductViewAdapter);
    }

    private AdapterView.OnItemClickListener foodItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // With a tap accepted at 5000 ms, a tap at 5600 ms is dropped and one at 6100 ms is
            // accepted, because only accepted taps move the timestamp.
            if (SystemClock.elapsedRealtime() - mLastClickTimeListViewItem < 1000) {
                return;
            }
            mLastClickTimeListViewItem = SystemClock.elapsedRealtime();
            productListInfoModel = (ProductListInfo) mProductViewAdapter.getItem(position);
            showProductDetail(productListInfoModel);
        }
    };

    public AlertDialog showProductDetail(ProductListInfo model) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        // Not cancelable, so back presses and outside touches don't close it; only the submit
        // button does.
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = getActivity().getLayoutInflater().inflate(R.layout.food_item_detail_dialog, null);
        // Sets the dialog's content spacing in pixels: 50 left, 100 top, 50 right, 50 bottom.
        alertDialog.setView(view, 50, 100, 50, 50);
        ImageView foodImageView = (ImageView) view.findViewById(R.id.foodItemImageView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) foodImageView.getLayoutParams();
        // The image height is 45% of the device width, truncated: a width of 1080 gives 486 px.
        layoutParams.height = (int) (HomeSelectorActivity.deviceWidth * 0.45F);
        foodImageView.setLayoutParams(layoutParams);
        TextView itemNameTV = (TextView) view.findViewById(R.id.itemName);
        TextView foodDetailTV = (TextView) view.findViewById(R.id.foodItemDetailTextView);
        foodDetailTV.setTypeface(TypefaceUtil.getTypeFace());
        foodDetailTV.setMovementMethod(new ScrollingMovementMethod());
        Button submitBtn = (Button) view.findViewById(R.id.submitBtn);
        ((ModuleBaseActivity)getActivity()).setButtonColor(submitBtn);
        itemNameTV.setText(model.getItemName());
        itemNameTV.setTypeface(TypefaceUtil.getTypeFace());
        foodDetailTV.setText(model.getDescription());
        foodImageView.setImageResource(R.drawable.pager_loader_animation);
        // The cast holds only while pager_loader_animation inflates to an AnimationDrawable.
        // setVisible(true, true) resets it to its first frame before start runs it.
        AnimationDrawable animationDrawable = (AnimationDrawable) foodImageView.getDrawable();
        animationDrawable.setVisible(true, true);
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        // Glide.with(this) ties the load to this fragment's lifecycle; requestOptions is applied
        // before the default_image placeholder is set.
        Glide.with(this).load(model.getItemImage()).apply(requestOptions).placeholder(R.drawable.default_image).into(foodImageView);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        // The dialog is returned already shown; the item click handler ignores the returned value.
        return alertDialog;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.select_order);
    }
}
