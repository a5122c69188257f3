/*
 * Tests the party list and the ID entry screens. The list is seeded from the names typed into the
 * form and grows from the entry screen's results, refusing a duplicate. After a deletion it sends
 * the remaining people back into the form's person list. The entry screen checks that a name is
 * given, strips its inner spaces and returns name, number and image path. A scan is refused when
 * the licence check fails.
 */
package com.lanvelix.maopai.view.event;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanvelix.maopai.AppTestSupport;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.lanvelix.maopai.view.event.EventAddFragmentTest.form;
import static com.lanvelix.maopai.view.event.EventAddFragmentTest.names;
import static com.lanvelix.maopai.view.event.EventAddFragmentTest.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanCertificateTest extends AppTestSupport {

    /**
     * Builds a fresh entry screen with the name and ID number fields already typed in.
     */
    private static ScanCertificateResultActivity entry(String name, String number) {
        ScanCertificateResultActivity entry = Robolectric.buildActivity(ScanCertificateResultActivity.class).setup().get();
        ((EditText) entry.findViewById(R.id.et_user_name)).setText(name);
        ((EditText) entry.findViewById(R.id.et_certificate)).setText(number);
        return entry;
    }

    @Test
    public void listAddsAndRemovesPartiesAndReturnsThemToTheForm() throws Exception {
        MainActivity main = EventAddFragmentTest.loggedInMain().get();
        ((EditText) main.findViewById(R.id.et_parties_values)).setText("张三");
        Intent request = startedBy(main, R.id.tv_id_intering);
        ScanCertificateListActivity list = Robolectric.buildActivity(ScanCertificateListActivity.class, request).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        // The list's first name comes from the form's parties field.
        assertEquals("张三", text(list, R.id.name));

        click(list.findViewById(R.id.iv_right));
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(ScanCertificateResultActivity.class.getName(), add.getComponent().getClassName());
        Intent person = new Intent().putExtra("name", "李四").putExtra("id", "620102199001011234").putExtra("imgUrl", "");
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, person);
        // The same person is sent twice, and the second one is refused with a toast, so the item
        // count stays at 4.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, person);
        assertEquals("李四620102199001011234早已在此列表中", ShadowToast.getTextOfLatestToast());
        assertEquals(4, rows.getAdapter().getItemCount());

        // Deleting the row at position 1 removes the seeded 张三, since only 李四 reaches the form
        // afterwards.
        click(rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_delete));
        click(((ViewGroup) rows.getLayoutManager().findViewByPosition(2)).getChildAt(0));
        // The tap finishes the list, and its result is forwarded to the form by hand.
        assertTrue(list.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("李四", text(main, R.id.et_parties_values));
        assertEquals("[李四]", names(form(main).personList).toString());
        // The ID number from the entry result is kept on the person in the form.
        assertEquals("620102199001011234", form(main).personList.get(0).idCard);
    }

    @Test
    public void entryNeedsANameAndReturnsNameAndNumber() {
        // A name of only a blank is refused, and the screen stays open.
        ScanCertificateResultActivity entry = entry(" ", "620102199001011234");
        click(entry.findViewById(R.id.tv_save));
        assertEquals(entry.getString(R.string.str_name_no_null), ShadowToast.getTextOfLatestToast());
        assertFalse(entry.isFinishing());

        ((EditText) entry.findViewById(R.id.et_user_name)).setText("李 四");
        click(entry.findViewById(R.id.tv_save));
        Intent result = shadowOf(entry).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        assertEquals("李四", result.getStringExtra("name"));
        assertEquals("620102199001011234", result.getStringExtra("id"));
        assertEquals("", result.getStringExtra("imgUrl"));
    }

    @Test
    public void scanIsRefusedWithoutALicenceAndEntryStaysOpen() {
        ScanCertificateResultActivity entry = entry("", "");
        click(entry.findViewById(R.id.rl_camera));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(entry).getNextStartedActivity().getAction());
        // Four zeroed grant results mean every permission is granted. The scan is still refused,
        // with the str_past_due toast, and nothing is started.
        entry.onRequestPermissionsResult(10, new String[4], new int[4]);
        assertEquals(entry.getString(R.string.str_past_due), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertFalse(entry.isFinishing());
        assertTrue(entry.findViewById(R.id.et_user_name).isEnabled());
    }
}
