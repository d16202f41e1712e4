/*
 * The main Cocos2d-x game activity forwards its lifecycle, intent, result and state events to the
 * shared SuperHelper, which it creates in onCreate around GMHelper.init. It checks four
 * permissions and either initializes FgInterFace at once or first requests eight permissions and
 * initializes it in the result callback. onActivityResult also drives the picture flow, from
 * capture or pick through crop to upload, by way of SelectPicture. A back press asks
 * SuperHelper.EndGame for confirmation, then finishes and ends the process.
 */
package com.talritor.sgdlz;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.WindowManager;

import com.dorteno.mobile.platform.FgInterFace;
import com.dorteno.mobile.platform.SelectPicture;
import com.caldavel.gmsupersdk.base.GMHelper;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.presenter.SuperHelper;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class SanGuo extends Cocos2dxActivity {

    /**
     * This static field is set to the running activity in onCreate and passed to FgInterFace.Init.
     */
    private static Cocos2dxActivity mActivity = null;
    private static Cocos2dxGLSurfaceView glSurfaceView = null;
    
	/**
	 * This public static is set in onCreate. Every lifecycle override below calls it, so they
	 * depend on onCreate having run first.
	 */
	public static SuperHelper mSuperHelper = null;

	private final static int REQUEST_PERMISSION = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			
		super.onCreate(savedInstanceState);
		mActivity = this;

		// The helper is fetched first, GMHelper.init runs next, and only then does activity_creat
		// receive the activity and its saved state.
		mSuperHelper = SuperHelper.geApi();
		GMHelper.init(this);
		mSuperHelper.activity_creat(mActivity, savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		AskUserPermission();
	};

	public void AskUserPermission() {
		
		PackageManager pm = getPackageManager();
		boolean FineLocationPermission = pm.checkPermission(
                Manifest.permission.ACCESS_FINE_LOCATION,
                getPackageName()) == PackageManager.PERMISSION_GRANTED;
		
		boolean CoarseLocationPermission = pm.checkPermission(
				Manifest.permission.ACCESS_COARSE_LOCATION,
				getPackageName()) == PackageManager.PERMISSION_GRANTED;
		
        boolean WriteExternalStoragePermission = pm.checkPermission(
        		Manifest.permission.WRITE_EXTERNAL_STORAGE,
                getPackageName()) == PackageManager.PERMISSION_GRANTED;
        
        boolean WriteSetingPermission = pm.checkPermission(
        		Manifest.permission.WRITE_SETTINGS,
                getPackageName()) == PackageManager.PERMISSION_GRANTED;

        
        // The API level check guards only fine location. A missing coarse location, storage write
        // or settings write permission starts a request on any version. If all four are granted,
        // FgInterFace is initialized at once.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !FineLocationPermission) || 
        		(!CoarseLocationPermission) || 
        		(!WriteExternalStoragePermission) ||
        		(!WriteSetingPermission)) {
        	requestPermission();
        } else {
    		FgInterFace.Init(mActivity, mSuperHelper);
        	
        }
		
	}
	
	private void requestPermission() {
		// All eight permissions are requested under REQUEST_PERMISSION, which lets
		// onRequestPermissionsResult pick out this request.
		ActivityCompat.requestPermissions(this, new String[] {
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CALL_PHONE,
				Manifest.permission.RECEIVE_WAP_PUSH,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_CONTACTS,
				Manifest.permission.WRITE_SETTINGS
		}, REQUEST_PERMISSION);
	}
	
	
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    if (requestCode == REQUEST_PERMISSION) {
            // Every branch here, and the else branch for other request codes, calls
            // FgInterFace.Init, so initialization goes ahead whatever the grant results are.
            if (grantResults.length == 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                if ((PackageManager.PERMISSION_GRANTED == grantResults[1])) {
                	FgInterFace.Init(mActivity, mSuperHelper);
                } else {
                	FgInterFace.Init(mActivity, mSuperHelper);                	
                }
            } else {
            	FgInterFace.Init(mActivity, mSuperHelper);
            }
        }
		else 
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			FgInterFace.Init(mActivity, mSuperHelper);
		}
	    
	    // SuperHelper receives every permission result, whatever the request code.
	    mSuperHelper.activity_RequestPermissionsResult(requestCode, permissions, grantResults);
		
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
    	glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// The EGL config uses 5-6-5 RGB with no alpha, a 16-bit depth buffer and an 8-bit stencil
    	// buffer.
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
    	return glSurfaceView;
    }
	
	public void dismissProgressDialog() {
		
	}
	
	@Override  
	public void onNewIntent(Intent intent) {  
		super.onNewIntent(intent);  
		mSuperHelper.activity_newIntent(intent); 
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1 is a finished photo and 2 a picked image; both start a crop (a cancelled
		// photo doesn't). 3 is a finished crop, ready to upload.
		switch (requestCode) {
		case 2:
			// 图片裁剪
			if (data != null) {
				// The picked image's Uri goes to cropping with tag 2. A null intent, such as a
				// cancelled pick, skips the crop.
				SelectPicture.startPhotoZoom(data.getData(), 2);
			}
			break;

		case 1:
			// 拍照完成，准备开始裁剪
			if (resultCode != RESULT_OK) {
				break;
			}
			// From Android N on, a plain file Uri can't be handed to another app, so a content Uri
			// is built for the same photo file instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				SelectPicture.startPhotoZoom(Uri.fromFile(SelectPicture.FileName), 1);
			} else {
				SelectPicture.startPhotoZoom(SelectPicture.getImageContentUri(SelectPicture.FileName), 1);
			}
			break;

		case 3:
			// 裁剪完成，准备上传
			if (data != null) {
				// When the crop returns no extras, the bitmap is decoded from mTempUri and put in
				// as the "data" extra, so upLoadPic gets the same shape of intent either way.
				if (data.getExtras() == null) {
					try {
						InputStream in = this.getContentResolver().openInputStream(SelectPicture.mTempUri);
						Bitmap bit = BitmapFactory.decodeStream(in);
						in.close();
						data.putExtra("data", bit);
						
						SelectPicture.upLoadPic(data);
					} catch (IOException e) {
						// An IOException skips the upload and only prints the stack trace.
						e.printStackTrace();
					}
				} else {
					SelectPicture.upLoadPic(data);
				}
			}
			break;

		default:
			break;
		}
		
		// This runs for every request code after the local handling, so SuperHelper also sees the
		// picture results.
		super.onActivityResult(requestCode, resultCode, data);
		mSuperHelper.activity_Result(requestCode, resultCode, data);
	}
	
	@Override
	protected void onStart() {
    	super.onStart();
    	mSuperHelper.activity_start();
    }
	
    @Override
    public void onResume() {
    	super.onResume();
    	mSuperHelper.activity_resume();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	mSuperHelper.activity_pause();
    }

    @Override
    public void onStop() {
    	super.onStop();
    	mSuperHelper.activity_stop();
    }
    
    @Override
    public void onRestart() {
    	super.onRestart();
    	mSuperHelper.activity_restart();
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	mSuperHelper.activity_destroy();
    }
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
		mSuperHelper.activity_save_instance_state(outState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
		mSuperHelper.activity_restore_instance_state(savedInstanceState);
    }    
    
    @Override  
    public void onBackPressed() {  
    	// Back doesn't close the activity directly. EndGame decides, and cancel() leaves the game
    	// running.
    	mSuperHelper.EndGame(  
    			new LogoutGameListen()  
		        {  
		            @Override  
		            public void cancel()  
		            {  
		            }  
		              
		            @Override  
		            public void confirm()  
		            {  
		                finish();  
		                // finish() closes the activity, then the app's own process is killed.
		                // System.exit(0) follows in case that call returns.
		                android.os.Process.killProcess(android.os.Process.myPid());  
		                System.exit(0);  
		            }  
		        }  
		    );  
    	
    }  
}
