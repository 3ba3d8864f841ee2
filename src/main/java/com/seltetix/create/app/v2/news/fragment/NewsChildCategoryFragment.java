/*
 * Builds one page of a horizontal category strip from the news categories held in GlobalSingleton.
 * newInstance stores the tab index in the arguments, and onCreateView reads it back. For any tab
 * but 0, it adds one centred TextView per child of category tabPosition-1, in the configured tab
 * text colour. Each label's click starts NewsSubCategoryActivity with the group and child indexes,
 * so that screen must resolve them against the same category list.
 */
package com.seltetix.create.app.v2.news.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.news.NewsSubCategoryActivity;
import com.seltetix.create.app.v2.news.model.NewsCategory;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

import java.util.List;

/**
 * Page of the news home's category band: the children of the tab's category as a horizontal strip.
 * Tab 0 (the local "Latest" entry) has none. A tap on child i of tab p opens the subcategory screen
 * with group_position p-1 and child_position i.
 */
public class NewsChildCategoryFragment extends Fragment {

    /**
     * The tab index travels in the arguments bundle so that it survives the fragment being
     * recreated.
     */
    public static NewsChildCategoryFragment newInstance(int tabPosition) {
        NewsChildCategoryFragment fragment = new NewsChildCategoryFragment();
        Bundle args = new Bundle();
        args.putInt("tab_position", tabPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_child_category_page, container, false);
        LinearLayout childLayout = view.findViewById(R.id.child_category_layout);
        // Requires arguments set by newInstance; getArguments returns null for a fragment built
        // any other way.
        final int tabPosition = getArguments().getInt("tab_position");
        // Tab 0 returns the inflated page with its strip left empty.
        if (tabPosition == 0) {
            return view;
        }
        GlobalSingleton globalSingleton = GlobalSingleton.getInstance();
        // Example: tab 3 reads category index 2. A tabPosition above the category count throws
        // IndexOutOfBoundsException.
        List<NewsCategory> children = globalSingleton.getNewsModel().getNewsCategory().get(tabPosition - 1).getChildren();
        // Parsed once for all labels. The configured value must be a string Color.parseColor
        // accepts, such as #RRGGBB, or IllegalArgumentException is thrown.
        int textColor = Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode());
        for (int i = 0; i < children.size(); i++) {
            // A final copy per iteration, because the anonymous listener cannot capture the
            // changing loop variable.
            final int childPosition = i;
            TextView childTextView = new TextView(getActivity());
            childTextView.setText(children.get(i).getName());
            childTextView.setTypeface(TypefaceUtil.getTypeFace());
            childTextView.setTextColor(textColor);
            childTextView.setGravity(Gravity.CENTER);
            // Padding is in raw pixels, not density-independent units.
            childTextView.setPadding(24, 0, 24, 0);
            childTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), NewsSubCategoryActivity.class);
                    // Sends the same minus-one index that picked the category, so the receiving
                    // screen must index the same list.
                    intent.putExtra("group_position", tabPosition - 1);
                    intent.putExtra("child_position", childPosition);
                    startActivity(intent);
                }
            });
            // Width wraps the text and height fills the strip, so labels sit side by side at full
            // height with their text centred.
            childLayout.addView(childTextView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        return view;
    }
}
