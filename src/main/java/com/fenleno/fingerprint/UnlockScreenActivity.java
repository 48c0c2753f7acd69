/*
 * Runs a full-screen lock screen that unlocks when a finger is held on an image, with an optional
 * four-digit keypad as a second step. onCreate saves the system screen-off timeout and forces
 * defaultTimeout in its place. It then loads a wallpaper, adds the inflated layout to the
 * WindowManager as its own window, and wires up the keypad and the hold gesture. A hold of 600 or
 * 950 ms that does not move more than 50 pixels runs HoldRunnable, then showSuccess, then
 * UnlockRunnable, which either reveals the keypad or unlocks at once. Both unlock paths, and a
 * ringing or active call, put back the saved timeout before finish(), and onDestroy removes the
 * window and stops LockSVS.
 */
package com.fenleno.fingerprint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenleno.main.main.StorageUtils;
import com.cyrilix.lib.RateHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

/**
 * Views are never looked up on the activity's own window: every findViewById goes through
 * rootView, which is attached directly to the WindowManager in onCreate.
 */
public class UnlockScreenActivity extends Activity {

    /**
     * Keypad container, assigned at the end of onCreate. It is made visible by showPasscodeView
     * after a successful hold when passcode_enabled is set, and hidden again by the cancel button.
     */
    LinearLayout downLayout;
    /**
     * Loaded once in onCreate and replayed each time the keypad is revealed.
     */
    Animation fadeInAnimation;
    private RelativeLayout btn1Layout;
    private RelativeLayout btn2Layout;
    private RelativeLayout btn3Layout;
    private RelativeLayout btn4Layout;
    private RelativeLayout btn5Layout;
    private RelativeLayout btn6Layout;
    private RelativeLayout btn7Layout;
    private RelativeLayout btn8Layout;
    private RelativeLayout btn9Layout;
    private RelativeLayout btn0Layout;
    /**
     * Removes the last digit on click and clears the whole entry on long press; updateDots shows
     * it only while at least one digit is entered.
     */
    private TextView backBtn;
    /**
     * Hides the keypad; updateDots shows it only while the entry is empty, in place of the back
     * button.
     */
    private TextView cancelBtn;
    private WindowManager windowManager;
    /**
     * Digits typed so far. It is compared in full against the stored password after each key
     * press, and the long-press handler replaces it with a new instance.
     */
    private StringBuilder passcodeBuilder;
    /**
     * Kept equal to passcodeBuilder.length() by addDigit, the back button, its long press and
     * clearTask; addDigit uses it to cap entry at maxLength.
     */
    private int passcodeCount;
    /**
     * Name of the preferences file that holds the password, the saved system timeout, the asset
     * wallpaper name and the list of keypad button images.
     */
    public static String prefsName = "MY_PREFS";
    private SharedPreferences prefs;

    /**
     * Written as SCREEN_OFF_TIMEOUT while the lock screen is up. It also acts as a marker: a saved
     * timeout equal to it is not restored, and reads of the saved timeout default to it, so a
     * missing value means nothing is put back.
     */
    public static int defaultTimeout = 15002;
    /**
     * Preferences file holding passcode_enabled, current_state, recent_unlock and recent_resume;
     * both passcodePrefs and settingsPrefs open this same file.
     */
    public static String passcodePrefsName = "passcode.photokeypad.preferences";
    private SharedPreferences passcodePrefs;
    private SharedPreferences settingsPrefs;

    private TextView tipText;
    private ImageView bgVariety;
    private ImageView scanImage;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, used to measure finger drift during the
     * hold.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Set by ACTION_MOVE once drift passes 50 pixels and cleared only on ACTION_UP; HoldRunnable
     * refuses to unlock while it is true.
     */
    private boolean touchMoved;
    ImageView passDot1;
    ImageView passDot2;
    ImageView passDot3;
    ImageView passDot4;
    TextView backBtnView;

    /**
     * Matches the four passDot views; wrong-code feedback fires only once the entry reaches this
     * length.
     */
    private int maxLength = 4;

    /**
     * Static, so it is shared by every instance of this activity. onDestroy removes it from the
     * WindowManager and then sets it to null.
     */
    public static ViewGroup rootView;
    Context appContext;

    /**
     * Created in onCreate. showOverlay failures are ignored there, while hideOverlay failures in
     * onDestroy are printed.
     */
    OverlayHelper fingerprintHelper;
    /**
     * One listener instance is registered in setupFingerprint and setupKeypad and unregistered
     * with LISTEN_NONE in onDestroy.
     */
    CallStateListener phoneListener = new CallStateListener();

    public ImageView fingerImg;
    int mode = Activity.MODE_PRIVATE;
    /**
     * "None" marks a button that keeps its built-in background; setupKeypad overwrites these only
     * when list_image_btns holds at least ten entries.
     */
    String btnImage1 = "None", btnImage2 = "None", btnImage3 = "None", btnImage4 = "None",
    btnImage5 = "None", btnImage6 = "None", btnImage7 = "None", btnImage8 = "None", btnImage9 = "None", btnImage0 = "None";
    /**
     * Drawn once per activity from 0 to 19; when it is 5 the rate dialog is offered on unlock,
     * about one creation in twenty.
     */
    int randomValue;
    String listImageBtns;

    /**
     * Both animations pivot on the view's centre and are shared instances; startRotation re-sets
     * their duration, repeat and interpolator each time it starts one.
     */
    RotateAnimation rotateClockwise = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,   Animation.RELATIVE_TO_SELF, 0.5f);
    RotateAnimation rotateCounter = new RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,   Animation.RELATIVE_TO_SELF, 0.5f);
    /**
     * Reset to false on each touch-down and set by HoldRunnable; ACTION_UP shows the failure look
     * while it is still false.
     */
    private boolean unlocked = false;
    /**
     * Removed from fingerImg's queue together with holdTask on release and on excessive movement.
     */
    private Runnable successTask = new SuccessRunnable();

    /**
     * Posted on touch-down; a release or a drift before its delay runs removes it, which is what
     * cancels the unlock.
     */
    private Runnable holdTask = new HoldRunnable();

    /**
     * Ends the whole process with status 0, not just the activity; posted 300 ms after an unlock
     * when free heap is low.
     */
    private Runnable exitTask = new Runnable() {

        @Override
        public void run() {
            System.exit(0);

        }

    };

    /**
     * Wipes a wrong four-digit entry. It is posted 220 ms after the shake starts, so the fourth
     * dot is seen filled before all dots empty.
     */
    private Runnable clearTask = new Runnable() {

        @Override
        public void run() {
            passcodeBuilder.setLength(0);
            updateDots(0);
            passcodeCount = 0;

        }

    };

    /**
     * Posted by scheduleCheck 80 ms after each key press.
     */
    private Runnable checkTask = new Runnable() {

        @Override
        public void run() {
            checkPasscode();

        }

    };

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for the font loader and the rate dialog, which run later from callbacks.
        appContext = this;

        passcodePrefs = getSharedPreferences(passcodePrefsName, mode);
        prefs = getSharedPreferences(prefsName, mode);
        // getInt returns the -1 default when the setting cannot be read; -1 then skips both saving
        // and forcing the timeout.
        int systemTimeout = Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, -1);
        Editor myeditor = prefs.edit();
        // Saves the user's timeout so the unlock paths can restore it. Skipping when it already
        // equals defaultTimeout keeps an earlier saved value from being overwritten by the forced
        // one.
        if (systemTimeout != -1 && systemTimeout != defaultTimeout) {

            myeditor.putInt("system_turn_off_time", systemTimeout);
            myeditor.commit();

        }
        try {

            // If the write is refused, the exception is swallowed and the device keeps its current
            // timeout.
            if (systemTimeout != -1)
                Settings.System.putInt(getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT, defaultTimeout);

        } catch (Exception e) {

        }




            // Inflated with no parent because it is added to the WindowManager below instead of
            // going through setContentView.
            rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_screen_passcode, null);
            Random random = new Random();
            randomValue = random.nextInt(20);

            Bitmap b = null;
            RelativeLayout main = rootView.findViewById(R.id.main_parent);
            // Wallpaper choice: only imagebackground set uses that asset; only
            // deviceimagebackground set uses that URI; both empty or both set fall through to
            // wallpaper/wall3.jpg.
            String imgPath = prefs.getString("imagebackground", "");
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Same file as passcodePrefs; it is read here only for passcode_enabled.
            settingsPrefs = getSharedPreferences(passcodePrefsName, mode);
            String devImgPath = sharedPrefs.getString("deviceimagebackground", "");

            // Any exception or OutOfMemoryError while decoding is swallowed and leaves both image
            // views unchanged, so a failing wallpaper cannot stop the lock screen from appearing.
            try {
                if (!imgPath.equals("") && devImgPath.equalsIgnoreCase("")) {
                    Display display = ((WindowManager) this.getSystemService(
                            Context.WINDOW_SERVICE)).getDefaultDisplay();
                    // The screen width and height are passed to the decoder as the target size.
                    int width = display.getWidth();
                    int height = display.getHeight();
                    b = StorageUtils.decodeSampledAssetBitmap(this,
                            "wallpaper/" + imgPath, width, height);


                } else if (!devImgPath.equalsIgnoreCase("") && imgPath.equals("")) {

                    Display display = ((WindowManager) this.getSystemService(
                            Context.WINDOW_SERVICE)).getDefaultDisplay();
                    int width = display.getWidth();
                    int height = display.getHeight();
                    // A URI that fails to decode falls back to the bundled wall3.jpg asset at the
                    // same size.
                    try {

                        b = StorageUtils.decodeSampledBitmap(this,
                                Uri.parse(devImgPath),
                                width, height);

                    } catch (Exception e) {
                        b = StorageUtils.decodeSampledAssetBitmap(this,
                                "wallpaper/wall3.jpg", width, height);
                    }
                } else {
                    // Reached when both paths are empty or both are set.
                    Display display = ((WindowManager) this.getSystemService(
                            Context.WINDOW_SERVICE)).getDefaultDisplay();
                    b = StorageUtils.decodeSampledAssetBitmap(this,
                            "wallpaper/wall3.jpg",
                            display.getWidth(),
                            display.getHeight());
                }
                ImageView iv = rootView.findViewById(R.id.img_unlock);
                ImageView iv2 = rootView.findViewById(R.id.img_unlock2);
                // The same bitmap goes into both image views; if decoding returned null, they keep
                // whatever the layout gave them.
                if (b != null) {
                    iv.setImageBitmap(b);
                    iv2.setImageBitmap(b);
                }

            } catch (Exception e) {
            } catch (OutOfMemoryError e) {

            }

            // Constructor values: full screen, TYPE_SYSTEM_ALERT, watch-outside plus
            // not-touch-modal flags, translucent.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            windowManager = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            // Applied to the activity window with the constructor values; the changes below happen
            // afterwards on the same object and are what addView receives.
            this.getWindow().setAttributes(lp);

            lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Opaque replaces the translucent format for the added window.
            lp.format = PixelFormat.OPAQUE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // TYPE_PHONE from Lollipop on, TYPE_SYSTEM_ALERT below it.
                lp.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {

                lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Plain assignment replaces all flags, so from Lollipop on the watch-outside and
                // not-touch-modal flags are dropped. Below Lollipop the |= keeps them and adds
                // translucent status on KitKat.
                lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                }
                // Below Lollipop, the status and navigation bars are tinted by
                // SystemBarTintManager.
                SystemBarTintManager tintManager = new SystemBarTintManager(this); tintManager.setStatusBarTintEnabled(true); tintManager.setNavigationBarTintEnabled(true);
            }
            // Puts rootView on screen as a separate window; onDestroy must remove it, or it stays
            // after the activity ends.
            windowManager.addView(rootView, lp);
            // Started here and stopped in onDestroy, so its lifetime follows this activity.
            startService(new Intent(this, LockSVS.class));

            // Together with the two menu callbacks returning false, this leaves the activity
            // without an options menu.
            invalidateOptionsMenu();
            // Both setup methods only need rootView inflated. setupKeypad assigns the dots and
            // cancelBtn that updateDots uses.
            setupKeypad();
            setupFingerprint();


            fingerprintHelper = new OverlayHelper();
            try{
            fingerprintHelper.showOverlay(this);
            }
            catch (Exception e){}

            // Assigned last, but showPasscodeView is only reached from touch callbacks after
            // onCreate returns, so both are set by then.
            fadeInAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.icon_fade_in);
            downLayout = rootView.findViewById(R.id.downView);


    }


    @Override
    protected void onStop() {

        // Does nothing beyond the superclass; the added window stays on screen while the activity
        // is stopped.
        super.onStop();
    }

    /**
     * Fills in the date and clock, starts the idle ring rotation and installs the touch listener
     * that drives the hold-to-unlock gesture.
     */
    public void setupFingerprint() {

        TextView timeView = rootView.findViewById(R.id.datetime);
        timeView.setTypeface(FontLoader.loadTypeface(appContext, "EurostileLTStd-Cn.otf"));
        Calendar c = Calendar.getInstance();

        // Shows weekday, year, short month and day. It is set once here and not refreshed if the
        // day changes while the screen is up.
        SimpleDateFormat df = new SimpleDateFormat("EEE, yyyy MMM dd");
        String formattedDate = df.format(c.getTime());
        timeView.setText(formattedDate);
        DigitalClock digitalClock = rootView.findViewById(R.id.digitalClock);
        digitalClock.setTypeface(FontLoader.loadTypeface(appContext, "DS-DIGIB.TTF"));
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);


        final ImageView rotation1 = rootView.findViewById(R.id.rotation1);
        bgVariety = rootView.findViewById(R.id.bg_variety);
        fingerImg = rootView.findViewById(R.id.finger_img);
        tipText = rootView.findViewById(R.id.tv_tip);
        tipText.setText(R.string.long_press);
        scanImage = rootView.findViewById(R.id.img_scan);
        ImageView rotation2 = rootView.findViewById(R.id.rotation2);
        // rotation2 turns clockwise for the whole life of the screen; rotation1 turns the other
        // way only while a finger is down.
        startRotation(rotation2, 0);
        // Captured once into a final. The hold delay below uses this snapshot, while
        // startScanAnimation and UnlockRunnable reread the preference each time.
        final Boolean passcodeEnabled = settingsPrefs.getBoolean("passcode_enabled", false);



        fingerImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are screen-relative, so drift is measured against the
                        // screen rather than the view.
                        touchDownX = event.getRawX();
                        touchDownY = event.getRawY();
                        scanImage.setVisibility(View.VISIBLE);
                        startRotation(rotation1, 1);
                        startScanAnimation();
                        // Stops the pulse started by the previous release.
                        fingerImg.clearAnimation();
                        unlocked = false;
                        tipText.setText(R.string.scanning);

                        // The hold delays line up with the scan animation: 600 ms for two 300 ms
                        // passes, 950 ms just after three passes end at 900 ms.
                        if (passcodeEnabled) {
                            fingerImg.postDelayed(holdTask, 600);
                        } else {
                            fingerImg.postDelayed(holdTask, 950);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        startPulse();

                        // Releasing before holdTask fires removes it, so a short tap never
                        // unlocks.
                        fingerImg.removeCallbacks(successTask);
                        fingerImg.removeCallbacks(holdTask);
                        rotation1.clearAnimation();
                        // The only place touchMoved is cleared, so a drifted touch blocks
                        // unlocking until the finger is lifted.
                        touchMoved = false;
                        // Still false means the finger left early or drifted, so the failure look
                        // is shown.
                        if (!unlocked) {
                            tipText.setText(R.string.fail);
                            tipText.setBackgroundResource(R.drawable.red);
                            bgVariety.setBackgroundResource(R.drawable.denied);
                        }

                        // The tip and background reset 500 ms after every release, including after
                        // a success.
                        handler.postDelayed(new ResetTipRunnable(), 500);
                        scanImage.clearAnimation();
                        scanImage.setVisibility(View.INVISIBLE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Either axis past 50 pixels cancels; for example, a 60 px horizontal
                        // drift with no vertical movement still counts.
                        if (Math.abs(touchDownX - event.getRawX()) > 50
                                || Math.abs(touchDownY - event.getRawY()) > 50) {
                            touchMoved = true;

                            rotation1.clearAnimation();
                            fingerImg.removeCallbacks(successTask);
                            fingerImg.removeCallbacks(holdTask);
                            tipText.setText(R.string.fail);
                            tipText.setBackgroundResource(R.drawable.red);
                            bgVariety.setBackgroundResource(R.drawable.denied);
                            scanImage.clearAnimation();
                            scanImage.setVisibility(View.INVISIBLE);

                        }
                        break;
                }
                // Consuming every event is what keeps ACTION_MOVE and ACTION_UP coming to this
                // listener.
                return true;
            }

            // Puts the tip text, its blue background and the transparent result background back to
            // the idle state.
            class ResetTipRunnable implements Runnable {
                @Override
                public void run() {
                    tipText.setText(R.string.long_press);
                    tipText.setBackgroundResource(R.drawable.blue);
                    bgVariety.setBackgroundColor(bgVariety.getContext().getResources()
                            .getColor(android.R.color.transparent));

                }
            }
        });
    }


    /**
     * Fades fingerImg between 30% and full opacity, one second each way, until the next touch-down
     * clears it.
     */
    private void startPulse() {
        AlphaAnimation pulse = new AlphaAnimation(0.3f, 1f);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setDuration(1000);
        pulse.setRepeatCount(Animation.INFINITE);
        fingerImg.startAnimation(pulse);
    }

    /**
     * Shows the success text and background only, with no haptic and no unlock.
     */
    class SuccessRunnable implements Runnable {
        @Override
        public void run() {

            tipText.setText(R.string.success);
            tipText.setBackgroundResource(R.drawable.green);
            bgVariety.setBackgroundResource(R.drawable.access);
        }
    }

    /**
     * UnlockRunnable is posted 50 ms ahead, while the success look is applied right away, so the
     * green state is drawn before the unlock work runs.
     */
    public void showSuccess() {
        fingerImg.postDelayed(new UnlockRunnable(), 50);


        tipText.setText(R.string.success);
        tipText.setBackgroundResource(R.drawable.green);
        bgVariety.setBackgroundResource(R.drawable.access);
    }

    /**
     * Reveals the keypad with a fade; no digits are reset here.
     */
    public void showPasscodeView() {
        downLayout.setVisibility(View.VISIBLE);

        downLayout.startAnimation(fadeInAnimation);
    }


    /**
     * With passcode_enabled it only reveals the keypad and leaves the unlock to checkPasscode;
     * otherwise it records the unlock, restores the timeout and finishes.
     */
    class UnlockRunnable implements Runnable {
        @Override
        public void run() {
            // FLAG_IGNORE_GLOBAL_SETTING makes the vibration happen even when haptic feedback is
            // turned off in system settings.
            fingerImg.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

            Boolean passcodeEnabled = settingsPrefs.getBoolean("passcode_enabled", false);
            if (passcodeEnabled) {

                showPasscodeView();
            } else {
                // Both preference handles are reopened before use.
                prefs = getSharedPreferences(prefsName, mode);
                passcodePrefs = getSharedPreferences(passcodePrefsName, mode);
                Editor myeditor = passcodePrefs.edit();
                myeditor.putString("current_state", "unlock");
                myeditor.commit();
                // Restores only a saved value that differs from defaultTimeout; a write failure is
                // ignored.
                int systemTimeout = prefs.getInt("system_turn_off_time", defaultTimeout);
                if (systemTimeout != defaultTimeout) {
                    try {
                        Settings.System.putInt(getContentResolver(),
                                Settings.System.SCREEN_OFF_TIMEOUT, systemTimeout);
                    } catch (Exception e) {

                    }
                }
                // finish() only schedules teardown, so the rate dialog and the memory check below
                // still run in this call.
                finish();

                if (randomValue == 5) {
                    try {
                        RateHelper.showRateDialog(appContext);

                    } catch (Exception e) {
                    }
                }
                // Figures are in megabytes; for example, max 256 and total 220 give 36 free, which
                // is below 256/6 = 42, so the process exits 300 ms later.
                long nativeHeapSize = Runtime.getRuntime().maxMemory() / 1024 / 1024;
                long nativeHeapAllocatedSize = Runtime.getRuntime().totalMemory() / 1024 / 1024;
                long nativeHeapFreeSize = nativeHeapSize - nativeHeapAllocatedSize;
                if (nativeHeapFreeSize < (nativeHeapSize / 6)) {

                    Handler clearHandler = new Handler();
                    clearHandler.postDelayed(exitTask, 300);

                }
                // Clears the scan bar and the result background so nothing is left showing while
                // the activity closes.
                scanImage.clearAnimation();
                scanImage.setVisibility(View.INVISIBLE);
                bgVariety.setBackgroundColor(bgVariety.getContext().getResources()
                        .getColor(android.R.color.transparent));

            }

        }
    }

    /**
     * Runs when a press lasts the full hold delay.
     */
    class HoldRunnable implements Runnable {
        @Override
        public void run() {
            // A drifted touch that was never lifted does not unlock.
            if (!touchMoved) {
                showSuccess();
                // Set after showSuccess so the release that follows skips the failure look.
                unlocked = true;
            }
        }
    }

    /**
     * Slides scanImage from half the finger image's height above its place to half below, 300 ms
     * per pass in reverse mode: one repeat gives two passes (600 ms), two repeats give three (900
     * ms).
     */
    private void startScanAnimation() {

        Boolean passcodeEnabled = settingsPrefs.getBoolean("passcode_enabled", false);
        TranslateAnimation ta = new TranslateAnimation(0, 0,
                -0.5f * fingerImg.getHeight(), 0.5f * fingerImg.getHeight());
        if (passcodeEnabled) {
            ta.setDuration(300);
            ta.setRepeatCount(1);
        } else {
            ta.setDuration(300);
            ta.setRepeatCount(2);
        }
        ta.setRepeatMode(Animation.REVERSE);
        // Keeps the bar at its end position until ACTION_UP or ACTION_MOVE clears it.
        ta.setFillAfter(true);
        scanImage.startAnimation(ta);
    }

    /**
     * Any dir other than 0 selects the counter-clockwise instance; each turn takes 8000 ms at a
     * constant speed and repeats without end.
     */
    private void startRotation(View view, int dir) {
        RotateAnimation rotateAnimation = dir == 0 ? rotateClockwise : rotateCounter;
        rotateAnimation.setDuration(8000);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotateAnimation);
    }

    /**
     * Created during field initialisation and used only for the ResetTipRunnable post.
     */
    private Handler handler = new Handler();

    /**
     * Wires the ten digit buttons, back and cancel, applies the chosen button images, looks up the
     * dots and registers the call listener.
     */
    public void setupKeypad() {
        passcodeBuilder = new StringBuilder();

        btn1Layout = rootView.findViewById(R.id.one_btn);
        // Each digit button follows the same pattern: append through addDigit, then schedule a
        // check 80 ms later.
        btn1Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addDigit("1");
                scheduleCheck();

            }
        });
        btn2Layout = rootView.findViewById(R.id.two_btn);
        btn2Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                addDigit("2");
                scheduleCheck();
            }
        });

        btn3Layout = rootView.findViewById(R.id.three_btn);
        btn3Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addDigit("3");
                scheduleCheck();

            }
        });
        btn4Layout = rootView.findViewById(R.id.four_btn);
        btn4Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addDigit("4");
                scheduleCheck();

            }
        });
        btn5Layout = rootView.findViewById(R.id.five_btn);
        btn5Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addDigit("5");
                scheduleCheck();

            }
        });
        btn6Layout = rootView.findViewById(R.id.six_btn);
        btn6Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addDigit("6");
                scheduleCheck();

            }
        });
        btn7Layout = rootView.findViewById(R.id.seven_btn);
        btn7Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addDigit("7");
                scheduleCheck();

            }
        });
        btn8Layout = rootView.findViewById(R.id.eight_btn);
        btn8Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addDigit("8");
                scheduleCheck();

            }
        });
        btn9Layout = rootView.findViewById(R.id.nine_btn);
        btn9Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addDigit("9");
                scheduleCheck();

            }
        });
        btn0Layout = rootView.findViewById(R.id.zero_btn);
        btn0Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addDigit("0");
                scheduleCheck();
            }
        });

        backBtn = rootView.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guarded so that clicking with an empty entry cannot push passcodeCount below
                // zero.
                if (passcodeBuilder.length() > 0) {
                    passcodeCount--;
                    passcodeBuilder.deleteCharAt(passcodeBuilder.length() - 1);
                    updateDots(passcodeCount);
                }
            }
        });

        cancelBtn = rootView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the keypad; any digits already entered remain in passcodeBuilder.
                downLayout.setVisibility(View.GONE);
            }
        });

        backBtn.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Clears the entry in one step. Returning false leaves the event unconsumed, and a
                // click that may follow finds an empty builder and does nothing.
                passcodeCount = 0;
                passcodeBuilder = new StringBuilder();
                updateDots(passcodeCount);
                return false;
            }
        });
        // Apply the user's images to the keypad buttons
        prefs = getSharedPreferences(prefsName, mode);
        // Expected as colon-separated file paths in key order 1 to 9, then 0.
        listImageBtns = prefs.getString("list_image_btns", "");
        String[] pathBtn = listImageBtns.split(":");
        // At least ten parts are needed; any shorter list leaves every button on its built-in
        // background.
        if (pathBtn.length > 9) {

            // Index 0 maps to button 1 and index 9 maps to button 0.
            btnImage1 = pathBtn[0];
            btnImage2 = pathBtn[1];
            btnImage3 = pathBtn[2];
            btnImage4 = pathBtn[3];
            btnImage5 = pathBtn[4];
            btnImage6 = pathBtn[5];
            btnImage7 = pathBtn[6];
            btnImage8 = pathBtn[7];
            btnImage9 = pathBtn[8];
            btnImage0 = pathBtn[9];
        }

        // Each of the ten blocks below follows the same rule: a path that is not "None" and names
        // an existing file becomes the background, otherwise the bundled btnN_bg drawable is used.
        if (!btnImage1.equals("None") && btnImage1 != null) {

            File file = new File(btnImage1);
            if (file.exists() == true) {

                Drawable d = Drawable.createFromPath(btnImage1);
                btn1Layout.setBackgroundDrawable(d);
            } else {

                btn1Layout.setBackgroundResource(R.drawable.btn1_bg);

            }
        } else {

            btn1Layout.setBackgroundResource(R.drawable.btn1_bg);
        }

        if (!btnImage2.equals("None") && btnImage2 != null) {

            File file = new File(btnImage2);
            if (file.exists() == true) {

                Drawable d = Drawable.createFromPath(btnImage2);
                btn2Layout.setBackgroundDrawable(d);
            } else {

                btn2Layout.setBackgroundResource(R.drawable.btn2_bg);

            }
        } else {

            btn2Layout.setBackgroundResource(R.drawable.btn2_bg);
        }

        if (!btnImage3.equals("None") && btnImage3 != null) {

            File file = new File(btnImage3);
            if (file.exists() == true) {

                Drawable d = Drawable.createFromPath(btnImage3);
                btn3Layout.setBackgroundDrawable(d);
            } else {

                btn3Layout.setBackgroundResource(R.drawable.btn3_bg);

            }
        } else {

            btn3Layout.setBackgroundResource(R.drawable.btn3_bg);
        }
        if (!btnImage4.equals("None") && btnImage4 != null) {

            File file = new File(btnImage4);
            if (file.exists() == true) {

                Drawable d = Drawable.createFromPath(btnImage4);
                btn4Layout.setBackgroundDrawable(d);
            } else {

                btn4Layout.setBackgroundResource(R.drawable.btn4_bg);

            }
        } else {

            btn4Layout.setBackgroundResource(R.drawable.btn4_bg);
        }

        if (!btnImage5.equals("None") && btnImage5 != null) {

            File file = new File(btnImage5);
            if (file.exists() == true) {

                Drawable d = Drawable.createFromPath(btnImage5);
                btn5Layout.setBackgroundDrawable(d);
            } else {

                btn5Layout.setBackgroundResource(R.drawable.btn5_bg);

            }
        } else {

            btn5Layout.setBackgroundResource(R.drawable.btn5_bg);
        }

        if (!btnImage6.equals("None") && btnImage6 != null) {

            File file = new File(btnImage6);
            if (file.exists() == true) {
                Drawable d = Drawable.createFromPath(btnImage6);
                btn6Layout.setBackgroundDrawable(d);
            } else {

                btn6Layout.setBackgroundResource(R.drawable.btn6_bg);

            }
        } else {

            btn6Layout.setBackgroundResource(R.drawable.btn6_bg);
        }

        if (!btnImage7.equals("None") && btnImage7 != null) {

            File file = new File(btnImage7);
            if (file.exists() == true) {

                Drawable d = Drawable.createFromPath(btnImage7);
                btn7Layout.setBackgroundDrawable(d);
            } else {

                btn7Layout.setBackgroundResource(R.drawable.btn7_bg);

            }
        } else {

            btn7Layout.setBackgroundResource(R.drawable.btn7_bg);
        }
        if (!btnImage8.equals("None") && btnImage8 != null) {

            File file = new File(btnImage8);
            if (file.exists() == true) {

                Drawable d = Drawable.createFromPath(btnImage8);
                btn8Layout.setBackgroundDrawable(d);
            } else {

                btn8Layout.setBackgroundResource(R.drawable.btn8_bg);

            }
        } else {

            btn8Layout.setBackgroundResource(R.drawable.btn8_bg);
        }
        if (!btnImage9.equals("None") && btnImage9 != null) {

            File file = new File(btnImage9);
            if (file.exists() == true) {
                Drawable d = Drawable.createFromPath(btnImage9);
                btn9Layout.setBackgroundDrawable(d);
            } else {

                btn9Layout.setBackgroundResource(R.drawable.btn9_bg);

            }
        } else {

            btn9Layout.setBackgroundResource(R.drawable.btn9_bg);
        }
        if (!btnImage0.equals("None") && btnImage0 != null) {

            File file = new File(btnImage0);
            if (file.exists() == true) {
                Drawable d = Drawable.createFromPath(btnImage0);
                btn0Layout.setBackgroundDrawable(d);
            } else {

                btn0Layout.setBackgroundResource(R.drawable.btn0_bg);

            }
        } else {

            btn0Layout.setBackgroundResource(R.drawable.btn0_bg);
        }

        // The four dots show entry progress through updateDots.
        passDot1 = rootView.findViewById(R.id.imgpass1);
        passDot2 = rootView.findViewById(R.id.imgpass2);
        passDot3 = rootView.findViewById(R.id.imgpass3);
        passDot4 = rootView.findViewById(R.id.imgpass4);
        // Same view as backBtn; updateDots toggles its visibility through this field.
        backBtnView = rootView.findViewById(R.id.back_btn);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);


    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Uses a fresh Handler on the calling thread; the 80 ms delay lets the new dot draw before the
     * check runs.
     */
    public void scheduleCheck() {

        Handler handler = new Handler();
        handler.postDelayed(checkTask, 80);
    }

    /**
     * Compares the entry with the stored password. On a match it records the unlock, restores the
     * timeout and finishes; on a full-length mismatch it vibrates, shakes the dots and clears the
     * entry.
     */
    public void checkPasscode() {


        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        prefs = getSharedPreferences(prefsName, mode);
        String password = prefs.getString("password", "");

        // Runs after every key press, so the entry matches the moment it equals the stored
        // password, even before maxLength is reached.
        if (passcodeBuilder.toString().equals(password)) {

            Calendar cal = Calendar.getInstance();
            // Seconds since midnight; for example, 14:30:05 gives 50400 + 1800 + 5 = 52205.
            int hourSeconds = cal.get(Calendar.HOUR_OF_DAY) * 60 * 60;
            int minuiteSeconds = cal.get(Calendar.MINUTE) * 60;
            int seconds = cal.get(Calendar.SECOND);
            int currentSeconds = hourSeconds + minuiteSeconds + seconds;
            passcodePrefs = getSharedPreferences(passcodePrefsName, mode);
            Editor myeditor = passcodePrefs.edit();
            // recent_unlock uses the same seconds-since-midnight form as recent_resume in
            // onResume.
            myeditor.putInt("recent_unlock", currentSeconds);
            myeditor.putString("current_state", "unlock");
            myeditor.commit();
            int systemTimeout = prefs.getInt("system_turn_off_time", defaultTimeout);
            if (systemTimeout != defaultTimeout) {

                try {
                    Settings.System.putInt(getContentResolver(),
                            Settings.System.SCREEN_OFF_TIMEOUT, systemTimeout);
                } catch (Exception e) {

                }
            }
            // As in UnlockRunnable, finish() is followed by the rate dialog and the low-heap exit
            // check in the same call.
            finish();

            if (randomValue == 5) {
                try {
                    RateHelper.showRateDialog(appContext);
                } catch (Exception e) {


                }
            }
            long nativeHeapSize = Runtime.getRuntime().maxMemory() / 1024 / 1024;
            long nativeHeapAllocatedSize = Runtime.getRuntime().totalMemory() / 1024 / 1024;
            long nativeHeapFreeSize = nativeHeapSize - nativeHeapAllocatedSize;
            if (nativeHeapFreeSize < (nativeHeapSize / 6)) {

                Handler clearHandler = new Handler();
                clearHandler.postDelayed(exitTask, 300);

            }

        } else {

            // Shorter wrong entries are left alone so the user can keep typing.
            if (passcodeBuilder.length() == maxLength) {

                v.vibrate(200);
                Handler handler = new Handler();
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                rootView.findViewById(R.id.lout_dot).startAnimation(shake);
                // Clears the entry after 220 ms, once the shake has started.
                handler.postDelayed(clearTask, 220);


            }
        }

    }

    /**
     * Increments first, then undoes the increment if the limit is passed; for example, at count 4
     * a fifth press makes 5, fails 5 <= 4, drops back to 4 and discards the digit.
     */
    public void addDigit(String d) {

        passcodeCount++;
        if (passcodeCount <= maxLength) {

            updateDots(passcodeCount);
            passcodeBuilder.append(d);

        } else {

            passcodeCount--;

        }
    }

    /**
     * Counts 1 to 4 fill that many dots from the left and show the back button.
     */
    public void updateDots(Integer count) {

        if (count == 1) {

            passDot1.setImageResource(R.drawable.feelpass);
            passDot2.setImageResource(R.drawable.openpass);
            passDot3.setImageResource(R.drawable.openpass);
            passDot4.setImageResource(R.drawable.openpass);
            backBtnView.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.GONE);

        } else if (count == 2) {
            passDot1.setImageResource(R.drawable.feelpass);
            passDot2.setImageResource(R.drawable.feelpass);
            passDot3.setImageResource(R.drawable.openpass);
            passDot4.setImageResource(R.drawable.openpass);
            backBtnView.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.GONE);

        } else if (count == 3) {

            passDot1.setImageResource(R.drawable.feelpass);
            passDot2.setImageResource(R.drawable.feelpass);
            passDot3.setImageResource(R.drawable.feelpass);
            passDot4.setImageResource(R.drawable.openpass);
            backBtnView.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.GONE);

        } else if (count == 4) {

            passDot1.setImageResource(R.drawable.feelpass);
            passDot2.setImageResource(R.drawable.feelpass);
            passDot3.setImageResource(R.drawable.feelpass);
            passDot4.setImageResource(R.drawable.feelpass);
            backBtnView.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.GONE);
        } else {

            // Count 0, or any value outside 1 to 4, empties all dots, hides back and shows cancel.
            passDot1.setImageResource(R.drawable.openpass);
            passDot2.setImageResource(R.drawable.openpass);
            passDot3.setImageResource(R.drawable.openpass);
            passDot4.setImageResource(R.drawable.openpass);
            backBtnView.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.VISIBLE);


        }

    }


    @Override
    public void onBackPressed() {
        // Ends the activity; unlike the unlock paths, it does not restore the saved timeout.
        super.onBackPressed();
        finish();

    }

    /**
     * Tears down in order: remove the added window, hide the helper's overlay, drop the static
     * view, stop call listening, stop LockSVS.
     */
    @Override
    public void onDestroy() {
        try {
            // Removal errors are printed and teardown carries on.
            if (rootView != null && windowManager != null)
                windowManager.removeView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            fingerprintHelper.hideOverlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared only after removeView, which needs the reference.
        rootView = null;
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        // Pairs with the startService call in onCreate.
        stopService(new Intent(this, LockSVS.class));

        super.onDestroy();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores the resume time as seconds since midnight under recent_resume, computed the same
        // way as recent_unlock.
        passcodePrefs = getSharedPreferences(passcodePrefsName, mode);
        Editor myeditor = passcodePrefs.edit();
        Calendar cal = Calendar.getInstance();
        int hourSeconds = cal.get(Calendar.HOUR_OF_DAY) * 60 * 60;
        int minuiteSeconds = cal.get(Calendar.MINUTE) * 60;
        int seconds = cal.get(Calendar.SECOND);
        int currentSeconds = hourSeconds + minuiteSeconds + seconds;
        myeditor.putInt("recent_resume", currentSeconds);
        myeditor.commit();

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When focus is lost, it looks up StatusBarManager.collapse by reflection and calls it on
        // the "statusbar" service. If the lookup or the call throws, nothing else happens.
        if (!hasFocus) {
            try {
                Object statusBarService = this.getSystemService("statusbar");
                Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
                java.lang.reflect.Method collapse = statusbarManager.getMethod("collapse");
                collapse.setAccessible(true);
                collapse.invoke(statusBarService);
            } catch (Exception e) {

            }
        }
    }
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * Ends the lock screen when a call rings or is taken, restoring the saved timeout first.
     */
    class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                /**
                 *   Close the lock screen while the phone is ringing or a call is in progress
                 **/
                case TelephonyManager.CALL_STATE_OFFHOOK:

                // OFFHOOK falls through to here, so both states take the same path.
                case TelephonyManager.CALL_STATE_RINGING:

                    // Uses the prefs handle set in onCreate; a value equal to defaultTimeout is
                    // not written back.
                    int systemTimeout = prefs.getInt("system_turn_off_time", defaultTimeout);
                    if (systemTimeout != defaultTimeout) {
                        try {
                            Settings.System.putInt(getContentResolver(),
                                    Settings.System.SCREEN_OFF_TIMEOUT, systemTimeout);
                        } catch (Exception e) {

                        }
                    }
                    finish();
                    break;
                default:
                    break;
            }
        }


    }}
