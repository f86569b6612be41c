/*
 * Base for download dispatchers that hold a TaskStore, a main-looper Handler and a list of change
 * listeners. notifyProgress and notifyStatus post their work to the main thread, so listeners
 * always run there whatever thread reports the change. The nested interfaces are the callback
 * shapes subclasses use to return add, load and boolean results.
 */
package com.zendelia.tool.okdownload;

import android.os.Handler;
import android.os.Looper;

import com.zendelia.tool.okdownload.store.TaskStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class DownloadDispatcher<T> {

  public interface AddCallback<Data> {
    boolean onAdded(int dispatchReCode, Data[] data);
  }

  public interface ChangeListener<Data> {
    void onProgress(Data data);

    void onStatus(Data data);
  }

  public interface BoolCallback {
    void onResult(boolean result);
  }

  public interface LoadCallback<Data> {
    boolean onLoaded(int dispatchReCode, Data[] data);
  }

  protected Handler handler = new Handler(Looper.getMainLooper());
  protected TaskStore store = new TaskStore();
  /**
   * Copy-on-write, so listeners added or removed during a notification do not disturb the loop in
   * progress.
   */
  protected List<DownloadDispatcher.ChangeListener> listeners = new CopyOnWriteArrayList<>();

  public void addListener(DownloadDispatcher.ChangeListener listener) {
    // A null listener or one already added is ignored, so each listener is called at most once per
    // event.
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void removeListener(DownloadDispatcher.ChangeListener listener) {
    if (listener != null && listeners.contains(listener)) {
      listeners.remove(listener);
    }
  }

  /**
   * The same data object goes to every listener in turn, on the main thread.
   */
  protected void notifyProgress(final T data) {
    handler.post(new Runnable() {
      @Override public void run() {
        for (DownloadDispatcher.ChangeListener listener : listeners) {
          listener.onProgress(data);
        }
      }
    });
  }

  protected void notifyStatus(final T data) {
    handler.post(new Runnable() {
      @Override public void run() {
        for (DownloadDispatcher.ChangeListener listener : listeners) {
          listener.onStatus(data);
        }
      }
    });
  }
}
