/*
 * Checks, by counting Ads log entries, that MainActivity's resumes show an interstitial only when
 * the stored counter reaches the interval, and that an upgrade suppresses it even when it is due.
 */
package com.velteria.themilitarytimeconverter;

import static org.junit.Assert.assertEquals;

import com.velteria.themilitarytimeconverter.helper.UserPreference;
import com.velteria.themilitarytimeconverter.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Test
    public void showsOnTheDueResumeOnlyAndNeverOnceUpgraded() {
        // the stored counter has reached the default interval of 6: the first resume is due
        UserPreference.saveCounter(RuntimeEnvironment.getApplication(), 6);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        // The show at setup reset the counter to 0; these six resumes raise it to 6 without a
        // show, so the seventh resume below is the due one.
        for (int resume = 1; resume <= 6; resume++) {
            controller.pause().resume();
        }
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        controller.pause().resume();
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());

        UserPreference.setUserUpgrade(controller.get(), true);
        // Seven resumes include a due one, so an unchanged count shows that the upgrade check wins
        // over the counter.
        for (int resume = 1; resume <= 7; resume++) {
            controller.pause().resume();
        }
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
    }
}
