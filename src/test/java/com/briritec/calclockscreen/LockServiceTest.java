/*
 * Checks the lock wiring under Robolectric: ticking the lock box in Settings1 starts MyService,
 * whose receiver turns screen-off and screen-on broadcasts into a start of LockActivity, and a
 * boot broadcast locks and starts the service only when the "check" flag is stored. The
 * application, its preferences and a stored password come from the helpers of Settings1Test.
 * broadcast below sends an action, runs the receivers and names the activity they started.
 */
package com.briritec.calclockscreen;

import static com.briritec.calclockscreen.Settings1Test.app;
import static com.briritec.calclockscreen.Settings1Test.prefs;
import static com.briritec.calclockscreen.Settings1Test.storePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.briritec.calclockscreen.receiver.MyReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    /**
     * Returns null when no receiver started an activity, so a broadcast nobody hears can be
     * checked with assertNull; getNextStartedActivity consumes the intent it returns, so each call
     * sees only what this broadcast started.
     */
    static String broadcast(String action) {
        app().sendBroadcast(new Intent(action));
        // Receivers registered at run time get the broadcast only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void serviceLocksOnScreenOffAndOnWhileItRuns() {
        // Without a stored password the lock box opens CalcPassword instead of starting the
        // service, as Settings1Test shows.
        storePassword("1");
        Settings1 settings = Robolectric.buildActivity(Settings1.class).setup().get();
        settings.checkBox.performClick();
        // Robolectric only records the start request, so the service is built from that intent and
        // taken through onCreate, which registers the receiver, and onStartCommand.
        ServiceController<MyService> service = Robolectric.buildService(MyService.class,
                shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        assertEquals(LockActivity.class.getName(), broadcast(Intent.ACTION_SCREEN_OFF));
        assertEquals(LockActivity.class.getName(), broadcast(Intent.ACTION_SCREEN_ON));

        // Unticking records a stop request; destroying the controller is what runs onDestroy and
        // unregisters the receiver, so the next screen-off reaches no receiver.
        settings.checkBox.performClick();
        service.destroy();
        assertNull(broadcast(Intent.ACTION_SCREEN_OFF));
    }

    @Test
    public void screenOffAndOnOpenTheLockScreen() {
        // Calling onReceive directly needs no running service.
        new MyReceiver().onReceive(app(), new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(MyReceiver.screenOn);
        Intent lock = shadowOf(app()).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        // The lock screen is started from a receiver rather than an activity, which needs the
        // new-task flag; single-top and clear-top bring an open LockActivity forward instead of
        // stacking another.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, lock.getFlags());
        new MyReceiver().onReceive(app(), new Intent(Intent.ACTION_SCREEN_ON));
        // screenOn is static, so it reflects the last screen event whichever instance handled it;
        // screen-on starts the same LockActivity as screen-off.
        assertTrue(MyReceiver.screenOn);
        assertEquals(lock.getComponent(), shadowOf(app()).getNextStartedActivity().getComponent());
    }

    @Test
    public void bootLocksAndStartsTheServiceOnlyWhenTheLockIsOn() {
        // With the "check" flag unset, boot starts neither the lock screen nor the service.
        assertNull(broadcast(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app()).getNextStartedService());

        // This is the flag the lock box stores when ticked; with it the same boot broadcast starts
        // LockActivity and MyService.
        prefs().edit().putBoolean("check", true).commit();
        assertEquals(LockActivity.class.getName(), broadcast(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(MyService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }
}
