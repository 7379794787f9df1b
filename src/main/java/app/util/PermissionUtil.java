package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.Transport;
import androidx.core.content.res.PermissionRequestRunnable;

import com.garrinix.melvivan.R;

/**
 * Oversimplified permission request compatibility to reduce some boilerplate in {@link Activity}s.
 */
public final class PermissionUtil
{
   /**
    * Null below API level 33, where this permission does not exist; callers check before
    * requesting it.
    */
   public static final String POST_NOTIFICATIONS_PERMISSION = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.POST_NOTIFICATIONS : null;


   public PermissionUtil(Activity target)
   {
      activity = target;
   }


   // check whether required permission have been granted
   public final boolean isPermissionGranted(String permission)
   {
      return androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
   }

   // request permission, showing additional rationale as necessary
   public final void requestWithRationale(final String permission)
   {
      // permission has not been granted and must be requested
      Transport.debug("PermissionUtil", permission + " permission has NOT been granted. Requesting permission.");

      // When this check is true, only the rationale snackbar is shown and no request is made here;
      // its action runs r.
      if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
      {
         // display a message that explains why the permission is required
         View view = activity.findViewById(R.id.snackbar_anchor);
         Transport.debug("PermissionUtil", "Displaying " + permission + " permission rationale to provide additional context.");

         // rationale message resource for the permission
         int messageResource = 0;
         // Any other permission keeps 0, so this branch then shows nothing and requests nothing.
         switch (permission)
         {
            case "android.permission.CAMERA":
               messageResource = R.string.camera_permission_reason;
               break;
            case "android.permission.RECORD_AUDIO":
               messageResource = R.string.microphone_permission_reason;
               break;
            case "android.permission.READ_PHONE_STATE":
               messageResource = R.string.phone_permission_reason;
               break;
            case "android.permission.POST_NOTIFICATIONS":
               messageResource = R.string.notification_permission_reason;
               break;
         }
         // Falls back to a second view id when the first one is absent from the current layout.
         if (view == null)
         {
            view = activity.findViewById(R.id.snackbar_anchor_fallback);
         }
         // define a Runnable to execute when OK is clicked
         final PermissionRequestRunnable r = new PermissionRequestRunnable(this, 1, permission);
         // show a Snackbar with a custom response message
         if (messageResource != 0)
         {
            // Any exception while building or showing the snackbar, such as a missing text view or
            // a failed cast, is dropped, and then no message appears.
            try
            {
               com.google.android.material.snackbar.SnackbarStandIn snackbar =
                     com.google.android.material.snackbar.SnackbarStandIn.make(view, view.getResources().getText(messageResource));
               TextView t = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
               t.setTextColor(Color.WHITE);
               snackbar.setAction(view.getContext().getString(R.string.button_ok), new RunnableClickListener(r));
               snackbar.setIndefinite();
               // Lets rationale text wrap to five lines.
               t.setMaxLines(5);
               snackbar.show();
            }
            catch(Exception ignored)
            {}
         }
      }
      else
      {
         requestPermission(permission);
      }
   }

   private void requestPermission(final String permission)
   {
      int requestCode = 0;
      // Codes: CAMERA 1, RECORD_AUDIO 2, POST_NOTIFICATIONS 3. Anything else, READ_PHONE_STATE
      // included, is sent with 0. handlePermissionResult depends on these values.
      switch (permission)
      {
         case "android.permission.CAMERA":
            requestCode = 1;
            break;
         case "android.permission.RECORD_AUDIO":
            requestCode = 2;
            break;
         case "android.permission.POST_NOTIFICATIONS":
            requestCode = 3;
            break;
      }
      // map the permission to its request code and request it
      androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{ permission }, requestCode);
   }

   // common permission result handler, result from 'Camera' & 'Microphone' permissions are processed here
   public final boolean handlePermissionResult(final int requestCode, final String[] permissions, final int[] results)
   {
      Transport.debug("PermissionUtil","validatePermissions() -- Received response for permission request.");
      // check whether the single requested permission was granted
      if (results.length == 1 && results[0] == PackageManager.PERMISSION_GRANTED)
      {
         Transport.debug("PermissionUtil", requestCode + " permission has now been granted. Showing preview.");
         return true;
      }

      Transport.debug("PermissionUtil", requestCode + " permission was NOT granted.");
      // if the permission has not been granted and the prompt will not be shown again
      // give the option to go to permission settings to reactivate the permission
      int settingsMsg = 0;

      // Only codes 1 and 2 have a settings message, so codes 0 and 3 never lead to the settings
      // dialog.
      switch (requestCode)
      {
         case 1:
            settingsMsg = R.string.camera_permission_settings;
            break;
         case 2:
            settingsMsg = R.string.microphone_permission_settings;
            break;
      }

      // An empty permissions array (interrupted request) counts as showPrompt, so no settings
      // dialog follows.
      boolean showPrompt = permissions.length == 0 || androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]);
      // if Never Ask Again selected, or device policy prohibits the app from having that permission
      // display the settings prompt
      if (settingsMsg != 0 && !showPrompt && requestCode != 3)
      {
         AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
         alertDialog.setTitle(activity.getString(R.string.info_title));
         alertDialog.setMessage(activity.getString(settingsMsg));

         // Both buttons dismiss the dialog; only the positive one, action 0, opens the settings
         // page.
         alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
               activity.getString(R.string.button_ok),
               new SettingsDialogListener(this, 0));

         alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
               activity.getString(R.string.button_cancel),
               new SettingsDialogListener(this, 1));

         alertDialog.show();
      }
      // Every path other than a grant returns false, whether or not the dialog was shown.
      return false;
   }

   // requests the permission without showing a rationale
   public static void requestWithoutRationale(PermissionUtil permissionUtil, String permission)
   {
      permissionUtil.requestPermission(permission);
   }

   static Activity getActivity(PermissionUtil permissionUtil)
   {
      return permissionUtil.activity;
   }

   private final Activity activity;
}
