/*
 * A list of futures whose awaitAll blocks on each one in insertion order and stops at the first
 * ExecutionException or interruption.
 */
package ad.video.cache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class FutureList<T> extends ArrayList<Future<T>> {
	public void awaitAll() throws InterruptedException, ExecutionException {
		Iterator<Future<T>> iterator = this.iterator();
		while (iterator.hasNext()) {
			iterator.next().get();
		}
	}
}
