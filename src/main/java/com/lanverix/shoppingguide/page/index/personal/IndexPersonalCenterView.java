/*
 * Declares what the personal center presenter may ask of its page: the host Activity, the page as
 * a Fragment, and the individual widgets, so the presenter can read and change the screen without
 * knowing the layout. IndexPersonalCenterFragment implements it by returning its @Bind fields.
 */
package com.lanverix.shoppingguide.page.index.personal;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanverix.shoppingguide.ui.widget.MyGridView;
import com.dtk.lib_view.imageview.SuperDraweeView;

public interface IndexPersonalCenterView {

    /**
     * The fragment answers with its inherited activity field.
     */
    Activity getHostActivity();

    /**
     * The fragment returns itself here.
     */
    Fragment asFragment();

    ImageView getUserLogoImage();

    TextView getLoginRegisterText();

    RelativeLayout getSignBaseLayout();

    TextView getSignRemindText();

    LinearLayout getSignInLayout();

    LinearLayout getNotSignRemindLayout();

    TextView getNotSignRemindText();

    LinearLayout getPointInfoLayout();

    LinearLayout getPointRulesLayout();

    TextView getPointNumText();

    LinearLayout getPointWithdrawLayout();

    LinearLayout getPointStoreLayout();

    TextView getLastMonthEstimateText();

    TextView getThisMonthEstimateText();

    LinearLayout getGoodsStatusLayout();

    LinearLayout getMyOrderLayout();

    LinearLayout getCollectLayout();

    LinearLayout getFootprintLayout();

    LinearLayout getConfigActLayout();

    SuperDraweeView getConfigActImage();

    LinearLayout getSkeletonRoot();

    LinearLayout getTkToolsBaseLayout();

    MyGridView getTkToolsGrid();

    LinearLayout getActivityBaseLayout();

    MyGridView getActivityGrid();

    LinearLayout getToolsBaseLayout();

    MyGridView getToolsGrid();

}
