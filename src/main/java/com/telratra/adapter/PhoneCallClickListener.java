/*
 * Handles a tap by dialing the restaurant's phone number through the adapter's context. It first
 * checks the call permission, then builds a call intent from the number. The call starts only when
 * the permission is granted; otherwise a short toast is shown.
 */
package com.telratra.adapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.telratra.entity.Restaurant;

class PhoneCallClickListener implements View.OnClickListener {
	final TreatmentRestaurantAdapter adapter;
	private final Restaurant restaurant;

	PhoneCallClickListener(TreatmentRestaurantAdapter adapter, Restaurant restaurant) {
		this.adapter = adapter;
		this.restaurant = restaurant;
	}

	@Override
	public void onClick(View view) {
		boolean isPermitted;

		// The permission is read before the call is placed; without it no call is attempted, and
		// the toast says why.
		isPermitted = adapter.context.getPackageManager().checkPermission(Manifest.permission.CALL_PHONE, "com.telratra") == PackageManager.PERMISSION_GRANTED;

		// The URI is "tel:" followed by the number exactly as stored; a null phone is appended as
		// the text "null".
		Intent phoneIntent = new Intent("android.intent.action.CALL",
				Uri.parse((new StringBuilder("tel:"))
						.append(restaurant.getPhone()).toString()));
		// Setting filter to false tells the startActivity overrides in the base classes to launch
		// the intent without their login check.
		phoneIntent.putExtra("filter", false);

		if (isPermitted) {
			adapter.context.startActivity(phoneIntent);
		} else {
			Toast.makeText(adapter.context, "依伴已被禁止权限：拨打电话，请前往设置重新授权",
					Toast.LENGTH_SHORT).show();
		}
	}
}
