/*
 * Shows one category's news as a list. newInstance stores the category id in the fragment
 * arguments, and onCreateView reads it back to request the list for the saved app id. The request
 * callback builds a LatestTredingNewsListAdapter from the NewsCategoryList response and shows the
 * empty message when there are no items. On error it hides the progress and shows an error dialog.
 * A tap on a row opens NewsDetailActivity with that item's category and news id.
 */
package com.seltetix.create.app.v2.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.news.NewsDetailActivity;
import com.seltetix.create.app.v2.news.adapter.LatestTredingNewsListAdapter;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsCategoryList;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

/**
 * Page of the subcategory screen: the news of one category. A tap opens the article.
 */
public class CategoryNewsFragment extends BaseFragment {

    private ListView newsListView;
    private TextView emptyTextView;
    private LatestTredingNewsListAdapter newsListAdapter;

    /**
     * Keeping the id in the arguments lets the framework restore it when the fragment is
     * recreated, for example by FragmentStatePagerAdapter.
     */
    public static Fragment newInstance(String categoryId) {
        CategoryNewsFragment fragment = new CategoryNewsFragment();
        Bundle args = new Bundle();
        args.putString("category_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_news_page, container, false);
        newsListView = view.findViewById(R.id.news_list);
        emptyTextView = view.findViewById(R.id.empty_text_view);
        ViewUtility.setListSeparatorColorAndWidth(newsListView, globalSingleton.getAppConfigModel().getLineColor(),
                globalSingleton.getAppConfigModel().getLineThickness());
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // newsListAdapter is set only in the success callback, so rows, and therefore
                // clicks, exist only after the list has loaded.
                LatestNews news = (LatestNews) newsListAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("category_id", news.getCategoryId());
                intent.putExtra("news_id", news.getId());
                startNewActivity(intent);
            }
        });
        // Called before progressBar1 is handed to the request below.
        setProgressDialog();
        // The request is sent every time the view is created, so a page whose view is rebuilt
        // loads its list again.
        ApiClient.NewsLayout.getCategoryNewsList(getActivity(), progressBar1, 1, getArguments().getString("category_id"),
                SavedPreferences.getInstance().getIntValue("app_id"), new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object response) {
                        progressBar1.setProgressVisibility(View.GONE);
                        // isAdded guards against a response that arrives after the fragment has
                        // left its activity, when getActivity no longer gives a usable context.
                        if (response instanceof NewsCategoryList && isAdded()) {
                            newsListAdapter = new LatestTredingNewsListAdapter(getActivity(), ((NewsCategoryList) response).getInfo());
                            newsListView.setAdapter(newsListAdapter);
                            if (newsListAdapter.getCount() == 0) {
                                emptyTextView.setVisibility(View.VISIBLE);
                                Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
                            }
                        }
                    }

                    @Override
                    public void onError(RestError restError) {
                        progressBar1.setProgressVisibility(View.GONE);
                        ApiClient.showErrorDialogWithoutFinish(getActivity());
                    }
                });
        return view;
    }

    @Override
    public String getTitle() {
        // No title is supplied here; NewsSubCategoryAdapter takes the tab names from the category
        // names.
        return null;
    }
}
