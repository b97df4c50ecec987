package com.briritec.calclockscreen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

/**
 * The calculator screen of ResetPassword where a new password is set: the text as typed before
 * "=" is saved, not its result.
 */
public class CalcPassword extends ResetPassword {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		guideText.setText("Enter New Password");
		this.unlockButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentInput = pinField.getText().toString();
				// An empty text saves nothing and the screen stays.
				if (currentInput.length() > 0) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("validatiion", currentInput);
					editor.putBoolean("storedpwd", true);
					editor.commit();
					finish();
					// Settings1 closed itself when it sent the user here first.
					if (getIntent().getBooleanExtra("camefirst", false)) {
						startActivity(new Intent(CalcPassword.this, Settings1.class));
					}
				}
			}
		});
	}
}
