package com.briritec.calclockscreen;

import android.os.Bundle;
import android.view.View;

/**
 * The lock screen: ResetPassword's calculator with no prompt. The stored password on "=" unlocks;
 * any other text is calculated, as a calculator would.
 */
public class LockActivity extends ResetPassword {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		guideText.setText("");
		this.unlockButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentInput = pinField.getText().toString();
				storedPassword = prefs.getString("validatiion", null);
				if (currentInput.equals(storedPassword)) {
					finish();
				} else {
					pinField.setText(ResetPassword.evaluate(currentInput.split(" ")));
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back does not leave the lock screen.
	}
}
