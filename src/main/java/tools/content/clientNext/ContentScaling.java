package tools.content.clientNext;

/**
 * UNSET marks the state before any scaling choice has been applied.
 */
public enum ContentScaling {
    UNSET,      // Content scaling has not been set
    FULL_SIZE,  // Actual size of the contents
    BEST_FIT,   // Fit entire contents on screen
    USER_LARGER,// User requested to zoom into the contents
    USER_SMALLER // User requested to zoom out of the contents
}
