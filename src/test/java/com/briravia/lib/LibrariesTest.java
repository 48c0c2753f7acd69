/*
 * Robolectric tests for the linked helper classes. They cover the more-apps adapter's binding and
 * click callback, PrefsHelper round trips, the single analytics instance, TokenHolder equality,
 * how the CB button draws, and EdT refusing the soft keyboard. Native graphics mode is set so that
 * drawing into a Bitmap produces real pixels for the CB check.
 */
package com.briravia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briravia.lib.adapter.MoreAppAdapter;
import com.briravia.lib.listener.OnAppClickListener;
import com.briravia.lib.model.AppInfo;
import com.briravia.lib.util.PrefsHelper;
import com.fenleno.fingerprint.CB;
import com.fenleno.fingerprint.EdT;
import com.fenleno.fingerprint.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.TokenHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibrariesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void moreAppAdapterBindsAppsAndGivesTheClickedPackage() {
        MoreAppAdapter adapter = new MoreAppAdapter(app, Arrays.asList(
                new AppInfo("First", "com.example.first", "file:///android_asset/wallpaper/wall1.jpg"),
                new AppInfo("Second", "com.example.second", "file:///android_asset/wallpaper/wall2.jpg")));
        // A one-element array lets the anonymous listener write the selected package into a final
        // local.
        final String[] selected = new String[1];
        adapter.setClickListener(new OnAppClickListener() {
            @Override
            public void onAppSelected(String packageName) {
                selected[0] = packageName;
            }
        });
        assertEquals(2, adapter.getItemCount());
        // A plain FrameLayout is enough as the parent. Binding position 1 should show the second
        // entry's name, and a click on its image should report that entry's package.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Second", ((TextView) holder.itemView.findViewById(R.id.tv_app_name)).getText().toString());
        holder.itemView.findViewById(R.id.iv_app).performClick();
        assertEquals("com.example.second", selected[0]);
    }

    @Test
    public void prefsHelperStoresAndReadsBack() {
        PrefsHelper.putLong(app, "launches", 42L);
        PrefsHelper.putString(app, "name", "lock");
        assertEquals(42L, PrefsHelper.getLong(app, "launches", 0));
        assertEquals("lock", PrefsHelper.getString(app, "name", null));
        // A missing key returns the default that was passed, here 7.
        assertEquals(7L, PrefsHelper.getLong(app, "missing", 7));
    }

    @Test
    public void analyticsKeepsTheFirstInstance() {
        FirebaseAnalytics first = FirebaseAnalytics.create(app);
        // A second call to create returns the first object rather than a new one, and getInstance
        // returns that same object.
        assertSame(first, FirebaseAnalytics.create(app));
        assertSame(first, FirebaseAnalytics.getInstance());
    }

    @Test
    public void tokenHolderEqualityFollowsTheToken() {
        assertEquals(new TokenHolder("a"), new TokenHolder("a"));
        assertEquals(new TokenHolder("a").hashCode(), new TokenHolder("a").hashCode());
        // Two null tokens count as equal and have equal hashes. A null token against a value is
        // unequal, and so is a TokenHolder against a bare String.
        assertEquals(new TokenHolder(null), new TokenHolder(null));
        assertEquals(new TokenHolder(null).hashCode(), new TokenHolder(null).hashCode());
        assertNotEquals(new TokenHolder("a"), new TokenHolder("b"));
        assertNotEquals(new TokenHolder(null), new TokenHolder("a"));
        assertNotEquals(new TokenHolder("a"), "a");
    }

    @Test
    public void cbDrawsItsCircleInItsColours() {
        // The expected colours are the ones the passcode layout gives finger_img.
        View lock = LayoutInflater.from(app).inflate(R.layout.activity_screen_passcode, null);
        CB button = (CB) lock.findViewById(R.id.finger_img);
        assertEquals(Color.parseColor("#FFE0F7FA"), button.getButtonColor());
        assertEquals(Color.parseColor("#FF26C6DA"), button.getShadowColor());
        // With the drawable removed, only the circle is drawn. The centre pixel and a pixel 40 px
        // above it show the button colour, while the corner pixel (1,1) lies outside the circle
        // and stays transparent.
        button.setImageDrawable(null);
        button.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        button.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        assertEquals(button.getButtonColor(), bitmap.getPixel(50, 50));
        assertEquals(button.getButtonColor(), bitmap.getPixel(50, 10));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(1, 1));
    }

    @Test
    public void edtKeepsTheSoftKeyboardAway() {
        // EdT reports that it is not a text editor, so the input method does not attach to it; a
        // plain EditText reports that it is.
        assertFalse(new EdT(app, null).onCheckIsTextEditor());
        assertTrue(new EditText(app).onCheckIsTextEditor());
    }
}
