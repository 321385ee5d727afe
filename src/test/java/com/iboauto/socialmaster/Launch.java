/*
 * Starts whichever activity the package's launch intent names, passing that intent, and prints the
 * activity class and its whole view tree to standard output. The decor view is walked depth-first
 * by print.
 */
package com.iboauto.socialmaster;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does, on Robolectric as the device: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.iboauto.socialmaster");
        // The class name comes from the resolved component, so the test follows whatever activity
        // the manifest marks as launcher.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println(activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * Prints one line per view, recursing into ViewGroup children in index order and adding two
     * spaces of indent per level. For example, a child of the decor view prints under it, indented
     * by two spaces.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
