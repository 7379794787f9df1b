package tools.appshare;

/**
 * Marks the application share classes (the room model and the high quality state); the values
 * they share (no host -10, colour depths 8, 24 and 264) are written where they are used.
 */
public interface IASConstants {
}
