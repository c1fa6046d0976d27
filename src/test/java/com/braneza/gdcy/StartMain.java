/*
 * Starts the launcher screen against the stub server that ServerTest runs and saves a PNG of its
 * window, so the first screen can be looked at without a device.
 */
package com.braneza.gdcy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.braneza.gdcy.activity.Main;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: opens Main, the launcher, against the stub server and leaves a picture of
 * the screen in target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain extends ServerTest {

	@Test
	public void start() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().visible().get();
		View screen = main.getWindow().getDecorView();
		// The bitmap's 480 by 800 size must match the measure and layout below, or the picture is
		// cut off or has blank edges.
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// The decor view is measured and laid out by hand at the bitmap's size, so the picture
		// does not depend on the test window's size.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and target/ must already exist or the
		// stream throws.
		try (FileOutputStream out = new FileOutputStream("target/main.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Main is showing; its picture is target/main.png");
	}
}
