package cn.velderia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program under Robolectric: the stub server, then LaunchActivity as the launcher intent starts it; each
 * screen runs until it opens the next one (the first-run guide is paged to its end and its button pressed). Each screen
 * reached is printed and drawn to target/screen-N-Name.png. Run: mvn test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {
    private int shots;

    @Test
    public void start() throws Exception {
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
            System.out.println("screen: " + a.getClass().getName());
            if (a.findViewById(R.id.guide_Pages) != null) {   // the first-run guide waits for the reader
                ((ViewPager) a.findViewById(R.id.guide_Pages)).setCurrentItem(3, false);
                shadowOf(Looper.getMainLooper()).idle();
                snap(a);
                ViewPager pages = a.findViewById(R.id.guide_Pages);
                for (int i = 0; i < pages.getChildCount(); i++) {   // only the last page shows its button
                    View button = pages.getChildAt(i).findViewById(R.id.button);
                    if (button.getVisibility() == View.VISIBLE) button.performClick();
                }
            } else {
                long end = System.currentTimeMillis() + 5000;   // let it load, and open the next screen if it does
                while (shadowOf(a).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20);
                }
                snap(a);
            }
            intent = shadowOf(a).getNextStartedActivity();
        }
    }

    private void snap(Activity a) throws Exception {
        View decor = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target", "screen-" + (++shots) + "-" + a.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + png.getPath());
    }
}
