/*
 * Comparable wrapper that lets the pool's PriorityBlockingQueue order tasks: higher Priority
 * first, and the lower sequence first among equals. E.g. this HIGH against LOW gives 0 - 2 = -2,
 * so HIGH sorts ahead.
 */
package a.e.a.g.download.executor;

import a.e.a.g.download.Priority;

import java.util.concurrent.FutureTask;

public class PriorityTask extends FutureTask<PrioritizedRunnable> implements Comparable<PriorityTask> {
    public final PrioritizedRunnable task;

    public PriorityTask(PrioritizedRunnable prioritizedRunnable) {
        super(prioritizedRunnable, null);
        this.task = prioritizedRunnable;
    }

    @Override
    public int compareTo(PriorityTask priorityTask) {
        Priority priority = this.task.priority;
        Priority otherPriority = priorityTask.task.priority;
        if (priority == otherPriority) {
            return this.task.sequence - priorityTask.task.sequence;
        }
        return otherPriority.ordinal() - priority.ordinal();
    }
}
