/*
 * Shows a list of trending news items fetched from the server, with a swipeable pager of featured
 * items above it and a scrolling breaking-news banner. When the view is created, getNewsList
 * requests the "Trending" type using the saved app id. The success callback stores the response in
 * model and passes it to setData, which fills both the featured pager (through setFeatureNews) and
 * the list. Tapping a list row opens NewsDetailActivity with that item's category and news ids.
 * The banner is built separately in onStart from globalSingleton's news model, and onResume
 * returns the pager to its first page.
 */
package com.seltetix.create.app.v2.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.news.NewsDetailActivity;
import com.seltetix.create.app.v2.news.adapter.FeatureNewsAdapter;
import com.seltetix.create.app.v2.news.adapter.LatestTredingNewsListAdapter;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsCategoryList;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class TredingNewsFragment extends BaseFragment {
	private FeatureNewsAdapter featureNewsAdapter;
	private TextView mBreakingNewsIcon;
	private TextView mBreakingNewsTextView;
	private FrameLayout featureNewsImage;
	private RelativeLayout mBreakingNewsLayout;
	// Related News - list of all news items of the category
	private ListView mRelatedNewsList;
	private ViewPager featureNewsPager;
	private CirclePageIndicator indicator;
	private TextView emptyTextView;
	/**
	 * Page number passed with every news request; it starts at 1.
	 */
	private int page = 1;
	private LatestTredingNewsListAdapter latestTrendingNewsListAdapter;
	/**
	 * Last NewsCategoryList received, assigned in the success callback just before setData renders
	 * it.
	 */
	private NewsCategoryList model;

	public static TredingNewsFragment newInstance(Activity activity) {
		TredingNewsFragment fragment = new TredingNewsFragment();

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_list_layout, container,
				false);
		featureNewsImage = (FrameLayout) view
				.findViewById(R.id.featureNewsImage);
		mRelatedNewsList = (ListView) view.findViewById(R.id.relatedNewsList);
		featureNewsPager = (ViewPager) view.findViewById(R.id.pager);
		indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		mBreakingNewsTextView = (TextView) view
				.findViewById(R.id.breakingNewsText);
		mBreakingNewsIcon = (TextView) view.findViewById(R.id.breakingNewsIcon);
		mBreakingNewsLayout = (RelativeLayout) view
				.findViewById(R.id.breakingNewsLayout);
		emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
		mRelatedNewsList.setFocusable(false);
		mRelatedNewsList.setFocusableInTouchMode(false);
		ViewUtility.setListSeparatorColorAndWidth(mRelatedNewsList, globalSingleton
				.getAppConfigModel().getLineColor(), globalSingleton
				.getAppConfigModel().getLineThickness());
		// The request starts only after every view above has been looked up, because the success
		// callback writes into them through setData.
		getNewsList("Trending");
		return view;
	}

	@Override
	public String getTitle() {
		return null;
	}

	/**
	 * Resets the pager to its first page, shows the progress indicator and asks the server for one
	 * page of news of the given type for the saved app id. Results arrive asynchronously. A
	 * NewsCategoryList response is stored and rendered. Any other response only hides the progress
	 * bar. A failure shows an error dialog that leaves this screen open.
	 */
	public void getNewsList(String type) {

		featureNewsPager.setCurrentItem(0);
		setProgressDialog();
		int appId = SavedPreferences.getInstance().getIntValue("app_id");
		ApiClient.NewsLayout.getNewsList(getActivity(), progressBar1, page,
				type, appId, new ApiInterface.OnComplete() {

					@Override
					public void onSuccess(Object response) {
						progressBar1.setProgressVisibility(View.GONE);
						if (response != null
								&& response instanceof NewsCategoryList) {
							model = (NewsCategoryList) response;
							setData(model);
						}
					}

					@Override
					public void onError(RestError error) {
						ApiClient
								.showErrorDialogWithoutFinish(getActivity());
					}
				});

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * With at least one item, hides the empty message, fills the featured pager and hands the
	 * whole item list to the list adapter. With none, it shows the empty message in the configured
	 * global text color and hides the pager. The row click listener is attached in both cases.
	 */
	private void setData(NewsCategoryList models) {
		if (models.getInfo().size() > 0) {
			emptyTextView.setVisibility(View.GONE);
			// Setting DataTo FeatureNewsAdapter
			setFeatureNews(models);
			// Setting data to the related news list
			latestTrendingNewsListAdapter = new LatestTredingNewsListAdapter(
					getActivity(), models.getInfo());
			mRelatedNewsList.setAdapter(latestTrendingNewsListAdapter);
			Utility.setListViewHeightBasedOnChildren(mRelatedNewsList);
		} else {
			emptyTextView.setVisibility(View.VISIBLE);
			Utility.setEmptyTextViewColor(emptyTextView, globalSingleton
					.getAppConfigModel().getGlobalTextColor());
			featureNewsPager.setVisibility(View.GONE);

		}
		mRelatedNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int pos,
					long rowId) {

				// The tapped row's LatestNews supplies the category and news ids that
				// NewsDetailActivity receives as extras.
				LatestNews news = (LatestNews) latestTrendingNewsListAdapter
						.getItem(pos);
				Intent intent = new Intent(getActivity(),
						NewsDetailActivity.class);
				intent.putExtra("category_id", news.getCategoryId());
				intent.putExtra("news_id", news.getId());
				startNewActivity(intent);
			}
		});
	}

	/**
	 * Fills the feature news pager with up to five featured news items
	 * */
	private void setFeatureNews(NewsCategoryList models) {
		featureNewsPager.setVisibility(View.VISIBLE);
		// Keeps up to three pages on each side of the current one alive, so with at most five
		// featured items almost all pages stay created while swiping.
		featureNewsPager.setOffscreenPageLimit(3);
		featureNewsPager.removeAllViews();

		ArrayList<LatestNews> featuredNews = new ArrayList<LatestNews>();

		int size = models.getInfo().size();
		// Items are scanned in list order and kept only when getIsFeatured equals "1", ignoring
		// case. For example, if items 2, 4, 5, 7, 9 and 11 are flagged, the first five are taken
		// and the loop stops at item 9.
		for (int i = 0; i < size; i++) {

			if (models.getInfo().get(i).getIsFeatured()
					.equalsIgnoreCase("1")) {
				featuredNews.add(models.getInfo().get(i));
				if (featuredNews.size() == 5) {
					break;
				}

			}
		}

		// The pager's pages are managed through this fragment's child fragment manager.
		featureNewsAdapter = new FeatureNewsAdapter(getChildFragmentManager(),
				featuredNews);
		featureNewsPager.setAdapter(featureNewsAdapter);

		indicator.setViewPager(featureNewsPager);
		// Colors are ARGB ints, so the fill and stroke carry partial alpha (0x90 and 0x88), while
		// unselected dots are opaque white.
		indicator.setFillColor(0x90006699);
		indicator.setStrokeColor(0x88000000);
		indicator.setUnselectedColor(Color.WHITE);
		indicator.notifyDataSetChanged();
		// A single page needs no position dots, so the indicator is hidden at count 1. At count 0
		// the whole featured frame is hidden instead.
		if (featureNewsAdapter.getCount() == 1) {
			indicator.setVisibility(View.GONE);
		}
		if (featureNewsAdapter.getCount() == 0) {
			featureNewsImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the breaking-news banner from globalSingleton's news model, or hides the banner when
	 * the model has no items. Colors come from the app config as strings, and Color.parseColor
	 * throws IllegalArgumentException for one it cannot parse. The opacity string is a fraction
	 * scaled to 0–255; for example, "0.5" gives (int)(255 * 0.5) = 127. The text height is a tenth
	 * of the device height.
	 */
	private void setBreakingNews() {
		if (globalSingleton.getNewsModel().getBreakingNews().size() > 0) {
			mBreakingNewsLayout.setBackgroundColor(Color.parseColor(globalSingleton
					.getAppConfigModel()
					.getGlobalSectionBarBackgroundColor()
					));
			mBreakingNewsLayout.getBackground().setAlpha(
					(int) (255 * Float.parseFloat(globalSingleton
							.getAppConfigModel()
							.getPromotionBackgroundOpacity())));
			mBreakingNewsTextView
					.setHeight((int) (deviceHeight * 0.1F));
			mBreakingNewsTextView.setTypeface(TypefaceUtil.getTypeFace());
			mBreakingNewsIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
			mBreakingNewsTextView.setTextColor(Color.parseColor(globalSingleton
					.getAppConfigModel()
					.getGlobalSectionBarTextColor()));
			mBreakingNewsIcon.setTextColor(Color.parseColor(globalSingleton
					.getAppConfigModel()
					.getGlobalSectionBarTextColor()));
			// Selecting the view lets a MARQUEE-ellipsized TextView scroll without holding focus.
			mBreakingNewsTextView.setSelected(true);
			mBreakingNewsTextView.setEnabled(true);
			mBreakingNewsTextView.setFocusable(false);
			mBreakingNewsTextView.setGravity(Gravity.CENTER);
			mBreakingNewsTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			StringBuffer buffer = new StringBuffer("");

			if (globalSingleton.getNewsModel().getBreakingNews().size() > 1) {
				for (int i = 0; i < globalSingleton.getNewsModel()
						.getBreakingNews().size(); i++) {
					mBreakingNewsTextView.setTypeface(TypefaceUtil
							.getFontAwesomeTypeFace());
					// Every title but the last is followed by " | " ("A | B | C ").
					if (i != globalSingleton.getNewsModel().getBreakingNews()
							.size() - 1) {
						buffer.append(globalSingleton.getNewsModel()
								.getBreakingNews().get(i).getBreakingNewsTitle()
								+ " | ");
					} else {
						buffer.append(globalSingleton.getNewsModel()
								.getBreakingNews().get(i).getBreakingNewsTitle()
								+ " ");
					}
				}
			} else {
				// With exactly one item, its title is used as-is, with no separator or trailing
				// space.
				buffer.append(globalSingleton.getNewsModel().getBreakingNews()
						.get(0).getBreakingNewsTitle());
			}
			mBreakingNewsTextView.setText(buffer.toString());
		} else {
			mBreakingNewsLayout.setVisibility(View.GONE);
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Returns to the first featured page each time the fragment resumes.
		featureNewsPager.setCurrentItem(0);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The banner is rebuilt on every start, which comes after onCreateView has assigned the
		// banner views.
		setBreakingNews();
	}

}
