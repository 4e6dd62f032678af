/*
 * Tests QkaPublicUtil and QkaUtil in a started AppActivity under Robolectric. The areas covered
 * are clipboard round trips to Lua, the location listener, device and network queries, file and
 * asset copies, launching other apps with login parameters, reading the channel from the package
 * archive, and the connectivity receiver. Work posted to the main thread is run by idle before
 * results are read. Android state is arranged through Robolectric shadows. Outside inputs are
 * faked: a proxy stands in for a location fix, and a zip written to the cache stands in for the
 * installed package.
 */
package org.cocos2dx.lua;

import static android.net.ConnectivityManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tencent.map.geolocation.TencentLocation;

import java.io.*;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.*;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class QkaPublicUtilTest {
	/**
	 * Runs every task queued on the main looper, so posted work is done before the assertions.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	/** A package archive holding the named entries, each with the text that follows its name. */
	static File archive(File file, String... entries) throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			for (int i = 0; i < entries.length; i += 2) {
				zip.putNextEntry(new ZipEntry(entries[i]));
				zip.write(entries[i + 1].getBytes("UTF-8"));
			}
		}
		return file;
	}

	@Test
	public void clipboardSetThenGetCallsLuaOnceAndEmptySendsEmpty() {
		AppActivity activity = AppStart.startGranted();
		((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
		// With the clipboard empty, Lua gets exactly one empty string, and the function id is
		// released afterwards.
		QkaPublicUtil.getClipboardText(901);
		idle();
		assertEquals(Arrays.asList(""), Cocos2dxLuaJavaBridge.sent.get(901));
		assertTrue(Cocos2dxLuaJavaBridge.released.contains(901));

		assertTrue(QkaPublicUtil.setClipboardText("room 42"));
		idle();
		QkaPublicUtil.getClipboardText(902);
		idle();
		assertEquals(Arrays.asList("room 42"), Cocos2dxLuaJavaBridge.sent.get(902));
		assertTrue(Cocos2dxLuaJavaBridge.released.contains(902));
	}

	@Test
	public void locationFixErrorAndGpsStatus() {
		AppStart.startGranted();
		// Cleared first, so the listener used below must be the one that startServer installs.
		QkaPublicUtil.tencentLocationListener = null;
		QkaPublicUtil.startServer();
		idle();
		// Only longitude, latitude and altitude are answered; every other method of the fake fix
		// returns null.
		TencentLocation fix = (TencentLocation) Proxy.newProxyInstance(TencentLocation.class.getClassLoader(),
				new Class<?>[] { TencentLocation.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getLongitude": return 113.25;
					case "getLatitude": return 23.5;
					case "getAltitude": return 8.0;
					default: return null;
					}
				});
		String json = "{\"longitude\":113.25,\"latitude\":23.5,\"altitude\":8.0}";
		QkaPublicUtil.tencentLocationListener.onLocationChanged(fix, 0, "");
		assertEquals(json, QkaPublicUtil.getLocation());
		// An error code with no fix keeps the last location instead of overwriting it.
		QkaPublicUtil.tencentLocationListener.onLocationChanged(null, 4, "no fix");
		assertEquals(json, QkaPublicUtil.getLocation());

		// A new String instance checks that the provider name is matched by content, not by
		// identity.
		QkaPublicUtil.tencentLocationListener.onStatusUpdate(new String("gps"), 1, "on");
		assertTrue(QkaPublicUtil.getGpsEnabled());
		QkaPublicUtil.tencentLocationListener.onStatusUpdate("gps", 0, "off");
		assertFalse(QkaPublicUtil.getGpsEnabled());
		QkaPublicUtil.stopServer();
		idle();
	}

	@Test
	public void deviceInfo() {
		AppActivity activity = AppStart.startGranted();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(net(TYPE_WIFI, State.CONNECTED));
		assertEquals("wifi", QkaPublicUtil.getNetType());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("none", QkaPublicUtil.getNetType());

		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android77");
		// With no device id, getIMEI falls back to the Android id.
		shadowOf(tm).setDeviceId(null);
		assertEquals("android77", QkaPublicUtil.getIMEI());
		shadowOf(tm).setDeviceId("860001");
		assertEquals("860001", QkaPublicUtil.getIMEI());

		// The battery broadcast is delivered on the main looper, so idle runs before the level is
		// read.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
		idle();
		assertEquals(57, QkaPublicUtil.getBatteryLeve());

		WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		// Quotes and an apostrophe in the SSID come back unchanged.
		shadowOf(wifiInfo).setSSID("Tom's \"fast\" net");
		shadowOf(wifi).setConnectionInfo(wifiInfo);
		assertEquals("Tom's \"fast\" net", QkaPublicUtil.getWifiName());

		// With this subscriber id set, the info ends with the device id, a null phone number and
		// the carrier name.
		shadowOf(tm).setSubscriberId("460011234567890");
		String info = QkaPublicUtil.getPhoneDeviceInfo();
		assertTrue(info, info.endsWith("DeviceId：860001|phoneNumber：null|运营商：中国联通"));
	}

	@Test
	public void files() throws Exception {
		AppActivity activity = AppStart.startGranted();
		File dir = activity.getCacheDir();
		File source = new File(dir, "source.txt");
		Files.write(source.toPath(), "copied".getBytes());
		File copy = new File(dir, "copy.txt");
		QkaPublicUtil.copyFile(source.getPath(), copy.getPath());
		assertEquals("copied", read(copy));

		String asset = read(new File("src/test/assets/hello.txt"));
		File out = new File(dir, "out.txt");
		QkaPublicUtil.assetToPath("hello.txt", out.getPath());
		assertEquals(asset, read(out));
		// Once a copy exists under files/upd, it is used in place of the bundled asset.
		File upd = new File(activity.getFilesDir(), "upd/hello.txt");
		upd.getParentFile().mkdirs();
		Files.write(upd.toPath(), "updated".getBytes());
		QkaPublicUtil.assetToPath("hello.txt", out.getPath());
		assertEquals("updated", read(out));

		assertEquals("07282b66336e6d79067babd1ffb1a7b9", QkaPublicUtil.fileMd5("hello.txt"));
		// The text is written to external storage followed by the platform line separator.
		QkaPublicUtil.writeToSDFile("sd.txt", "line");
		assertEquals("line" + System.lineSeparator(), read(new File(Environment.getExternalStorageDirectory(), "sd.txt")));
		// With external storage unmounted, getTempUri gives null.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertNull(QkaUtil.getTempUri("shot"));
	}

	@Test
	public void appsAndLoginParams() {
		AppActivity activity = AppStart.startGranted();
		// An empty package name counts as not installed.
		assertFalse(QkaPublicUtil.isAppInstalled(""));
		assertFalse(QkaPublicUtil.isAppInstalled("com.example.platform"));
		PackageInfo platform = new PackageInfo();
		platform.packageName = "com.example.platform";
		shadowOf(activity.getPackageManager()).installPackage(platform);
		assertTrue(QkaPublicUtil.isAppInstalled("com.example.platform"));

		// Launching another app starts the named component with an empty login_params extra and
		// finishes this activity.
		QkaPublicUtil.openOtherAppWithString("com.example.platform", "com.example.platform.Main");
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(new ComponentName("com.example.platform", "com.example.platform.Main"), sent.getComponent());
		assertEquals("", sent.getStringExtra("login_params"));
		assertTrue(activity.isFinishing());

		// getUserLoginInfor returns the launch intent's login_params, and a later start without
		// the extra resets the value to empty.
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class).putExtra("login_params", "token=abc");
		Robolectric.buildActivity(AppActivity.class, launch).setup();
		assertEquals("token=abc", QkaPublicUtil.getUserLoginInfor());
		AppStart.startGranted();
		assertEquals("", QkaPublicUtil.getUserLoginInfor());
	}

	@Test
	public void channelFromPackageArchive() throws Exception {
		AppActivity activity = AppStart.startGranted();
		// An empty entry named mtchannel_c1_s2 carries the parameters: the part after the prefix
		// splits at the underscore into channel c1 and share type s2.
		File apk = archive(new File(activity.getCacheDir(), "channel.apk"), "META-INF/MANIFEST.MF", "", "META-INF/mtchannel_c1_s2", "");
		activity.getApplicationInfo().sourceDir = apk.getPath();
		QkaPublicUtil.getParams(activity);
		assertEquals("c1", QkaPublicUtil.getChannel(activity));
		QkaUtil.getParams(activity);
		assertEquals("c1", QkaUtil.getChannel(activity));
		assertEquals("c1_s2", QkaUtil.getParamsStr(activity));
		assertEquals("s2", QkaUtil.getShareType(activity));

		// Rewriting the archive without that entry yields an empty channel and empty parameters.
		archive(apk, "META-INF/MANIFEST.MF", "");
		QkaPublicUtil.getParams(activity);
		assertEquals("", QkaPublicUtil.getChannel(activity));
		QkaUtil.getParams(activity);
		assertEquals("", QkaUtil.getParamsStr(activity));

		java.lang.reflect.Field channel = QkaUtil.class.getDeclaredField("channel");
		channel.setAccessible(true);
		channel.set(null, null);
		archive(apk, "META-INF/CERT.SF", "c9");
		// unZip returns the text of META-INF/CERT.SF and leaves the extracted entry under
		// cache/channel.
		assertEquals("c9", QkaUtil.unZip(activity));
		assertEquals("c9", read(new File(activity.getCacheDir(), "channel/META-INF/CERT.SF")));
	}

	/** The receiver's native calls have no library here: the UnsatisfiedLinkError names the one made. */
	static String nativeCalled(Context context) {
		try {
			// Reaching this return means the receiver made no native call.
			new QkaPublicUtil.ConnectivityChangeReceiver().onReceive(context, new Intent(CONNECTIVITY_ACTION));
			return "none";
		} catch (UnsatisfiedLinkError e) {
			// The name of the missing native method tells which of the two calls was attempted.
			return e.getMessage().contains("onConnected") ? "connected" : "disconnected";
		}
	}

	static NetworkInfo net(int type, State state) {
		// The detailed state is taken from the simple state's name, and the network is marked
		// available.
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()), type, 0, true, state);
	}

	@Test
	public void connectivityReceiverBranches() {
		AppActivity activity = AppStart.startGranted();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With wifi down and mobile connected, the receiver calls onConnected.
		shadowOf(cm).setNetworkInfo(TYPE_WIFI, net(TYPE_WIFI, State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(TYPE_MOBILE, net(TYPE_MOBILE, State.CONNECTED));
		assertEquals("connected", nativeCalled(activity));
		// A connecting mobile network makes no native call at all; with no mobile network info,
		// the other native call is made.
		shadowOf(cm).setNetworkInfo(TYPE_MOBILE, net(TYPE_MOBILE, State.CONNECTING));
		assertEquals("none", nativeCalled(activity));
		shadowOf(cm).setNetworkInfo(TYPE_MOBILE, null);
		assertEquals("disconnected", nativeCalled(activity));
	}
}
