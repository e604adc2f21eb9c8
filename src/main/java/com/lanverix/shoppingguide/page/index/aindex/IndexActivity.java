/*
 * Builds one bottom-bar tab per title and swaps six index pages in one container, creating each
 * page on first use and hiding rather than removing the others. The fragment array, the
 * pending-reload flags and current are shared by showTab, reloadData, reloadViews, the back-key
 * handling and onNewIntent; only showTab writes current. Back is routed to the shown page's static
 * key method before the activity finishes.
 */
package com.lanverix.shoppingguide.page.index.aindex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.page.index.category.IndexCategoryPro2Fg;
import com.lanverix.shoppingguide.page.index.ddq.IndexDdqNewFragment;
import com.lanverix.shoppingguide.page.index.favorite.IndexCollectFragment;
import com.lanverix.shoppingguide.page.index.home.IndexHomeNewFragment;
import com.lanverix.shoppingguide.page.index.nine.IndexNineNewFragment;
import com.lanverix.shoppingguide.page.index.personal.IndexPersonalCenterFragment;
import com.lanverix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.lanverix.shoppingguide.ui.widget.toast.ToastUtil;

/**
 * The app's start: six index pages under a bottom tab bar, one shown at a time.
 */
public class IndexActivity extends AppCompatActivity {

    /**
     * Indexed by tab position; a slot stays null until that tab is first shown.
     */
    private final BaseChildFragment[] fragments = new BaseChildFragment[6];
    private final boolean[] reloadPending = new boolean[6];
    private LinearLayout bottomBar;
    /**
     * -1 means nothing is shown yet; onCreate ends by showing tab 0, so later code can index with
     * it.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtil.init(getApplicationContext());
        // The pages pad their top bars by the status bar height, so the bar is translucent over them.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_index);
        bottomBar = (LinearLayout) findViewById(R.id.linear_index_bottom_bar);
        String[] titles = getResources().getStringArray(R.array.index_tab_titles);
        // The title array must have at most six entries; a seventh tab would index past the
        // fragment arrays when tapped.
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
            // Width 0 with weight 1 splits the bar evenly, e.g. each of six tabs takes a sixth.
            bottomBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        showTab(0);
    }

    private BaseChildFragment createFragment(int index) {
        switch (index) {
            case 0:
                return IndexHomeNewFragment.newInstance("home");
            case 1:
                return IndexCategoryPro2Fg.newInstance();
            case 2:
                return IndexDdqNewFragment.newInstance("ddq");
            case 3:
                return IndexNineNewFragment.newInstance("nine");
            case 4:
                return IndexCollectFragment.newInstance("favorite");
            default:
                return IndexPersonalCenterFragment.newInstance("personal");
        }
    }

    public void showTab(int index) {
        // Tapping the shown tab again does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            // Hiding keeps the page and its state for the next show.
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.frame_index_content, fragments[index]);
        } else {
            if (reloadPending[index]) {
                reloadPending[index] = false;
                // Detach then attach rebuilds the page's view so it reloads; the flag is cleared
                // first, so this happens once per reloadData call.
                transaction.detach(fragments[index]).attach(fragments[index]);
            }
            transaction.show(fragments[index]);
        }
        // commitNow runs the transaction at once, so the page is in place before current and the
        // bar are updated.
        transaction.commitNow();
        current = index;
        reloadViews();
    }

    public Fragment getShownFragment() {
        return fragments[current];
    }

    /**
     * Each other created page reloads when it shows next.
     */
    public void reloadData() {
        for (int i = 0; i < fragments.length; i++) {
            // Example: pages 0, 2 and 4 created with 2 shown gives flags true, false, false,
            // false, true, false; the shown page is not flagged, nor are uncreated ones, which
            // load fresh when first created.
            reloadPending[i] = fragments[i] != null && i != current;
        }
    }

    /**
     * Redraws the bottom bar for the current page.
     */
    public void reloadViews() {
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            TextView tab = (TextView) bottomBar.getChildAt(i);
            tab.setSelected(i == current);
            tab.setTextColor(getResources().getColor(i == current ? R.color.color_primary : R.color.color_text_dark));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        boolean stay;
        switch (current) {
            case 0:
                stay = IndexHomeNewFragment.handleBackKey(keyCode, event);
                break;
            case 1:
                stay = IndexCategoryPro2Fg.isNotBackKey(keyCode, event);
                break;
            case 2:
                stay = IndexDdqNewFragment.isNotBackKey(keyCode, event);
                break;
            case 3:
                stay = IndexNineNewFragment.isNotBackKey(keyCode, event);
                break;
            default:
                // The favourites page has no key method of its own; every isNotBackKey answers alike.
                stay = IndexPersonalCenterFragment.isNotBackKey(keyCode, event);
                break;
        }
        if (!stay) {
            finish();
        }
        // The key is always consumed; the activity finishes only when the page's method returns
        // false.
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The newest intent is stored and passed only to the shown page.
        fragments[current].onNewIntent(intent);
    }
}
