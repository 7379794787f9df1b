package app.util;

import android.view.View;

import androidx.core.content.res.PermissionRequestRunnable;

/**
 * Simple wrapper that runs a {@link Runnable} when a view is clicked.
 */
public final class RunnableClickListener implements View.OnClickListener
{
   public RunnableClickListener(PermissionRequestRunnable r) { action = r; }

   @Override
   public final void onClick(View view)
   {
      // Every click runs the same action again, with no guard against repeats.
      action.run();
   }

   public final Runnable action;
}
