/*
 * Lets the game pick a picture from the album or take one with the camera, crop it to a square and
 * upload it. ShowSelectPic and TakePhotos store the player's uid, upload address and server id in
 * static fields, because the upload happens later, after the activity results come back; the last
 * caller's values win. Init must run first, since every step starts activities from the stored
 * Activity. The upload's answer, trimmed, goes to FgInterFace.onSelectPicResult.
 */
package com.dorteno.mobile.platform;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.mellerel.http.Http;
import com.mellerel.http.HttpManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Picture choice for the game: the album or the camera, then the system crop, then the upload. The
 * results come back through SanGuo.onActivityResult under request codes 1 (photo), 2 (album) and
 * 3 (crop).
 */
public class SelectPicture {

	/**
	 * Set by Init; every call here assumes it is set.
	 */
	private static Activity mActivity;
	/** The file the camera writes the photo to. */
	public static File FileName;
	/** Where the crop writes the cropped picture. */
	public static Uri mTempUri;
	private static String mUid, mUrl, mServerId;

	public static void Init(Activity activity) {
		mActivity = activity;
	}

	private static void keep(String uid, String url, String serverid) {
		mUid = uid;
		mUrl = url;
		mServerId = serverid;
	}

	public static void ShowSelectPic(String uid, String url, String serverid) {
		keep(uid, url, serverid);
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		mActivity.startActivityForResult(intent, 2);
	}

	public static void TakePhotos(String uid, String url, String serverid) {
		keep(uid, url, serverid);
		// A timestamped name, so each photo gets its own file.
		FileName = new File(Utils.getFileSavePath(mActivity, "photo_" + System.currentTimeMillis() + ".jpg", true));
		Uri uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(FileName) : getImageContentUri(FileName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		mActivity.startActivityForResult(intent, 1);
	}

	/**
	 * The MediaStore uri of the picture named as the file, added to the store when it isn't there.
	 * The store keeps the picture itself: an app may not point it at a file of its own.
	 */
	public static Uri getImageContentUri(File file) {
		ContentResolver resolver = mActivity.getContentResolver();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DISPLAY_NAME + "=?",
				new String[] { file.getName() }, null);
		// The finally closes the cursor even when a match is returned.
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					// The first row with a matching display name is reused.
					return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
				}
			} finally {
				cursor.close();
			}
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Opens the system crop on the picture, writing to mTempUri. from is where the picture came
	 * from, 1 the camera or 2 the album; the crop is the same for both.
	 */
	public static void startPhotoZoom(Uri uri, int from) {
		// The same file name each time, so a new crop overwrites the last one.
		mTempUri = Uri.fromFile(new File(Utils.getFileSavePath(mActivity, "crop_pic.jpg", true)));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Lets the crop app read a content uri that came from the album or MediaStore.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		// A 1:1 crop scaled to 200 by 200 pixels.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempUri);
		mActivity.startActivityForResult(intent, 3);
	}

	/** Uploads the cropped picture, the "data" extra, and tells the game where the server stored it. */
	public static void upLoadPic(Intent data) {
		Bitmap picture = data.getExtras().getParcelable("data");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 is ignored.
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", mUid);
		params.put("serverid", mServerId);
		// NO_WRAP keeps the Base64 on one line; Http then URL-encodes its '+', '/' and '='.
		params.put("pic", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
		HttpManager.getHttpManager().submit(new Http(mUrl, params) {
			@Override
			protected void success(String path) {
				// Trimmed so that a trailing newline in the answer doesn't reach the game.
				FgInterFace.onSelectPicResult(path.trim());
			}

			@Override
			protected void defeat(String error) {
				// Only logged; the game gets no callback on failure.
				Log.e("SelectPicture", "upload failed: " + error);
			}
		});
	}
}
