/*
 * Robolectric tests of Main, which fetches an ad configuration as XML from the address in
 * R.string.url_xml. Each test serves a chosen body from a JDK HttpServer at that URL's port and
 * path, or runs no server at all. It then checks the keys stored in the configAds preferences,
 * which ad SDK has an interstitial ready, and which activity Start and Normal open. The
 * interstitials under stubs close as soon as they are shown, so each click opens its activity at
 * once.
 */
package dorrotra.pool.toefltest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.valuepotion.sdk.ValuePotion;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private HttpServer server;

	/** Serves body as the ad-config server at R.string.url_xml, on this machine. */
	private void serve(String body) throws Exception {
		URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.url_xml));
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		// The URL must name an explicit port on this machine. getPort gives -1 when none is
		// written, and InetSocketAddress rejects that.
		server = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
		server.createContext(url.getPath(), exchange -> {
			// The content length is the UTF-8 byte count of body, which can differ from its
			// character count.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	/** Starts Main and runs its handler once the config thread has posted to it. */
	private Main start() throws InterruptedException {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Polls up to 1000 times, 10 ms apart, which is about ten seconds in all. Each pass idles
		// the main looper so the result posted by Main's config thread gets handled. The loop
		// stops once Main has an AdMob interstitial object or ValuePotion has main_full cached.
		for (int i = 0; i < 1000 && main.interstitial == null && !ValuePotion.getInstance().hasCachedInterstitial("main_full"); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return main;
	}

	private String started(Main main) {
		// getNextStartedActivity removes the intent it returns, so successive calls check each
		// click's activity in turn.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	private SharedPreferences configAds(Main main) {
		return main.getSharedPreferences("configAds", Context.MODE_PRIVATE);
	}

	@Test
	public void startsWithStubConfigAndExitFinishes() throws Exception {
		// The path is resolved against the directory the tests run from.
		serve(new String(Files.readAllBytes(Paths.get("stubs/ads.xml")), StandardCharsets.UTF_8));
		Main main = start();
		assertEquals("Start Test", main.Start.getText().toString());
		assertEquals("Lessons", main.Normal.getText().toString());
		assertTrue(main.interstitial.isLoaded());
		main.Exit.performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void valuePotionConfigStoresKeysAndOpensAfterItsInterstitial() throws Exception {
		// An ads value of 2 selects ValuePotion, as the cached main_full placement shows. The ads
		// value of 1 in the next test selects AdMob.
		serve("<items><item><ads>2</ads><bannerKey>b</bannerKey><sbannerKey>s</sbannerKey><fullKey>f</fullKey></item></items>");
		Main main = start();
		assertEquals("b", configAds(main).getString("bannerKey", null));
		assertEquals("s", configAds(main).getString("sbannerKey", null));
		assertEquals("f", configAds(main).getString("fullKey", null));
		assertTrue(ValuePotion.getInstance().hasCachedInterstitial("main_full"));

		main.Start.performClick();
		// The stub's openInterstitial uses the placement up and reports it closed at once, and
		// that close callback is what lets Start open TakeTest.
		assertFalse(ValuePotion.getInstance().hasCachedInterstitial("main_full"));
		assertEquals(TakeTest.class.getName(), started(main));
		main.Normal.performClick();
		assertEquals(Lesson.class.getName(), started(main));
	}

	@Test
	public void adMobConfigLoadsFullKeyAndOpensAfterItsInterstitial() throws Exception {
		serve("<items><item><ads>1</ads><fullKey>f</fullKey></item></items>");
		Main main = start();
		assertEquals("f", configAds(main).getString("fullKey", null));
		assertTrue(main.interstitial.isLoaded());

		main.Normal.performClick();
		assertFalse(main.interstitial.isLoaded());
		assertEquals(Lesson.class.getName(), started(main));
		main.Start.performClick();
		assertEquals(TakeTest.class.getName(), started(main));
	}

	@Test
	public void missingFullKeyStoresEmptyForThatKeyAlone() throws Exception {
		serve("<items><item><ads>1</ads><bannerKey>b</bannerKey><sbannerKey>s</sbannerKey></item></items>");
		Main main = start();
		// The missing key is stored as an empty string. The stub InterstitialAd only counts as
		// loaded when its ad unit id is not empty.
		assertEquals("", configAds(main).getString("fullKey", null));
		assertEquals("b", configAds(main).getString("bannerKey", null));
		assertEquals("s", configAds(main).getString("sbannerKey", null));
		assertFalse(main.interstitial.isLoaded());
	}

	@Test
	public void noServerFallsBackToAdMobWithoutKeys() throws Exception {
		Main main = start();
		assertFalse(main.interstitial.isLoaded());
		// Without a server no key is stored, yet Start still opens TakeTest.
		assertTrue(configAds(main).getAll().isEmpty());
		main.Start.performClick();
		assertEquals(TakeTest.class.getName(), started(main));
	}
}
