/*
 * Home screen that starts the StartApp, Crashlytics and OneSignal SDKs and shows a StartApp
 * banner, swapped for a Facebook banner if it fails. It also shows a Facebook native ad once its
 * media downloads. The camera and import buttons open the entry and status-downloader screens only
 * when write-storage permission is held, and request it otherwise. The creation button and the
 * rate menu item open this app's Play Store page. Options that need the network show a Snackbar
 * when offline. Back press shows an exit dialog carrying a StartApp native ad when online, or
 * needs a second press within 2000 ms when offline.
 */
package com.jalridex.pokemonstickers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.onesignal.OneSignal;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.activity.WelcomeHomeActivity;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

import io.fabric.sdk.android.Fabric;

public class HomeActivity extends android.support.v7.app.AppCompatActivity {

	Toolbar toolbar;
	/**
	 * The single permission checked before opening the entry or welcome screens; it is also
	 * requested on first launch.
	 */
	String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
	int permissionRequestCode = 1;

	/**
	 * Reassigned on each showExitDialog call; the exit and cancel listeners dismiss whatever
	 * dialog it holds when they are clicked.
	 */
	AlertDialog exitDialog = null;
	private NativeAd fbNativeAd;
	private AdView fbBannerAd;
	/**
	 * Millisecond time of the last offline back press; starting at 0 means the first press can
	 * never fall inside the 2000 ms window.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Built in the field initialiser, before onCreate runs, and reused by every loadNativeAd call.
	 */
	private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
	private LinearLayout nativeAdLayout;
	private AdEventListener nativeAdListener;

	@SuppressLint("WrongViewCast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// StartApp is initialised with the app id before any StartApp banner or native ad is
		// created here.
		StartAppSDK.init(this, getResources().getString(R.string.startAppId), true);
		setContentView(R.layout.activity_home);
		// The banner is added only when online; offline, the adView container keeps its layout
		// content.
		if(AppUtils.isNetworkAvailable(this)){
			final Banner banner = new Banner(this, new BannerListener() {
				@Override
				public void onReceiveAd(View view) {
				}

				@Override
				public void onFailedToReceiveAd(View view) {

					// On StartApp failure, a 50dp Facebook banner replaces the container's content
					// and is kept in fbBannerAd so that onDestroy can destroy it.
					fbBannerAd = new AdView(HomeActivity.this, getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
					((RelativeLayout) findViewById(R.id.adView)).removeAllViews();
					((RelativeLayout) findViewById(R.id.adView)).addView(fbBannerAd);
					fbBannerAd.loadAd();
				}

				@Override
				public void onClick(View view) {

				}
			});
			RelativeLayout.LayoutParams bannerParameters =
					new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
			// Clearing the container first leaves this centred banner as its only child.
			bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
			((RelativeLayout) findViewById(R.id.adView)).removeAllViews();
			((RelativeLayout) findViewById(R.id.adView)).addView(banner, bannerParameters);
		}


		Fabric.with(new Fabric.Builder(this)
				.kits(new Crashlytics())
				.debuggable(true)
				.build());
		// Notifications arriving while the app is in front are still shown as system
		// notifications.
		OneSignal.startInit(this)
				.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
				.unsubscribeWhenNotificationsAreDisabled(true)
				.init();


		// These fields are set here, after setContentView; every Snackbar in this class uses
		// cameraButton as its anchor, so it must be set before any of them runs.
		cameraButton = (TextView) findViewById(R.id.ll_camera);
		importButton = (TextView) findViewById(R.id.ll_import);
		creationButton = (TextView) findViewById(R.id.ll_creation);
		cameraButton.setOnClickListener(new EntryClickListener());
		importButton.setOnClickListener(new WelcomeClickListener());
		creationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens this app's own Play listing by package name; if no activity can handle the
				// URL, the Snackbar reports that Google Play is missing.
				if(AppUtils.isNetworkAvailable(HomeActivity.this)){
				try {
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					Snackbar.make(cameraButton, "You don't have Google Play installed", Snackbar.LENGTH_SHORT).show();
				}
			} else {
				Snackbar.make(cameraButton, "No Internet Available", Snackbar.LENGTH_SHORT).show();
			}
			}
		});
		// Requested at launch when missing; on devices below API 23 hasPermissions is true, so no
		// request is made.
		if(!hasPermissions(this, storagePermissions))
			ActivityCompat.requestPermissions(this, storagePermissions, permissionRequestCode);

		// initToolbar makes the toolbar the support action bar, so the two getSupportActionBar
		// calls act on it.
		initToolbar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// Facebook native ad in the 400-high template; only onMediaDownloaded does anything, and
		// the other callbacks are empty.
		fbNativeAd = new NativeAd(this, getResources().getString(R.string.fb_home_native_400));
		fbNativeAd.setAdListener(new NativeAdListener() {

			@Override
			public void onAdLoaded(com.facebook.ads.Ad ad) {
			}

			@Override
			public void onError(com.facebook.ads.Ad ad, AdError error) {
			}

			@Override
			public void onAdClicked(com.facebook.ads.Ad ad) {
			}

			@Override
			public void onLoggingImpression(com.facebook.ads.Ad ad) {
			}

			@Override
			public void onMediaDownloaded(com.facebook.ads.Ad ad) {
				// Rendering waits until media has downloaded, and the rendered view is appended to
				// native_ad_container.
				View adView =
						NativeAdView
								.render(HomeActivity.this, fbNativeAd,
										NativeAdView.Type.HEIGHT_400);

				LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
				nativeAdContainer.addView(adView);
			}
		});

		// Loading starts only after the listener is attached, so no callback is missed.
		fbNativeAd.loadAd();
	}

	/**
	 * Declared after onCreate but still null-initialised at construction, before onCreate assigns
	 * them.
	 */
	TextView cameraButton = null;
	TextView importButton = null;
	TextView creationButton = null;

	void initToolbar(){
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	/**
	 * Returns false at the first permission that is not granted, otherwise true. Below API 23 (M),
	 * or when context or permissions is null, it returns true without checking, because runtime
	 * permissions start at M. An empty list also gives true. Example: on API 22 with nothing
	 * granted the result is true; on API 23 with the one storage permission denied it is false.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Opens EntryActivity with a slide animation when storage is granted; otherwise it only
	 * re-requests permission, so the user must tap again after granting.
	 */
	class EntryClickListener
			implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if(hasPermissions(HomeActivity.this, storagePermissions)) {
				startActivity(new Intent(HomeActivity.this, EntryActivity.class));
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);}
			else
				ActivityCompat.requestPermissions(HomeActivity.this, storagePermissions, permissionRequestCode);
		}

	}

	/**
	 * Same gating as EntryClickListener, but opens WelcomeHomeActivity.
	 */
	class WelcomeClickListener
			implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if(hasPermissions(HomeActivity.this, storagePermissions)) {
				startActivity(new Intent(HomeActivity.this, WelcomeHomeActivity.class));
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);}
			else
				ActivityCompat.requestPermissions(HomeActivity.this, storagePermissions, permissionRequestCode);
		}

	}

	@Override
	protected void onDestroy() {
		// fbBannerAd is non-null only if the StartApp banner failed and created the fallback.
		if (fbBannerAd != null) {
			fbBannerAd.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Every matched item returns true, and so does any unmatched id, which therefore never
		// reaches super.
		switch (item.getItemId()) {
			case R.id.rate:
				// Open on Google Play
				if(AppUtils.isNetworkAvailable(HomeActivity.this)) {
					try {
						Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						Snackbar.make(cameraButton, "You don't have Google Play installed", Snackbar.LENGTH_SHORT).show();
					}
				} else {
					Snackbar.make(cameraButton, "No Internet Available", Snackbar.LENGTH_SHORT).show();
				}
				return true;
			case R.id.privacy_policy:
				if(!AppUtils.isNetworkAvailable(HomeActivity.this))
					Snackbar.make(cameraButton, "No Internet Available", Snackbar.LENGTH_SHORT).show();
				else {
					startActivity(new Intent(getApplicationContext(), PrivacyPolicyActivity.class));
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
				return true;
			case R.id.more:
				Intent more = null;
				// Opens AppUtils.MORE_APPS_URL; failure to find a handler shows the Google Play
				// Snackbar.
				if(!AppUtils.isNetworkAvailable(HomeActivity.this))
					Snackbar.make(cameraButton, "No Internet Available", Snackbar.LENGTH_SHORT).show();
				else {
				try {
					more = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.MORE_APPS_URL));
					startActivity(more);}
					catch (ActivityNotFoundException e){
						Snackbar.make(cameraButton, "You don't have Google Play installed", Snackbar.LENGTH_SHORT).show();
					}
				}
				return true;
			case R.id.share:
				// Plain-text share through a chooser, with the app name and its Play link in the
				// message.
				final Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/*");
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Everyone is bored of sharing images and some of your friends even don't download them too."+getResources().getString(R.string.app_name)+" lets you add awesome stickers in whatsapp.\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
				startActivity(Intent.createChooser(sendIntent, "Share App"));
				return true;

		}

		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

			// On RESULT_OK with a non-null data URI, storage permission is re-requested if
			// missing; other request codes are ignored.
			case 11:
				if (resultCode == Activity.RESULT_OK) {
					if (null != data && data.getData() != null) { // checking empty selection
						if(! hasPermissions(HomeActivity.this, storagePermissions))
							ActivityCompat.requestPermissions(HomeActivity.this, storagePermissions, permissionRequestCode);
					}
				}
				break;

		}
	}

	@Override
	public void onBackPressed()
	{
		// Offline, a second press must come within 2000 ms of the previous one. Example: a press
		// at 10000 records 10000; a press at 11500 exits since 12000 > 11500, but a press at 12500
		// only shows the Snackbar. Online, the exit dialog is shown instead.
		if(! AppUtils.isNetworkAvailable(HomeActivity.this)) {
			if (lastBackPressTime + 2000 > System.currentTimeMillis())
				super.onBackPressed();
			else
				Snackbar.make(cameraButton, "Press Again To Exit", Snackbar.LENGTH_SHORT).show();
			// Updated after every offline press, so a late second press restarts the window.
			lastBackPressTime = System.currentTimeMillis();
		}
		else{
			showExitDialog();
		}
	}

	/**
	 * Inflates dialog_exit, starts a native ad load into it, and shows a dialog that only its exit
	 * and cancel buttons can close. Any exception during building is printed and no dialog is
	 * shown.
	 */
	public void showExitDialog() {
		try {
			final View view = View.inflate(HomeActivity.this, R.layout.dialog_exit, null);
			loadNativeAd(view);
			final AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
			builder.setView(view);
			TextView exit_app = (TextView) view.findViewById(R.id.exit_app);
			TextView cancel_app = (TextView) view.findViewById(R.id.cancel_app);
			exit_app.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// By the time a click can arrive, exitDialog holds the dialog created below.
					exitDialog.dismiss();
					finish();
				}
			});
			cancel_app.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exitDialog.dismiss();

				}
			});

			exitDialog = builder.create();
			// Not cancelable, so back presses and outside taps leave the dialog open.
			exitDialog.setCancelable(false);
			exitDialog.show();
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Requests 3 StartApp native ads with bitmaps downloaded automatically, but displays only the
	 * first. The view is filled inside v, the exit dialog view passed in by showExitDialog.
	 */
	private void loadNativeAd(final View v) {
		NativeAdPreferences nativePreferences = new NativeAdPreferences().setAdsNumber(3)
				.setAutoBitmapDownload(true).setPrimaryImageSize(6).setSecondaryImageSize(0);
		nativeAdListener = new AdEventListener() {
			@Override
			public void onReceiveAd(Ad ad) {

				ArrayList<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds(); // get NativeAds list
				NativeAdDetails nativeAd = null;
				if (nativeAds.size() > 0) {
					nativeAd = nativeAds.get(0);
				}
				// An empty list leaves the dialog without an ad.
				if (nativeAd == null) {
					return;
				}
				LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.nativeAdLayout);
				LayoutInflater inflater = LayoutInflater.from(HomeActivity.this);
				// The ad layout is inflated into the dialog's nativeAdLayout container, and the
				// fields are looked up through v after addView so that ids inside
				// startapp_native_layout are found.
				nativeAdLayout = (LinearLayout) inflater.inflate(R.layout.startapp_native_layout, linearLayout, false);
				linearLayout.addView(nativeAdLayout);
				TextView title = (TextView) (v.findViewById(R.id.native_ad_title));
				TextView rating = (TextView) (v.findViewById(R.id.native_ad_rating));

				ImageView primaryImage = (ImageView) v.findViewById(R.id.native_ad_primary);
				TextView category = (TextView) (v.findViewById(R.id.native_ad_category));
				TextView description = (TextView) (v.findViewById(R.id.native_ad_desc));
				TextView installs = (TextView) (v.findViewById(R.id.native_ad_installs));
				title.setText(nativeAd.getTitle());
				primaryImage.setImageBitmap(nativeAd.getImageBitmap());
				category.setText(nativeAd.getCategory());
				description.setText(nativeAd.getDescription());
				rating.setText("Rating: " + nativeAd.getRating());
				installs.setText("Downloads: " + nativeAd.getInstalls()); // get downloads of native

				// Registers the whole container, so a tap anywhere in it counts as an ad click.
				nativeAd.registerViewForInteraction(linearLayout);
			}

			@Override
			public void onFailedToReceiveAd(Ad ad) {
			}
		};
		// Loading is asynchronous: the dialog is usually shown first, and the ad is filled in
		// place when it arrives.
		startAppNativeAd.loadAd(nativePreferences, nativeAdListener); // listener for ad states i.e. onReceive and onFailedToReceive
	}
}
