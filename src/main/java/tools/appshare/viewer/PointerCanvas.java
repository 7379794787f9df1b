package tools.appshare.viewer;

/**
 * The surface a shared desktop's pointer is drawn on. The pointer is drawn straight into the
 * desktop's pixel arrays, so nothing of it is read.
 */
public final class PointerCanvas {
}
