/*
 * Lists other apps as rows with a name and a square network thumbnail, and opens an app's store
 * page when its thumbnail is tapped. Each image loads through the app-wide Volley ImageLoader from
 * a URL built from the stored domain preference. A tap tries the market: scheme first and falls
 * back to the store's https page when no activity can handle it.
 */
package com.bravotix.mahashi.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bravotix.mahashi.Config.AppPrefs;
import com.bravotix.mahashi.Config.MyApp;
import com.bravotix.mahashi.Config.ThemeHelper;
import com.bravotix.mahashi.Entities.OtherApp;
import com.bravotix.mahashi.R;

import java.util.ArrayList;
import java.util.List;

public class OtherAppsAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
    private List<OtherApp> apps = new ArrayList<>();
	/**
	 * Width and height, in pixels, given to every thumbnail.
	 */
	private int thumbnailSize;
   SharedPreferences prefs;

	public OtherAppsAdapter(Activity activity, List<OtherApp> apps, int thumbnailSize) {
		this.activity = activity;
		this.apps = apps;
		this.thumbnailSize = thumbnailSize;
        // Read once here; the domain is looked up from it on each getView.
        prefs= AppPrefs.getPrefs(activity);
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int location) {
		return apps.get(location);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow positions, not apps.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OtherApp app = apps.get(position);

		// The inflater is fetched on the first getView and then kept.
		if (inflater == null)
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_app_row, null);

		final NetworkImageView thumbnail = convertView.findViewById(R.id.thumbnail);
		TextView appTitle = convertView.findViewById(R.id.app_name);
		appTitle.setText(app.getName());
		thumbnail.setScaleType(NetworkImageView.ScaleType.CENTER_CROP);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(thumbnailSize,thumbnailSize);
		thumbnail.setLayoutParams(layoutParams);
	  // Without a stored domain the prefix is the literal text "empty"; the image name follows
	  // after one more slash.
	  String  appURL = prefs.getString("domain", "empty")+"/api/mahashi_api/ourApp";
		ThemeHelper.logError("IMAGE_LOCATION",appURL+"/"+app.getImageName());
		thumbnail.setImageUrl(appURL+"/"+app.getImageName(), MyApp.getInstance().getImageLoader());

		// A new listener is set on every call, so a recycled row opens the app it now shows, not
		// the one it showed before.
		thumbnail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final String appPackageName = app.getPackageId();
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				} catch (ActivityNotFoundException anfe) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				}
			}
		});

		return convertView;
	}
}
