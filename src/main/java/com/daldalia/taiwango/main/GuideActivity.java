/*
 * Shows a full-screen splash layout and calls checkUpdate on an UpdateManagerUtils when created.
 * init then waits three seconds and routes the user by a stored first-run flag: on the first run
 * it clears the flag and opens StartScreenActivity, otherwise it opens MainFragmentActivity on tab
 * "0". Either way this screen finishes, so Back does not return to it.
 */
package com.daldalia.taiwango.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.versions.UpdateManagerUtils;

/**
 * 应用程序启动类：显示应用程序启动屏幕
 */
public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示窗口的标题。
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载窗口布局
		setContentView(R.layout.activity_guide);
		// 设置窗口全屏显示
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		UpdateManagerUtils updateManager = new UpdateManagerUtils(GuideActivity.this);
		updateManager.checkUpdate();
	}

	public void init() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				SharedPreferences shardS= getSharedPreferences("first", MODE_PRIVATE);
				// The flag defaults to true when the key has never been written, so a fresh
				// install takes the first branch exactly once.
				Boolean flag =shardS.getBoolean("first", true);
				if (flag) {
					shardS.edit().putBoolean("first", false).commit();	
					Intent it = new Intent(GuideActivity.this,
							StartScreenActivity.class);
					startActivity(it);
					finish();
				} else {
					Intent it1 = new Intent(GuideActivity.this,
							MainFragmentActivity.class);
					// MainFragmentActivity parses this extra with Integer.parseInt, so it must
					// stay a numeric string.
					it1.putExtra("index", "0");
					startActivity(it1);
					finish();
				}
			}
		}, 3 * 1000); // 三秒钟后结束activity，跳转到另外一个activity
	}

}
