/*
 * Callbacks for one download: progress counts, success, or an error with its exception.
 */
package com.zendelia.tool.okdownload.listener;

public interface DownloadListener {
  void onProgress(String url, long current, long total, Object extra);

  void onSuccess(String url, Object extra);

  void onError(String url, Exception e);
}
