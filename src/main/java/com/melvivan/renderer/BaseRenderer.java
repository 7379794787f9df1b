/*
 * Common base for renderers: each takes the session's home page activity when built and supplies
 * render(username) and handleMessage.
 */
package com.melvivan.renderer;

import android.os.Handler;

import session.AppSession;

import com.garrinix.melvivan.outsession.HomePageActivity;

public abstract class BaseRenderer implements Handler.Callback {

	protected HomePageActivity activity;

	public BaseRenderer() {
		activity = AppSession.getInstance().getHomePageActivity();
	}

	public abstract void render(String username);
}
