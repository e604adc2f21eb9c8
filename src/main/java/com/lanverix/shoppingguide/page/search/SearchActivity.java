/*
 * Displays the search title and echoes the keyword extra that the IntentRouter key carried in the
 * launching intent.
 */
package com.lanverix.shoppingguide.page.search;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.util.navigation.IntentRouter;

/**
 * Stand-in search screen: shows its title and the keyword it was opened with.
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent has no keyword extra, getStringExtra returns null and the text view
        // shows empty text.
        setContentView(R.layout.activity_stand_in);
        ((TextView) findViewById(R.id.tv_stand_in_title)).setText(R.string.category_search_title);
        ((TextView) findViewById(R.id.tv_stand_in_text)).setText(getIntent().getStringExtra(IntentRouter.EXTRA_SEARCH_KEYWORD));
    }
}
