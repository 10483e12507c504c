/*
 * Marker type parameterized by result and exception types, declaring no members.
 */
package app.ads.adapter;

public interface Request2<R, E extends Exception> {

}
