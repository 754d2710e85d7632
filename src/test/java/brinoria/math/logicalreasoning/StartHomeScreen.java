/*
 * Renders HomeScreen with native graphics at a fixed 360 by 640 dp xhdpi screen, so the image size
 * does not depend on the machine, then saves the drawing as a PNG.
 */
package brinoria.math.logicalreasoning;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: launches HomeScreen under Robolectric, as the launcher would, and
 * writes what it shows to target/HomeScreen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartHomeScreen {
    @Test
    public void start() throws Exception {
        // visible() attaches the window so the decor view is laid out and has a size to draw.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().visible().get();
        View decor = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/HomeScreen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("HomeScreen drawn to target/HomeScreen.png");
    }
}
