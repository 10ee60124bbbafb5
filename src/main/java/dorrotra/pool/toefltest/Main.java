/*
 * Runs the start screen: Start opens TakeTest and Normal opens Lesson, each after an interstitial
 * ad when one is ready. onCreate starts a thread that downloads an XML config, saves three ad keys
 * to the "configAds" preferences and sends the ads flag to handler on the UI thread. The handler
 * prepares a ValuePotion interstitial when the flag is "2" and an AdMob one otherwise. Each button
 * records its target in TypeTest before showing an ad, and the ad's close callback reads it to
 * start that screen. With no ad ready, the screen starts at once.
 */
package dorrotra.pool.toefltest;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valuepotion.sdk.VPPurchase;
import com.valuepotion.sdk.VPReward;
import com.valuepotion.sdk.ValuePotion;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Main extends Activity {

	// Instance Data.
	private int TypeTest;
	Button Start, Normal, Exit;
	InterstitialAd interstitial;
	
	/**
	 * Starts as "1", so until the config arrives the buttons take the AdMob branch, where
	 * interstitial is still null and the target screen opens directly.
	 */
	private String adsFlag = "1";
	private String bannerKey = "";
	private String sbannerKey = "";
	private String fullKey = "";

	/**
	 * Created during construction on the UI thread, so handleMessage runs there and can build ad
	 * objects. Any flag other than "2", including "0" from a failed fetch, selects AdMob.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			String showStat = msg.getData().getString("code");
			if (showStat.equals("2")) {
				initInterstitialValueAds();
			} else {
				initInterstitialAds();
			}

		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		Initializer();

		TypeTest = 1;

		Start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TypeTest = 1;

				if (adsFlag.equals("2")) {
					// value ads
					if (ValuePotion.getInstance().hasCachedInterstitial("main_full")) {
						ValuePotion.getInstance().openInterstitial(Main.this,"main_full");
					} else {
						startActivity(new Intent(Main.this, TakeTest.class));
					}

				} else {
					// admob
					if (interstitial != null && interstitial.isLoaded()) {
						interstitial.show();
					} else {
						startActivity(new Intent(Main.this, TakeTest.class));
					}
				}

			}
		});

		Exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Normal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TypeTest = 2;

				if (adsFlag.equals("2")) {
					// value ads
					if (ValuePotion.getInstance().hasCachedInterstitial("main_full")) {
						ValuePotion.getInstance().openInterstitial(Main.this,"main_full");
					} else {
						startActivity(new Intent(Main.this, Lesson.class));
					}
				} else {
					// admob
					if (interstitial != null && interstitial.isLoaded()) {
						interstitial.show();
					} else {
						startActivity(new Intent(Main.this, Lesson.class));
					}
				}

			}
		});
		
		// Network access runs off the UI thread. Results go back only through handler, which also
		// does the ad setup.
		new Thread(new Runnable() {
			public void run() {

				Document doc = null;

				try {

					/**************** load sharepref *********************/
					SharedPreferences pre = Main.this.getSharedPreferences("configAds", MODE_PRIVATE);
					SharedPreferences.Editor edit = pre.edit();
					/*****************************************************/
					
					URL url = new URL(getString(R.string.url_xml));

					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					dbf.setExpandEntityReferences(false);
					DocumentBuilder db = dbf.newDocumentBuilder();

					InputStream in = url.openStream();
					try {
						doc = db.parse(new InputSource(in));
					} finally {
						in.close();
					}
					doc.getDocumentElement().normalize();

					// Only the first item element is read. The flag is the value of the first
					// child node of its first ads element, and if any of these is absent the outer
					// catch reports code "0".
					NodeList nodeList = doc.getElementsByTagName("item");
					Element fstElmnt = (Element) nodeList.item(0);
					NodeList fstList = fstElmnt.getElementsByTagName("ads");
					Element fstElement = (Element) fstList.item(0);
					fstList = fstElement.getChildNodes();
					adsFlag = fstList.item(0).getNodeValue();
					Log.v("adsFlag", adsFlag);

					try {

						// Each key has its own try, so a missing key is stored as an empty string
						// without stopping the other keys.
						NodeList bannerKeyList = fstElmnt.getElementsByTagName("bannerKey");
						Element bannerKeyElement = (Element) bannerKeyList.item(0);
						bannerKeyList = bannerKeyElement.getChildNodes();
						bannerKey = bannerKeyList.item(0).getNodeValue();
						Log.v("bannerKey", bannerKey);

						edit.putString("bannerKey", bannerKey);

					} catch (Exception e) {

						bannerKey = "";
						Log.v("bannerKey", bannerKey);
						edit.putString("bannerKey", bannerKey);
					}

					try {

						NodeList sbannerKeyList = fstElmnt.getElementsByTagName("sbannerKey");
						Element sbannerKeyElement = (Element) sbannerKeyList.item(0);
						sbannerKeyList = sbannerKeyElement.getChildNodes();
						sbannerKey = sbannerKeyList.item(0).getNodeValue();
						Log.v("sbannerKey", sbannerKey);

						edit.putString("sbannerKey", sbannerKey);

					} catch (Exception e) {

						sbannerKey = "";
						Log.v("sbannerKey", sbannerKey);
						edit.putString("sbannerKey", sbannerKey);
					}

					try {

						NodeList fullKeyList = fstElmnt.getElementsByTagName("fullKey");
						Element fullKeyElement = (Element) fullKeyList.item(0);
						fullKeyList = fullKeyElement.getChildNodes();
						fullKey = fullKeyList.item(0).getNodeValue();
						Log.v("fullKey", fullKey);

						edit.putString("fullKey", fullKey);

					} catch (Exception e) {

						fullKey = "";
						Log.v("fullKey", fullKey);
						edit.putString("fullKey", fullKey);
					}
					// A single apply writes all three keys together after every key has been
					// resolved.
					edit.apply();

					// Pass the ads flag to the UI thread.
					Message m = new Message();
					Bundle b = new Bundle();
					b.putString("code", adsFlag);
					m.setData(b);
					handler.sendMessage(m);

				} catch (Exception e) {
					System.out.println("XML Pasing Excpetion = " + e);

					Message m = new Message();
					Bundle b = new Bundle();
					b.putString("code", "0");
					m.setData(b);
					handler.sendMessage(m);
				}
			}
		}).start();
	}

	private void Initializer() {
		Start = (Button) findViewById(R.id.start);
		Normal = (Button) findViewById(R.id.normal);
		Exit = (Button) findViewById(R.id.exit);
		
		ValuePotion.init(this, getString(R.string.value_client_id),getString(R.string.value_secret_key));
	}

	private void initInterstitialAds() {

		interstitial = new InterstitialAd(this);
		// Uses the fullKey that the config thread set before it sent the message that led here.
		interstitial.setAdUnitId(fullKey);
		AdRequest adReq = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		interstitial.loadAd(adReq);
		// Closing the ad is what starts the chosen screen, because the button's click only showed
		// the ad.
		interstitial.setAdListener(new AdListener() {

			public void onAdClosed() {
				if (TypeTest == 1)
					startActivity(new Intent(Main.this, TakeTest.class));
				else
					startActivity(new Intent(Main.this, Lesson.class));
			}
		});

	}

	private void initInterstitialValueAds() {

		Log.v("log ads", "load value");
		// Caches the "main_full" placement that both buttons check with hasCachedInterstitial;
		// only the close callback below acts, and the other callbacks are left empty.
		ValuePotion.getInstance().cacheInterstitial(this, "main_full");
		ValuePotion.getInstance().setListener(new ValuePotion.ValuePotionListener() {
			
			@Override
			public void onReadyToOpenInterstitial(ValuePotion arg0, String arg1) { }
			
			@Override
			public void onFailedToOpenInterstitial(ValuePotion arg0, String arg1,String arg2) { }
			
			@Override
			public void onFailedToCacheInterstitial(ValuePotion arg0, String arg1,String arg2) { }
			
			@Override
			public void onClosedInterstitial(ValuePotion arg0, String arg1) {
				if (TypeTest == 1)
					startActivity(new Intent(Main.this, TakeTest.class));
				else
					startActivity(new Intent(Main.this, Lesson.class));
			}
			
			@Override
			public void onCachedInterstitial(ValuePotion arg0, String arg1) { }
			
			@Override
			public void onCompleteConversion(ValuePotion arg0, String arg1) { }
			
			@Override
			public void onRequestedOpen(ValuePotion arg0, String arg1, String arg2) { }
			
			@Override
			public void onRequestedPurchase(ValuePotion arg0, String arg1, VPPurchase arg2) { }
			
			@Override
			public void onRequestedReward(ValuePotion arg0, String arg1,ArrayList<VPReward> arg2) { }
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Forwards the activity's start and stop to ValuePotion, which Initializer set up during
		// onCreate.
		ValuePotion.getInstance().onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ValuePotion.getInstance().onStop(this);
	}
}
