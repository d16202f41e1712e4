/*
 * Finds a resource id by type and name in the context's own package, with no R class needed.
 */
package com.caldavel.gmsupersdk.util;

import android.content.Context;

public class MResource {

	/** The id of the app's resource of that type and name, or 0 when there is none. */
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
