/*
 * Robolectric tests of MainActivity against a local StationServer that serves RECORDS, with Play
 * services installed unless a test removes them. setUp writes the records to a temp file and
 * routes the JVM's HTTP proxy to the server. Each test starts the activity, waits through await
 * until the static MainActivity.spots fills, and then checks titles, drawer, markers, info
 * windows, list rows, dialogs, favourites and error toasts. It reads the map's public fields and
 * Robolectric shadows to do this.
 */
package net.belnovex.newbike.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.belnovex.newbike.R;
import net.belnovex.newbike.model.BikeSpot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stationserver.StationServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	// capacity/bikes: A 12 of 40, B none, C full, D 2 of 8 and E 1 of 8 (upper edges); the last has 7 fields
	private static final List<String> RECORDS = Arrays.asList(
			"1_A_40_12_1_25.0124_121.4641_Road A_1", "2_B_30_0_1_25.0082_121.4633_Road B_1",
			"3_C_8_8_1_25.0238_121.4577_Road C_1", "4_D_8_2_1_25.0149_121.4621_Road D_1",
			"5_E_8_1_1_25.0_121.0_Road E", "6_Short_8_1_1_25.0_121.0");

	private StationServer server;
	/**
	 * Kept so a test can recreate the same activity; activity must then be read from it again.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh temp file, so no test depends on the sample data file or on the
		// working directory.
		Path data = Files.createTempFile("stations", ".txt");
		Files.write(data, RECORDS);
		server = new StationServer(data);
		// This sets http.proxyHost and http.proxyPort for the whole JVM; the unknown-host test
		// changes proxyHost, and the next setUp resets it.
		server.useAsProxy();
		// Without the package the activity takes the missing-Play-services path and leaves
		// mapFragment null, as the test that deletes it shows.
		installPlayServices();
	}

	/** The device's part: Play services installed. */
	static void installPlayServices() {
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		// Only the package name is set; that is all GooglePlayServicesUtil's getPackageInfo lookup
		// needs to report the services as present.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
	}

	@After
	public void tearDown() {
		// stop(0) frees the port at once; the next setUp starts a new server on a new free port.
		server.stop();
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		// Each round sleeps 10 ms of real time so the background fetch can progress, then advances
		// the paused main looper 10 ms so posted results run; 1000 rounds cap the wait at about 10
		// s.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		// Checked once more after the loop, so a condition that never held fails the test here.
		assertTrue(condition.getAsBoolean());
	}

	/** Starts MainActivity as a device does and waits for the stations. */
	private void start() throws InterruptedException {
		// setup() runs create, start, postCreate, resume and visible, as a device would on launch.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		await(() -> !MainActivity.spots.isEmpty());
	}

	private void learnDrawer() {
		// The activity reads this flag at start; with it true the drawer starts closed and the
		// title is Map.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("navigation_drawer_learned", true).commit();
	}

	private NavigationDrawerFragment drawer() {
		return (NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
	}

	private void navigate(int position) throws InterruptedException {
		((ListView) drawer().getView()).performItemClick(null, position, position);
		// 100 ms of main-looper time lets the fragment switch and title change run before the test
		// looks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Lets the drawer's slide run its frames; Robolectric draws none. */
	private void slideDrawer() {
		DrawerLayout layout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// 50 frames of 16 ms give 800 ms of looper time, each stepped by one computeScroll call.
		for (int i = 0; i < 50; i++) {
			layout.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	private String title() {
		return activity.getSupportActionBar().getTitle().toString();
	}

	private GoogleMap map() {
		return activity.mapFragment.map;
	}

	private Marker marker(String name) {
		// Linear search by title; a missing station fails with an AssertionError that names it.
		for (Marker marker : map().markers)
			if (marker.getTitle().equals(name))
				return marker;
		throw new AssertionError(name);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static int color(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getCurrentTextColor();
	}

	private View row(ListView list, int position) {
		// With a null convertView every call builds a fresh, unattached row from the adapter's
		// current data.
		return list.getAdapter().getView(position, null, list);
	}

	/** Picks a station through the map's info window and returns the options dialog. */
	private AlertDialog pick(String name) throws InterruptedException {
		// Runs whatever is queued on the main thread before the click, so the click sees settled
		// state.
		shadowOf(Looper.getMainLooper()).idle();
		// Calls the listener the map keeps, as a tap on the marker's info window would.
		map().onInfoWindowClickListener.onInfoWindowClick(marker(name));
		return shownDialog();
	}

	private static AlertDialog shownDialog() throws InterruptedException {
		// isShowing skips a dialog that was already dismissed, so only a newly shown dialog ends
		// the wait.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// simulateLocation reaches every listener registered for the GPS provider, including the
		// map's my-location layer; the idle delivers it.
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean progressShown(View view) {
		// isShown is true only when the bar and all its ancestors are visible and attached.
		if (view instanceof ProgressBar)
			return view.isShown();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (progressShown(((ViewGroup) view).getChildAt(i)))
					return true;
		return false;
	}

	@Test
	public void startOpensTheDrawerUntilLearnedAndShowsTheMapWhileFetching() throws Exception {
		start();
		assertTrue(drawer().isDrawerOpen());
		assertEquals("New Bike", title());
		assertTrue(activity.mapFragment.isVisible());

		learnDrawer();
		// A second activity is built after the flag is set; the first is neither stopped nor
		// destroyed.
		start();
		assertFalse(drawer().isDrawerOpen());
		assertEquals("Map", title());
	}

	@Test
	public void fetchParsesTheRecordsAndHandsThemToTheMap() throws Exception {
		start();
		// Six records give five spots: the Short record, with only seven fields, is dropped, while
		// E with eight fields is kept.
		assertEquals(5, MainActivity.spots.size());
		BikeSpot a = (BikeSpot) MainActivity.spots.get(0);
		assertEquals("A", a.name);
		assertEquals("Road A", a.address);
		assertEquals(12, a.bikesLeft);
		// Spaces are capacity minus bikes: 40 − 12 = 28.
		assertEquals(28, a.spacesLeft);
		assertEquals(25.0124, a.latitude, 0);
		assertEquals(121.4641, a.longitude, 0);
		assertEquals(5, map().markers.size());
	}

	@Test
	public void markersShowNameSnippetAndAnIconByEighthsUpperEdgeIncluded() throws Exception {
		start();
		// The snippet is "bikes,spaces": 12 and 28 for A.
		assertEquals("12,28", marker("A").getSnippet());
		assertEquals(25.0124, marker("A").getPosition().latitude, 0);
		// Icons go by eighths of bikes over capacity, rounded up. A gives 12/40 = 0.3 and 0.3 × 8
		// = 2.4, so 3_8. D gives exactly 2/8 and stays at 2_8. C at 8/8 is full, and B with 0 is
		// empty.
		int[] icons = { R.drawable.marker_3_8, R.drawable.marker_empty, R.drawable.marker_full,
				R.drawable.marker_2_8, R.drawable.marker_1_8 };
		for (int i = 0; i < icons.length; i++)
			assertEquals(icons[i], map().markers.get(i).icon.resourceId);
	}

	@Test
	public void infoWindowShowsCountsWithARedZeroAndTheDistanceOnlyWithAFix() throws Exception {
		start();
		View window = map().infoWindowAdapter.getInfoContents(marker("B"));
		assertEquals("B", text(window, R.id.tvSpot));
		assertEquals("0", text(window, R.id.tvBikeLeft));
		assertEquals(Color.RED, color(window, R.id.tvBikeLeft));
		assertEquals("30", text(window, R.id.tvSpaceLeft));
		assertEquals(activity.getResources().getColor(R.color.map_info_2), color(window, R.id.tvSpaceLeft));
		// Before any fix the distance line is hidden, not left blank.
		assertEquals(View.GONE, window.findViewById(R.id.tvDistance).getVisibility());

		// The fix is on A's latitude and 0.005° west of it. That is about 0.005 × 111.3 km × cos
		// 25° ≈ 504 m, so three digits before the point, in metres.
		fix(25.0124, 121.4591);
		window = map().infoWindowAdapter.getInfoContents(marker("A"));
		assertEquals(View.VISIBLE, window.findViewById(R.id.tvDistance).getVisibility());
		assertTrue(text(window, R.id.tvDistance).matches("Distance: \\d{3}\\.\\d\\d m"));
		window = map().infoWindowAdapter.getInfoContents(marker("E"));
		// E is about 0.46° of longitude away, roughly 46 km, so two digits before the point, in
		// kilometres.
		assertTrue(text(window, R.id.tvDistance).matches("Distance: \\d{2}\\.\\d\\d km"));
	}

	@Test
	public void onlyTheFirstFixMovesTheCamera() throws Exception {
		start();
		fix(25.01, 121.46);
		fix(25.5, 121.9);
		// The camera stays on the first fix at zoom 15 while getMyLocation follows the second fix.
		assertEquals(25.01, map().cameraPosition.target.latitude, 0);
		assertEquals(121.46, map().cameraPosition.target.longitude, 0);
		assertEquals(15, map().cameraPosition.zoom, 0);
		assertEquals(25.5, map().getMyLocation().getLatitude(), 0);
	}

	@Test
	public void listRowsAreRedWhenNoBikesOrNoSpaces() throws Exception {
		start();
		navigate(1);
		ListView list = activity.listFragment.getListView();
		// Rows 0 to 2 are A, B and C. B has no bikes and C is full with no spaces, so both are
		// red.
		int[] icons = { R.drawable.ic_status_green, R.drawable.ic_status_red, R.drawable.ic_status_red };
		for (int i = 0; i < icons.length; i++) {
			ImageView status = (ImageView) row(list, i).findViewById(R.id.ivStatus);
			assertEquals(icons[i], shadowOf(status.getDrawable()).getCreatedFromResId());
		}
		View c = row(list, 2);
		assertEquals("C", text(c, R.id.tvSpot));
		assertEquals("Road C", text(c, R.id.tvAddress));
		assertEquals("8", text(c, R.id.tvBikeLeft));
		// C's bike count is nonzero and stays black; only its zero spaces count turns red.
		assertEquals(Color.BLACK, color(c, R.id.tvBikeLeft));
		assertEquals(Color.RED, color(c, R.id.tvSpaceLeft));
	}

	@Test
	public void aListRowOffersToAddThenToDeleteTheFavourite() throws Exception {
		start();
		navigate(1);
		ListView list = activity.listFragment.getListView();
		// Clicking row 2, C, opens the same options dialog that a pick from the map opens.
		list.performItemClick(row(list, 2), 2, 2);
		AlertDialog dialog = shownDialog();
		assertEquals("Options", shadowOf(dialog).getTitle().toString());
		// Item 2 toggles the favourite. After it is added, picking C from the map offers deletion
		// instead.
		assertEquals("Add to favourites", shadowOf(dialog).getItems()[2].toString());
		shadowOf(dialog).clickOnItem(2);
		assertEquals("Delete from favourites", shadowOf(pick("C")).getItems()[2].toString());
	}

	@Test
	public void directionsAndStreetViewOpenTheStationsPosition() throws Exception {
		start();
		shadowOf(pick("A")).clickOnItem(0);
		Intent directions = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		// Item 0 is directions and item 1 Street View; both carry A's latitude and longitude from
		// the record.
		assertTrue(directions.getDataString().endsWith("daddr=25.0124,121.4641"));
		shadowOf(pick("A")).clickOnItem(1);
		Intent streetView = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, streetView.getAction());
		assertTrue(streetView.getDataString().startsWith("google.streetview:cbll=25.0124,121.4641&"));
	}

	@Test
	public void favouritesHoldAddedNamesAndDropDeletedOnes() throws Exception {
		start();
		shadowOf(pick("B")).clickOnItem(2);
		// Favourites are the name set under key cache_spot in the preferences file
		// geoFavoritePref.
		assertEquals(Collections.singleton("B"), activity.getSharedPreferences("geoFavoritePref", Context.MODE_PRIVATE)
				.getStringSet("cache_spot", null));
		navigate(2);
		// Drawer position 2 is the favourites list, held in the static favoriteFragment.
		ListView favourites = MainActivity.favoriteFragment.getListView();
		assertEquals(1, favourites.getAdapter().getCount());
		favourites.performItemClick(row(favourites, 0), 0, 0);
		shadowOf(shownDialog()).clickOnItem(2);
		assertTrue(activity.getSharedPreferences("geoFavoritePref", Context.MODE_PRIVATE)
				.getStringSet("cache_spot", null).isEmpty());
		// Deleting empties both the stored set and the list shown, without leaving the screen.
		assertEquals(0, favourites.getAdapter().getCount());
	}

	@Test
	public void favouritesAreEmptyWithoutASavedSet() throws Exception {
		start();
		navigate(2);
		assertEquals("My favourites", title());
		// With no cache_spot set saved, the list is empty.
		assertEquals(0, MainActivity.favoriteFragment.getListView().getAdapter().getCount());
	}

	@Test
	public void refreshShowsProgressUntilTheAnswer() throws Exception {
		learnDrawer();
		start();
		assertFalse(progressShown(activity.getWindow().getDecorView()));
		shadowOf(activity).clickMenuItem(R.id.action_refresh);
		// The click clears spots at once, before the new answer arrives.
		assertTrue(MainActivity.spots.isEmpty());
		await(() -> progressShown(activity.getWindow().getDecorView()));
		await(() -> !MainActivity.spots.isEmpty());
		// The three waits check the order: progress shown while fetching, stations back, then
		// progress hidden.
		await(() -> !progressShown(activity.getWindow().getDecorView()));
		assertEquals(5, MainActivity.spots.size());
	}

	@Test
	public void anUnknownHostOrAnUnreadableBodyToastsAndStopsTheProgress() throws Exception {
		learnDrawer();
		start();
		// A .invalid host never resolves, so the next fetch through this proxy fails as an unknown
		// host.
		System.setProperty("http.proxyHost", "stations.invalid");
		shadowOf(activity).clickMenuItem(R.id.action_refresh);
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("The station server cannot be reached.", ShadowToast.getTextOfLatestToast());
		await(() -> !progressShown(activity.getWindow().getDecorView()));

		ShadowToast.reset();
		Message unreadable = new Message();
		unreadable.what = 500;
		// A message with what 500 is sent straight to the activity's handler, without the server;
		// it must give the same toast.
		activity.handler.sendMessage(unreadable);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("The station server cannot be reached.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void drawerItemsSwitchTheFragmentAndTitle() throws Exception {
		learnDrawer();
		start();
		navigate(1);
		assertTrue(activity.listFragment.isVisible());
		assertFalse(activity.mapFragment.isVisible());
		assertEquals("List", title());
		navigate(2);
		assertTrue(MainActivity.favoriteFragment.isVisible());
		assertEquals("My favourites", title());
		navigate(0);
		assertTrue(activity.mapFragment.isVisible());
		assertEquals(5, map().markers.size());
		assertFalse(activity.listFragment.isVisible());
		assertEquals("Map", title());
	}

	@Test
	public void drawerToggleOpensAndClosesAndThePositionSurvivesRecreation() throws Exception {
		start();
		// The drawer starts open here because the flag is not learned, so the first home click
		// closes it and the second opens it.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		slideDrawer();
		assertFalse(drawer().isDrawerOpen());
		shadowOf(activity).clickMenuItem(android.R.id.home);
		slideDrawer();
		assertTrue(drawer().isDrawerOpen());
		// Working the drawer by hand sets the learned flag.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("navigation_drawer_learned", false));

		navigate(2);
		// recreate rebuilds the activity from saved state; the checked drawer position 2 and the
		// favourites fragment must survive it.
		controller.recreate();
		activity = controller.get();
		await(() -> !MainActivity.spots.isEmpty());
		assertEquals(2, ((ListView) drawer().getView()).getCheckedItemPosition());
		assertTrue(MainActivity.favoriteFragment.isVisible());
	}

	@Test
	public void missingPlayServicesShowTheFixDialogAndACancelledFixToasts() throws Exception {
		// Removes the package that setUp installed, so the availability check reports it missing.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.google.android.gms");
		start();
		assertNull(activity.mapFragment);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Request code 1001 is what the activity passes to the error dialog; a cancelled result
		// must end in the toast below.
		ShadowActivity.IntentForResult fix = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1001, fix.requestCode);
		shadowOf(activity).receiveResult(fix.intent, Activity.RESULT_CANCELED, null);
		assertEquals("This app needs Google Play services.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theAdBannerShowsOnceLoadedAndNotAfterDestroy() throws Exception {
		// create() only, so the banner starts hidden until the load callback posted at create runs
		// during await.
		controller = Robolectric.buildActivity(MainActivity.class).create();
		assertEquals(View.GONE, controller.get().adView.getVisibility());
		await(() -> !MainActivity.spots.isEmpty());
		assertEquals(View.VISIBLE, controller.get().adView.getVisibility());

		// destroy() runs before the looper does, so the posted load callback must not show the
		// banner.
		controller = Robolectric.buildActivity(MainActivity.class).create().destroy();
		await(() -> !MainActivity.spots.isEmpty());
		assertEquals(View.GONE, controller.get().adView.getVisibility());
	}
}
