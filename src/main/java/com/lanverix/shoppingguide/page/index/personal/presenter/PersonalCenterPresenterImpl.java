/*
 * Fills the personal tab from two independent requests: refreshUserInfo switches between the
 * user's details and the sign-in prompt, and refreshPageConfig fills the banner and the three
 * grids. initPage shows a skeleton that only showConfig hides, so the skeleton stays until
 * refreshPageConfig has answered, whatever the user request does. Requests are signed with
 * ParamsSigner, run on the io scheduler and call back on the main thread.
 */
package com.lanverix.shoppingguide.page.index.personal.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dataoke.shoppingguide.app437004.R;
import com.dtk.lib_net.sign.ParamsSigner;
import com.dtk.lib_view.imageview.DraweeImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;
import com.lanverix.shoppingguide.network.ApiClient;
import com.lanverix.shoppingguide.page.index.personal.IndexPersonalCenterView;
import com.lanverix.shoppingguide.page.index.personal.adapter.PersonalGridAdapter;
import com.lanverix.shoppingguide.page.index.personal.bean.PersonalConfigBean;
import com.lanverix.shoppingguide.page.index.personal.bean.PersonalUserBean;
import com.lanverix.shoppingguide.page.personal.login.UserLoginActivity;
import com.lanverix.shoppingguide.ui.widget.MyGridView;
import com.lanverix.shoppingguide.util.base.LoginChecker;
import com.lanverix.shoppingguide.util.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Personal tab: the signed-in user (or the sign-in prompt) and the page configuration from the API. */
public class PersonalCenterPresenterImpl implements PersonalCenterPresenter {
    private final IndexPersonalCenterView view;

    public PersonalCenterPresenterImpl(IndexPersonalCenterView view) {
        this.view = view;
    }

    @Override
    public void initPage() {
        view.getSkeletonRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshUserInfo() {
        Activity activity = view.getHostActivity();
        // Signed-out users get the prompt without any request being made.
        if (!LoginChecker.isLoggedIn(activity)) {
            showSignedOut();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("r", "personal/user/info");
        ApiClient.getService(ApiClient.BASE_URL).getUserInfo(ParamsSigner.signParams(map, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A non-zero status or an empty body falls back to the sign-in prompt; a
                    // network error is only logged and leaves the block as it was.
                    if (response.getStatus() == 0 && response.getData() != null) {
                        showUser(response.getData());
                    } else {
                        showSignedOut();
                    }
                }, t -> LogUtil.error("user info " + t));
    }

    private void showUser(PersonalUserBean user) {
        view.getLoginRegisterText().setText(user.getName());
        // Removes the login link that showSignedOut put on the name.
        view.getLoginRegisterText().setOnClickListener(null);
        ImageView logo = view.getUserLogoImage();
        // The round image loads only into a SuperDraweeView and only when there is a logo;
        // otherwise the image already there stays, such as the default from showSignedOut.
        if (logo instanceof SuperDraweeView && !TextUtils.isEmpty(user.getLogo())) {
            DraweeImageLoader.loadRoundImage(user.getLogo(), (SuperDraweeView) logo, 28);
        }
        // is_sign 1 shows the signed layout and hides the reminder; 0 or any other value does the
        // reverse.
        boolean signed = user.getIs_sign() == 1;
        view.getSignBaseLayout().setVisibility(View.VISIBLE);
        view.getSignInLayout().setVisibility(signed ? View.VISIBLE : View.GONE);
        view.getNotSignRemindLayout().setVisibility(signed ? View.GONE : View.VISIBLE);
        // Both texts are reset every time, whichever of the two layouts is visible.
        view.getSignRemindText().setText(R.string.personal_signed);
        view.getNotSignRemindText().setText(R.string.personal_not_signed);
        view.getPointInfoLayout().setVisibility(View.VISIBLE);
        view.getPointNumText().setText(user.getPoints());
        view.getThisMonthEstimateText().setText(user.getEstimate_this_month());
        view.getLastMonthEstimateText().setText(user.getEstimate_last_month());
    }

    private void showSignedOut() {
        view.getLoginRegisterText().setText(R.string.personal_login_register);
        // While signed out, the name text also serves as the login link.
        view.getLoginRegisterText().setOnClickListener(v -> view.getHostActivity().startActivity(
                new Intent(view.getHostActivity(), UserLoginActivity.class)));
        view.getUserLogoImage().setImageResource(R.drawable.personal_ic_logo_default);
        // The sign and point blocks stay hidden until showUser shows them again.
        view.getSignBaseLayout().setVisibility(View.GONE);
        view.getPointInfoLayout().setVisibility(View.GONE);
    }

    @Override
    public void refreshPageConfig() {
        Map<String, String> map = new HashMap<>();
        map.put("r", "personal/config");
        ApiClient.getService(ApiClient.BASE_URL).getPersonalConfig(ParamsSigner.signParams(map, view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> showConfig(response.getStatus() == 0 ? response.getData() : null),
                        t -> {
                            LogUtil.error("personal config " + t);
                            showConfig(null);
                        });
    }

    /** Fills the banner and the grids; a block without entries (or without a config) is hidden. */
    private void showConfig(PersonalConfigBean config) {
        // This runs on every outcome, including failures, so a failed config request does not
        // leave the skeleton up.
        view.getSkeletonRoot().setVisibility(View.GONE);
        String act = config == null ? null : config.getAct_image();
        // An empty or missing image hides the banner block; the image is still handed to the
        // loader either way.
        view.getConfigActLayout().setVisibility(TextUtils.isEmpty(act) ? View.GONE : View.VISIBLE);
        DraweeImageLoader.loadImage(act, view.getConfigActImage());
        fillGrid(view.getTkToolsBaseLayout(), view.getTkToolsGrid(), config == null ? null : config.getTk_tools());
        fillGrid(view.getActivityBaseLayout(), view.getActivityGrid(), config == null ? null : config.getActivities());
        fillGrid(view.getToolsBaseLayout(), view.getToolsGrid(), config == null ? null : config.getTools());
    }

    private void fillGrid(LinearLayout base, MyGridView grid, List<PersonalConfigBean.GridItem> items) {
        // A null list and an empty list are treated alike, and both hide the block.
        boolean empty = items == null || items.isEmpty();
        base.setVisibility(empty ? View.GONE : View.VISIBLE);
        // When the list is empty, any old adapter stays on the hidden grid; a later non-empty
        // answer replaces it with a new adapter.
        if (!empty) {
            grid.setAdapter(new PersonalGridAdapter(view.getHostActivity(), items));
        }
    }
}
