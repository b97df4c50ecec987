/*
 * Starts whichever activity the package's launch intent names, as a launcher would, and prints its
 * title, its view tree with the text of each text view and the permissions it asks for. It asserts
 * nothing: the output is for reading, and print walks the views depth first, indenting two spaces
 * per level.
 */
package com.briritec.calclockscreen;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does and prints what the start screen shows:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.briritec.calclockscreen");
        // The class is read from the launch intent rather than named, so this follows whatever the
        // launcher entry is.
        Class<?> screen = Class.forName(launch.getComponent().getClassName());
        android.app.Activity activity = Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), launch).setup().get();
        System.out.println("Started " + screen.getSimpleName() + ", title \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), "  ");
        // Throws a NullPointerException if the screen asks for no permission.
        System.out.println("Asks for: " + String.join(", ",
                org.robolectric.Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    private static void print(View view, String indent) {
        // Buttons are text views too, so their labels print.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
