/*
 * Checks that each of three activities starts without finishing and inflates a layout whose root
 * holds a ProgressBar followed by a WebView.
 */
package com.fenvozo.livestore.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Builds the activity through its full lifecycle setup. It then takes the first child of the
     * content frame as the layout root and checks its first two children by position, so
     * reordering the layout breaks these tests.
     */
    private static void assertShowsLayout(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertFalse(activity.isFinishing());
        assertTrue(root.getChildAt(0) instanceof ProgressBar);
        assertTrue(root.getChildAt(1) instanceof WebView);
    }

    @Test
    public void mainScreenShowsActivityMaxSport() {
        assertShowsLayout(WebViewActivity.class);
    }

    @Test
    public void gamesTableShowsTabelaSport() {
        assertShowsLayout(TabelaJogos.class);
    }

    @Test
    public void reportTableShowsTabelainforme() {
        assertShowsLayout(Tabelainforme.class);
    }
}
