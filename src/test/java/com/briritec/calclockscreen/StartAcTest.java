/*
 * Tests the start screen StartAc and the PermissionActivity it builds on, under Robolectric.
 * Launching asks for the phone-state permission with request code 100; a denial leads through an
 * alert to the app's settings page. The start button checks that permission, then drawing over
 * other apps, before opening Settings1. Recorder checks that PermissionActivity hands each answer
 * back with the request code its caller chose, and back opens a rating dialog whose buttons close
 * it, open the store page or finish the activity.
 */
package com.briritec.calclockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class StartAcTest {

    static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the activity from the package's launch intent, as a launcher would, and takes it
     * through create, start and resume.
     */
    StartAc launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (StartAc) Robolectric.buildActivity(StartAc.class, intent).setup().get();
    }

    /**
     * The dialog's listener may post work to the main looper, so the looper is idled after the
     * click for its effect to show.
     */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startScreenShowsStartAndBannerAndAsksForPhoneState() {
        StartAc activity = launch();
        assertEquals("Start", activity.startButton.getText().toString());
        LinearLayout root = activity.findViewById(R.id.rootViewGroup);
        // The banner ad view is the last child of the root layout.
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof AdView);
        assertEquals(PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The request is made on launch, before any click.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void denialAsksAgainThenSendsToAppSettings() {
        StartAc activity = launch();
        // A denial shows an alert whose OK opens this app's details page in the system settings.
        activity.onRequestPermissionsResult(100, new String[]{PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission Requested", shadowOf(alert).getTitle().toString());
        press(alert, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.briritec.calclockscreen", settings.getDataString());
    }

    /**
     * Keeps the last answer, so a test can see which request code and permission reached it.
     */
    public static class Recorder extends PermissionActivity {
        String heard;

        @Override
        public void onPermissionGranted(int requestCode, String permission) {
            heard = "granted " + requestCode + " " + permission;
        }

        @Override
        public void onPermissionDenied(int requestCode, String permission) {
            heard = "denied " + requestCode + " " + permission;
        }
    }

    @Test
    public void permissionAnswersReachTheCallersCode() {
        Recorder recorder = Robolectric.buildActivity(Recorder.class).setup().get();
        // The caller's code 7 is kept by PermissionActivity; the system request itself goes out
        // with code 100.
        recorder.requestPermission(7, PHONE);
        assertNull(recorder.heard);
        assertEquals(100, shadowOf(recorder).getLastRequestedPermission().requestCode);
        // Empty result arrays count as a denial of the pending request.
        recorder.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertEquals("denied 7 " + PHONE, recorder.heard);
        recorder.onRequestPermissionsResult(100, new String[]{PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied 7 " + PHONE, recorder.heard);
        // After a denial a later grant with code 100 still reaches the caller as 7, so the pending
        // request is kept.
        recorder.onRequestPermissionsResult(100, new String[]{PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("granted 7 " + PHONE, recorder.heard);

        // When the permission is already granted, requestPermission answers at once without a
        // system request.
        shadowOf(app).grantPermissions(PHONE);
        recorder.requestPermission(8, PHONE);
        assertEquals("granted 8 " + PHONE, recorder.heard);
    }

    @Test
    public void startButtonChecksPhoneThenOverlayThenOpensSettings() {
        StartAc activity = launch();
        // Without the phone-state permission the button shows the same alert as a denial.
        activity.startButton.performClick();
        assertEquals("Permission Requested", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        shadowOf(app).grantPermissions(PHONE);
        // ShadowSettings sets what Settings.canDrawOverlays returns, which
        // PermissionHelper.canDrawOverlays consults from API 23 up.
        ShadowSettings.setCanDrawOverlays(false);
        activity.startButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission Requested!", shadowOf(dialog).getTitle().toString());
        shadowOf(activity).clearNextStartedActivities();
        // OK on the overlay alert opens the system overlay page for this package and waits for its
        // result.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent overlay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:com.briritec.calclockscreen", overlay.getDataString());
        // Coming back still without the overlay grant starts nothing; with it, the same result
        // opens Settings1.
        shadowOf(activity).receiveResult(overlay, 0, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(overlay, 0, null);
        assertEquals(Settings1.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With both permissions granted the button goes straight to Settings1.
        activity.startButton.performClick();
        assertEquals(Settings1.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksForARatingBeforeExit() {
        StartAc activity = launch();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate us before exit", shadowOf(dialog).getTitle().toString());
        // Neutral only closes the dialog.
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // Negative opens the store's details page for this app and leaves the activity running.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("market://details?id=com.briritec.calclockscreen", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        String storePage = "https://play.google.com/store/apps/details?id=com.briritec.calclockscreen";
        // Once starts are checked, the store link resolves to nothing and fails, so the web page,
        // which has a resolver, is opened instead.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(storePage)), new ResolveInfo());
        activity.onBackPressed();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(storePage, shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onBackPressed();
        // Positive finishes the activity.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
