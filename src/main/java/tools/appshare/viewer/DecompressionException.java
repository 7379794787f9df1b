/*
 * Checked exception thrown when compressed bitmap input cannot be decoded.
 */
package tools.appshare.viewer;

public final class DecompressionException extends Exception {
}
