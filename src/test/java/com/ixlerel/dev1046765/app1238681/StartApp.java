/*
 * Resolves the launcher from the manifest instead of naming it, builds and shows it the way
 * Screens.start does, then walks the decor view for texts and draws it into a bitmap. GraphicsMode
 * NATIVE makes the drawing produce real pixels.
 */
package com.ixlerel.dev1046765.app1238681;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: starts the manifest's launcher activity under Robolectric, prints
 * what its screen shows and saves a picture of it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage picks the activity that the manifest marks MAIN and LAUNCHER,
        // and returns null when there is none.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        System.out.println("Started " + launcher.getName() + ". The screen shows:");
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);

        // The bitmap takes the decor view's laid-out size, which needs visible() above; a zero
        // width or height would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist.
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass counts, such as a Button, and empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
