package com.braneza.gdcy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;

import com.braneza.gdcy.activity.Index;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Runs the stub server on the address that R.string.server_url names, for every test. */
public abstract class ServerTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Robolectric loads this class once per sandbox: the property keeps one server per JVM.
		if (System.getProperty("stubserver") == null) {
			System.setProperty("stubserver", StubServer.start(8088).base());
		}
	}

	/** Index opened on the given tab (its RadioButton's id). */
	protected static Index index(int tab) {
		Index index = Robolectric.buildActivity(Index.class).setup().get();
		((RadioButton) index.findViewById(tab)).setChecked(true);
		await(() -> true);
		return index;
	}

	/** Lets the app's requests run and their replies reach the main looper until done holds. */
	protected static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("no reply in time", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
