/*
 * Robolectric tests of IndexPersonalCenterFragment, shown as tab 5 of IndexActivity. ShopServer
 * serves users keyed by token plus a personal_config, and signIn chooses which user the app sees.
 * The tests check that the skeleton stays until the io work runs, how user and config fields fill
 * in, the signed-out state, the login and settings clicks, and how the title bar fades with
 * scroll.
 */
package com.lanverix.shoppingguide.page.index.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.dataoke.shoppingguide.app437004.R;
import com.lanverix.shoppingguide.page.index.aindex.IndexActivity;
import com.lanverix.shoppingguide.page.personal.login.UserLoginActivity;
import com.lanverix.shoppingguide.page.personal.setting.UserSettingNewActivity;
import com.lanverix.shoppingguide.testutil.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

public class PersonalTabTest extends AppTest {
    /**
     * The user is signed (is_sign 1) and has 120 points. The config has an act_image, two
     * tk_tools, no activities and one tool; the empty activities list is why that block is
     * expected hidden.
     */
    static final String DATA = "{\"users\":[{\"token\":\"t1\",\"name\":\"Ann\",\"logo\":\"\",\"is_sign\":1,\"points\":120,"
            + "\"estimate_this_month\":\"12.30\",\"estimate_last_month\":\"8.00\"}],"
            + "\"personal_config\":{\"act_image\":\"act.png\",\"tk_tools\":[{\"name\":\"Poster\"},{\"name\":\"Invite\"}],"
            + "\"activities\":[],\"tools\":[{\"name\":\"Help\"}]}}";

    private IndexActivity activity;

    private IndexPersonalCenterFragment openTab() {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        activity.showTab(5);
        return (IndexPersonalCenterFragment) activity.getShownFragment();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void showsSkeletonUntilLoadedThenUserAndConfig() throws Exception {
        startServer(DATA);
        signIn("t1");
        // Overrides the trampoline io scheduler from setUpRx, and must do so before openTab. The
        // load then waits in the queue until triggerActions(), so the skeleton can be observed.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        IndexPersonalCenterFragment f = openTab();
        assertEquals(View.VISIBLE, f.getSkeletonRoot().getVisibility());
        // Runs the queued io work; the main thread scheduler is still trampoline, so the UI
        // updates before the next line.
        io.triggerActions();
        assertEquals(View.GONE, f.getSkeletonRoot().getVisibility());
        assertEquals("Ann", text(f.getLoginRegisterText()));
        assertEquals(View.VISIBLE, f.getSignInLayout().getVisibility());
        assertEquals(View.GONE, f.getNotSignRemindLayout().getVisibility());
        assertEquals("120", text(f.getPointNumText()));
        assertEquals("12.30", text(f.getThisMonthEstimateText()));
        assertEquals("8.00", text(f.getLastMonthEstimateText()));
        assertEquals(View.VISIBLE, f.getConfigActLayout().getVisibility());
        assertEquals(View.VISIBLE, f.getTkToolsBaseLayout().getVisibility());
        assertEquals(2, f.getTkToolsGrid().getAdapter().getCount());
        // Position 1 is the second tk_tools entry, "Invite".
        View cell = f.getTkToolsGrid().getAdapter().getView(1, null, f.getTkToolsGrid());
        assertEquals("Invite", text((TextView) cell.findViewById(R.id.tv_personal_grid_name)));
        assertEquals(View.GONE, f.getActivityBaseLayout().getVisibility());
        assertEquals(1, f.getToolsGrid().getAdapter().getCount());
    }

    @Test
    public void signedOutShowsPromptAndMissingConfigHidesBlocks() throws Exception {
        // No signIn and an empty users list give the signed-out view. With no personal_config key
        // every config block stays hidden, and the skeleton is gone because the trampoline
        // finished the load at once.
        startServer("{\"users\":[]}");
        IndexPersonalCenterFragment f = openTab();
        assertEquals(activity.getString(R.string.personal_login_register), text(f.getLoginRegisterText()));
        assertEquals(View.GONE, f.getSignBaseLayout().getVisibility());
        assertEquals(View.GONE, f.getPointInfoLayout().getVisibility());
        assertEquals(View.GONE, f.getSkeletonRoot().getVisibility());
        assertEquals(View.GONE, f.getConfigActLayout().getVisibility());
        assertEquals(View.GONE, f.getTkToolsBaseLayout().getVisibility());
        assertEquals(View.GONE, f.getToolsBaseLayout().getVisibility());
    }

    @Test
    public void signInPromptOpensSignInOnlyWhileSignedOut() throws Exception {
        startServer(DATA);
        openTab().getLoginRegisterText().performClick();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        signIn("t1");
        // openTab builds a new activity and reassigns the field, so a null next intent means this
        // click started nothing.
        openTab().getLoginRegisterText().performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void settingsOpensAndScrollingFadesTitleBar() throws Exception {
        startServer(DATA);
        IndexPersonalCenterFragment f = openTab();
        f.linear_personal_to_setting.performClick();
        assertEquals(UserSettingNewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The fade spans 150dp in pixels. Alpha follows scrollY / fade, capped at 1: at density 1,
        // y 75 gives 0.5, y 450 gives 1 and y 0 gives 0. The int truncation is why the tolerance
        // is 0.02.
        float fade = 150 * activity.getResources().getDisplayMetrics().density;
        assertEquals(0f, f.linear_personal_title_base.getAlpha(), 0.01f);
        scroll(f, (int) (fade / 2));
        assertEquals(0.5f, f.linear_personal_title_base.getAlpha(), 0.02f);
        assertEquals(0.5f, f.topBaseView.getAlpha(), 0.02f);
        scroll(f, (int) (fade * 3));
        assertEquals(1f, f.linear_personal_title_base.getAlpha(), 0.01f);
        scroll(f, 0);
        assertEquals(0f, f.linear_personal_title_base.getAlpha(), 0.01f);
    }

    /**
     * Calls the protected onScrollChanged(l, t, oldl, oldt) by reflection, so the scroll listener
     * fires without any layout; only t, the new scrollY, varies.
     */
    private static void scroll(IndexPersonalCenterFragment f, int y) {
        ReflectionHelpers.callInstanceMethod(f.scrollPersonal, "onScrollChanged", ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, y), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0));
    }
}
