/*
 * Fetches content lists and registration results from one HTTP API with OkHttp, making a new
 * client and a blocking call each time. The four HttpRequest methods differ only in topic number,
 * list flag and broadcast action. Each one downloads a topic and hands the response to
 * ADD_TO_MODEL, whose ContentModel objects append themselves to the matching static list, and then
 * sends a broadcast so listeners can refresh. RegisteringWork posts the device's token and ID as
 * form fields and returns the HTTP status code; RequestPrimaryRequirement returns the raw body of
 * any GET.
 */
package com.dorlarix.nuke.myanmarinfocentre.Utality;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorlarix.nuke.myanmarinfocentre.MICFlag;
import com.dorlarix.nuke.myanmarinfocentre.Models.ContentModel;

import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkOperation {

    private final String CONTENT_LINK = "http://mminfo-api.example/api/contents?topic=";
    private final String REGISTER_LINK = "http://mminfo-api.example/app/register";
    private Context context = null;

    public NetworkOperation(Context context) {
        this.context = context;
    }

    /**
     * Any HTTP status is accepted, so a 404 or 500 still returns its body text, while a network
     * failure surfaces as the thrown exception.
     */
    public String RequestPrimaryRequirement(String link) throws Exception {
        OkHttpClient httpClient = new OkHttpClient();

        Request request = new Request.Builder()
                .url(link)
                .get()
                .build();

        Response response = httpClient.newCall(request).execute();

        String result = response.body().string();

        if (request == null) {
            result = null;
        }
        return result;
    }

    /**
     * The multipart form carries three fields: fcm_id, user_id and api_token. The response is
     * closed first because only its status is needed, and the code, for example 200, can still be
     * read after closing.
     */
    public int RegisteringWork(String FCMToken, String DeviceID) throws IOException {
        OkHttpClient okHttpClient = new OkHttpClient();

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("fcm_id", FCMToken)
                .addFormDataPart("user_id", DeviceID)
                .addFormDataPart("api_token", "API_TOKEN_PLACEHOLDER")
                .build();
        Log.i("Blur", "RegisteringWork: " + requestBody);

        Request request = new Request.Builder()
                .url(REGISTER_LINK)
                .post(requestBody)
                .build();

        Response response = okHttpClient.newCall(request).execute();
        Log.i("Blur", "RegisteringWork: " + response);
        response.close();
        return response.code();
    }

    /**
     * Topic 10 maps to the electricity list and the Electricity.Done action. The broadcast goes
     * out only when ADD_TO_MODEL returns true; an IOException is printed and swallowed, and no
     * broadcast is sent.
     */
    public void HttpRequestElectricity() {
        OkHttpClient okhttp = new OkHttpClient();

        Request request = new Request.Builder()
                .url("http://mminfo-api.example/api/contents?topic=10")
                .get()
                .build();

        try {
            Response response = okhttp.newCall(request).execute();

            boolean isAdded = ADD_TO_MODEL(response, MICFlag.ELECTRICITY_LIST_FLAG);
            if (isAdded) {
                Intent intent = new Intent();
                intent.setAction("Electricity.Done");
                context.sendBroadcast(intent);
                Log.i("NO", "HttpRequestElectricity: ");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow for topic 2, filling transportationList and broadcasting Transportation.Done.
     */
    public void HttpRequestTransportation() {
        OkHttpClient httpClient = new OkHttpClient();

        Request request = new Request.Builder()
                .url("http://mminfo-api.example/api/contents?topic=2")
                .get()
                .build();

        try {
            Response response = httpClient.newCall(request).execute();
            boolean isAdded = ADD_TO_MODEL(response, MICFlag.TRANSPORTATION_LIST_FLAG);
            if (isAdded) {
                Intent intent = new Intent();
                intent.setAction("Transportation.Done");
                context.sendBroadcast(intent);
                Log.i("NO", "HttpRequestTransportation: Already BoradCasting ");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow for topic 4; this broadcast also carries the HTTP reason phrase, such as OK, in
     * the response_code extra.
     */
    public void HttpRequestAgriculture() {
        OkHttpClient httpClient = new OkHttpClient();

        Request request = new Request.Builder()
                .url("http://mminfo-api.example/api/contents?topic=4")
                .get()
                .build();

        try {
            Response response = httpClient.newCall(request).execute();

            boolean isAdded = ADD_TO_MODEL(response, MICFlag.AGRICULTURE_LIST_FLAG);
            if (isAdded) {
                Intent intent = new Intent();
                intent.putExtra("response_code", response.message());
                intent.setAction("Agriculture.Done");
                context.sendBroadcast(intent);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Topic 1 goes to othersList with the Others.Done action and the same response_code extra.
     */
    public void HttpRequestOthers() {
        OkHttpClient httpClient = new OkHttpClient();

        Request request = new Request.Builder()
                .url("http://mminfo-api.example/api/contents?topic=1")
                .get()
                .build();

        try {
            Response response = httpClient.newCall(request).execute();

            boolean isAdded = ADD_TO_MODEL(response, MICFlag.OTHERS_LIST_FLAG);
            if (isAdded) {
                Intent intent = new Intent();
                intent.putExtra("response_code", response.message());
                intent.setAction("Others.Done");
                context.sendBroadcast(intent);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the body once, parses its data array and creates a ContentModel for each element whose
     * id differs from the list entry at the same index. For a stored list of ids [5, 6] and
     * fetched ids [5, 7, 8], index 0 matches and is skipped, 7 is compared with 6 and appended,
     * then 8 is compared with the new 7 and appended, giving [5, 6, 7, 8]. It returns false only
     * on the null-array branch; caught JSON or read errors still end in true.
     */
    private boolean ADD_TO_MODEL(Response response, int flag) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response.body().string());

            JSONArray jsonArray = jsonObject.getJSONArray("data");

            if (jsonArray == null) {
                return false;
            } else {

                for (int i = 0; i < jsonArray.length(); i++) {
                    // stays false when the list is missing or shorter, so the item gets added
                    boolean isListed = false;
                    // Catching Exception here also swallows a JSONException from a missing or
                    // non-integer id. That item then goes on to creation, where the same getInt
                    // throws into the outer handler and ends the loop.
                    try {
                        if (flag == MICFlag.ELECTRICITY_LIST_FLAG)
                            isListed = ContentModel.electricityList.get(i).getId() == jsonArray.getJSONObject(i).getInt("id");
                        else if (flag == MICFlag.TRANSPORTATION_LIST_FLAG)
                            isListed = ContentModel.transportationList.get(i).getId() == jsonArray.getJSONObject(i).getInt("id");
                        else if (flag == MICFlag.AGRICULTURE_LIST_FLAG)
                            isListed = ContentModel.agricultureList.get(i).getId() == jsonArray.getJSONObject(i).getInt("id");
                        else
                            isListed = ContentModel.othersList.get(i).getId() == jsonArray.getJSONObject(i).getInt("id");
                    } catch (Exception e) {
                        Log.i("NO", "ADD_TO_MODEL: exception " + e);
                    }

                    if (!isListed) {
                        // The constructor files the object into the static list itself, so the
                        // local variable is not needed afterwards; a missing field throws
                        // JSONException and skips the remaining elements.
                        ContentModel contentModel = new ContentModel(jsonArray.getJSONObject(i).getInt("id"),
                                jsonArray.getJSONObject(i).getString("title"), jsonArray.getJSONObject(i).getString("content"),
                                jsonArray.getJSONObject(i).getInt("user_id"), jsonArray.getJSONObject(i).getInt("department_id"),
                                jsonArray.getJSONObject(i).getInt("topic_id"), jsonArray.getJSONObject(i).getString("created_at"),
                                jsonArray.getJSONObject(i).getString("updated_at"),
                                flag);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("NO", "ADD_TO_MODEL: " + jsonObject);
        return true;
    }
}
