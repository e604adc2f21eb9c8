/*
 * Starts SearchActivity with the origin, route and keyword under the public extra keys, which the
 * receiving screen must read by the same names.
 */
package com.lanverix.shoppingguide.util.navigation;

import android.app.Activity;
import android.content.Intent;

import com.lanverix.shoppingguide.model.db.Goods_Search_Hot_New;
import com.lanverix.shoppingguide.page.search.SearchActivity;

public class IntentRouter {

    public static final String EXTRA_SEARCH_FROM = "intent_search_from";
    public static final String EXTRA_SEARCH_ROUTE = "intent_search_route";
    public static final String EXTRA_SEARCH_KEYWORD = "intent_search_keyword";

    /**
     * Opens the search screen with the given hot word's name (empty when there is none).
     */
    public static void startSearch(Activity activity, String from, String route, Goods_Search_Hot_New hotWord) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(EXTRA_SEARCH_FROM, from);
        intent.putExtra(EXTRA_SEARCH_ROUTE, route);
        // A missing hot word and a hot word with a null name both give an empty keyword, so that
        // extra is never null; from and route go in as given, null included.
        String keyword = hotWord == null ? null : hotWord.getName();
        intent.putExtra(EXTRA_SEARCH_KEYWORD, keyword == null ? "" : keyword);
        activity.startActivity(intent);
    }
}
