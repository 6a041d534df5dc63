/*
 * Shows a blocking alert about an incompatible app version, choosing its mode from the int extra
 * "KEY_PARAM" (default 1). Mode 1 offers an upgrade button plus exit, and mode 2 offers only exit.
 * The positive button starts the upgrade manager, leaving the dialog open. The negative button
 * dismisses it, broadcasts a finish-all action limited to this app's package, and finishes.
 */
package com.xw.common.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.xw.common.R;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;

/**
 * 版本不兼容提示界面
 *
 */
public class VersionIncompatibleActivity extends AppCompatActivity implements DialogButtonListener {

	/**
	 * Kept as the mode when the intent carries no "KEY_PARAM" extra.
	 */
	private int upgradeType = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			upgradeType = intent.getIntExtra("KEY_PARAM", upgradeType);
		}
		String message = null;
		AlertDialog2 dialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(this);
		if (upgradeType == 1) {// 强制升级
			message = getString(R.string.xw_upgrade_tips_force);
			dialog.setButtons(R.string.xw_version_check,
					0, R.string.xw_dialog_exit);
		} else if (upgradeType == 2) {// 服务器更新中
			message = getString(R.string.xw_upgrade_tips_server_updating);
			dialog.setButtons(0, 0, R.string.xw_dialog_exit);
		}
		// Touching outside, pressing back and tapping a button never dismiss the dialog on their
		// own, so only onButtonClick closes it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setAutoDismiss(false);
		dialog.setMessage(message);
		dialog.setButtonListener(this);
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// do nothing
	}

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // With auto-dismiss off, the dialog stays up while the upgrade runs.
            ComponentFactory.getInstance().getUpgradeManager().startUpgrade(this);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();

            Intent intent = new Intent("com.xw.ACTION_FINISH_ALL_ACTIVITIES");
            // Limits delivery of the finish-all broadcast to receivers inside this app.
            intent.setPackage(this.getPackageName());
            super.sendBroadcast(intent);

            finish();
        }
    }
}
