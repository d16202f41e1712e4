/*
 * An empty Activity that adds no behavior beyond Activity's own.
 */
package com.talritor.sgdlz;

import android.app.Activity;

public class SplashScreen extends Activity {

}
