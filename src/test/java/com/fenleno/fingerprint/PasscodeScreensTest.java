/*
 * Robolectric tests of the passcode screens, checked through MY_PREFS password, the
 * passcode.photokeypad.preferences flags, toasts, and the activities or service each screen
 * starts. Two screens take whole strings typed into EditText fields. The keypad screens take one
 * digit per click, and the main looper clock moves 100 ms after each click so any work falling due
 * in that time runs before the next key.
 */
package com.fenleno.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fenleno.main.main.MainActivity;
import com.fenleno.main.main.MainService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PasscodeScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences myPrefs = app.getSharedPreferences("MY_PREFS", 0);
    private final SharedPreferences passcodePrefs =
            app.getSharedPreferences("passcode.photokeypad.preferences", 0);
    /**
     * Indexed by digit, so KEYS[d] is the id of the key labelled d; zero comes first.
     */
    private static final int[] KEYS = {R.id.zero_btn, R.id.one_btn, R.id.two_btn, R.id.three_btn,
            R.id.four_btn, R.id.five_btn, R.id.six_btn, R.id.seven_btn, R.id.eight_btn, R.id.nine_btn};

    /**
     * idleFor advances the main looper's clock by the given time and runs whatever falls due in
     * that span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void type(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' turns a character into its index; for '7' that is 55 - 48 = 7.
            activity.findViewById(KEYS[digit - '0']).performClick();
            idle(100);
        }
    }

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Takes the next intent started from the application, or null if none is pending. The tests
     * use the null case to assert that nothing started.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void createPasswordWithTheTwoFields() {
        // A mismatched confirmation shows password_try_again and stores nothing. A matching pair
        // stores the password, sets service_enabled and starts MainActivity with the created_pwd
        // extra.
        Activity activity = Robolectric.buildActivity(ActivityCreatePasscode.class).setup().get();
        fill(activity, R.id.password, "1234");
        fill(activity, R.id.passwordconfirm, "1235");
        activity.findViewById(R.id.ok).performClick();
        assertEquals(app.getString(R.string.password_try_again), ShadowToast.getTextOfLatestToast());
        assertNull(myPrefs.getString("password", null));

        fill(activity, R.id.passwordconfirm, "1234");
        activity.findViewById(R.id.ok).performClick();
        assertEquals("1234", myPrefs.getString("password", null));
        assertTrue(passcodePrefs.getBoolean("service_enabled", false));
        Intent started = nextStarted();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("created_pwd", started.getStringExtra("created_pwd"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changePassword() {
        myPrefs.edit().putString("password", "1111").commit();
        // A wrong old password is refused with password_try_again, and the stored 1111 stays.
        Activity activity = Robolectric.buildActivity(ActivityPasscodeChange.class).setup().get();
        fill(activity, R.id.passwordold, "2222");
        fill(activity, R.id.passwordnew, "3333");
        fill(activity, R.id.passwordnewconfirm, "3333");
        activity.findViewById(R.id.ok).performClick();
        assertEquals(app.getString(R.string.password_try_again), ShadowToast.getTextOfLatestToast());
        assertEquals("1111", myPrefs.getString("password", null));

        // With the right old password but an unequal new pair, nothing is stored and the old and
        // new fields are cleared.
        fill(activity, R.id.passwordold, "1111");
        fill(activity, R.id.passwordnewconfirm, "3334");
        activity.findViewById(R.id.ok).performClick();
        assertEquals("1111", myPrefs.getString("password", null));
        assertEquals("", ((EditText) activity.findViewById(R.id.passwordold)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.passwordnew)).getText().toString());

        fill(activity, R.id.passwordold, "1111");
        fill(activity, R.id.passwordnew, "3333");
        fill(activity, R.id.passwordnewconfirm, "3333");
        activity.findViewById(R.id.ok).performClick();
        assertEquals("3333", myPrefs.getString("password", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fourDigitsOpenTheConfirmScreenAndBackEditsTheEntry() {
        Activity activity = Robolectric.buildActivity(ActivityCreatePasscodeT.class).setup().get();
        // Pressing back after two digits leaves back visible. A long press after the third digit
        // clears the whole entry, hiding back and showing cancel, and no screen has started yet.
        type(activity, "12");
        activity.findViewById(R.id.back_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back_btn).getVisibility());
        type(activity, "3");
        activity.findViewById(R.id.back_btn).performLongClick();
        assertEquals(View.GONE, activity.findViewById(R.id.back_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel_btn).getVisibility());
        assertNull(nextStarted());

        // Four fresh digits complete the entry, so the confirm screen starts with them as
        // new_password and this screen finishes.
        type(activity, "5678");
        Intent started = nextStarted();
        assertEquals(ActivityPasscodeConfirm.class.getName(), started.getComponent().getClassName());
        assertEquals("5678", started.getStringExtra("new_password"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSameFourDigitsSaveThePasscodeAndTurnTheKeypadLockOn() {
        Intent intent = new Intent(app, ActivityPasscodeConfirm.class).putExtra("new_password", "5678");
        Activity activity = Robolectric.buildActivity(ActivityPasscodeConfirm.class, intent).setup().get();
        // A wrong fourth digit shows error_password and stores nothing. The 300 ms idle lets any
        // work that falls due after the failed attempt run before the retry.
        type(activity, "5679");
        assertEquals(app.getString(R.string.error_password), ShadowToast.getTextOfLatestToast());
        assertNull(myPrefs.getString("password", null));
        idle(300);

        // Matching digits store the passcode, set passcode_enabled and service_enabled, start
        // MainService and return to MainActivity.
        type(activity, "5678");
        assertEquals("5678", myPrefs.getString("password", null));
        assertTrue(passcodePrefs.getBoolean("passcode_enabled", false));
        assertTrue(passcodePrefs.getBoolean("service_enabled", false));
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theOldPasscodeScreenLetsOnlyTheStoredPasscodeThrough() {
        myPrefs.edit().putString("password", "4321").commit();
        Activity activity = Robolectric.buildActivity(ActivityPasscodeOld.class).setup().get();
        // A wrong code shows error_password, starts nothing and keeps the screen open. Only the
        // stored 4321 moves on to ActivityCreatePasscodeT.
        type(activity, "1111");
        assertEquals(app.getString(R.string.error_password), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());
        idle(300);

        type(activity, "4321");
        assertEquals(ActivityCreatePasscodeT.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
