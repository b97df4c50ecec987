/*
 * Tests Settings1 under Robolectric and holds the helpers the other test classes import: the
 * application, the app's preference file, a stored password and the class name of the next started
 * activity. Settings1 needs a stored password before it shows anything; without one it finishes
 * and opens CalcPassword. Its password row, more-apps row and lock box each start a screen, a
 * store page or MyService, depending on what is stored and which intents can resolve.
 */
package com.briritec.calclockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Settings1Test {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Opens the preference file named after the package, the one the app's screens read and write,
     * so values put here reach them.
     */
    static SharedPreferences prefs() {
        return app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Writes the two values CalcPassword saves, the password under "validatiion" and the
     * "storedpwd" flag, so a test can start as if a password had been chosen.
     */
    static void storePassword(String password) {
        prefs().edit().putString("validatiion", password).putBoolean("storedpwd", true).commit();
    }

    /**
     * Throws a NullPointerException when nothing was started; each call consumes the intent it
     * reads.
     */
    static String next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsWantsAPasswordFirstThenLoads() {
        Settings1 first = Robolectric.buildActivity(Settings1.class).setup().get();
        // With no password the first Settings1 opens CalcPassword marked camefirst and finishes
        // itself.
        Intent calc = shadowOf(first).getNextStartedActivity();
        assertEquals(CalcPassword.class.getName(), calc.getComponent().getClassName());
        assertTrue(calc.getBooleanExtra("camefirst", false));
        assertTrue(first.isFinishing());

        storePassword("1");
        Settings1 settings = Robolectric.buildActivity(Settings1.class).setup().get();
        // With a password it stays open behind a progress dialog.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Please Wait", shadowOf(loading).getTitle().toString());
        assertEquals("Loading...", shadowOf(loading).getMessage().toString());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void passwordRowOpensResetOrCalcPassword() {
        Settings1 settings = Robolectric.buildActivity(Settings1.class).setup().get();
        // Drops the CalcPassword intent started at setup, when no password was stored, so next
        // sees only the row's click.
        shadowOf(settings).clearNextStartedActivities();
        settings.passwordRow.performClick();
        assertEquals(CalcPassword.class.getName(), next(settings));
        storePassword("1");
        settings.passwordRow.performClick();
        // Once a password exists the row opens ResetPassword, which asks for the old one first.
        assertEquals(ResetPassword.class.getName(), next(settings));
    }

    @Test
    public void moreAppsOpensTheStoreOrItsWebPage() {
        storePassword("1");
        Settings1 settings = Robolectric.buildActivity(Settings1.class).setup().get();
        settings.moreAppsRow.performClick();
        // Robolectric lets any intent start by default, so the store's own link is opened.
        assertEquals("market://search?q=pub:Sample+Softworks", shadowOf(settings).getNextStartedActivity().getDataString());

        String web = "https://play.google.com/store/apps/developer?id=Sample+Softworks";
        // With checkActivities(true) an intent no activity resolves fails to start; only the web
        // address gets a resolver, so the store link fails and the row opens the web page instead.
        shadowOf(app()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        settings.moreAppsRow.performClick();
        assertEquals(web, shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void lockCheckBoxStartsAndStopsTheService() {
        ActivityController<Settings1> controller = Robolectric.buildActivity(Settings1.class).setup();
        Settings1 settings = controller.get();
        shadowOf(settings).clearNextStartedActivities();
        settings.checkBox.performClick();
        // Without a password the box opens CalcPassword instead of locking.
        assertEquals(CalcPassword.class.getName(), next(settings));
        controller.pause().resume();
        // Coming back without a saved password leaves the box unticked.
        assertFalse(settings.checkBox.isChecked());
        // The first call consumes one recorded stop, if any; the second shows no more were
        // recorded.
        shadowOf(app()).getNextStoppedService();
        assertNull(shadowOf(app()).getNextStoppedService());

        storePassword("1");
        settings.checkBox.performClick();
        // Ticking with a password stores "check" as true and starts MyService; unticking stores
        // false and stops it.
        assertTrue(prefs().getBoolean("check", false));
        assertEquals(MyService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        settings.checkBox.performClick();
        assertFalse(prefs().getBoolean("check", true));
        assertEquals(MyService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }
}
