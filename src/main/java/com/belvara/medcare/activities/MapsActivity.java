/*
 * Shows a destination on a Google Map, draws a driving route to it, and optionally adds nearby
 * places of a given type, with buttons to navigate or phone the destination. Callers set the
 * static fields through initParam before the activity starts, and MAIN copies them into instance
 * fields through assignParam. MAIN then requests the map asynchronously, so onMapReady does the
 * map work: it adds markers, moves the camera, and after the internet and location-permission
 * checks it calls drawDirection and drawGooglePlacesMarkers. Both of those run asynchronous HTTP
 * requests whose listeners parse the JSON and post the map changes with runOnUiThread.
 */
package com.belvara.medcare.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.api.nearme.DirectionResponse;
import com.belvara.medcare.models.api.nearme.GooglePlacesResponse;
import com.belvara.medcare.models.api.nearme.Leg;
import com.belvara.medcare.models.api.nearme.Places;
import com.belvara.medcare.models.api.nearme.Route;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.Click;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iTextView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapsActivity extends BaseYActivity implements
		OnMapReadyCallback {
	/**
	 * Static hand-off slots filled by initParam and read by assignParam, so they must be set
	 * before the activity runs MAIN, and a later initParam call overwrites them for the next
	 * launch.
	 */
	public static String PAGE_TITLE;
	public static String MARKER_TITLE;
	public static String MARKER_ADDRESS;
	public static LatLng MARKER_LATLNG;
	public static String TELEPHONE;
	public static String GOOGLE_PLACES_TYPE;
	public static LatLng USER_LATLNG;
	/**
	 * When true, USER_LATLNG is the route origin and gets its own blue marker; when false, the
	 * device's current location is the origin.
	 */
	public static boolean mCustomLocation;

	private GoogleMap mGoogleMap;
	String result;
	private String urlData;
	/**
	 * Per-instance copies of the static parameters, fixed at MAIN time so later initParam calls do
	 * not change a screen already open.
	 */
	private List<Places> nearPlaces;

	private String pageTitle;
	private String markerTitle;
	private String markerAddress;
	private String telephone;
	private String googlePlacesType = "";
	private LatLng markerLatLng;
	private LatLng userLatLng;
	/**
	 * Set by drawDirection to the route origin; stays null until a route request has started.
	 */
	private LatLng currentLoc;
	private LatLng destination;
	private boolean customLocation;

	@UI
	private Toolbar toolbar;
	@UI(font = "VAGRoundedStd-Bold.ttf")
	private iTextView tv_toolbar_title;
	@UI
	private iLinearLayout llButton;
	@UI
	private ImageButton bNavigate;
	@UI
	private ImageButton bCall;
	@UI
	private ImageButton bCurrentLoc;

	public static void initParam(String pageTitle,
								 String markerTitle,
								 String markerAddress,
								 LatLng markerLatLng,
								 String telephone,
								 String type,
								 boolean customLocation,
								 LatLng userLatLng){
		PAGE_TITLE = pageTitle;
		MARKER_TITLE = markerTitle;
		MARKER_ADDRESS = markerAddress;
		MARKER_LATLNG = markerLatLng;
		TELEPHONE = telephone;
		GOOGLE_PLACES_TYPE = type;
		USER_LATLNG = userLatLng;
		mCustomLocation = customLocation;
	}

	/**
	 * Must run after super.MAIN binds the views and before any field below is read, because every
	 * later step uses these copies.
	 */
	private void assignParam(){
		this.pageTitle = PAGE_TITLE;
		this.markerTitle = MARKER_TITLE;
		this.markerAddress = MARKER_ADDRESS;
		this.markerLatLng = MARKER_LATLNG;
		this.telephone = TELEPHONE;
		this.googlePlacesType = GOOGLE_PLACES_TYPE;
		this.userLatLng = USER_LATLNG;
		this.customLocation = mCustomLocation;
	}

	@Override
	protected void MAIN(boolean hasFragment, int xml) {
		// The arguments passed in are ignored; this screen always inflates activity_maps without a
		// fragment container.
		super.MAIN(false, R.layout.activity_maps);
		assignParam();

		setSupportActionBar(toolbar);

		// The action bar's own title is hidden so that the page title appears only in the custom
		// tv_toolbar_title view.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		tv_toolbar_title.setText(pageTitle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// Hides the call button when the number is null, empty, or the literal text "null", so
		// callClicked only ever runs with a number present.
		if (util().isNullOrEmpty(telephone) || telephone.equalsIgnoreCase("null")) {
			bCall.setVisibility(View.GONE);
		}
		// Map setup happens later, in onMapReady, once the fragment delivers the map.
		initializeMap();
	}

	@Click(viewID=R.id.bNavigate)
	private void navigateClicked() {
		// With a custom origin, opens a Google Maps directions URL from userLatLng to the marker.
		// Otherwise it uses the google.navigation scheme, which starts navigation from the
		// device's own position. setPackage limits both intents to the Google Maps app.
		if (customLocation) {
			Intent intentt = new Intent(
					android.content.Intent.ACTION_VIEW, Uri
					.parse("http://maps.google.com/maps?saddr=+"
							+ userLatLng.latitude
							+ ","
							+ userLatLng.longitude
							+ "&daddr=" + markerLatLng.latitude
							+ "," + markerLatLng.longitude));

			intentt.setPackage("com.google.android.apps.maps");
			startActivity(intentt);
		}else{
			Uri gmmIntentUri = Uri.parse("google.navigation:q=" + markerLatLng.latitude + "," +
					markerLatLng.longitude);
			Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
			mapIntent.setPackage("com.google.android.apps.maps");
			startActivity(mapIntent);
		}
	}

	@Click(viewID=R.id.bCall)
	private void callClicked() {
		// The prompt is the call_confirmation text, a space, the marker title and a question mark.
		String strMessage = res().getString(R.string.call_confirmation) + " " + markerTitle + "?";

		msg()
				.msgParams(res().getString(R.string.please_confirm), strMessage)
				.setButton(res().getString(R.string.cancel), res().getString(R.string.ok))
				.onClicked(i -> {
					// Only choice 1 continues. It then asks for call permission: if granted it
					// dials telephone, and if not it shows the permission error on the UI thread.
					if (i == 1)
						if (i == 1)
							util().call_checkPermission(v -> {
								if (v)
									util().call(telephone);
								else
									msg().msgParams(res().getString(R.string.error_permission)).runOnUI()
											.show();
							});
				})
				.show();
	}

	@Click(viewID=R.id.bCurrentLoc)
	private void currentLocClicked() {
		// Before any route has been requested currentLoc is null, so the camera falls back to
		// latitude 0, longitude 0 at zoom 15.
		if (currentLoc == null) {
			currentLoc = new LatLng(0.0, 0.0);
		}
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(currentLoc).zoom(15).build();
		mGoogleMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(cameraPosition));

	}

	private void initializeMap() {
		// Requests the map only once; getMapAsync later calls onMapReady on this activity.
		if (mGoogleMap == null) {
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.mapView);
			mapFragment.getMapAsync(this);
		}
	}

	private void setupMap() {
		mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

		// The my-location layer is turned on only when fine or coarse location is granted, since
		// setMyLocationEnabled throws a SecurityException without one of them.
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
				ActivityCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
			mGoogleMap.setMyLocationEnabled(true);

		UiSettings uiSettings = mGoogleMap.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
		// The built-in my-location button is off; bCurrentLoc gives the same recentring through
		// currentLocClicked.
		uiSettings.setMyLocationButtonEnabled(false);
		uiSettings.setCompassEnabled(true);
		uiSettings.setRotateGesturesEnabled(true);
		uiSettings.setZoomGesturesEnabled(true);
		uiSettings.setMapToolbarEnabled(false);
	}

	private String getDirectionsUrl(LatLng origin, LatLng dest) {

		String str_origin = "origin=" + origin.latitude + ","
				+ origin.longitude;

		String str_dest = "destination=" + dest.latitude + ","
				+ dest.longitude;

		String sensor = "sensor=false";

		String parameters = str_origin + "&" + str_dest + "&" + sensor;

		String output = "json";

		String url = "https://maps.googleapis.com/maps/api/directions/"
				+ output + "?" + parameters;

		return url;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home (up) arrow closes the screen, and every item is reported as handled.
		switch (item.getItemId()) {

			case android.R.id.home:
				finish();
				break;

			default:
				break;
		}

		return true;
	}

	private void drawDirection(LatLng fromLoc) {
		// currentLoc and destination are stored as fields so that the UI-thread runnable below can
		// read the two corners for the camera bounds.
		currentLoc = fromLoc;
		LatLng toLoc = markerLatLng;
		destination = toLoc;
		urlData = getDirectionsUrl(currentLoc, toLoc);
		final List<List<HashMap<String, String>>> routes = new ArrayList<>();

		service()
				.setURL(urlData)
				.setHttp(XTypes.HTTP.GET)
				.setType(XTypes.Service.Asynchronous)
				.setListener((key, obj) -> {
					// An empty response body skips all drawing, so a failed request leaves only
					// the markers on the map.
					if (!util().isNullOrEmpty(key)) {
						DirectionResponse routeResponse =
								json().deserialize(
										key, DirectionResponse.class);

						for (int i = 0; i < routeResponse.routes.size(); i++) {
							Route routeObj = routeResponse.routes.get(i);

							List<HashMap<String, String>> path = new ArrayList<>();
							for (int j = 0; j < routeObj.legs.size(); j++) {
								Leg legObj = routeObj.legs.get(j);

								for (int k = 0; k < legObj.steps.size(); k++) {
									// Each step's encoded polyline string is decoded into LatLng
									// points, which are kept as "lat"/"lng" string maps in path.
									List<LatLng> latlongs = Util.decodePoly(legObj.steps.get(k).polyline.points);
									for (int l = 0; l < latlongs.size(); l++) {
										HashMap<String, String> hm = new HashMap<>();
										hm.put("lat",
												Double.toString((latlongs.get(l)).latitude));
										hm.put("lng",
												Double.toString((latlongs.get(l)).longitude));
										path.add(hm);
									}

								}
								routes.add(path);
							}
						}

						// Turns the collected string maps back into LatLng values for one
						// polyline, 10 px wide in the primary colour.
						PolylineOptions lineOptions = new PolylineOptions();
						ArrayList<LatLng> points = new ArrayList<>();
						// traversing through routes
						for (int i = 0; i < routes.size(); i++) {
							List<HashMap<String, String>> path = routes.get(i);

							for (int j = 0; j < path.size(); j++) {
								HashMap<String, String> point = path.get(j);

								double lat = Double.parseDouble(point.get("lat"));
								double lng = Double.parseDouble(point.get("lng"));
								LatLng position = new LatLng(lat, lng);
								points.add(position);
							}

							lineOptions.addAll(points);
							lineOptions.width(10);
							lineOptions
									.color(res().getColor(R.color.colorPrimary));

						}

						// Drawing polyline in the Google Map
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mGoogleMap.addPolyline(lineOptions);
								// Fits both route ends in view with 250 px padding; if building or
								// animating that update throws, it retries once with 150 px.
								int padding = 250;

								LatLngBounds.Builder builder = new LatLngBounds.Builder();
								builder.include(currentLoc);
								builder.include(destination);
								LatLngBounds bounds = builder.build();
								try {
									CameraUpdate cameraUpdate = CameraUpdateFactory
											.newLatLngBounds(bounds, padding);
									mGoogleMap.animateCamera(cameraUpdate);
								} catch (Exception e) {
									CameraUpdate cameraUpdate = CameraUpdateFactory
											.newLatLngBounds(bounds, padding - 100);
									mGoogleMap.animateCamera(cameraUpdate);
								}
							}
						});

					}
				}).execute();
	}

	private void drawGooglePlacesMarkers() {
		// Nothing is searched when no place type was given.
		if (!util().isNullOrEmpty(googlePlacesType)) {

			String key = getString(R.string.google_maps_api_key);
			String location = markerLatLng.latitude + ","
					+ markerLatLng.longitude;

			// Searches within 2000 metres of the destination marker, not the user, for places of
			// googlePlacesType, using the app's maps API key.
			String[][] input = {
					{"key", key},
					{"location", location},
					{"radius", "2000"},
					{"sensor", "false"},
					{"types", googlePlacesType}
			};

			service()
					.setURL("https://maps.googleapis.com/maps/api/place/search/json")
					.setHttp(XTypes.HTTP.GET)
					.setParameter(input)
					.setType(XTypes.Service.Asynchronous)
					.setListener((strKey, o) -> {
						if (!util().isNullOrEmpty(strKey)) {
							GooglePlacesResponse routeResponse =
									json().deserialize(
											strKey, GooglePlacesResponse.class);
							if (routeResponse != null) {

								// Markers are added only for an "OK" status; any other status, or
								// a body that does not parse, adds none.
								if (routeResponse.status.equalsIgnoreCase("OK")) {
									nearPlaces = routeResponse.results;

									for (final Places place : nearPlaces) {
										MarkerOptions markerOptions = null;
										// For the insurance_agency type, only results whose name
										// contains "garda" get a marker; every other type marks
										// all results in azure.
										if (googlePlacesType
												.equals("insurance_agency")) {
											if (place.name.contains("garda")) {
												markerOptions = new MarkerOptions()
														.position(
																new LatLng(
																		place.geometry.location.lat,
																		place.geometry.location.lng))
														.title(place.name)
														.snippet(place.vicinity)
														.icon(BitmapDescriptorFactory
																.defaultMarker(
																		BitmapDescriptorFactory.HUE_AZURE));

												mGoogleMap
														.addMarker(markerOptions);
											}
										} else {
											markerOptions = new MarkerOptions()
													.position(
															new LatLng(
																	place.geometry.location.lat,
																	place.geometry.location.lng))
													.title(place.name)
													.snippet(place.vicinity)
													.icon(BitmapDescriptorFactory
															.defaultMarker(
																	BitmapDescriptorFactory.HUE_AZURE));

											// The lambda needs an effectively final copy, because
											// markerOptions is reassigned above.
											MarkerOptions finalMarkerOptions = markerOptions;
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													mGoogleMap
															.addMarker(finalMarkerOptions);
												}
											});

										}
									}
								}

							}
						}
					}).execute();
		}
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		mGoogleMap = googleMap;
		// This is our map

		if (mGoogleMap != null) {
			setupMap();

			MarkerOptions markerOptions = new MarkerOptions()
					.position(markerLatLng)
					.title(markerTitle)
					.snippet(markerAddress)
					.icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_RED));
			mGoogleMap.addMarker(markerOptions);
			if (customLocation) {
				markerOptions = new MarkerOptions()
						.position(userLatLng)
						.title("")
						.snippet("")
						.icon(BitmapDescriptorFactory
								.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
				mGoogleMap.addMarker(markerOptions);
			}

			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(markerLatLng).zoom(15).build();
			mGoogleMap.animateCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));

			// The route and nearby places need both network access and location permission.
			// Without a connection nothing more is requested; if permission is refused, an error
			// message is shown instead.
			if (Util.checkInternetConnection(util())) {

				util().getCurrentLocation_checkPermission(v -> {
					if (v) {
						// The origin is the device's current location unless a custom user
						// location was supplied.
						LatLng fromLoc = !customLocation ? util().getCurrentLocation() : userLatLng;
						drawDirection(fromLoc);
						drawGooglePlacesMarkers();
					} else
						msg().msgParams(res().getString(R.string.error_permission)).runOnUI()
								.show();
				});
			}

		}
	}

}
