/*
 * Runs HTTP downloads on a thread pool, keeps each task's row in TaskStore and sends copies of the
 * task to listeners through the inherited notifyStatus and notifyProgress. addDownloads checks the
 * batch, stores each task, keeps one copy in tasks and queues download for it. pause and resume
 * change the status of that same object, which download reads between chunks. A run moves the task
 * from waiting to running in start, streams into the temporary file and then renames it, marks it
 * failed or stops on pause. Every accepted run ends in changed.
 */
package com.zendelia.tool.okdownload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.URLUtil;

import com.zendelia.tool.okdownload.model.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Downloads into filePath + ".tmp" (the stored path while unfinished), resumed with a Range header. */
public class DownloadManager extends DownloadDispatcher<DownloadInfo> {

  /**
   * Built from the application context, so the manager keeps that context rather than the
   * caller's.
   */
  private static DownloadManager instance;

  private final Context context;
  /** the running copies; callers get copies of them */
  private final Map<Integer, DownloadInfo> tasks = new ConcurrentHashMap<>();
  /**
   * One worker by default; extra tasks wait in an unbounded queue, and allowCoreThreadTimeOut lets
   * an idle thread end after 30 seconds.
   */
  private final ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
  /**
   * Source of each run's taskId: a first run gets 1, and after a pause and resume the task gets 2
   * if no other run started in between.
   */
  private final AtomicInteger runs = new AtomicInteger();

  private DownloadManager(Context context) {
    this.context = context;
    store.init(context);
    pool.allowCoreThreadTimeOut(true);
  }

  public static synchronized DownloadManager getInstance(Context context) {
    if (instance == null) {
      instance = new DownloadManager(context.getApplicationContext());
    }
    return instance;
  }

  public void setMaxDownloadCount(int count) {
    // Raising the maximum first keeps core at or below maximum at every step: from 1 to 3 it sets
    // max 3, core 3, max 3; from 3 to 1 it sets max 3, core 1, max 1.
    pool.setMaximumPoolSize(Math.max(count, pool.getMaximumPoolSize()));
    pool.setCorePoolSize(count);
    pool.setMaximumPoolSize(count);
  }

  public void registerObserver(DownloadObserver observer) {
    addListener(observer);
  }

  public void unregisterObserver(DownloadObserver observer) {
    removeListener(observer);
  }

  public void loadAll(LoadCallback<DownloadInfo> callback) {
    List<DownloadInfo> stored = store.loadAll();
    DownloadInfo[] data = new DownloadInfo[stored.size()];
    for (int i = 0; i < data.length; i++) {
      DownloadInfo info = stored.get(i);
      // After a restart no run of this process owns a waiting or running row, so it is reported as
      // 6 and only restarts through resume.
      if (info.getStatus() == 1 || info.getStatus() == 2) {
        info.setStatus(6); // not run by this process
      }
      // putIfAbsent keeps the live object of a task this process already tracks, so its current
      // status wins over the stored row, and the array gets copies of that object.
      tasks.putIfAbsent(info.getId(), info);
      data[i] = tasks.get(info.getId()).copy();
    }
    callback.onLoaded(0, data);
  }

  public void addDownloads(AddCallback<DownloadInfo> callback, DownloadInfo... infos) {
    // The whole batch is checked before anything is stored, so one bad entry rejects all of them
    // and nothing is inserted or queued.
    int code = check(infos);
    if (code == 0) {
      for (DownloadInfo info : infos) {
        // This changes the caller's own object too, and onAdded later receives those same objects
        // with the suffixed path.
        info.setFilePath(info.getFilePath() + ".tmp");
        info.setStatus(1);
        // insert writes the row id into info, so the copy made next carries that id as its key in
        // tasks.
        store.insert(info);
        DownloadInfo task = info.copy();
        tasks.put(task.getId(), task);
        // The queued run works on the object held in tasks, the same one pause and resume change.
        pool.execute(() -> download(task));
      }
    }
    callback.onAdded(code, infos);
  }

  /**
   * Returns the first failing code in this order for each entry: 9 if the URL is not http or
   * https, 5 if a stored task has the same URL, 7 if the target folder is not writable, 8 if it
   * has no usable space. After all entries it returns 2 without a connected network, otherwise 0.
   */
  private int check(DownloadInfo[] infos) {
    List<DownloadInfo> stored = store.loadAll();
    for (DownloadInfo info : infos) {
      if (!URLUtil.isNetworkUrl(info.getUrl())) {
        return 9;
      }
      for (DownloadInfo s : stored) {
        // Duplicates are looked for among stored rows only, so two equal URLs inside one batch
        // both pass this check.
        if (s.getUrl().equals(info.getUrl())) {
          return 5;
        }
      }
      File dir = new File(info.getFilePath()).getParentFile();
      if (!dir.canWrite()) {
        return 7;
      }
      if (dir.getUsableSpace() == 0) {
        return 8;
      }
    }
    NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    return net != null && net.isConnected() ? 0 : 2;
  }

  public synchronized void pause(int id) {
    DownloadInfo task = tasks.get(id);
    // A waiting task has no run yet, so the pause is stored and announced here; when its queued
    // run starts, start sees 6 and returns false.
    if (task.getStatus() == 1) {
      task.setStatus(6);
      changed(task);
    } else if (task.getStatus() == 2) {
      task.setStatus(6); // the run stops at its next read and reports it
    }
  }

  public synchronized void resume(int id) {
    // Setting 1 before queueing is what lets start accept the new run.
    DownloadInfo task = tasks.get(id);
    task.setStatus(1);
    pool.execute(() -> download(task));
  }

  /**
   * Synchronized with pause and resume, so the check for 1 and the switch to 2 cannot interleave
   * with a pause; each accepted run draws a new taskId.
   */
  private synchronized boolean start(DownloadInfo task) {
    if (task.getStatus() != 1) {
      return false;
    }
    task.setStatus(2);
    task.setTaskId(runs.incrementAndGet());
    changed(task);
    return true;
  }

  private synchronized void complete(DownloadInfo task, File tmp) throws IOException {
    // Strips the four-character suffix, so a/b.apk.tmp becomes a/b.apk.
    String path = task.getFilePath().substring(0, task.getFilePath().length() - ".tmp".length());
    // A failed rename becomes an IOException, so download marks the task 4 and the file keeps its
    // temporary name.
    if (!tmp.renameTo(new File(path))) {
      throw new IOException("rename failed: " + path);
    }
    task.setFilePath(path);
    task.setStatus(5);
  }

  private void changed(DownloadInfo task) {
    store.update(task);
    DownloadConfig.log("task " + task.getTaskId() + " status " + task.getStatus() + " " + task.getUrl());
    notifyStatus(task.copy());
  }

  private void download(DownloadInfo task) {
    synchronized (task) { // one run of a task at a time
      if (!start(task)) {
        return;
      }
      File tmp = new File(task.getFilePath());
      HttpURLConnection c = null;
      try {
        // The bytes already on disk set the resume point: with 4096 bytes the request carries
        // Range bytes=4096-.
        long done = tmp.length();
        c = (HttpURLConnection) new URL(task.getUrl()).openConnection();
        if (done > 0) {
          c.setRequestProperty("Range", "bytes=" + done + "-");
        }
        int code = c.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
          throw new IOException("HTTP " + code);
        }
        // A 200 response carries the whole file, so counting restarts at 0 and the stream below
        // overwrites the file instead of appending.
        if (code == HttpURLConnection.HTTP_OK) {
          done = 0;
        }
        task.setCurrentSize(done);
        // The offset plus this response's length, so 4096 bytes on disk and a 206 body of 1000
        // give a total of 5096.
        task.setTotalSize(done + c.getContentLengthLong());
        int n = 0;
        try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(tmp, done > 0)) {
          byte[] buf = new byte[8192];
          // The status is read before each read call, so after a pause the chunk in hand is still
          // written and then the loop ends.
          while (task.getStatus() == 2 && (n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            task.setCurrentSize(task.getCurrentSize() + n);
            notifyProgress(task.copy());
          }
        }
        // n becomes -1 only when the stream ends; after a pause it holds the last chunk size, so
        // the file keeps its temporary name for a later Range request.
        if (n == -1) {
          complete(task, tmp);
        }
      } catch (IOException e) {
        DownloadConfig.log("task " + task.getTaskId() + " failed: " + e);
        // Any I/O failure ends here as status 4, including a non-200/206 code and a failed rename.
        task.setStatus(4);
      } finally {
        if (c != null) {
          c.disconnect();
        }
      }
      // Reached by every accepted run, whether it completed, failed or paused, so its final status
      // is stored and announced.
      changed(task);
    }
  }
}
