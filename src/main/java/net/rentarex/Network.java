package net.rentarex;

/**
 * An interface for performing requests.
 */
public interface Network {
}
