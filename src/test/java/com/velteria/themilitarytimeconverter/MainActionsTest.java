/*
 * Exercises MainActivity's actions on Robolectric by reading the intents it starts from the
 * shadow's started-activity queue: the floating button, the toolbar menu (rate, share, and the
 * converter item that appears only once the app bar collapses), each navigation drawer item, and
 * Back with the drawer open. The drawer helpers open the drawer without animation, trigger an
 * item, and let the closing slide settle before checking that the drawer closed. The last test
 * registers only a browser for the links, which forces the fallback path when neither Chrome nor
 * the store can take them.
 */
package com.velteria.themilitarytimeconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.time.Duration;

import com.velteria.themilitarytimeconverter.helper.UserPreference;
import com.velteria.themilitarytimeconverter.view.MainActivity;
import com.velteria.themilitarytimeconverter.view.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActionsTest {

    /**
     * JUnit builds a new test instance for each method, so each test gets its own MainActivity,
     * already created, started and resumed by setup().
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    private final ShadowActivity shadow = shadowOf(activity);

    /**
     * getNextStartedActivity removes the intent it returns, so each call consumes one start; with
     * none queued it gives null, and this line then throws.
     */
    private String startedClass() {
        return shadow.getNextStartedActivity().getComponent().getClassName();
    }

    /** Lets the drawer's closing slide run to its end, as drawing frames would. */
    private boolean drawerOpenAfterSlide(DrawerLayout drawer) {
        // Advances the main looper clock so that the slide's timed steps are due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll is what a drawn frame would call to move the drag helper on; without it
        // the drawer stays mid-slide.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    private Intent selectDrawerItem(int id) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so the item is acted on from a fully open drawer.
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(id, 0);
        assertFalse(drawerOpenAfterSlide(drawer));
        // Null when the item started no activity.
        return shadow.getNextStartedActivity();
    }

    @Test
    public void fabOpensTheConverter() {
        activity.findViewById(R.id.fab).performClick();
        assertEquals(ConverterActivity.class.getName(), startedClass());
    }

    @Test
    public void optionsMenuRatesSharesAndShowsTheConverterOnlyWhenCollapsed() {
        shadow.clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadow.getNextStartedActivity().getDataString());

        shadow.clickMenuItem(R.id.action_share);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual share intent travels inside the chooser as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("24-Hour Time Converter"));

        MenuItem converter = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_converter);
        assertFalse(converter.isVisible());
        // the bar collapses only once the toolbar scrolls, which an upgrade turns on
        UserPreference.setUserUpgrade(activity, true);
        controller.pause().resume();
        ((AppBarLayout) activity.findViewById(R.id.app_bar)).setExpanded(false, false);
        // Lets the offset change reach the activity's listeners before visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(converter.isVisible());
        shadow.clickMenuItem(R.id.action_converter);
        assertEquals(ConverterActivity.class.getName(), startedClass());
    }

    @Test
    public void drawerItemsActAndCloseTheDrawer() {
        assertEquals("https://worldclock.example/rqve", selectDrawerItem(R.id.nav_world_clock).getDataString());
        assertEquals("http://support.example", selectDrawerItem(R.id.nav_send).getDataString());
        assertTrue(selectDrawerItem(R.id.nav_rate).getDataString().startsWith("market://details"));
        assertEquals(Intent.ACTION_CHOOSER, selectDrawerItem(R.id.nav_share).getAction());

        // Earlier log lines are dropped, so the count below reflects only the upgrade item.
        ShadowLog.clear();
        selectDrawerItem(R.id.nav_upgrade);
        // One line means one purchase flow; that flow ends unpaid, so the upgrade item stays
        // visible.
        assertEquals(1, ShadowLog.getLogsForTag("BillingClient").size());
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        assertTrue(navigation.getMenu().findItem(R.id.nav_upgrade).isVisible());

        assertEquals(SettingsActivity.class.getName(), selectDrawerItem(R.id.nav_setting).getComponent().getClassName());
        // Opening settings also finishes MainActivity, which Back in settings later restarts.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The first Back only closes the drawer; the second finishes the activity.
        activity.onBackPressed();
        assertFalse(drawerOpenAfterSlide(drawer));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void browserLinksFallBackWithoutChromeAndTheStore() {
        // With checks on, a start that no activity matches fails, so only intents that the browser
        // entry resolves get through.
        shadowOf(activity.getApplication()).checkActivities(true);
        for (String url : new String[]{"https://worldclock.example/rqve",
                "http://play.google.com/store/apps/details?id=" + activity.getPackageName()}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        }
        Intent worldClock = selectDrawerItem(R.id.nav_world_clock);
        // No package is set, so the world clock link is not tied to a particular browser.
        assertEquals(null, worldClock.getPackage());
        shadow.clickMenuItem(R.id.action_rate);
        // The rate action falls back from the market scheme to the store's http page.
        assertTrue(shadow.getNextStartedActivity().getDataString().startsWith("http://play.google.com/"));
    }
}
