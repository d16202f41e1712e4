package com.talritor.sgdlz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.util.FastClickUtil;
import com.dorteno.mobile.platform.FgInterFace;
import com.dorteno.mobile.platform.ShadowFgInterFace;
import com.mellerel.presenter.SuperHelper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts each test from a fresh process's state (statics outlive a test under Robolectric), the
 * game not yet launched.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	private GameServer server;

	@Before
	public void freshProcess() {
		ShadowFgInterFace.told.clear();
		// Cleared so SanGuoTest's check sees only this test's init.
		ReflectionHelpers.setStaticField(FgInterFace.class, "mActivity", null);
		ReflectionHelpers.setStaticField(FgInterFace.class, "islogined", false);
		ReflectionHelpers.setStaticField(FgInterFace.class, "__did", null);
		ReflectionHelpers.setStaticField(SuperHelper.class, "api", null);
		GMHelper.infor = null;
		FastClickUtil.clearLastTime();
	}

	@After
	public void stopServer() {
		if (server != null) {
			// Frees the address, which the next test that starts a server binds again.
			server.stop();
			server = null;
		}
	}

	/** Starts the game server's stand-in at the address of the app's "gm_api" setting. */
	protected GameServer startServer(String gifts) throws Exception {
		server = new GameServer(base(), gifts);
		return server;
	}

	protected static String base() throws PackageManager.NameNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		// Read from the manifest meta-data, so the server and the address the tests pass share one
		// value.
		return app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
				.metaData.getString("gm_api");
	}

	protected static SanGuo launch() throws ClassNotFoundException {
		return (SanGuo) Launcher.launch();
	}

	/** Runs the main thread's tasks until done holds, for up to five seconds. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		// Sleeping between rounds gives other threads time to post their work; 500 rounds of 10 ms
		// make the five seconds.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
