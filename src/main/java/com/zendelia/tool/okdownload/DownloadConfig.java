/*
 * Keeps one process-wide download configuration in a static Builder that init replaces as a whole.
 * Until init is called the defaults apply: database download.db, logging off, tag OkDownload.
 */
package com.zendelia.tool.okdownload;

import android.util.Log;

public class DownloadConfig {

  private static Builder config = new Builder();

  public static void init(Builder builder) {
    config = builder;
  }

  public static String getDatabaseName() {
    return config.databaseName;
  }

  /**
   * All download log lines pass through here, so they stay silent unless init received a builder
   * with setLogEnabled(true).
   */
  static void log(String msg) {
    if (config.logEnabled) {
      Log.d(config.logTag, msg);
    }
  }

  public static class Builder {
    private String databaseName = "download.db";
    private boolean logEnabled;
    private String logTag = "OkDownload";

    public Builder setDatabaseName(String databaseName) {
      this.databaseName = databaseName;
      return this;
    }

    public Builder setLogEnabled(boolean logEnabled) {
      this.logEnabled = logEnabled;
      return this;
    }

    public Builder setLogTag(String logTag) {
      this.logTag = logTag;
      return this;
    }
  }
}
