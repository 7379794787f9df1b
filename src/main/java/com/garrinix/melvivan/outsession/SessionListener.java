package com.garrinix.melvivan.outsession;

/**
 * Told by the session when a signed-in session is saved.
 */
public interface SessionListener {
    void loadHomeContent(String response);
}
