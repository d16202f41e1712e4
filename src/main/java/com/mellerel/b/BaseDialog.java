/*
 * A base dialog that the user can't cancel. It inflates the layout named by the subclass's
 * layout(), binds its views with ViewBinder and keeps every Http it submits so that dismiss() can
 * shut them down. The constructor picks either the application context or the given context and
 * stores the screen size and its halves. show() and dismiss() act only when isShowing() allows it,
 * and then call start_animation() or stop_animation().
 */
package com.mellerel.b;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.mellerel.a.ViewBinder;
import com.mellerel.http.Http;
import com.mellerel.http.HttpManager;
import com.mellerel.superutil.ResUtil;
import com.mellerel.superutil.Util;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialog extends Dialog implements BindableDialog {

	protected static final String TAG = BaseDialog.class.getName();
	
	protected int window_heigth;
	protected int window_width;
	protected int window_heigth2;
	protected int window_width2;
	protected ResUtil resUtil;
	protected View view;
	protected Window window;
	protected Context context;
	private List<Http> https;
	private HttpManager httpManager;

	public BaseDialog(Context con , boolean applicationContext) {
		super(applicationContext ? con.getApplicationContext() : con,  ResUtil.get_res_util().style("super_dialog"));
		context = applicationContext ? con.getApplicationContext() : con;
		init( applicationContext);
	}

	private void init(boolean applicationContext) {
		window = getWindow();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		window_heigth = windowManager.getDefaultDisplay().getHeight();
		window_width = windowManager.getDefaultDisplay().getWidth();
		// The halves come from a right shift. For example, a width of 1080 gives window_width2
		// 540, and an odd height of 1921 gives 960.
		window_width2 = window_width >> 1;
		window_heigth2 = window_heigth >> 1;
		resUtil = ResUtil.get_res_util();
		https = new ArrayList<Http>();
		httpManager = HttpManager.getHttpManager();
		// Neither the back key nor a touch outside can close the dialog, so it closes only through
		// dismiss().
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String layout = layout();
		// layout() must return a non-empty resource name, or onCreate fails with a
		// RuntimeException before anything is inflated.
		if(Util.isEmpty (layout)) {
			throw new RuntimeException("布局不能为空");
		}
		view = View.inflate( context ,  resUtil.layout(layout) , null);
		setContentView(view);
		// Binding runs after setContentView so that its lookups find the inflated views, and
		// set_context gets the saved state last.
		ViewBinder.bind( this );
		set_context(savedInstanceState);
	}

	@Override
	public final View find_id(String id) {
		// The string id is resolved to a resource id through ResUtil before the lookup.
		return findViewById(resUtil.id(id));
	}

	@Override
	public synchronized void dismiss() {

		// This acts only while the dialog is showing, so a second dismiss() neither shuts the
		// requests down again nor stops the animation twice.
		if (isShowing()) {
			super.dismiss();
			for (Http http : https) {
				httpManager.shutdownNow(http);
			}
			stop_animation();
		}

	}
	
	public void destoryFloat()
	{

	}

	public void submit(Http http) {
		// The request is recorded before it is submitted, so dismiss() can shut it down.
		https.add(http);
		httpManager.submit(http);
	}

	@Override
	public synchronized void show() {
		
		// start_animation() runs once for each real show, and a repeat call on a visible dialog
		// does nothing.
		if (!isShowing()) {
			super.show();
			start_animation();
		}
		
	}

	protected abstract void start_animation();

	protected abstract void stop_animation();

}
