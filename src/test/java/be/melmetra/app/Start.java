package be.melmetra.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import be.melmetra.app.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start on this machine, Robolectric being its host: the launcher activity with the
 * back end's stand-in running, sign-in played through the browser, then the screen that is open is
 * saved to target/start.png and its texts printed. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class Start extends BackendTest {

    @Test
    public void start() throws Exception {
        MainActivity main = startAndSignIn();
        // The test waits until more than 20 texts show, meaning the main screen has filled in.
        Await.until(() -> texts(main).size() > 20);

        View screen = main.getWindow().getDecorView();
        // The qualifiers give 360 by 740 dp at xhdpi, that is 720 by 1480 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must exist, or the stream cannot be opened.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Open: " + main.getClass().getSimpleName() + ", saved to target/start.png");
        texts(main).forEach(text -> System.out.println("  " + text));
    }
}
