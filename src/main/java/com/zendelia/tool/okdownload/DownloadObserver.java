/*
 * Download listener fixed to Object, registered through DownloadManager.registerObserver.
 */
package com.zendelia.tool.okdownload;

public interface DownloadObserver extends DownloadDispatcher.ChangeListener<Object> {
}
