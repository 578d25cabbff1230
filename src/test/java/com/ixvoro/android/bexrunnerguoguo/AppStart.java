/*
 * Walks the app through its start path under Robolectric with native graphics. The launch intent
 * comes from the package manager, and each next intent comes from awaitStarted on the current
 * activity. show builds the activity named by an intent, idles the main looper, prints the visible
 * view tree and writes a PNG. Before login is clicked, the login screen's three fields are filled
 * from system properties, with the sample courier as the default. The screens counter numbers both
 * the printed headers and the file names.
 */
package com.ixvoro.android.bexrunnerguoguo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the local server, points the app at it and runs the app from
 * the manifest's launcher, splash, then login (with -Dapp.user/-Dapp.password/-Dapp.site, default
 * the sample courier), then home; prints what each screen shows and saves a screenshot of it in
 * target/screens. Not part of the test run: mvn -B -o test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    /**
     * Counts screens shown. It is incremented before use, so the first is 1 and files sort as
     * 1-Name.png, 2-Name.png.
     */
    int screens;

    @Test
    public void start() throws Exception {
        System.out.println("local server at " + server.url());
        // The launcher activity is resolved from the manifest, so the walk starts wherever the
        // manifest says rather than at a named class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = show(launch);
        Activity login = show(awaitStarted(splash));
        ((EditText) login.findViewById(R.id.activity_login_etUserName)).setText(System.getProperty("app.user", "10086"));
        ((EditText) login.findViewById(R.id.activity_login_etPassword)).setText(System.getProperty("app.password", "123456"));
        ((EditText) login.findViewById(R.id.activity_login_etSiteCode)).setText(System.getProperty("app.site", "571001"));
        // performClick goes through the button's listener, as a tap would.
        login.findViewById(R.id.activity_login__btnLogin).performClick();
        show(awaitStarted(login));
    }

    Activity show(Intent intent) throws Exception {
        // The activity class is loaded by name from the intent's component. asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // One idle lets work posted during setup run before the tree is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== screen " + (++screens) + ": " + type.getSimpleName() + " \"" + activity.getTitle() + "\"");
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, screens + "-" + type.getSimpleName() + ".png");
        // Math.max(1, …) keeps createBitmap from getting a zero width or height, which it rejects,
        // when the root has not been laid out to a size.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        OutputStream out = new FileOutputStream(png);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("  screenshot: " + png.getPath());
        return activity;
    }

    /**
     * Walks the tree depth-first with the same indent at every depth, so the output is flat. An
     * invisible view is skipped together with its whole subtree.
     */
    static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        // A TextInputLayout prints as one line of hint and text, and its children are not visited,
        // so its inner EditText is not printed a second time.
        if (v instanceof TextInputLayout) {
            System.out.println(indent + "field: " + ((TextInputLayout) v).getHint() + ": "
                    + ((TextInputLayout) v).getEditText().getText());
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String kind = v instanceof EditText ? "field" : v instanceof Button ? "button" : "text";
            // An empty EditText shows its hint instead; other TextViews show their text. Nothing
            // prints when the result is empty, so an EditText with "" and hint "user" prints
            // "field: user", and a blank label prints nothing.
            CharSequence shown = t.getText().length() > 0 || !(v instanceof EditText) ? t.getText() : t.getHint();
            if (shown != null && shown.length() > 0) System.out.println(indent + kind + ": " + shown);
        } else if (v.getContentDescription() != null) {
            System.out.println(indent + "image: " + v.getContentDescription());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
        }
    }
}
