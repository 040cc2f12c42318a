package com.lordanix.tv;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Builds API URLs and sends Volley POST requests. context must be set before HttpRequest.
 */
public class Common  {


    public Boolean is_check = false;
    ProgressDialog dialog;
    public SharedPreferences pref;
    public Context context;
    public String HttpError = "0";
    public String HttpResp = "0";
    /**
     * Body of the last successful response, read later by RequestTask.
     */
    public  String HttpResponse;

    /**
     * req is appended unencoded and may carry its own query string. The "api_url" setting in
     * MyPREFERENCES, when set, replaces the default address; context must be set first.
     */
    public String getUrl(String req){
        pref = context.getSharedPreferences(Home.MyPREFERENCES, Context.MODE_PRIVATE);
        String url = pref.getString("api_url", "https://draws.example/api/V1/")+req;
        Log.i("LOG_URL", url);
        return url;
    }

    /**
     * Creates a new queue per call, which stops once its request has finished. On failure the
     * error is only logged and requestInterface is not called.
     */
    public void HttpRequest(String url, final Map<String,String> param, final RequestInterface requestInterface){



        RequestQueue queue = Volley.newRequestQueue(context);

        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                HttpResponse = response;
                requestInterface.onRequestFinished(response);
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                if(error==null) {
                    Log.i("ERROR_REQUEST", "Not Connect");
                }
                else{
                    Log.i("ERROR_REQUEST", error.toString());
                }
            }
        })
        {   @Override
        protected Map<String, String> getParams() {
            // When param is null, Volley sends no form body.
            return param;
        } };

        queue.add(sr);

        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {

                // Clearing the cache after each request keeps later calls from seeing a stored
                // response. Stopping the queue ends its dispatcher threads.
                queue.getCache().clear();
                queue.stop();
            }
        });
    }

    /**
     * Exceptions from method are printed and not rethrown.
     */
    public static void superMethod(String withObject, Callable<Void> method) {

        try {
            method.call();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * No network call here. The callback gets HttpResponse from this instance, which stays null
     * until an HttpRequest has succeeded.
     */
    public void sendRequest(RequestParams requestParams, RequestInterface requestInterface) {

        new RequestTask(requestInterface).execute(requestParams);
    }

    public static class RequestParams {

        String url;
        Map<String, String> param;
        Context context;

        public RequestParams(String url, Map<String, String> param, Context context) {

            this.url = url;
            this.param = param;
            this.context = context;
        }
    }

    /**
     * Inner, not static, so it can read the enclosing HttpResponse.
     */
    public class RequestTask extends AsyncTask<RequestParams, Void, String> {

        RequestInterface callback;

        RequestTask(RequestInterface callback) {

            this.callback = callback;
        }

        // Hands back the last response stored by HttpRequest
        @Override
        protected String doInBackground(RequestParams... requestParams) {
            return HttpResponse;
        }


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String response) {

            callback.onRequestFinished(response);
        }
    }
}
