/*
 * Connects a Cocos2d-x game's native code to an Android login, payment and role-reporting SDK
 * reached through SuperHelper, and adds device-id, network and package helpers. Init stores the
 * activity, handler and helper once and registers the login and logout listeners, so it must run
 * before any call that touches mActivity or mSuperHelper. Native code calls static entry points
 * such as RoleLogin, doRecharge and SetTalkingData, and most SDK work is posted to the UI thread.
 * Results go back through the native callbacks declared at the end. Login state, token and the
 * current role and server fields are shared statics: the listeners and setRoleInfo write them, and
 * doRecharge reads them.
 */
package com.dorteno.mobile.platform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.constant.FunctionType;
import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.bean.UserInfor;
import com.mellerel.common.listen.CanEnterListen;
import com.mellerel.common.listen.GameInforListen;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;
import com.mellerel.presenter.SuperHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FgInterFace {

	/********************************************************************************
	 * 变量定义
	 ********************************************************************************/
	static Cocos2dxActivity mActivity = null;
	/**
	 * Set true only when the SDK login listener gets a non-empty openid and token, and cleared by
	 * the logout listener; RoleLogin reads it to choose between login and logout.
	 */
	static boolean islogined = false;
	public static String OpenId = "";
	public static String Token = "";
	public static int Platform = 0;
	private static int mNetWorkStatus = 0;
	private static String mOrderid = "";
	private static int mMoney = 0;
	private static String mGeTuiCid = "";

	private static final String AppId = "1120";	
	private static final String AppKey = "";
	private static final String GameId = "";
	private static final String ChannelId = "";
	private static final String ChannelName = "";
	private static String PaySdkName = "奇葩SDK";
	static String GameName = "三国武将(安卓)";
	private static boolean isPay = false;
	
	static String LoginCheckUrl = "http://admin.game.example:8688/qipa/login";  //游戏登录验证地址
	static String OrderUrl = "http://admin.game.example:8688/sg/creareorder";
	private static String PayOrderUrl = "http://admin.game.example:8688/qipa/order";

	
    /**
     * Cached device id, filled on the first getDeviceId call that has a non-null activity and
     * reused afterwards; it stays null if getSerial throws.
     */
    private static String __did = null;

	public static String RoleName = "";
	public static String RoleId = "";
	
	public static String RoleVip = "";
	public static int mRoleVip = 0;
	public static String ServerId = "";
	public static String NpcName = "Elva";
	
	public static Handler mHandler = null;
	

	
	/********************************************************************************
	 * 初始化接口
	 ********************************************************************************/	
	public static void Init(Cocos2dxActivity activity, SuperHelper _superHelper) {
		// Makes Init one-shot: later calls with another activity or helper are ignored, so the
		// first activity stays in use and the listeners are not registered twice.
		if(mActivity==null) {
			mActivity = activity;
			SelectPicture.Init(mActivity);
			mHandler = new Handler();
			mSuperHelper = _superHelper;
			// Must come after the mSuperHelper assignment, because InitQkNotifiers registers
			// listeners on that instance.
			InitQkNotifiers();
		}
	} 
	/********************************************************************************
	 * 奇葩sdk部分
	 ********************************************************************************/
	private static String ServerName = "";
	/**
	 * Set once in Init; listener registration, login and logout use this instance, while canEnter,
	 * setData and pay go through SuperHelper.geApi().
	 */
	private static SuperHelper mSuperHelper = null;
	/**
	 * @param type 1 = 角色进入游戏 2 = 创建角色
	 * @param createtime 创建角色时间
	 */
	public static void setRoleInfo(final int uid, final String name, final int viplevel, final String aliance, final String serverid, final int createtime, final String servername, final int type)
	{
		// All fields are stored before the server-id check, so a call with an empty serverid still
		// updates RoleName and the other fields that doRecharge reads later.
		RoleId = String.valueOf(uid);
		RoleName = name;
		ServerId = serverid;
		ServerName = servername;
		// Keeps a text form and a number form, e.g. viplevel 3 gives RoleVip "vip3" and mRoleVip
		// 3.
		RoleVip = "vip" + viplevel;
		mRoleVip = viplevel;
		
        // An empty server id returns here, so nothing is sent to the SDK.
        if(ServerId.isEmpty() == true || ServerId.length() == 0)
        	return;
        // replaceAll removes every capital S, e.g. "S12" becomes "12", and ServerId keeps this
        // stripped form.
        ServerId = ServerId.replaceAll("S", "");
		// At first it carries only the server name and id for the canEnter check; the callback
		// then fills the same object with the role data.
		final GameInfor gameInfor=new GameInfor();
		gameInfor.setService_name(servername);
		gameInfor.setService_id(ServerId);
		// Role data is sent only after canEnter succeeds. Type 2 sends "createrole" and any other
		// type sends "enterserver", with this call's role and server even if a later setRoleInfo
		// call has changed the fields.
		SuperHelper.geApi().canEnter(gameInfor, new CanEnterListen() {
            @Override
            public void canEnterListen(boolean isSuccess) {
                if (isSuccess) {
                	String s = "enterserver";
                	if(type == 2){
                		 s = "createrole";
                	}
                	
				 	 gameInfor.setRole_type(s);  //角色操作类型   创建角色：createrole 进入游戏：enterserver
		             gameInfor.setService_name(servername);       //服务器名称
		             gameInfor.setService_id(serverid.replaceAll("S", ""));       //服务器ID
		             gameInfor.setRole_id(String.valueOf(uid));         //角色ID
		             gameInfor.setRole_name(name);       //角色名字
		             // Level, money and experience are fixed values and are not taken from the
		             // arguments.
		             gameInfor.setRole_level("0");       //角色等级
		             gameInfor.setDescribe("");
		             gameInfor.setMoney("0");
		             gameInfor.setExperience("1");
		             gameInfor.setVip(String.valueOf(viplevel));
		             gameInfor.setPartyName(aliance);
		             gameInfor.setRole_time(String.valueOf(createtime));
		             // The outcome of setData is ignored; none of its three callbacks reports back
		             // to native code.
		             SuperHelper.geApi().setData(gameInfor, new GameInforListen() {
		                    @Override
		                    public void game_info_success(String result) {

		                    }

		                    @Override
		                    public void defeat(String result) {

		                    }

							@Override
							public void game_info_defeat(String arg0) {
								
							}
		             });
                }
            }
        });

	}
	
     /**
      * Registers the SDK logout and login listeners on mSuperHelper; it needs mSuperHelper to be
      * set already, which Init ensures.
      */
     public static void InitQkNotifiers() {
         mSuperHelper.register_logoutListen(new LogoutListen() {
             @Override
             public void success(String arg0) {
                 // The flag is cleared before native code is told, so the next RoleLogin starts a
                 // login.
                 islogined = false;
                 onSwitchAccount(0);
             }

			@Override
			public void defeat(String arg0) {
				
			}
         });
         
         mSuperHelper.register_loginListen(new LoginListen() {
             @Override
             public void success(UserInfor userinfo) {
                 // OpenId and Token are overwritten even when empty, but native code is told and
                 // the flag set only when both are non-empty.
                 OpenId = userinfo.getOpenid();
                 Token = userinfo.getToken();

                 if(OpenId!=null&&!OpenId.isEmpty()&&
             		Token!=null&&!Token.isEmpty()) {
             		onBoLoLoginResult(OpenId, 0, Token);
             		islogined = true;
             	}

             }

			@Override
			public void defeat(String arg0) {
				
			}
         });
     }
      
    /**
     * Posts the SDK call with runOnUiThread and returns before the login has run.
     */
    private static void GameLogin(){
    	mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mSuperHelper.login();
			}
    	});
    
     }
	
    private static void GameLogout(){
    	mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mSuperHelper.logout();
			}
    	});
       
     }

    
	/********************************************************************************
	 * 游戏登录接口
	 ********************************************************************************/
	public static int RoleLogin() {
		// Acts as a toggle: it starts a login when not logged in and a logout otherwise, and
		// returns 1 without waiting for the result.
		if(!islogined)
		{
			GameLogin();
		}else{
			GameLogout();
		}
		return 1;
	}
	private static void showLog(final String s) {
    	mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mActivity, s, Toast.LENGTH_SHORT).show();
			}
    	});
    }
	
	/********************************************************************************
	 * 游戏充值接口
	 ********************************************************************************/
	static void doRecharge(final String localoid, int paymoney, final String name, final String serverid, int userid, final int productid)
	{
		// An empty server id becomes "1"; any other has every "S" removed, e.g. "S7" becomes "7".
		// A null serverid throws on equals.
		String _serverid = serverid;
		if(_serverid.equals(""))
			_serverid = "1";
		else
			_serverid = _serverid.replace("S", "");
		MellerelPay mellerelPay = new MellerelPay();
		// One unit per order; the good id is the product id, and the money is paymoney unchanged.
		mellerelPay.setCount(1);
		mellerelPay.setGame_order_sn(localoid);
		mellerelPay.setGood_id(String.valueOf(productid));
		mellerelPay.setGood_name(name);
		mellerelPay.setMoney(paymoney);
		mellerelPay.setPay_time(String.valueOf(System.currentTimeMillis()));
		mellerelPay.setRemark("remark");
		mellerelPay.setRole_id(String.valueOf(userid));
		// The role name and server name come from the last setRoleInfo call, not from this
		// method's arguments.
		mellerelPay.setRole_name(RoleName);
		mellerelPay.setRole_level("1");
		mellerelPay.setService_id(_serverid);
		mellerelPay.setService_name(ServerName);
		// Each outcome reports the local order id to native code, 1 on success and -1 on failure
		// or cancel; the SDK's own order id is not passed on.
		SuperHelper.geApi().pay(mellerelPay, new PayListen() {

		    @Override
		    public void payFail(String bet) {	    	
				onRechargeResult(localoid, -1);
		    }

		    @Override
		    public void paySuccess(String orderid) {
				onRechargeResult(localoid, 1);
		    }

			@Override
			public void payCancel(String bet) {
				onRechargeResult(localoid, -1);
			}
		});
		    

	}

	/**
	 * Native entry point: posts the private overload to the UI thread and returns 1 at once. The
	 * type string becomes the local order id and giftid becomes the product id.
	 */
	public static int doRecharge(final int paytype, final int paymoney, final int userid,
			final int giftid, final String serverid, final String type, final String name) {
		
    	mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		     	doRecharge(type, paymoney, name, serverid, userid, giftid);
			}
    	});
		
		return 1;
		
	}
	
	/********************************************************************************
	 * 网络状态接口
	 ********************************************************************************/
	public static int OpenNetWorkStatusListener() {
		return 0;
	}
	
	public static void unregisterReceiver() {

	}
	
	public static void UpdateNetWorkStatus(int status) {
		mNetWorkStatus = status;
	}
	
	/**
	 * Returns 1 only when an active network exists and reports itself available, and 0 when there
	 * is no active network at all.
	 */
	public static int getNetWorkStatus() {
        ConnectivityManager cm = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isAvailable())
        	return 1;
        else
        	return 0;
	}
	
	//选择图片
	public static int SelectPic(final String uid, final String url, final String serverid)
	{
    	// Builds and shows a two-item dialog on the UI thread; the tapped index goes to
    	// SelectPicClickListener with uid, url and serverid. The method returns 0 before the user
    	// chooses.
    	mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//第0项从相册选择，其余为拍照
				new AlertDialog.Builder(mActivity)
					.setItems(new String[] { "从相册选择", "拍照" }, new SelectPicClickListener(uid, url, serverid))
					.show();
			}
    	});
    	
    	return 0;
	}
	
	//个推推送
	public static int GeTuiPushStatus(int pushingstatus)
	{

		return 0;
	}
	
	//talkingdata统计
	public static int SetTalkingData(int usertids , int type, String info) {
		
		// info is a comma-separated record whose layout depends on type; too few fields throw
		// ArrayIndexOutOfBoundsException and non-numeric fields throw NumberFormatException, and
		// neither is caught here.
		String[] arry = info.split(",");
		// Types 1 and 6 share an 11-field layout. For example,
		// "a,Bob,S3,Guild,10,2,500,x,30,12345,Main" gives name Bob, server S3, alliance Guild,
		// level 10, create time 12345 and server name Main. Type 1 reports creation (setRoleInfo
		// type 2) and type 6 reports entry (type 1).
		if(type == 1 || type == 6)
		{
			String Acid = arry[0];
			String Acname = arry[1];
			String GameSer = arry[2];
			String gg = arry[3];
			int Lev = Integer.parseInt(arry[4]);
			int Occu = Integer.parseInt(arry[5]);
			int gold = Integer.parseInt(arry[6]);
			//第7项不解析
			int yinliang = Integer.parseInt(arry[8]);
			int creatime = Integer.parseInt(arry[9]);
			String ServerName = arry[10];
			if(type == 1)
			{	
				Log.i("==================================", "创建角色:"+info);
				setRoleInfo( usertids,  Acname,  Lev,  gg,  GameSer, creatime, ServerName, 2);
				
			}
			else
			{
				Log.i("==================================", "角色进入游戏:"+info);
				setRoleInfo( usertids,  Acname,  Lev,  gg,  GameSer, creatime,ServerName, 1);
			}
			}
		else if(type == 2)
		{
			// Type 2 carries a task id and a numeric status.
			String missId = arry[0];
			int misStatus = Integer.parseInt(arry[1]);
			setTalkingDataTask(missId,misStatus);
			}
		else if(type == 3)
		{

			// Type 3 carries an item name, an integer count and a decimal price.
			String misname = arry[0];
			int number = Integer.parseInt(arry[1]);
			double price = Double.parseDouble(arry[2]);
			onTalkingDataUse(misname,number,price);
		}
		else if(type == 4)
		{

			// Type 4 carries a decimal amount followed by a reason.
			double usv = Double.parseDouble(arry[0]);
			String reson = arry[1];
			onTalkingDataReward(usv,reson);
		}
		else if(type == 5)
		{
			String accouint = arry[0];
			String cearatime = arry[1];
			String ageType = arry[2];
		}
		
		
		return 0;
	}
	
	public static int initTalkingData(String gameChannel, String adUrl, String packageName) {
		return 0;
	}

	public static int setTalkingDataTask(String taskId, int missSta) {
		return 0;
	}

	public static int onTalkingDataUse(String type, int count, double money) {
		return 0;
	}

	public static int onTalkingDataReward(double money, String reward) {
		return 0;
	}
	
	public static int getNetStatus() {
		return 0;
	}
	
	public static String getIMEI(Context context) {
		// Uses mActivity rather than the given context, so Init must have run; the result is the
		// cached device id.
		return getDeviceId(mActivity);
    }
	/**
	 * Uses Build.SERIAL when the API level is above Froyo and the serial is neither the excluded
	 * constant nor "unknown". Otherwise it reads the text saved in the bolo_fg_uinfo file. Failing
	 * that, it makes "[fake]" plus the MD5 hex of a random UUID and writes it to that file, so
	 * later runs read the same id back.
	 */
	@SuppressLint({ "InlinedApi", "ShowToast" })
	private static String getSerial(Activity activity)
	{
		String serial = null;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
		{
			if(Build.SERIAL.compareTo("9774d56d682e549c") != 0
					&& Build.SERIAL.compareTo("unknown") != 0)
			{
				serial = Build.SERIAL;
			}
			else
			{
				serial = null;
			}
		}
		
		if(serial == null || serial.length() == 0)
		{
			String appFile = Utils.getFileSavePath(activity, "bolo_fg_uinfo", false);
			File appInfo = new File(appFile);
			
			if(appInfo.exists())
			{
				serial = Utils.getFileText(appFile, "utf-8");
			}
			
			if(serial == null || serial.length() == 0)
			{
				Toast.makeText(activity, "重新生成deviceid", Toast.LENGTH_SHORT);
				UUID uuid = UUID.randomUUID();
				serial = "[fake]" + Utils.MD5Hexdigest(uuid.toString());
				FileOutputStream infoout;
				try {
					// A write failure is caught, so the new id is still returned, but the next run
					// cannot read it and will make another one.
					infoout = new FileOutputStream(appInfo);
					try {
						infoout.write(serial.getBytes());
					} finally {
						infoout.close();
					}
				} catch (Exception e) {
					Toast.makeText(activity, "无法存储设备信息", Toast.LENGTH_SHORT);
				}
			}		
		}
		
		return serial;
	}
	
	
	@SuppressLint("ShowToast") 
	public static String getDeviceId(Activity activity) 
    { 

		// Computed only once; with a null activity the current cache is returned, which may still
		// be null.
		if(__did == null && activity != null) {
			try {
				__did = getSerial(activity);
			} catch (Exception e) {
				e.printStackTrace();
				__did = null;
			}
		}
		
        return __did;	
    }
	/**
	 * Restarts the current activity by finishing it and starting it again with its own intent.
	 */
	public static int SwitchAccount() { 
		Intent intent=mActivity.getIntent();
        mActivity.finish();
        mActivity.startActivity(intent);
		return 0;
	}
	
	public static String GetPackInfo(){
		
		String packinfo = "{}";
		
		try{
			// With no application meta-data, the getString call below throws, and the catch
			// returns "{}".
			ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);

			String pd = mActivity.getPackageName();
			String version = mActivity.getPackageManager().getPackageInfo(pd, 0).versionName;
			
			String ch = appInfo.metaData.getString("channel", "examplestudio");
			
			// Builds a single-quoted, JSON-like string, e.g.
			// {'packname':'com.x','version':'1.0','channel':'examplestudio'}, where the channel
			// defaults to examplestudio when the meta-data key is absent.
			packinfo = "{'packname':'" + pd+"'" +
					"," +
					"'version':'" + version +"'" + 
					"," +
					"'channel':'" + ch +"'" +
					"}";
			
		}catch(Exception e){
			Log.e("game get pack info error:", e.toString());
			packinfo = "{}";
		}
		
		return packinfo;
		
	}
	
	public static int QuestionFeedback() { 
    	mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
    	});
		return 0;
	}
	
	
	/**
	 * Opens the GMHelper resources store on the UI thread and returns 0 without waiting.
	 */
	public static int callPhone() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GMHelper.geApi().openGMStore(FunctionType.ResourcesStore,mActivity, null);
			}
		});
		return 0;
	}
/********************************************************************************
 * 接口回调声明
 ********************************************************************************/
	public static native void onBoLoLoginResult(String openid, int logincode, String token);
	/**
	 * Called with the local order id: 1 means success, and -1 means failure or cancel.
	 */
	public static native void onRechargeResult(String orderid, int isSuccess);
	public static native void onUpdateNetWorkStatus(int status);
	public static native void onSelectPicResult(String path);
	/**
	 * Called with 0 from the SDK logout listener.
	 */
	public static native void onSwitchAccount(int isSuccess);
	
}
