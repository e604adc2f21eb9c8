/*
 * Hands the favourites presenter every widget it drives: the manage toggle, the invalid and all
 * selectors with their counts, the delete bar, the list with its pull-to-refresh host, and the
 * loading, error and not-signed-in blocks.
 */
package com.lanverix.shoppingguide.page.favorite;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public interface CollectView {

    /**
     * Used for the adapter, layout manager, login check, strings and toasts.
     */
    Activity getHostActivity();

    LinearLayout getCollectManageLayout();

    TextView getCollectManageText();

    LinearLayout getInvalidBaseLayout();

    LinearLayout getInvalidCheckboxLayout();

    CheckBox getInvalidCheckBox();

    TextView getInvalidRemindText();

    TextView getInvalidBracketLeft();

    /**
     * The presenter writes only the count here; it never sets the bracket views around it.
     */
    TextView getInvalidNumText();

    TextView getInvalidBracketRight();

    LinearLayout getAllBaseLayout();

    LinearLayout getAllCheckboxLayout();

    CheckBox getAllCheckBox();

    TextView getAllRemindText();

    TextView getAllBracketLeft();

    TextView getAllNumText();

    TextView getAllBracketRight();

    LinearLayout getDeleteLayout();

    RecyclerView getGoodsRecyclerView();

    /**
     * Its refreshing indicator is turned off when a load succeeds or fails.
     */
    SwipeToLoadLayout getSwipeToLoadLayout();

    LinearLayout getErrorReloadLayout();

    Button getErrorReloadButton();

    LinearLayout getLoadingLayout();

    TextView getLoadingMessageText();

    LinearLayout getNotLoginLayout();

}
