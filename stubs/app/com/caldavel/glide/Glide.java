package com.caldavel.glide;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Stand-in for the SDK's copy of the Glide image loader, which can't be built here: the calls made
 * of it hand on to Picasso.
 */
public class Glide {

	private final Picasso picasso;
	private RequestCreator request;

	private Glide(Picasso picasso) {
		this.picasso = picasso;
	}

	public static Glide with(Context context) {
		return new Glide(Picasso.with(context));
	}

	public Glide load(String url) {
		request = picasso.load(url);
		return this;
	}

	public Glide load(int resourceId) {
		request = picasso.load(resourceId);
		return this;
	}

	/** Picasso shows the picture at the view's size at once: no smaller copy comes first. */
	public Glide thumbnail(float sizeMultiplier) {
		return this;
	}

	public void into(ImageView view) {
		request.into(view);
	}
}
