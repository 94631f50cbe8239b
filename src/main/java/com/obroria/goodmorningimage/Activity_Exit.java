/*
 * Confirms leaving the app: "yes" posts message 111 to Activity_Home.uiHandler, and "no" simply
 * closes this screen. The static exitHandler lets other code close this screen by sending it
 * message 222; it is created in onCreate, so it stays null until this activity has been created
 * once.
 */
package com.obroria.goodmorningimage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.romanticpicture2018.saveandshare.R;

public class Activity_Exit extends Activity implements View.OnClickListener {
	public static Handler exitHandler;
	Button yesButton, noButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);
		yesButton = (Button) findViewById(R.id.exit_yes);
		noButton = (Button) findViewById(R.id.exit_no);
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);

		exitHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Only message 222 finishes the screen; returning false lets the Handler's own
				// handleMessage see every message as well.
				if (msg.what == 222) {
					finish();
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == yesButton) {
			Message message = new Message();
			message.what = 111;
			Activity_Home.uiHandler.sendMessage(message);
		} else if (v == noButton) {
			finish();
		}
	}
}
