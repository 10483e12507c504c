package a.e.a.g.download.executor;

/**
 * Supplies the threads downloads run on.
 */
public interface ExecutorProvider {
}
