// Stand-in for Google Play services here (it needs the Play services app and its services):
// the availability check, asked of this device's package manager.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class GooglePlayServicesUtil {

	/**
	 * 0 when the package com.google.android.gms is installed, else 1 (missing).
	 */
	public static int isGooglePlayServicesAvailable(android.content.Context context) {
		// Installation alone decides here; the real check also reports Play services that are
		// outdated or disabled.
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return 0;
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
	}

	/**
	 * Whether the user can fix the status: only 1, missing, here.
	 */
	public static boolean isUserRecoverableError(int status) {
		return status == 1;
	}

	/**
	 * A plain dialog whose button starts the installation for result with requestCode.
	 */
	public static Dialog getErrorDialog(int status, final Activity activity, final int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services is missing (status " + status + ").")
				.setPositiveButton("Install", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.google.android.gms")), requestCode);
					}
				}).create();
	}
}
