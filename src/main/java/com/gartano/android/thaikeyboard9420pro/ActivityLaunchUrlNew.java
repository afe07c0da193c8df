package com.gartano.android.thaikeyboard9420pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** Opens a URL in the browser from any context, the keyboard service's included. */
public class ActivityLaunchUrlNew extends Activity {

	public static void launchUrl(Context context, String url) {
		Intent intent = new Intent(context, ActivityLaunchUrlNew.class);
		intent.setData(Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Intent.ACTION_VIEW, getIntent().getData()));
		finish();
	}
}
