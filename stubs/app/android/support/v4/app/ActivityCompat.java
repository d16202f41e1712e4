package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's ActivityCompat, which is served only as an AAR: the one
 * method called hands on to the platform's own.
 */
public class ActivityCompat {

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		// Unlike the support library, which on releases before Android 6 answers itself with the
		// current grant state, this always hands on to the activity.
		activity.requestPermissions(permissions, requestCode);
	}
}
