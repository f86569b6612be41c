/*
 * Mutable record of one download task, stored column by column in the task table. The manager's
 * worker and its callers share it only through copies. copy is a shallow clone, and since every
 * field is a primitive or a String, a copy does not change when the original later does.
 */
package com.zendelia.tool.okdownload.model;

public class DownloadInfo implements Cloneable {
  /**
   * Row id written by TaskStore.insert; also the key of the manager's task map.
   */
  private int id;
  /** number of the run (a new one per start or resume) */
  private int taskId;
  private String url;
  private String name;
  private String fileName;
  private String filePath;
  private long currentSize;
  private long totalSize;
  /** 1 waiting, 2 running, 4 failed, 5 complete, 6 paused */
  private volatile int status;

  public DownloadInfo copy() {
    try {
      return (DownloadInfo) clone();
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }

  public int getId() { return id; }
  public void setId(int id) { this.id = id; }
  public int getTaskId() { return taskId; }
  public void setTaskId(int taskId) { this.taskId = taskId; }
  public String getUrl() { return url; }
  public void setUrl(String url) { this.url = url; }
  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getFileName() { return fileName; }
  public void setFileName(String fileName) { this.fileName = fileName; }
  public String getFilePath() { return filePath; }
  public void setFilePath(String filePath) { this.filePath = filePath; }
  public long getCurrentSize() { return currentSize; }
  public void setCurrentSize(long currentSize) { this.currentSize = currentSize; }
  public long getTotalSize() { return totalSize; }
  public void setTotalSize(long totalSize) { this.totalSize = totalSize; }
  public int getStatus() { return status; }
  public void setStatus(int status) { this.status = status; }
}
