/*
 * Routes the picture-source dialog's choice to SelectPicture, passing on the uid, url and server
 * id given when the dialog was built.
 */
package com.dorteno.mobile.platform;

import android.content.DialogInterface;

class SelectPicClickListener implements DialogInterface.OnClickListener{
	
	private final String uid, url, serverid;
	SelectPicClickListener(String _uid, String _url, String _serverid) {
		uid = _uid;
		url = _url;
		serverid = _serverid;
	}		
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the dialog first; index 0 then goes to ShowSelectPic, and any other index goes to
		// TakePhotos.
		dialog.dismiss();
		if(which == 0)
			SelectPicture.ShowSelectPic(uid, url, serverid);
		else
			SelectPicture.TakePhotos(uid, url, serverid);			
	}
}
