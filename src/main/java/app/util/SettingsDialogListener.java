package app.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class SettingsDialogListener implements DialogInterface.OnClickListener
{
   public SettingsDialogListener(final PermissionUtil permissionUtil, final int button)
   {
      // A button value of 0 is the only one that opens settings.
      this.action = button;
      owner = permissionUtil;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int i)
   {
      // action 0 opens the app's settings page, any other action only closes the dialog
      switch (action)
      {
         case 0:
            // Dismissed before the settings screen starts, so the dialog is not left over the
            // activity.
            dialogInterface.dismiss();
            androidx.activity.result.Transport.debug("PermissionUtil", "open app permission settings");
            // create the open application details settings intent
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI points the details screen at this app rather than a general settings
            // list.
            Uri uri = Uri.fromParts("package", PermissionUtil.getActivity(owner).getPackageName(), null);
            intent.setData(uri);
            // start the activity with the intent
            PermissionUtil.getActivity(owner).startActivity(intent);
            break;
         default:
            dialogInterface.dismiss();
            break;
      }
   }

   final PermissionUtil owner;
   public final int action;
}
