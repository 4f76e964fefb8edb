// Stand-in for Android's launcher and device: under Robolectric, the app's host here, it starts
// SplashActivity as the launcher does, with only the "domain" preference set, to the server
// stand-in on this machine (-Dmahashi.domain, default http://127.0.0.1:8080). It runs the main
// looper until the app has reached the server and opened MainActivity, starts each screen the app
// asks for, prints what the screen shows and draws it to target/app-screen.png.
// Run (server stand-in started first): mvn test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravotix.mahashi.Activities.MainActivity;
import com.bravotix.mahashi.Activities.SplashActivity;
import com.bravotix.mahashi.Config.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A real launcher sets no app preference; here the server address is written before the
        // app starts.
        AppPrefs.getEditor(app).putString("domain", System.getProperty("mahashi.domain", "http://127.0.0.1:8080")).commit();
        // The device's part: it has an id, and its user grants the storage permission the app asks for.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "launcher-device");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // SplashActivity is built directly; a real launcher starts whatever activity the launch
        // intent names.
        Activity screen = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Each step lets one second of the app's time pass; the server's answers arrive on
        // Volley's own threads, so real time passes too.
        for (int second = 0; second < 90; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            }
            if (screen instanceof MainActivity && (AppPrefs.getPrefs(app).contains("user_id")
                    || AppPrefs.getPrefs(app).contains("ACTION_IS_STOLEN"))) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                break;
            }
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        if (screen instanceof MainActivity) {
            System.out.println("Toolbar: " + ((MainActivity) screen).getSupportActionBar().getTitle());
            RecyclerView list = screen.findViewById(com.bravotix.mahashi.R.id.recyclerview);
            System.out.println("Recipes listed: " + list.getAdapter().getItemCount());
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(com.bravotix.mahashi.R.id.meal_name)).getText());
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("Dialog: " + (message != null ? message.getText() : dialog.getClass().getSimpleName()));
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View box = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - box.getWidth()) / 2f, (root.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/app-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn to target/app-screen.png");
    }
}
