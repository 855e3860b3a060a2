/*
 * Runs one named server call on the AsyncTask background thread and handles its reply on the main
 * thread. doInBackground picks a static CommService call by the first argument and returns the
 * response prefixed with the name and '='. onPostExecute splits that string back into name and
 * body and resets on an empty reply. It parses ad replies from JSON into AdData or
 * FloatingButtonData and hands them to the service. For ad replies that are unsuccessful or
 * malformed, it resets and notifies the callbacks of the failure. Target URLs read the static
 * CommService.uuid and appCode.
 */
package kr.co.solvatia.dev.a_library;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.solvatia.dev.a_library.data.AdData;
import kr.co.solvatia.dev.a_library.data.FloatingButtonData;
import kr.co.solvatia.dev.a_library.data.IconData;
import kr.co.solvatia.dev.a_library.result.ResultCode;
import kr.co.solvatia.dev.a_library.type.AdType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Used as a raw AsyncTask, so arguments arrive as Object[] and the result as Object; the result is
 * the String built in doInBackground.
 */
final class RequestTask extends AsyncTask {

    private CommService service;

    RequestTask(CommService service) {
        this.service = service;
    }

    @Override
    protected String doInBackground(Object[] param) {
        // The task must be executed with String arguments. [0] names the call and the rest are its
        // arguments. A raw execute passes them in an Object[], so they are copied to a String[].
        String[] paramStrings = Arrays.copyOf(param, param.length, String[].class);

        // Stays empty when the name matches no case below, which onPostExecute handles by
        // resetting.
        String resValue = "";
        // For example, the name requestAD and the body {...} give requestAD={...}.
        String prefix = paramStrings[0] + "=";
        // Each case reads a fixed number of arguments after the name: three for actionLog, two for
        // feedback and floatingButtonADImpressed, one for floatingADReceived, requestAD and
        // failLog, and none for the rest.
        switch (paramStrings[0]) {
            case "feedback":
                resValue = prefix + CommService.sendAdViewOk(paramStrings[1], paramStrings[2]);
                break;
            case "floatingButtonADImpressed":
                resValue = prefix + CommService.sendFloatingAdImpressed(paramStrings[1], paramStrings[2]);
                break;
            case "floatingADReceived":
                resValue = prefix + CommService.requestFloatingAdReceived(paramStrings[1]);
                break;
            case "requestAD":
                resValue = prefix + CommService.requestAdByType(paramStrings[1]);
                break;
            case "requestFloatingAD":
                resValue = prefix + CommService.requestFloatingAd();
                break;
            case "requestFloatingADSingleBtn":
                resValue = prefix + CommService.requestSingleBtnFloatingAd();
                break;
            case "actionLog":
                resValue = prefix + CommService.sendActionLogRequest(paramStrings[1], paramStrings[2], paramStrings[3]);
                break;
            case "failLog":
                resValue = prefix + CommService.sendFailLog(paramStrings[1]);
                break;
            case "deviceInfo":
                resValue = prefix + CommService.sendDeviceInfo();
                break;

        }

        return resValue;
    }

    @Override
    protected void onPostExecute(Object inputObj) {
        String resultName = (String) inputObj;

        // An empty result comes only from an unmatched name, since every matched case adds a
        // non-empty prefix.
        if ("".equals(resultName)) {
            CommService.reset();
            return;
        }

        // The name ends at the first '='. The rest is the whole body, which may hold '=' itself.
        String[] result = resultName.split("=", 2);

        // An empty body gives "name=", which is dropped.
        if (result.length < 2 || result[1].isEmpty()) {
            CommService.reset();
            return;
        }

        ResultCode rCode;
        String msg;

        // Responses for floatingADReceived and deviceInfo match no case here and get no further
        // handling.
        switch (result[0]) {
            case "requestAD":
                try {
                    JSONObject obj = new JSONObject(result[1]);
                    // A missing res or data field throws JSONException and lands in the catch
                    // below, the same path as a non-success code.
                    if (ResultCode.fromCode(obj.getInt("res")) == ResultCode.RESCODE_SUCCESS) {

                        JSONObject adInfo = obj.getJSONObject("data");
                        String imgUrl = adInfo.getString("surl");
                        String synckey = adInfo.getString("synckey");
                        String adCode = adInfo.getString("adcode");
                        // With turl t, adcode A1 and synckey S9, this gives
                        // t?Q=A1&I=<uuid>&S=S9&A=<appCode>.
                        String targetUrl = adInfo.getString("turl") + "?Q=" + adCode + "&I=" + CommService.uuid + "&S=" + synckey + "&A=" + CommService.appCode;
                        // The single ad gets an empty name; floating ads take theirs from
                        // adname_kr.
                        this.service.dispatchAd(new AdData(adCode, targetUrl, imgUrl, synckey, ""));

                    } else {
                        CommService.reset();

                        CommService.notifyCallbacksFailed(this.service);
                    }
                } catch (Exception e) {

                    // Malformed JSON, a missing key, or an exception thrown by dispatchAd all end
                    // here with a reset and a failure notice to the callbacks.
                    CommService.reset();

                    e.printStackTrace();

                    CommService.notifyCallbacksFailed(this.service);

                }
                break;
            case "requestFloatingAD": {

                try {
                    // The synckey sits at the top level of the reply and is shared by every ad in
                    // the group.
                    JSONObject groupObj = new JSONObject(result[1]);

                    if (ResultCode.fromCode(groupObj.getInt("res")) == ResultCode.RESCODE_SUCCESS) {

                        String synckey = groupObj.getString("synckey");
                        JSONObject iconObj = groupObj.getJSONObject("icon");

                        // Only the URL strings of the five icon images are set here.
                        IconData iData = new IconData();
                        iData.setNormalImageUrl(iconObj.getString("normal"));
                        iData.setCloseImageUrl(iconObj.getString("close"));
                        iData.setBgImageUrl(iconObj.getString("bg"));
                        iData.setLeftHideImageUrl(iconObj.getString("left_hide"));
                        iData.setRightHideImageUrl(iconObj.getString("right_hide"));

                        JSONArray adArray = groupObj.getJSONArray("data");
                        List<AdData> adList = new ArrayList<>();
                        // A missing field in any entry throws into the catch, so either the whole
                        // list is built or nothing is dispatched.
                        for (int k = 0; k < adArray.length(); k++) {
                            JSONObject adInfo = adArray.getJSONObject(k);
                            String imgUrl = adInfo.getString("surl");
                            String adCode = adInfo.getString("adcode");
                            String targetUrl = adInfo.getString("turl") + "?Q=" + adCode + "&I=" + CommService.uuid + "&T=" + AdType.FLOATING_AD.getValue() + "&S=" + synckey + "&A=" + CommService.appCode;
                            String adName = adInfo.getString("adname_kr");
                            adList.add(new AdData(adCode, targetUrl, imgUrl, synckey, adName));
                        }

                        // An empty data array still builds a group, with a zero-length ad array,
                        // and dispatches it.
                        FloatingButtonData listData = new FloatingButtonData(synckey, iData, adList.toArray(new AdData[adList.size()]));
                        this.service.dispatchFloatingAdResult(listData);
                    } else {
                        CommService.reset();

                        CommService.notifyCallbacksFailed(this.service);
                    }
                } catch (Exception e) {
                    CommService.reset();

                    e.printStackTrace();

                    CommService.notifyCallbacksFailed(this.service);
                }
            }

            break;
            case "requestFloatingADSingleBtn": {
                try {
                    // Unlike the icon variant, this branch resets before parsing, so the reset
                    // also happens on success.
                    CommService.reset();
                    JSONObject groupObj = new JSONObject(result[1]);

                    if (ResultCode.fromCode(groupObj.getInt("res")) == ResultCode.RESCODE_SUCCESS) {
                        String synckey = groupObj.getString("synckey");

                        JSONArray adArray = groupObj.getJSONArray("data");
                        List<AdData> adList = new ArrayList<>();
                        for (int k = 0; k < adArray.length(); k++) {
                            JSONObject adInfo = adArray.getJSONObject(k);
                            String imgUrl = adInfo.getString("surl");
                            String adCode = adInfo.getString("adcode");
                            String targetUrl = adInfo.getString("turl") + "?Q=" + adCode + "&I=" + CommService.uuid + "&T=" + AdType.FLOATING_AD.getValue() + "&S=" + synckey + "&A=" + CommService.appCode;
                            String adName = adInfo.getString("adname_kr");
                            adList.add(new AdData(adCode, targetUrl, imgUrl, synckey, adName));
                        }

                        // This reply has no icon object, so the group's icon is null.
                        FloatingButtonData listData = new FloatingButtonData(synckey, null, adList.toArray(new AdData[adList.size()]));
                        this.service.dispatchFloatingAdResult(listData);
                    } else {
                        CommService.reset();

                        CommService.notifyCallbacksFailed(this.service);
                    }
                } catch (Exception e) {
                    CommService.reset();

                    e.printStackTrace();

                    CommService.notifyCallbacksFailed(this.service);
                }
                break;
            }
            case "actionLog":
            case "feedback":
            case "failLog":
            case "popupCloseActionLog":
                // Only res is read from these replies, and no callback is notified whatever the
                // result.
                rCode = ResultCode.RESCODE_UNKNOWN;
                try {
                    JSONObject objs = new JSONObject(result[1]);

                    rCode = ResultCode.fromCode(objs.getInt("res"));
                    if (rCode == ResultCode.RESCODE_SUCCESS) {
                        msg = result[0] + " : success";
                    } else {
                        msg = "RES_TYPE_FEEDBACK : failed : " + rCode.getCode();
                    }

                    CommService.reset();
                } catch (Exception e) {
                    rCode = ResultCode.RESCODE_UNKNOWN;
                }

                break;
            case "floatingButtonADImpressed":
                // Impression replies are handled the same way as the log replies above.
                rCode = ResultCode.RESCODE_UNKNOWN;
                try {
                    JSONObject objs = new JSONObject(result[1]);

                    rCode = ResultCode.fromCode(objs.getInt("res"));
                    if (rCode == ResultCode.RESCODE_SUCCESS) {
                        msg = result[0] + " : success";
                    } else {
                        msg = "RES_TYPE_FEEDBACK : failed : " + rCode.getCode();
                    }

                    CommService.reset();
                } catch (Exception e) {
                    rCode = ResultCode.RESCODE_UNKNOWN;
                }

                break;
        }
    }
}
