/*
 * Runs once a dialog's layout is in place and writes straight into private fields through
 * reflection, so field names are the contract with the layout's ids.
 */
package com.mellerel.a;

import android.view.View;
import android.widget.AdapterView;

import com.mellerel.b.BindableDialog;

import java.lang.reflect.Field;

/**
 * Binds a dialog's views: each View field, up the class chain, is set from the view whose id has
 * the field's name, and the dialog listens to the clicks of every view found (the item clicks of
 * an AdapterView).
 */
public class ViewBinder {

	public static void bind(BindableDialog dialog) {
		// Walks up to Object, so View fields that a base dialog declares are bound too.
		for (Class<?> c = dialog.getClass(); c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!View.class.isAssignableFrom(field.getType())) {
					continue;
				}
				View found = dialog.find_id(field.getName());
				// A view whose type doesn't fit the field, such as a TextView found for a ListView
				// field, is skipped.
				if (found == null || !field.getType().isInstance(found)) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(dialog, found);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				// AdapterView throws on setOnClickListener, so it gets the item listener instead.
				if (found instanceof AdapterView) {
					((AdapterView<?>) found).setOnItemClickListener(dialog);
				} else {
					found.setOnClickListener(dialog);
				}
			}
		}
	}
}
