/*
 * Listener type parameterized by result and exception types, declaring no methods.
 */
package app.ads.adapter;

public interface ResultListener<R, E extends Exception> {

}
