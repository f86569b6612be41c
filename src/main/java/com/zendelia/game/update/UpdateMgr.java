/*
 * Manages one self-update download of the app's APK. checkUpdateApp turns a server JSON reply into
 * a version, a base URL and a file name. startUpdateApp then finds or creates the download task
 * for that URL and pauses, resumes, installs or queues it. An observer keeps the cached task list,
 * the progress ratio and the path to install up to date. init must run first, because it sets the
 * context, the listener and the download settings that every later call uses.
 */
package com.zendelia.game.update;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.zendelia.game.tools.ChannelEnum;
import com.zendelia.game.tools.GameUtils;
import com.zendelia.tool.okdownload.DownloadConfig;
import com.zendelia.tool.okdownload.DownloadDispatcher;
import com.zendelia.tool.okdownload.DownloadManager;
import com.zendelia.tool.okdownload.DownloadObserver;
import com.zendelia.tool.okdownload.listener.DownloadListener;
import com.zendelia.tool.okdownload.util.FileNames;
import com.zendelia.tool.okdownload.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateMgr {

	private String TAG = "UpdateMgr";
	/**
	 * Holder class: the instance is built the first time getInstance reads it, and the JVM runs
	 * that class initialization once, even across threads.
	 */
	private static class InstanceHolder {
		private static final UpdateMgr instance = new UpdateMgr();
	}
	
	private Context mContext = null;
	//下载地址
	private String appDownloadUrl = "";
	//文件名称
	private String appFileName = "";
	//下载进度
	private Float updateAppProgress = 0.0f;
	//下载监听器
	private DownloadListener onDownloadListener = null;
	//下载目录
	private String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/aaa/";
	//下载任务
	private List<DownloadInfo> mDownloadInfos = new ArrayList<DownloadInfo>();
	//下载地址
	private String[] urls = null;
	//服务器版本号
	private Integer mSAppVersion = -1;
	/**
	 * Path handed to the installer. startUpdateApp sets it for a new or cached task, and a
	 * status-5 event overwrites it.
	 */
	private String downloadFilePath = "";

	private UpdateMgr() {}

	public static final UpdateMgr getInstance() {
		return InstanceHolder.instance;
	}
	
	public float getUpdateAppProgress() {
		return updateAppProgress;
	}

	public void setUpdateAppProgress(float progress) {
		this.updateAppProgress = progress;
	}

	public void init(Context context,DownloadListener listener) {
		mContext  = context;
		onDownloadListener = listener;
		// The database name includes the app version name, so a new app version starts with an
		// empty task store.
		DownloadConfig.init(new DownloadConfig.Builder().setDatabaseName(GameUtils.getAppVersionName(mContext)+"download.db").setLogEnabled(true).setLogTag("OkDownload"));
		// Loads tasks saved by earlier runs into mDownloadInfos, so startUpdateApp can resume a
		// task rather than add it twice.
		getDownloadList();
		DOWNLOAD_DIR = mContext.getFilesDir()+"/";
		DownloadManager.getInstance(mContext).setMaxDownloadCount(3);
		// The observer gets progress and status events for every task. onDestroy must remove it
		// with the same manager context.
		DownloadManager.getInstance(mContext).registerObserver(mDownloadObserver);
	}

	public void onDestroy() {
		DownloadManager.getInstance(mContext).unregisterObserver(mDownloadObserver);
	}

	private void getDownloadList() {
		DownloadManager.getInstance(mContext).loadAll(new DownloadDispatcher.LoadCallback<DownloadInfo>() {
			@Override
			public boolean onLoaded(int errorCode, DownloadInfo[] data) {
				if (null != data) {
					for (DownloadInfo downloadInfo : data) {
						mDownloadInfos.add(downloadInfo);
					}
				}
				return true;
			}
		});
	}
	
	
	
	/**
	 * Relies on an earlier successful checkUpdateApp call to fill mSAppVersion and the URL fields.
	 */
	public void checkNeedInstallApp() {
		 if (mSAppVersion > -1) {
			 if (mSAppVersion > Integer.valueOf(GameUtils.getAppVersion(mContext))) {
				 startUpdateApp();
			 }
		 }
	}
	
	/**
	 * Expects JSON with string fields "version" and "downloadUrl". On a JSONException it returns
	 * false, and fields set before the failure keep their new values.
	 */
	public boolean checkUpdateApp(String sAppVersion) {
		boolean need_update = false;
		try {
			JSONObject jsonObject = new JSONObject(sAppVersion);
			sAppVersion = jsonObject.getString("version");
			Log.i(TAG, "sAppVersion:"+sAppVersion);
			Log.i(TAG, "getAppVersion:"+GameUtils.getAppVersion(mContext));
			appDownloadUrl = jsonObject.getString("downloadUrl")+"forceupdate/";
			
			if (GameUtils.isDebug()) {
				appFileName = "goldfish_debug_v"+sAppVersion+"_"+ChannelEnum.getNameByVal(GameUtils.getChannel(mContext))+".apk";
			} else {
				appFileName = "goldfish_release_v"+sAppVersion+"_"+ChannelEnum.getNameByVal(GameUtils.getChannel(mContext))+".apk";
			}
			// Set before the comparison so checkNeedInstallApp can use it later. A non-numeric
			// version throws NumberFormatException, which is not caught here.
			mSAppVersion = Integer.valueOf(sAppVersion);
			Log.i(TAG, "downloadUrl:"+appDownloadUrl+appFileName);
			if (Integer.valueOf(sAppVersion) > Integer.valueOf(GameUtils.getAppVersion(mContext))) {
				need_update  = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "checkUpdateApp:"+need_update);
		return need_update;
	}
	
	
	public String getAppDownloadUrl() {
		String downloadUrl = appDownloadUrl+appFileName;
		Log.i(TAG, "downloadUrl:"+downloadUrl);
		return downloadUrl;
	}

	public void startUpdateApp() {
		// Holds exactly one URL, so both loops below run once. handleErrorCode reads urls[0].
		urls = new String[]{appDownloadUrl+appFileName};
		for (String url : urls){
			DownloadInfo downloadExist = null;
			for (DownloadInfo downloadInfo : mDownloadInfos) {
				if (url.equals(downloadInfo.getUrl())) {
					downloadExist = downloadInfo;
					break;
				}
			}
			if (downloadExist != null) {
				// Restores the saved progress ratio of the cached task before acting on it.
				updateAppProgress = (float) downloadExist.getCurrentSize()/downloadExist.getTotalSize();
				int status = downloadExist.getStatus();
				downloadFilePath = downloadExist.getFilePath();
				Log.i(TAG, "安装地址1:"+downloadFilePath);
				// 去掉未完成下载的临时文件后缀
				int end = downloadFilePath.indexOf(".tmp");
				if (end >0) {
					downloadFilePath = downloadFilePath.substring(0, end);
				}
				Log.i(TAG, "安装地址2:"+downloadFilePath);
				// Status 1 or 2 pauses the task, and status 5 installs the file. Any other status
				// resumes the task.
				if (status == 2 || status == 1) {
					DownloadManager.getInstance(mContext).pause(downloadExist.getId());
				} else if (status != 5) {
					DownloadManager.getInstance(mContext).resume(downloadExist.getId());
				} else {
					if (status == 5) {
						installApp();
					}
				}
			} else {
				DownloadInfo[] downloadInfos = new DownloadInfo[urls.length];
				for (int i=0;i<urls.length;i++) {
					DownloadInfo downloadInfo = new DownloadInfo();
					// The file name comes from the URL, so the file path is DOWNLOAD_DIR plus that
					// name.
					String fileName = FileNames.nameFromUrl(url);
					String filePath = DOWNLOAD_DIR+fileName;
					Log.i(TAG, "下载地址:"+urls.toString()+"  保存地址:"+filePath);
					downloadFilePath = filePath;
					downloadInfo.setUrl(url);
					downloadInfo.setFileName(fileName);
					downloadInfo.setFilePath(filePath);
					downloadInfo.setName(fileName);
					downloadInfos[i] = downloadInfo;
				}
				// The result arrives in callback. Only code 0 adds the task to mDownloadInfos.
				DownloadManager.getInstance(mContext).addDownloads(callback, downloadInfos);
			}
		}
	}
	
	private DownloadDispatcher.AddCallback<DownloadInfo> callback = new DownloadDispatcher.AddCallback<DownloadInfo>() {
		@Override
		public boolean onAdded(int errorCode, DownloadInfo[] data) {
			Log.d(TAG, "onAddFinished errorCode:" + errorCode);
			handleErrorCode(errorCode, data);
			return true;
		}
	};
	/**
	 * Code 0 caches the added tasks. Every other code is sent to the listener as an Exception with
	 * text, paired with the one requested URL. init must have supplied a listener.
	 */
	private void handleErrorCode(int errorCode, DownloadInfo[] data) {
		String errorTxt = "";
		switch (errorCode) {
			case 0:
				for (DownloadInfo downloadInfo : data) {
					mDownloadInfos.add(downloadInfo);
				}
				break;
			case 9:
				errorTxt = "Url不合法";
				break;
			case 8:
				errorTxt = "SDCard已满";
				break;
			case 7:
				errorTxt = "SDCard不可用";
				break;
			case 5:
				errorTxt = "重复下载";
				break;
			case 2:
				errorTxt = "网络错误";
				break;
			default:
				errorTxt = "其他错误，错误码：" + errorCode;
				break;
		}
		if (!TextUtils.isEmpty(errorTxt)) {
			onDownloadListener.onError(urls[0], new Exception(errorTxt));
		}
	}
	
	private DownloadObserver mDownloadObserver = new DownloadObserver() {
		@Override
		public void onProgress(Object changed) {
			onUpdateProgress((DownloadInfo) changed);
		}

		@Override
		public void onStatus(Object changed) {
			onUpdateStatus((DownloadInfo) changed);
		}

		// Copies sizes, status and name onto the cached entry with the same id. Status 5 stores
		// the finished path and reports success. Statuses -1, 3 and 4 report an error whose
		// message is the status number. Other statuses only update the cache.
		public void onUpdateStatus(DownloadInfo info) {
			Log.d(TAG, "onUpdateStatus---- taskId:" + info.getTaskId() + "  status:" + info.getStatus());
			for (DownloadInfo download : mDownloadInfos) {
				if (download.getId() == info.getId()) {
					download.setCurrentSize(info.getCurrentSize());
					download.setTotalSize(info.getTotalSize());
					download.setStatus(info.getStatus());
					download.setFileName(info.getFileName());
					break;
				}
			}
			int status = info.getStatus();
			switch (status) {
				case 5:
					downloadFilePath = info.getFilePath();
					onDownloadListener.onSuccess(info.getUrl(),null);
					break;
				case -1:
				case 4:
				case 3:
					onDownloadListener.onError(info.getUrl(),new Exception(status+""));
					break;
			}
		}

		public void onUpdateProgress(DownloadInfo info) {
			Log.d(TAG, "onProgress:" + info.getCurrentSize() + "/" + info.getTotalSize());
			// Updated before the id lookup, so progress changes even for a task that is not
			// cached. The listener hears about it only when the id matches.
			updateAppProgress = (float) info.getCurrentSize()/info.getTotalSize();
			for (DownloadInfo download : mDownloadInfos) {
				if (download.getId() == info.getId()) {
					download.setCurrentSize(info.getCurrentSize());
					download.setTotalSize(info.getTotalSize());
					download.setStatus(info.getStatus());
					download.setFileName(info.getFileName());
					onDownloadListener.onProgress(info.getUrl(), info.getCurrentSize(), info.getTotalSize(), null);
					break;
				}
			}
		}
	};
	
	/**
	 * Installs whatever file downloadFilePath names now, so a startUpdateApp call or a status-5
	 * event must have set it.
	 */
	public void installApp() {	
		Log.i(TAG, "安装路径："+downloadFilePath);
		AppUtils.installApp(downloadFilePath);
	}
}
