/*
 * Opens ListActivity through MainActivity's Cerca button and checks the list: all 13 entries of
 * the satellites array at first, then the three that match after "astra" is typed into the search
 * field.
 */
package it.bravinor.infoparabolic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    @Test
    public void cercaOpensTheListAndTypingNarrowsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.Cerca).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), started.getComponent().getClassName());

        ListActivity list = Robolectric.buildActivity(ListActivity.class, started).setup().get();
        ListAdapter entries = list.getListView().getAdapter();
        assertEquals(13, entries.getCount());

        ((EditText) list.findViewById(R.id.SearchTxt)).setText("astra");
        // The filter result is posted back to the main looper, so it is idled before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, entries.getCount());
        // Matches keep the array order; these are the first and the third.
        assertEquals("Astra 1KR (19.2)", entries.getItem(0));
        assertEquals("Astra 3B (23.5)", entries.getItem(2));
    }
}
