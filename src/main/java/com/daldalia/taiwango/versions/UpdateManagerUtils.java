/*
 * checkUpdate sends a GET; a reply with ErrCode 0 and a higher version_code opens the notice
 * dialog, and anything else runs goOn. Accepting opens a progress dialog and starts
 * DownloadApkThread, which writes the file and reports through mHandler; the thread and the UI
 * share progress, apkFile and the volatile cancelUpdate flag. mContext must be a GuideActivity,
 * because goOn casts it.
 */
package com.daldalia.taiwango.versions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.main.GuideActivity;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 版本更新：向服务器查询最新版本，比本机新时提示更新，下载安装包后交给系统安装程序。
 * 没有新版本、选择以后再说或取消、出错时都调用启动页的 init()，让启动页继续往下走。
 */
public class UpdateManagerUtils {
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_FAILED = 3;

	private Context mContext;
	private String downloadUrl;
	private File apkFile;
	private int progress;
	/** 用户在下载中点了取消 */
	private volatile boolean cancelUpdate = false;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;

	/**
	 * Bound to the main looper, so progress and dialog updates sent from the download thread run
	 * on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// 取消后还在队列里的消息不再处理（取消时已经让启动页继续）
			if (cancelUpdate) {
				return;
			}
			switch (msg.what) {
			case DOWNLOAD:
				// progress is written by the download thread without locking, so a message may
				// show a newer value than when it was sent.
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				// installApk calls goOn itself.
				installApk();
				break;
			case DOWNLOAD_FAILED:
				mDownloadDialog.dismiss();
				goOn();
				break;
			}
		}
	};

	public UpdateManagerUtils(Context context) {
		this.mContext = context;
	}

	/**
	 * 检查更新
	 */
	public void checkUpdate() {
		// showLoading is false, so no loading dialog covers the start screen during the check.
		HttpUtilsSingle.doGet(mContext, false, "https://api.shop.example/api/Base/GetVersion", new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result.toString());
					String Errcode = json.getString("ErrCode");
					String Response = json.getString("Response");
					// A non-numeric ErrCode throws and lands in the catch below, which also calls
					// goOn.
					if (Integer.valueOf(Errcode) != 0) {
						goOn();
						return;
					}
					JSONObject version = new JSONObject(Response);
					int serverCode = Integer.parseInt(version.getString("version_code"));
					// Only a strictly larger server code offers an update: with both codes at 12,
					// startup goes on with no prompt.
					if (serverCode > getVersionCode()) {
						downloadUrl = version.getString("download_url");
						showNoticeDialog(version.getString("version_name"), version.getString("content"));
					} else {
						goOn();
					}
				} catch (Exception e) {
					// 数据不完整或格式不对：当作没有更新
					e.printStackTrace();
					goOn();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure is treated like having no update.
				goOn();
			}
		});
	}

	/** 本机的 versionCode */
	private int getVersionCode() throws PackageManager.NameNotFoundException {
		// A NameNotFoundException thrown here is caught by the catch in checkUpdate.
		return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
	}

	/**
	 * 有新版本：立即更新 / 以后再说
	 */
	private void showNoticeDialog(String versionName, String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(mContext.getString(R.string.soft_update_info) + "\n新版本：" + versionName + "\n" + content);
		builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				goOn();
			}
		});
		// Not cancelable, so back cannot skip the choice; each button leads either to goOn or to
		// the download.
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * 下载进度框，带取消按钮
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_updating);
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The flag stops the read loop at its next check and makes the handler drop queued
				// messages; because goOn runs here, the failure path does not run it again.
				cancelUpdate = true;
				goOn();
			}
		});
		builder.setCancelable(false);
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		// The dialog is shown before the thread starts, so mProgress exists before the first
		// DOWNLOAD message.
		new DownloadApkThread().start();
	}

	/**
	 * 下载安装包。地址和其他请求一样按系统属性 api.base 换掉协议和主机。
	 */
	private class DownloadApkThread extends Thread {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(HttpUtilsSingle.toBase(downloadUrl)).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				// Any status of 300 or above, including redirects, counts as a failure.
				if (conn.getResponseCode() >= 300) {
					throw new IOException("HTTP " + conn.getResponseCode());
				}
				// -1 when the server sends no length; progress then stays 0 until the final 100.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
				// The same name every time, so a new download overwrites the previous file.
				apkFile = new File(dir, "taiwango.apk");
				FileOutputStream fos = new FileOutputStream(apkFile);
				long count = 0;
				byte[] buf = new byte[4096];
				int numread;
				// Cancel is checked before each read, so at most one more 4 KB block is written
				// after it is set.
				while (!cancelUpdate && (numread = is.read(buf)) > 0) {
					fos.write(buf, 0, numread);
					count += numread;
					// Example: 1,000,000 of 4,000,000 bytes gives 25; count is a long, so count *
					// 100 does not overflow.
					progress = length > 0 ? (int) (count * 100 / length) : 0;
					mHandler.sendEmptyMessage(DOWNLOAD);
				}
				fos.close();
				is.close();
				// A cancelled partial file is deleted, and nothing is posted because cancelling
				// already ran goOn.
				if (cancelUpdate) {
					apkFile.delete();
				} else {
					progress = 100;
					mHandler.sendEmptyMessage(DOWNLOAD);
					// Posted in this order, so the bar reaches 100 before the dialog is dismissed.
					mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// After a cancel, errors are silent; goOn has already run.
				if (!cancelUpdate) {
					mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
				}
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	/**
	 * 把下载好的安装包交给系统安装程序
	 */
	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// The archive type routes the file to a package installer.
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(i);
		} catch (RuntimeException e) {
			// 没有能安装的程序，或系统不许用 file:// 地址
			e.printStackTrace();
		}
		// 用户放弃安装时启动页照常进入主界面
		goOn();
	}

	/** 启动页继续：首次运行进引导页，否则进主界面 */
	private void goOn() {
		((GuideActivity) mContext).init();
	}
}
