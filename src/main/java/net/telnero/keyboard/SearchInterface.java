/*
 * Declares an empty interface that has no methods or constants for implementers to supply.
 */
package net.telnero.keyboard;

public interface SearchInterface {
}
