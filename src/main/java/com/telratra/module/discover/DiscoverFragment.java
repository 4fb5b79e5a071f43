/*
 * Discover tab: inflates the discover layout and turns four tiles into launchers for the doctor,
 * drug, health and tools screens. A click maps the tile's view id to an activity; an id with no
 * match leaves the intent null, and nothing starts.
 */
package com.telratra.module.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telratra.R;

public class DiscoverFragment extends Fragment implements OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		View view = inflater.inflate(R.layout.discover, container, false);
		viewInit(view);
		
		return view;
	}

	private void viewInit(View view) {
		// Each tile is looked up by id and shares this fragment as its click listener.
		RelativeLayout doctor = (RelativeLayout) view.findViewById(R.id.discover_doctor_rl);
		RelativeLayout health = (RelativeLayout) view.findViewById(R.id.discover_health_rl);
		RelativeLayout tools = (RelativeLayout) view.findViewById(R.id.discover_tools_rl);
		RelativeLayout draug = (RelativeLayout) view.findViewById(R.id.discover_drugs_rl);

		doctor.setOnClickListener(DiscoverFragment.this);
		health.setOnClickListener(DiscoverFragment.this);
		tools.setOnClickListener(DiscoverFragment.this);
		draug.setOnClickListener(DiscoverFragment.this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.discover_doctor_rl:
			intent = new Intent(getActivity(), DiscoverDoctorActivity.class);
			break;
		case R.id.discover_drugs_rl:
			intent = new Intent(getActivity(), DiscoverDraugActivity.class);
			break;
		case R.id.discover_health_rl:
			intent = new Intent(getActivity(), DiscoverHeathActivity.class);
			break;
		case R.id.discover_tools_rl:
			intent = new Intent(getActivity(), DiscoverToolsActivity.class);
			break;
		}
		// Guards against an id that matched no case.
		if(intent != null) {
			startActivity(intent);
		}
	}
	
}
