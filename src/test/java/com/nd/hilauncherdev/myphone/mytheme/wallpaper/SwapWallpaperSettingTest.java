/*
 * Tests the swap-wallpaper settings screen: its checkbox row, the cache-size label and the size
 * picker dialog, with choices read back from the "swapWallpaper" preferences by a second activity.
 * The picker helpers work on whichever dialog was shown last. They list each row's text, adding
 * "*" to the row whose radio image comes from the selected drawable, and choose a row by its
 * index.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The swap settings screen and its cache size picker. */
@RunWith(RobolectricTestRunner.class)
public class SwapWallpaperSettingTest extends AppTestBase {

    /**
     * Runs before each test, so every screen starts from the defaults the tests expect: the box
     * unchecked and a size of 50. commit() writes synchronously, so the clear is done before the
     * activity reads.
     */
    @Before
    public void clearPrefs() {
        RuntimeEnvironment.getApplication().getSharedPreferences("swapWallpaper", Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    private static SwapWallpaperSettingActivity start() {
        SwapWallpaperSettingActivity activity = Robolectric.buildActivity(SwapWallpaperSettingActivity.class).setup().get();
        shown = activity;
        return activity;
    }

    private static String label(SwapWallpaperSettingActivity activity) {
        return ((TextView) activity.findViewById(R.id.sizeTv)).getText().toString();
    }

    /** Opens the picker from the size row and returns its rows as "label" or "label*" when marked. */
    private static List<String> openPicker(SwapWallpaperSettingActivity activity) {
        activity.findViewById(R.id.sizeLayout).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_data);
        // The dialog's rows are created when its list is laid out, so they are waited for rather
        // than read at once.
        waitUntil("the picker's rows", () -> list.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView radio = (ImageView) list.getChildAt(i).findViewById(R.id.dialog_select_item);
            // The marked row is told apart only by the drawable resource its radio image was
            // created from.
            boolean marked = shadowOf(radio.getDrawable()).getCreatedFromResId() == R.drawable.myphone_radiobtn_selected;
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.dialog_select_item_desc)).getText() + (marked ? "*" : ""));
        }
        return rows;
    }

    /**
     * Row indexes 0 to 3 stand for 20, 50, 100 and 200, in the order openPicker returns them.
     */
    private static void choose(int row) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ListView) picker.findViewById(R.id.dialog_data)).getChildAt(row).performClick();
        // A click on any row closes the picker.
        assertFalse(picker.isShowing());
    }

    private static boolean deleteFlag(SwapWallpaperSettingActivity activity) {
        // The flag is read through the activity's own prefs object, whose getBoolean takes only
        // the key.
        return activity.prefs.getBoolean("delete_one_key_wpaper");
    }

    @Test
    public void choicesAreSavedShownAndKeptAcrossARestart() {
        SwapWallpaperSettingActivity activity = start();
        CheckBox box = (CheckBox) activity.findViewById(R.id.checkbox);
        assertFalse(box.isChecked());
        assertEquals("缓存50张壁纸", label(activity));

        // A tap on the whole network row toggles the checkbox.
        activity.findViewById(R.id.netLayout).performClick();
        assertTrue(box.isChecked());
        openPicker(activity);
        // Row 2 is the 100 choice.
        choose(2);
        assertEquals("缓存100张壁纸", label(activity));
        activity.finish();

        // A fresh activity must read both choices back from the preferences.
        SwapWallpaperSettingActivity again = start();
        assertTrue(((CheckBox) again.findViewById(R.id.checkbox)).isChecked());
        assertEquals("缓存100张壁纸", label(again));
    }

    @Test
    public void pickerMarksTheSavedSizeAndOnlyAChangeSetsTheDeleteFlag() {
        SwapWallpaperSettingActivity activity = start();
        assertEquals(List.of("20", "50*", "100", "200"), openPicker(activity));
        // Row 1 is the size already saved, so the delete flag stays off.
        choose(1);
        assertFalse(deleteFlag(activity));
        assertEquals("缓存50张壁纸", label(activity));

        assertEquals(List.of("20", "50*", "100", "200"), openPicker(activity));
        // Row 3, that is 200, differs from the saved 50, so the flag is set and the next picker
        // marks 200.
        choose(3);
        assertTrue(deleteFlag(activity));
        assertEquals(List.of("20", "50", "100", "200*"), openPicker(activity));
    }
}
