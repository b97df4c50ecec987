/*
 * Drives the calculator screens by clicking their keypad buttons under Robolectric: ResetPassword
 * checks the old password, CalcPassword saves a new one and LockActivity unlocks only for the
 * stored text. keys clicks each button id in order and returns what the screen's pinField then
 * holds. Passwords are compared and saved as the typed text, spaces around operators included,
 * while "=" on any other text shows the left-to-right result of ResetPassword.evaluate.
 */
package com.briritec.calclockscreen;

import static com.briritec.calclockscreen.Settings1Test.app;
import static com.briritec.calclockscreen.Settings1Test.next;
import static com.briritec.calclockscreen.Settings1Test.prefs;
import static com.briritec.calclockscreen.Settings1Test.storePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.briritec.calclockscreen.receiver.MyReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Clicks run the listeners at once, so the returned text already reflects every key.
     */
    static String keys(ResetPassword screen, int... ids) {
        for (int id : ids) {
            screen.findViewById(id).performClick();
        }
        return screen.pinField.getText().toString();
    }

    @Test
    public void newPasswordIsSavedAsTypedAndSettingsComesBack() {
        // Settings1 with no stored password starts CalcPassword with the "camefirst" extra;
        // building CalcPassword from that intent is what makes it start Settings1 again after
        // saving.
        Intent fromSettings = shadowOf(Robolectric.buildActivity(Settings1.class).setup().get()).getNextStartedActivity();
        CalcPassword calc = Robolectric.buildActivity(CalcPassword.class, fromSettings).setup().get();
        assertEquals("Enter New Password", calc.guideText.getText().toString());
        // The operator key types a space on each side, so 1, 2, +, 3 gives "12 + 3", and that text
        // is saved, not 15.
        keys(calc, R.id.b1, R.id.b2, R.id.plus, R.id.b3, R.id.unlockop);
        assertEquals("12 + 3", prefs().getString("validatiion", null));
        assertTrue(prefs().getBoolean("storedpwd", false));
        assertTrue(calc.isFinishing());
        assertEquals(Settings1.class.getName(), next(calc));
    }

    @Test
    public void oldPasswordOpensTheNewPasswordScreen() {
        storePassword("4 - 5");
        ResetPassword reset = Robolectric.buildActivity(ResetPassword.class).setup().get();
        assertEquals("Enter Old Password", reset.guideText.getText().toString());
        // Typing the stored "4 - 5" matches it exactly, so ResetPassword finishes and opens
        // CalcPassword with the "Resetpassword" extra set.
        keys(reset, R.id.b4, R.id.minus, R.id.b5, R.id.unlockop);
        assertTrue(reset.isFinishing());
        Intent calc = shadowOf(reset).getNextStartedActivity();
        assertEquals(CalcPassword.class.getName(), calc.getComponent().getClassName());
        assertTrue(calc.getBooleanExtra("Resetpassword", false));
    }

    @Test
    public void keypadTypesTheExpressionAndEqualsShowsItsResult() {
        ResetPassword reset = Robolectric.buildActivity(ResetPassword.class).setup().get();
        // Divide and multiply type "/" and "X"; an operator typed last leaves its trailing space.
        assertEquals("789 / 456 X 123 - 0.5 + ", keys(reset, R.id.b7, R.id.b8, R.id.b9, R.id.divide,
                R.id.b4, R.id.b5, R.id.b6, R.id.mul, R.id.b1, R.id.b2, R.id.b3, R.id.minus,
                R.id.b0, R.id.dot, R.id.b5, R.id.plus));
        assertEquals("", keys(reset, R.id.clear));
        // 3 + 2 shows 5.0: results print as doubles even when whole.
        assertEquals("5.0", keys(reset, R.id.b3, R.id.plus, R.id.b2, R.id.unlockop));
    }

    @Test
    public void deleteDropsACharacterAnOperatorOrAWholeMessage() {
        ResetPassword reset = Robolectric.buildActivity(ResetPassword.class).setup().get();
        // Delete drops one digit, 12 to 1; after an operator it removes the operator and its
        // trailing space but keeps the space before it, so "1 + " becomes "1 ".
        assertEquals("1", keys(reset, R.id.b1, R.id.b2, R.id.del));
        assertEquals("1 ", keys(reset, R.id.plus, R.id.del));
        // Dividing by zero yields "Infinity" from double arithmetic; delete clears such a result
        // whole, as it does the error message.
        assertEquals("Infinity", keys(reset, R.id.clear, R.id.b1, R.id.divide, R.id.b0, R.id.unlockop));
        assertEquals("", keys(reset, R.id.del));
        assertEquals("Error, Try Again", keys(reset, R.id.b1, R.id.plus, R.id.unlockop));
        assertEquals("", keys(reset, R.id.del));
    }

    @Test
    public void evaluateGoesLeftToRight() {
        // No operator precedence: 2 + 3 = 5, then 5 X 4 = 20.0; likewise 9 - 6 = 3, then 3 / 2 =
        // 1.5.
        assertEquals("20.0", ResetPassword.evaluate("2 + 3 X 4".split(" ")));
        assertEquals("1.5", ResetPassword.evaluate("9 - 6 / 2".split(" ")));
        assertEquals("5.0", ResetPassword.evaluate(new String[]{"5"}));
        // A dangling operator or a token that is not a number gives the error message rather than
        // an exception.
        assertEquals("Error, Try Again", ResetPassword.evaluate("2 +".split(" ")));
        assertEquals("Error, Try Again", ResetPassword.evaluate(new String[]{"robin"}));
        assertEquals("Infinity", ResetPassword.evaluate("1 / 0".split(" ")));
    }

    @Test
    public void wrongOrEmptyEntryLeavesThePasswordAsItWas() throws Exception {
        storePassword("1");
        ResetPassword reset = Robolectric.buildActivity(ResetPassword.class).setup().get();
        // Entering 2 against the stored 1 shows the error prompt and keeps the screen open.
        keys(reset, R.id.b2, R.id.unlockop);
        assertEquals("PassCode incorrect,try again", reset.guideText.getText().toString());
        assertFalse(reset.isFinishing());
        // The sleep lets the delayed message that restores the prompt come due, and idling the
        // main looper runs it.
        Thread.sleep(1700);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enter Old Password", reset.guideText.getText().toString());

        // Built without the camefirst extra; "=" on an empty field leaves the stored password and
        // the screen as they were.
        CalcPassword calc = Robolectric.buildActivity(CalcPassword.class).setup().get();
        keys(calc, R.id.unlockop);
        assertEquals("1", prefs().getString("validatiion", null));
        assertFalse(calc.isFinishing());
    }

    @Test
    public void lockScreenOpensOnlyForTheStoredPassword() {
        storePassword("1 + 2");
        new MyReceiver().onReceive(app(), new Intent(Intent.ACTION_SCREEN_OFF));
        Intent lock = shadowOf(app()).getNextStartedActivity();
        LockActivity screen = Robolectric.buildActivity(LockActivity.class, lock).setup().get();
        assertEquals("", screen.guideText.getText().toString());
        // "2 + 1" is not the stored text "1 + 2", so it is calculated like any other input
        // although both sums are 3.
        assertEquals("3.0", keys(screen, R.id.b2, R.id.plus, R.id.b1, R.id.unlockop));
        assertFalse(screen.isFinishing());
        // Back is ignored, so the lock screen stays.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        // Clear comes first because the field still holds 3.0; the exact typed text then unlocks.
        keys(screen, R.id.clear, R.id.b1, R.id.plus, R.id.b2, R.id.unlockop);
        assertTrue(screen.isFinishing());
    }
}
