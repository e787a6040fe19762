/*
 * Runs under Robolectric to check that IntentCompat.createChooser gives a chooser intent that
 * carries the given title and the very same target intent object.
 */
package org.holoeverywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentCompatTest {
    @Test
    public void createChooserWrapsTheTarget() {
        Intent target = new Intent(Intent.ACTION_SEND).setType("text/plain");
        Intent chooser = IntentCompat.createChooser(target, "Share with");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // assertSame demands the exact target object, not an equal copy.
        assertSame(target, chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }
}
