/*
 * Runs as a long-lived Android service that reports app events to an ad server over HTTP, requests
 * ad data, and hands results back to bound clients. onStartCommand fills the static identity
 * fields (app code, device id, phone number, country, session id), and every static request method
 * copies them into its JSON body, so a request made before that carries empty values. The instance
 * methods only queue work on a RequestTask or an image-loader thread; results reach registered
 * callbacks through the handler, which dispatches on message codes such as 1002 for failure. Each
 * request builds its own DefaultHttpClient and returns the response body as text, or "" on any
 * error.
 */
package kr.co.solvatia.dev.a_library;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.UUID;

import kr.co.solvatia.dev.a_library.data.AdData;
import kr.co.solvatia.dev.a_library.data.FloatingButtonData;
import kr.co.solvatia.dev.a_library.type.ActLogType;
import kr.co.solvatia.dev.a_library.type.AdType;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CommService extends Service {
  /**
   * Filled from the start intent's "intentCodeAppCode" extra; an empty value makes
   * sendActionLogRequest send nothing and makes onStartCommand initialize again on the next start.
   */
  protected static String appCode = "";
  /**
   * ANDROID_ID of the device, or a random id kept in preferences when ANDROID_ID is null; sent by
   * every request.
   */
  protected static String uuid = "";
  private static String phoneNumber = "";
  private static String countryCode = "";
  /**
   * Start time of the current initialization in milliseconds, as text; only action logs carry it,
   * so the server can group the logs of one service start.
   */
  private static String sessionId = "";

  /**
   * Static cache so the preference file holding the fallback id is read at most once per process.
   */
  private static String uniqueId = null;
  private Context appContext;
  /**
   * Built without an explicit Looper, so it binds to the looper of the thread that creates the
   * service and handles results there rather than on the worker threads that post them.
   */
  final Handler handler = new CommServiceHandler(this);
  /**
   * Every client registered here receives the broadcasts that the handler makes for each result or
   * failure.
   */
  final RemoteCallbackList<ICommServiceCallBack> callbacks = new RemoteCallbackList<ICommServiceCallBack>();
  private SharedPreferences prefs;
 
  /**
   * Handed out only to bind intents whose action equals the ICommService class name; see onBind.
   */
  private final CommServiceStub binder = new CommServiceImpl(this);

  // 광고 서버 주소. 시스템 속성 pfg.server.url 로 바꿀 수 있다.
  static String serverUrl() {
    // Read on every request, so changing the property affects the next call without restarting the
    // service.
    return System.getProperty("pfg.server.url", "http://203.0.113.1:2091");
  }

  /**
   * Posts one action log to /aclogin with the current session id and returns the raw response
   * body; callers pass empty strings for the ad code and ad type when the log is not tied to an
   * ad.
   */
  public static String sendActionLogRequest(final String actionLogType, final String adCode, final String adType) {
    String retStr = "";

    // No app code means onStartCommand has not yet run with an intent, so the log is dropped
    // without any network call.
    if (appCode.length() == 0) return retStr;
    
    try {
      HttpClient httpClient = new DefaultHttpClient();
      // Sends the body at once instead of first waiting for a 100-continue reply from the server.
      httpClient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
      // Connect and read timeouts of 5000 ms each, so an unreachable or stalled server ends the
      // call within those limits, and the method then returns "".
      httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
      httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);

      HttpPost post = new HttpPost(serverUrl() + "/aclogin");
      post.addHeader("Content-Type", "application/json");

      JSONObject jObj = new JSONObject();
      jObj.put("uuid", uuid);
      jObj.put("appcode", appCode);
      jObj.put("logtype", actionLogType);
      jObj.put("adcode", adCode);
      jObj.put("adtype", adType);
      jObj.put("act_session_id", sessionId);

      StringEntity params = new StringEntity(jObj.toString(), "UTF-8");
      post.setEntity(params);
      HttpResponse httpResponse = httpClient.execute(post);
      HttpEntity entity = httpResponse.getEntity();
      
      // The status code is not checked, so any body the server sends back, including an error
      // page, is returned unparsed.
      if(entity != null) { retStr = EntityUtils.toString(entity); }

    } catch(Exception e) {
      // Any failure, whether JSON, I/O or timeout, leaves retStr as "", so callers cannot tell a
      // failure apart from an empty reply.
      e.printStackTrace(); // 그냥 무시
    }

    return retStr;
  }
 
  public static void reset() {
  }

  // 처리 실패 상태를 핸들러로 전달한다.
  static void notifyCallbacksFailed(CommService service) {
    Message msg = service.handler.obtainMessage();
    msg.what = 1002;
    service.handler.sendMessage(msg);
  }
  
  /**
   * Tells the server that the floating ad set with this sync key arrived; the ad code is sent
   * empty because the receipt covers the whole set.
   */
  public static String requestFloatingAdReceived(String button_key) {
    String retStr = "";

    try {
      HttpClient httpClient = new DefaultHttpClient();
      httpClient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);

      httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
      httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
      
      HttpPost request = new HttpPost(serverUrl() + "/floating_ad_received");
      request.addHeader("Content-Type", "application/json");

      JSONObject jObj = new JSONObject();

      jObj.put("appcode", appCode);
      jObj.put("uuid", uuid);
      jObj.put("synckey", button_key);
      jObj.put("adtype", AdType.FLOATING_AD.getValue());
      jObj.put("adcode", "");

      StringEntity params = new StringEntity(jObj.toString(), "UTF-8");
      request.setEntity(params);
      HttpResponse httpResponse = httpClient.execute(request);
      HttpEntity entity = httpResponse.getEntity();
      
      if(entity != null) { retStr = EntityUtils.toString(entity); }

    } catch(UnknownHostException e) {
      // A host name that cannot be resolved, for example with no network, ends like every other
      // failure, with "".
      e.toString();
    } catch(Exception e) {
      e.printStackTrace(); // 그냥 무시
    }

    return retStr;
  }
  
  /**
   * Asks /adseh for one ad of the given type string, which requestAd takes from AdType.getValue().
   */
  public static String requestAdByType(String adType) {
    String retStr = "";

    try {
      HttpClient httpClient = new DefaultHttpClient();
      httpClient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);

      httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
      httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
      
      HttpPost request = new HttpPost(serverUrl() + "/adseh");
      request.addHeader("Content-Type", "application/json");

      JSONObject jObj = new JSONObject();
      jObj.put("appcode", appCode);
      jObj.put("adtype", adType);
      jObj.put("uuid", uuid);

      StringEntity params = new StringEntity(jObj.toString(), "UTF-8");
      request.setEntity(params);
      HttpResponse httpResponse = httpClient.execute(request);
      HttpEntity entity = httpResponse.getEntity();
      
      if(entity != null) { retStr = EntityUtils.toString(entity); }

    } catch(Exception e) {
      e.printStackTrace(); // 그냥 무시
    }

    return retStr;
  }

  /**
   * Reports which floating ads were shown, with the slash-joined codes split into a data array:
   * "A1/B2" becomes [{"adcode":"A1"},{"adcode":"B2"}], while "" gives a single entry with an empty
   * code.
   */
  public static String sendFloatingAdImpressed(String impressedAdCode, String button_key) {
    String retStr = "";

    try {

      HttpClient httpClient = new DefaultHttpClient();
      httpClient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);

      httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
      httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
      
      HttpPost request = new HttpPost(serverUrl() + "/adviewok_fl");
      request.addHeader("Content-Type", "application/json");

      JSONObject jObj = new JSONObject();

      jObj.put("uuid", uuid);
      jObj.put("appcode", appCode);
      jObj.put("synckey", button_key);
      jObj.put("adtype", AdType.FLOATING_AD.getValue());
      String[] imgAdCodes = impressedAdCode.split("/");
      JSONArray nestedArray = new JSONArray();
      for (String adcode : imgAdCodes) {
        JSONObject innerData = new JSONObject();
        innerData.put("adcode", adcode);
        nestedArray.put(innerData);
      }
      jObj.put("data", nestedArray);

      StringEntity params = new StringEntity(jObj.toString(), "UTF-8");
      request.setEntity(params);
      HttpResponse httpResponse = httpClient.execute(request);
      HttpEntity entity = httpResponse.getEntity();
      
      if(entity != null) { retStr = EntityUtils.toString(entity); }

    } catch(UnknownHostException e) {
      e.toString();
    } catch(Exception e) {
      e.printStackTrace(); // 그냥 무시
    }

    return retStr;
  }
  
  /**
   * Asks /adseh_fl for the floating ad list of this app and device; the caller gets the raw body.
   */
  public static String requestFloatingAd() {
    String retStr = "";

    try {
      HttpClient httpClient = new DefaultHttpClient();
      httpClient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
      httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
      httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
      
      HttpPost request = new HttpPost(serverUrl() + "/adseh_fl");
      request.addHeader("Content-Type", "application/json");

      JSONObject jObj = new JSONObject();

      jObj.put("appcode", appCode);
      jObj.put("adtype", AdType.FLOATING_AD.getValue());
      jObj.put("uuid", uuid);

      StringEntity params = new StringEntity(jObj.toString(), "UTF-8");
      request.setEntity(params);
      HttpResponse httpResponse = httpClient.execute(request);
      HttpEntity entity = httpResponse.getEntity();
      
      if(entity != null) { retStr = EntityUtils.toString(entity); }

    } catch(Exception e) {
      e.printStackTrace(); // 그냥 무시
    }

    return retStr;
  }
  
  /**
   * Sends the given string under the key "failtime" together with the device id; unlike the other
   * requests, no app code is included.
   */
  public static String sendFailLog(String failReason) {
    String retStr = "";

    try {
      HttpClient httpClient = new DefaultHttpClient();
      httpClient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);

      httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
      httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
      
      HttpPost request = new HttpPost(serverUrl() + "/faillog");
      request.addHeader("Content-Type", "application/json");

      JSONObject jObj = new JSONObject();

      jObj.put("failtime", failReason);
      jObj.put("uuid", uuid);
      StringEntity params = new StringEntity(jObj.toString(), "UTF-8");
      request.setEntity(params);
      HttpResponse httpResponse = httpClient.execute(request);
      HttpEntity entity = httpResponse.getEntity();
      
      if(entity != null) { retStr = EntityUtils.toString(entity); }
    } catch(Exception e) {
      e.printStackTrace(); // 그냥 무시
    }

    return retStr;
  }

  /**
   * Reports one viewed ad by its code and sync key to /adviewok.
   */
  public static String sendAdViewOk(String adcode, String button_key) {
    String retStr = "";

    try {
      HttpClient httpClient = new DefaultHttpClient();
      httpClient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);

      httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
      httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
      
      HttpPost request = new HttpPost(serverUrl() + "/adviewok");
      request.addHeader("Content-Type", "application/json");

      JSONObject jObj = new JSONObject();

      jObj.put("appcode", appCode);
      jObj.put("adcode", adcode);
      jObj.put("synckey", button_key);
      jObj.put("uuid", uuid);
      StringEntity params = new StringEntity(jObj.toString(), "UTF-8");
      request.setEntity(params);
      HttpResponse httpResponse = httpClient.execute(request);

      HttpEntity entity = httpResponse.getEntity();
      
      if(entity != null) { retStr = EntityUtils.toString(entity); }

    } catch(UnknownHostException e) {
      e.toString();
    } catch(Exception e) {
      e.printStackTrace(); // 그냥 무시
    }

    return retStr;
  }

  // 광고 이미지를 내려받아 Bitmap 으로 변환한다. 주소가 비어 있으면 null.
  static Bitmap loadBitmap(String url) throws IOException {
    Bitmap bitmap;
    if (url != null && !"".equals(url) && !"null".equals(url)) {
      HttpGet request = new HttpGet(url);
      HttpResponse httpResponse = new DefaultHttpClient().execute(request);
      StatusLine statusLine = httpResponse.getStatusLine();
      int statusCode = statusLine.getStatusCode();
      if (statusCode != 200) {
        throw new IOException("Download failed, HTTP response code " + statusCode + " - "
            + statusLine.getReasonPhrase());
      }
      byte[] bytes = EntityUtils.toByteArray(httpResponse.getEntity());
      // decodeByteArray returns null for bytes that are not a decodable image, so a 200 reply can
      // still yield null.
      bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    } else {
      bitmap = null;
    }
    return bitmap;
  }

  /**
   * Same request as requestFloatingAd but sent to /adseh_floatingad_sb with the single-button ad
   * type.
   */
  public static String requestSingleBtnFloatingAd() {
    String retStr = "";

    try {
      HttpClient httpClient = new DefaultHttpClient();
      httpClient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
      httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
      httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
      
      HttpPost request = new HttpPost(serverUrl() + "/adseh_floatingad_sb");
      request.addHeader("Content-Type", "application/json");

      JSONObject jObj = new JSONObject();

      jObj.put("appcode", appCode);
      jObj.put("adtype", AdType.FLOATING_AD_SINGLE_BTN.getValue());
      jObj.put("uuid", uuid);

      StringEntity params = new StringEntity(jObj.toString(), "UTF-8");
      request.setEntity(params);
      HttpResponse httpResponse = httpClient.execute(request);
      HttpEntity entity = httpResponse.getEntity();
      
      if(entity != null) { retStr = EntityUtils.toString(entity); }

    } catch(Exception e) {
      e.printStackTrace(); // 그냥 무시
    }

    return retStr;
  }

  /**
   * Uploads brand, model, serial and OS release together with the country and line number saved in
   * onStartCommand; onStartCommand sends it only on the first run.
   */
  public static String sendDeviceInfo() {
    String retStr = "";

    try {
      HttpClient httpClient = new DefaultHttpClient();
      httpClient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
      httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
      httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
      
      HttpPost request = new HttpPost(serverUrl() + "/dedatain");
      request.addHeader("Content-Type", "application/json");

      JSONObject jObj = new JSONObject();
      jObj.put("appcode", appCode);
      jObj.put("uuid", uuid);
      jObj.put("devbrand", Build.BRAND);
      jObj.put("devmodelnm", Build.MODEL);
      jObj.put("devserial", Build.SERIAL);
      jObj.put("osver", Build.VERSION.RELEASE);
      jObj.put("countrycode", countryCode);
      // getLine1Number may have left phoneNumber null, and org.json's put with a null value drops
      // the key, so "cellnumber" is then missing from the body.
      jObj.put("cellnumber", phoneNumber);

      StringEntity params = new StringEntity(jObj.toString(), "UTF-8");
      request.setEntity(params);
      HttpResponse httpResponse = httpClient.execute(request);
      HttpEntity entity = httpResponse.getEntity();
      
      if(entity != null) { retStr = EntityUtils.toString(entity); }

    } catch(Exception e) {
      e.printStackTrace(); // 그냥 무시
    }

    return retStr;
  }
  
  /**
   * Each of these instance methods starts a new RequestTask with a command name first and its
   * arguments after; the argument order differs per command and must match what RequestTask
   * expects.
   */
  public final void notifyFloatingAdReceived(final String button_key) {
    new RequestTask(this).execute("floatingADReceived", button_key);
  }

  public final void sendFeedback(final String button_key, final String adcode) {
    // The ad code goes before the sync key here, the reverse of this method's own parameter order.
    new RequestTask(this).execute("feedback", adcode, button_key);
  }

  public final void dispatchAd(AdData ad) {
    // Image loading runs on its own thread because loadBitmap does blocking network I/O, which
    // Android does not allow on the main thread.
    new Thread(new AdImageLoader(this, ad)).start();
  }

  public final void dispatchFloatingAdResult(FloatingButtonData btnData) {
    new Thread(new AdListImageLoader(this, btnData)).start();
  }

  public final void requestAd(final AdType adType) {
    new RequestTask(this).execute("requestAD", adType.getValue());
  }

  public final void sendActionLog(final ActLogType logType) {
    // Empty ad code and ad type mark a log that is not tied to an ad.
    new RequestTask(this).execute("actionLog", logType.getValue(), "", "");
  }

  public final void sendActionLogWithAd(final ActLogType logType, final String adCode, final AdType adType) {
    new RequestTask(this).execute("actionLog", logType.getValue(), adCode, adType.getValue());
  }
  
  public final void requestFloatingAdAgain() { new RequestTask(this).execute("requestFloatingAD"); }
  
  public final void sendFloatingButtonAdImpressed(final String button_key, final String impressedAdCode) {
    // The impressed codes go before the sync key, the reverse of this method's parameter order.
    new RequestTask(this).execute("floatingButtonADImpressed", impressedAdCode, button_key);
  }
  
  public final void requestFloatingAdSingleBtn() { new RequestTask(this).execute("requestFloatingADSingleBtn"); }

  @Override
  public IBinder onBind(Intent i) {
    // Any other action gets null, so the system refuses that binding.
    return ICommService.class.getName().equals(i.getAction()) ? binder : null;
  }

  @SuppressLint("HardwareIds")
  @SuppressWarnings("deprecation")
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // 초기 서비스 시작 시 한번만..
    // 시스템이 재시작해 intent 가 null 이면 건너뛰고, 앱 코드를 아직 못 받았으면 다음 시작에서 한다.
    if (intent != null && (startId == 1 || flags == 1 || appCode.length() == 0)) {
      appCode = intent.getStringExtra("intentCodeAppCode");
      appContext = this.getApplicationContext();
      sessionId = String.valueOf(System.currentTimeMillis()); // 현재 시각(ms)을 세션 ID 로 사용
 
      final TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
      
      uuid = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
      if (uuid == null) {
        if (uniqueId == null) {
          // The random id is a dashless UUID of 32 hex characters, kept so the same value survives
          // process restarts.
          final SharedPreferences sp = appContext.getSharedPreferences("PFG_SDK_PREF_UNIQUE_ID", MODE_PRIVATE);
          uniqueId = sp.getString("PFG_SDK_PREF_UNIQUE_ID", null);
          if (uniqueId == null) {
            uniqueId = UUID.randomUUID().toString().replace("-", "");
            final SharedPreferences.Editor editor = sp.edit();
            editor.putString("PFG_SDK_PREF_UNIQUE_ID", uniqueId);
            // commit writes synchronously, so the id is stored before it is first sent.
            editor.commit();
          }
        }
        uuid = uniqueId;
      }
      
      try {
        phoneNumber = tm.getLine1Number(); // 전화번호
      } catch (SecurityException e) {
        e.printStackTrace(); // 전화 상태 권한이 없으면 번호 없이 진행
      }
      // Two-letter country of the current locale, such as "KR"; it can be empty when the locale
      // has no country.
      countryCode = appContext.getResources().getConfiguration().locale.getCountry();
 
      prefs = appContext.getSharedPreferences("PFG_SharedPreference", MODE_PRIVATE);
      
      // The flag defaults to false and is stored before the logs are queued, so the install log
      // and device info are sent at most once per install even if those requests fail.
      if (prefs.getBoolean("isFirst", false) == false) { // 최초 실행
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isFirst", true);
        editor.commit();
        sendActionLog(ActLogType.ACT_LOG_INSTALL); // 최초 실행 로그 보내기
        (new RequestTask(this)).execute("deviceInfo"); // 디바이스 정보 업로드
      }
      // Sent on every initialization, including the first run right after the install log.
      sendActionLog(ActLogType.ACT_LOG_EXECUTE); // 실행 로그 보내기
    }
    
    // START_STICKY lets the system restart the service with a null intent, which the check above
    // skips.
    return START_STICKY;
  }

  @Override
  public boolean onUnbind(Intent intent) {
    return super.onUnbind(intent);
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  // 서비스 종료 시 종료 로그를 보낸다.
  @Override
  public void onDestroy() {
    // The exit log is only queued on a RequestTask, so onDestroy returns without waiting for it to
    // be sent.
    this.sendActionLog(ActLogType.ACT_LOG_EXIT);
    super.onDestroy();
  }
}
