/*
 * Uses the URL's last path segment as a file name, null if none.
 */
package com.zendelia.tool.okdownload.util;

import android.net.Uri;

public class FileNames {
  public static String nameFromUrl(String url) {
    return Uri.parse(url).getLastPathSegment();
  }
}
