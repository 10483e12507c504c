/*
 * Keeps Tickable tasks keyed by the order they were added. Once started, it calls each task's tick
 * on a Timer background thread every interval milliseconds.
 */
package ad.video.cache;

import android.util.SparseArray;

import java.util.Timer;
import java.util.TimerTask;

public class TaskRegistry implements AdCallbacks {
  public SparseArray<Tickable> tasks;
  public Timer timer;
  public final int interval;

  public TaskRegistry(int period) {
    tasks = new SparseArray<>();
    interval = period;
  }

  public int addTask(Tickable task) {
    // Each key equals the count before the add, so keys run 0 to n-1, which is what the index loop
    // in run expects.
    int i = tasks.size();
    tasks.put(i, task);
    return i;
  }

  public void start() {
    timer = new Timer();
    final TimerTask timerTask = new TimerTask() {
      @Override
      public void run() {
        for (int i=0; i<tasks.size(); i++) {
          tasks.get(i).tick();
        }
      }
    };
    // A delay of 0 makes the first round of ticks run right away.
    timer.schedule(timerTask, 0, interval);
  }

  public void stop() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }
}
