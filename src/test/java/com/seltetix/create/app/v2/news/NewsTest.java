/*
 * Robolectric tests drive the news module from its module screen through a category tab, a
 * subcategory list, an article with related news, the trending page, search and the news-style
 * home layout. They assert on adapters, on the Intents each screen starts and on texts filled from
 * the test backend's data. Each later screen is built from the Intent the previous one started, so
 * the clicks and builds must come in this order. waitFor polls until adapters that fill
 * asynchronously reach the expected counts, and only then are rows read or clicked.
 */
package com.seltetix.create.app.v2.news;

import static com.seltetix.create.app.v2.ListingsTestSupport.clickRow;
import static com.seltetix.create.app.v2.ListingsTestSupport.fragment;
import static com.seltetix.create.app.v2.ListingsTestSupport.started;
import static com.seltetix.create.app.v2.ListingsTestSupport.text;
import static com.seltetix.create.app.v2.ListingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.AppTestSupport;
import com.seltetix.create.app.v2.home.HomeNewsActivity;
import com.seltetix.create.app.v2.news.fragment.CategoryNewsFragment;
import com.seltetix.create.app.v2.news.fragment.TredingNewsFragment;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** News categories, subcategories and an article; trending; search; the news home layout. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Expected breaking-news text on both the trending page and the news home layout. The
     * headlines are joined by " | " and the string ends with a space, so the comparison is exact
     * down to that trailing space.
     */
    private static final String BREAKING = "Storm warning for the coast tonight | Bridge closed for repairs until Friday ";

    @Test
    public void subcategoryNewsAndArticleWithRelatedNews() {
        // openNews returns only after the latest list has its three rows, so the tab strip is
        // ready to tap.
        NewsModuleActivity news = openNews();
        text(news.findViewById(R.id.tabStrip), "World").performClick();
        View decor = news.getWindow().getDecorView();
        // The subcategory row appears only after the tab's content loads, so the test waits for it
        // anywhere in the window's decor view rather than in one container.
        waitFor(() -> text(decor, "Europe") != null);
        text(decor, "Europe").performClick();
        // started(news) returns the Intent of the subcategory screen that the row click launched.
        Intent subIntent = started(news);
        // World is group 0 and Europe its first child, so both extras are 0; the default of -1
        // makes a missing extra fail the check.
        assertEquals(0, subIntent.getIntExtra("group_position", -1));
        assertEquals(0, subIntent.getIntExtra("child_position", -1));

        Activity europe = AppTestSupport.build(subIntent);
        ListView list = fragment((NewsSubCategoryActivity) europe, CategoryNewsFragment.class).getView().findViewById(R.id.news_list);
        // The Europe subcategory holds one article in the test data; the test waits for exactly
        // that row before clicking it.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        clickRow(list, 0);
        Activity article = AppTestSupport.build(started(europe));
        // The title is filled asynchronously, so the test polls the TextView until it holds the
        // article's headline.
        TextView title = article.findViewById(R.id.newsTitleText);
        waitFor(() -> "Rail link opens across the Alps".contentEquals(title.getText()));
        // mytext shows the name of the category the article was reached from.
        assertEquals("World", ((TextView) article.findViewById(R.id.mytext)).getText().toString());

        WebView body = article.findViewById(R.id.newsDetailText);
        // Related news is filled once the body WebView reports a finished page. Robolectric loads
        // no page here, so the registered client's onPageFinished is called by hand.
        shadowOf(body).getWebViewClient().onPageFinished(body, "about:blank");
        ListView related = article.findViewById(R.id.relatedNewsList);
        // One related article is expected, with id 903.
        assertEquals("903", ((LatestNews) related.getAdapter().getItem(0)).getId());
        assertEquals(1, related.getAdapter().getCount());
    }

    @Test
    public void trendingListsTheMostReadFirst() {
        NewsModuleActivity news = openNews();
        // The Trending tab starts a NewsSubCategoryActivity that hosts TredingNewsFragment, rather
        // than filling the module screen itself.
        text(news.findViewById(R.id.tabStrip), "Trending").performClick();
        Activity trending = AppTestSupport.build(started(news));
        View view = fragment((NewsSubCategoryActivity) trending, TredingNewsFragment.class).getView();
        ListView list = view.findViewById(R.id.relatedNewsList);
        // Three trending rows are awaited; the first row must be article 902, which is the most
        // read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("902", ((LatestNews) list.getAdapter().getItem(0)).getId());
        // The trending page's pager holds two slides, and its breaking text must match BREAKING.
        assertEquals(2, ((ViewPager) view.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(BREAKING, ((TextView) view.findViewById(R.id.breakingNewsText)).getText().toString());
    }

    @Test
    public void searchFindsTheWordsOrShowsTheEmptyText() {
        NewsModuleActivity news = openNews();
        // Tapping the search bar starts a separate search screen; the test builds that screen from
        // the Intent it started.
        news.findViewById(R.id.searchBar).performClick();
        Activity search = AppTestSupport.build(started(news));
        ListView results = search.findViewById(R.id.search_result_list);

        ((EditText) search.findViewById(R.id.search_edit_text)).setText("volcano");
        // A term with no match still sets an adapter, with zero rows, so waiting for a non-null
        // adapter is enough here; the empty text must then be visible.
        search.findViewById(R.id.search_button).performClick();
        waitFor(() -> results.getAdapter() != null);
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_text_view).getVisibility());

        ((EditText) search.findViewById(R.id.search_edit_text)).setText("Ferry routes");
        // The same ListView is reused for the second search. Waiting for exactly one row makes
        // sure the new results are read, not the earlier empty adapter.
        search.findViewById(R.id.search_button).performClick();
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        assertEquals(View.GONE, search.findViewById(R.id.empty_text_view).getVisibility());
        clickRow(results, 0);
        // Tapping a result starts the article screen, with the article id passed as the news_id
        // string extra.
        assertEquals("903", started(search).getStringExtra("news_id"));
    }

    @Test
    public void newsHomeLayoutShowsTheConfigsNews() {
        // reset comes first, because the config edit below must land on fresh data before the home
        // screen reads it.
        AppTestSupport.reset();
        // Setting layout_id 4 in app_config makes launchHome open a HomeNewsActivity, which the
        // cast on the next line relies on.
        AppTestSupport.appSection().getAsJsonObject("app_config").addProperty("layout_id", "4");
        HomeNewsActivity home = (HomeNewsActivity) AppTestSupport.launchHome();
        // The home layout carries a two-slide pager and the breaking text, plus a separate
        // four-page news pager.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(BREAKING, ((TextView) home.findViewById(R.id.breakingNewsText)).getText().toString());
        assertEquals(4, ((ViewPager) home.findViewById(R.id.view_pager_news_home)).getAdapter().getCount());

        ListView latest = home.findViewById(R.id.relatedNewsList);
        waitFor(() -> latest.getAdapter() != null && latest.getAdapter().getCount() == 3);
        clickRow(latest, 0);
        // A tap on the first latest row starts an article with id 903, and also records relation
        // id 122 in GlobalSingleton.currentlyRelationId.
        assertEquals("903", started(home).getStringExtra("news_id"));
        assertEquals("122", GlobalSingleton.currentlyRelationId);
    }

    /**
     * Opens the news module screen and blocks until its latest list holds three rows, so callers
     * act on a loaded screen.
     */
    private static NewsModuleActivity openNews() {
        NewsModuleActivity news = (NewsModuleActivity) AppTestSupport.openModuleScreen("news");
        ListView latest = news.findViewById(R.id.relatedNewsList);
        waitFor(() -> latest.getAdapter() != null && latest.getAdapter().getCount() == 3);
        return news;
    }
}
