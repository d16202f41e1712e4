/*
 * Extends both click listener types so that ViewBinder can register the dialog itself on any view
 * it binds.
 */
package com.mellerel.b;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * What an SDK dialog offers: its layout's name, its views by id name, its click handlers, and
 * set_context, which fills it once its views are bound.
 */
public interface BindableDialog extends View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Null when no view has that id name; ViewBinder skips those.
	 */
	View find_id(String id);

	String layout();

	void set_context(Bundle savedInstanceState);
}
