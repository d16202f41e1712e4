package com.talritor.sgdlz;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.dorteno.mobile.platform.FgInterFace;
import com.dorteno.mobile.platform.ShadowFgInterFace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the device's launcher, which Robolectric, the host here, doesn't have: starts the
 * activity that the manifest's launcher intent names, through to resumed. Run as the README says,
 * start() also plays the native game's first call, the login, and prints what came of it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static Activity launch() throws ClassNotFoundException {
		Application application = RuntimeEnvironment.getApplication();
		Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// A real launcher goes through startActivity; here Robolectric builds the activity in
		// place and drives it through create, start, resume and visible.
		return Robolectric.buildActivity(main, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity game = launch();
		FgInterFace.RoleLogin();
		System.out.println("application:  " + RuntimeEnvironment.getApplication().getClass().getName());
		System.out.println("started:      " + game.getClass().getName() + (game.isResumed() ? ", resumed" : ", not resumed"));
		System.out.println("content view: " + ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
		System.out.println("native side was told: " + ShadowFgInterFace.told);
	}
}
