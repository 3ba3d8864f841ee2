/*
 * Searches news on demand: a tap on the search button or the keyboard's search action calls
 * search, which sends the trimmed query, the optional category id and the saved app id, with this
 * activity as the OnComplete callback. onSuccess builds a new list adapter from each
 * NewsCategoryList response and toggles the empty message; onError hides the progress and shows an
 * error dialog. The item click reads the current adapter, which exists only after a successful
 * search.
 */
package com.seltetix.create.app.v2.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.news.adapter.LatestTredingNewsListAdapter;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsCategoryList;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

/**
 * News search: the words typed are searched in the news of the app, or of one category when the
 * extra "category_id" is given. A tap on a result opens the article.
 */
public class SearchActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private EditText searchEditText;
    private ListView resultListView;
    private TextView emptyTextView;
    private LatestTredingNewsListAdapter resultAdapter;
    /**
     * Null when the starting intent has no "category_id" extra.
     */
    private String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_news_search, getString(R.string.search_news));
        categoryId = getIntent().getStringExtra("category_id");
        searchEditText = findViewById(R.id.search_edit_text);
        resultListView = findViewById(R.id.search_result_list);
        emptyTextView = findViewById(R.id.empty_text_view);
        Button searchButton = findViewById(R.id.search_button);
        ViewUtility.setListSeparatorColorAndWidth(resultListView, globalSingleton.getAppConfigModel().getLineColor(),
                globalSingleton.getAppConfigModel().getLineThickness());
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; other editor actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LatestNews news = (LatestNews) resultAdapter.getItem(position);
                Intent intent = new Intent(SearchActivity.this, NewsDetailActivity.class);
                intent.putExtra("category_id", news.getCategoryId());
                intent.putExtra("news_id", news.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * The query is not checked, so an empty or all-blank input is sent as an empty string.
     */
    private void search() {
        genericProgressDialog.setProgressVisibility(View.VISIBLE);
        ApiClient.NewsLayout.searchNews(this, genericProgressDialog, searchEditText.getText().toString().trim(),
                categoryId, SavedPreferences.getInstance().getIntValue("app_id"), this);
    }

    @Override
    public void onSuccess(Object object) {
        genericProgressDialog.setProgressVisibility(View.GONE);
        // A response of any other type only hides the progress and leaves the list as it was.
        if (object instanceof NewsCategoryList) {
            // Each search replaces the adapter, so earlier results are dropped rather than merged.
            resultAdapter = new LatestTredingNewsListAdapter(this, ((NewsCategoryList) object).getInfo());
            resultListView.setAdapter(resultAdapter);
            // The empty message is hidden again when a later search finds results.
            if (resultAdapter.getCount() > 0) {
                emptyTextView.setVisibility(View.GONE);
            } else {
                emptyTextView.setVisibility(View.VISIBLE);
                Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
            }
        }
    }

    @Override
    public void onError(RestError restError) {
        genericProgressDialog.setProgressVisibility(View.GONE);
        ApiClient.showErrorDialogWithoutFinish(this);
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition must follow finish to replace the default exit animation with
        // the slide.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
