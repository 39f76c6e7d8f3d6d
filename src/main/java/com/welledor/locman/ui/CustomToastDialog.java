package com.welledor.locman.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welledor.locman.R;
import com.welledor.locman.helpers.IdListener;

/**
 * A text with one button, like a toast that can be answered. The button reports its view id to
 * the listener and closes the dialog; it also closes by itself after the duration in ms.
 */
public class CustomToastDialog extends Dialog implements View.OnClickListener, Runnable {

	private String text, buttonText;
	private int duration;
	private IdListener listener;

	public CustomToastDialog(Context context, String text, String buttonText, int duration, IdListener listener) {
		super(context);
		this.text = text;
		this.buttonText = buttonText;
		this.duration = duration;
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_toast);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		((TextView) findViewById(R.id.txtToastText)).setText(text);
		Button button = findViewById(R.id.cmdToastButton);
		button.setText(buttonText);
		button.setOnClickListener(this);
		button.postDelayed(this, duration);
	}

	@Override
	public void onClick(View v) {
		listener.onId(v.getId());
		dismiss();
	}

	/** Closes the dialog once the duration has passed. */
	@Override
	public void run() {
		dismiss();
	}
}
