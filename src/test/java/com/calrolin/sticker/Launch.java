/*
 * Runs the app once under Robolectric to show what its screen looks like. It starts the store
 * server, launches the activity resolved from the intent, and advances the main looper 5 s in 250
 * ms steps. Between steps it sleeps 100 ms of real time, so background threads also make progress.
 * It then walks the view tree for visible texts and draws the decor view into a PNG.
 */
package com.calrolin.sticker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import server.StoreServer;

/**
 * The start, not a test: `mvn -q test -Dtest=Launch [-Dpacks=<folder>] [-Dpicture=<file>]`. Robolectric
 * hosts the app. It serves the packs folder (default stubs/packs) with the stand-in store server, starts
 * the launcher activity, or with a picture the activity that edits it, prints the texts on the screen and
 * writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MediaShadow.class)
public class Launch {

	@Test
	public void start() throws Exception {
		// The packs folder comes from the packs system property. The page size is 10, as in the
		// tests.
		StoreServer server = new StoreServer(new File(System.getProperty("packs", "stubs/packs")), 10);
		// Plain HTTP from the app then goes through a proxy at the server's port, so requests
		// reach the local server whatever host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.start()));
		Application app = RuntimeEnvironment.getApplication();
		String picture = System.getProperty("picture");
		Intent intent = picture == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				: new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(new File(picture).getAbsoluteFile()), "image/*");
		// The intent is resolved to an activity class name, so the same code launches either the
		// launcher activity or the activity that accepts the edit intent.
		String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Thread.sleep(100);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen of " + name + ":");
		print(root);
		// The bitmap matches the decor view's laid-out size. With native graphics mode, draw fills
		// it with real pixels.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		server.stop();
	}

	private static void print(View view) {
		// Views that are GONE or INVISIBLE are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		// The instanceof check is inside the loop condition, so a plain View runs no iterations.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
