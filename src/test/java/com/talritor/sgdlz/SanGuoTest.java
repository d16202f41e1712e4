/*
 * Checks the game's activity from launch: that it reaches init, keeps the screen on and asks for
 * landscape; that a permission answer, even all denied, reaches init and is handed to SuperHelper;
 * and that back asks before leaving. mActivity being this activity, read by initialised(), serves
 * as the sign that init ran.
 */
package com.talritor.sgdlz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.WindowManager;

import com.dorteno.mobile.platform.FgInterFace;
import com.mellerel.presenter.SuperHelper;

import java.security.Permission;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class SanGuoTest extends GameTest {

	private static Object initialised() {
		return ReflectionHelpers.getStaticField(FgInterFace.class, "mActivity");
	}

	@Test
	public void launchReachesInitWithScreenKeptOnInLandscape() throws Exception {
		SanGuo game = launch();

		assertSame(game, initialised());
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
	}

	@Test
	public void permissionAnswerReachesInitWhateverIsGrantedAndGoesToTheSdk() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo info = shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		// Robolectric grants the app every permission that it requests.
		info.requestedPermissions = new String[0];
		SanGuo game = launch();
		// With none granted, the game asks at launch, so init has not run yet.
		assertNull(initialised());
		String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
		// One-element array so the anonymous class can write the result out.
		final int[][] forwarded = new int[1][];
		// The protected constructor lets this subclass replace the static helper and capture the
		// forwarded grant results.
		SanGuo.mSuperHelper = new SuperHelper() {
			@Override
			public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
				forwarded[0] = grantResults;
			}
		};

		// Every permission denied: init is still expected.
		int[] denied = new int[asked.length];
		Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
		game.onRequestPermissionsResult(0, asked, denied);

		assertSame(game, initialised());
		assertArrayEquals(denied, forwarded[0]);
	}

	@Test
	public void backKeyAsksBeforeLeaving() throws Exception {
		SanGuo game = launch();
		game.onBackPressed();
		// Cancel keeps the game running.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());

		game.onBackPressed();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		SecurityManager before = System.getSecurityManager();
		// checkExit throws so System.exit cannot end the test JVM, carrying the status in the
		// message; checkPermission is left empty so nothing else is blocked.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			click(prompt, DialogInterface.BUTTON_POSITIVE);
			fail("confirm should end the process");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored even on failure, so later tests can exit the JVM normally.
			System.setSecurityManager(before);
		}
		// The activity was finished before the exit was tried.
		assertTrue(game.isFinishing());
	}

	private static void click(AlertDialog dialog, int button) {
		assertNotNull(dialog);
		dialog.getButton(button).performClick();
		// Dialog buttons hand their listener to the main looper, so idle() is needed for it to
		// run.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
