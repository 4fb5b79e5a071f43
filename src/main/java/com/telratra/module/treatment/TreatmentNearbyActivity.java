/*
 * Offers shortcuts to nearby services. The hospital, drugstore and supermarket buttons each open
 * TreatmentNearbyItemActivity with a ServiceType under "title", and the map button opens
 * TreatmentNearbyMapActivity with isAll set. The back button closes the screen.
 */
package com.telratra.module.treatment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.module.treatment.TreatmentNearbyItemActivity.ServiceType;

public class TreatmentNearbyActivity extends BaseActivity implements
		View.OnClickListener {

	private void viewInit() {

		Button back_btn = (Button) this.findViewById(R.id.back_btn);
		Button hospital_btn = (Button) this
				.findViewById(R.id.treatment_nearby_hosipital);
		Button medical_btn = (Button) this
				.findViewById(R.id.treatment_nearby_shop);
		Button super_btn = (Button) this
				.findViewById(R.id.treatment_nearby_super_market);
		Button map_btn = (Button) this.findViewById(R.id.treatment_nearby_map);

		// All five buttons share this activity as listener; onClick tells them apart by view id.
		back_btn.setOnClickListener(this);
		hospital_btn.setOnClickListener(this);
		medical_btn.setOnClickListener(this);
		super_btn.setOnClickListener(this);
		map_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;

		switch (v.getId()) {
		case R.id.back_btn:
			// Back sets no intent, so only finish runs.
			finish();
			break;
		case R.id.treatment_nearby_hosipital:
			intent = new Intent(this, TreatmentNearbyItemActivity.class);
			intent.putExtra("title", ServiceType.HOSPITAL);
			intent.putExtra("filter", false);
			break;
		case R.id.treatment_nearby_shop:
			intent = new Intent(this, TreatmentNearbyItemActivity.class);
			intent.putExtra("title", ServiceType.DRAUGSTORE);
			intent.putExtra("filter", false);
			break;
		case R.id.treatment_nearby_super_market:
			intent = new Intent(this, TreatmentNearbyItemActivity.class);
			intent.putExtra("title", ServiceType.RESTAURANT);
			intent.putExtra("filter", false);
			break;
		case R.id.treatment_nearby_map:
			intent = new Intent();
			intent.putExtra("type", "");
			intent.putExtra("isAll", true);
			intent.setClass(this, TreatmentNearbyMapActivity.class);
			intent.putExtra("filter", false);
			break;

		}

		if (intent != null) {
			// This overwrites whatever the case set, so every started screen receives filter as
			// false.
			intent.putExtra("filter", false);
			startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before viewInit, because findViewById searches it.
		setContentView(R.layout.activity_treatment_nearby);
		this.viewInit();
	}

}
