/*
 * Builds dialogs on a Robolectric activity and checks two controls. The default control must show
 * its title and content, report POSITIVE and close when its positive button is clicked. The list
 * control must hand the index of the clicked row to its item callback. Each step idles the main
 * looper so that showing and click handling have run before views are checked.
 */
package com.dradenix.dialog;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.control.MJDialogListControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.mjweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J44: the dialog framework, its default and list controls. */
@RunWith(RobolectricTestRunner.class)
public class MJDialogTest {

    /**
     * Built for each test instance; setup drives the activity through its start-up so that dialogs
     * can attach to it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void defaultDialogShowsItsTextsAndReportsTheButtonClicked() {
        List<ETypeAction> clicks = new ArrayList<>();
        MJDialog dialog = new MJDialogDefaultControl.Builder(activity)
                .title("提示").content("确定删除吗？").positiveText("确定").negativeText("取消")
                .onPositive((d, which) -> clicks.add(which)).onNegative((d, which) -> clicks.add(which))
                .show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("确定删除吗？", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.buttonDefaultPositive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive handler fired, once; the negative handler added nothing.
        assertEquals("[POSITIVE]", clicks.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listDialogHandsBackThePickedRow() {
        // -1 marks that no row has been picked yet, so a callback with index 0 still shows up as a
        // change.
        int[] picked = {-1};
        MJDialog dialog = new MJDialogListControl.Builder(activity)
                .setItems(new CharSequence[]{"摄氏度", "华氏度"}, (d, which) -> picked[0] = which).show();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = dialog.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Clicks the second row, which must arrive in the callback as which == 1.
        shadowOf(list).performItemClick(1);
        assertEquals(1, picked[0]);
    }
}
