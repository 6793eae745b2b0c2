/*
 * A static confirmation screen: it inflates audit_over_layout, and its only control,
 * audit_over_bt, finishes the activity, returning to whatever screen started it.
 */
package com.zenrevo.ydcoo.venuesnew;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenrevo.ydcoo.R;

/**
 * Shown once a venue claim or a coach certification has been accepted for review; the button
 * closes it.
 */
public class AuditOverActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audit_over_layout);
		findViewById(R.id.audit_over_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
