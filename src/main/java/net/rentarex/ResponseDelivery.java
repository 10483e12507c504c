package net.rentarex;

/**
 * Delivers responses and errors.
 */
public interface ResponseDelivery {
}
