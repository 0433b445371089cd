package com.zenlenia.spofit.spofitbusiness.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * The app's one Volley queue, and the one setting that says which server the app talks to.
 */
public class Vconnection {
    /**
     * The server to use instead of the one in the code's URLs, e.g. "http://127.0.0.1:8080".
     * Unset, every URL goes out as it is written.
     */
    public static String server;

    private static Vconnection instance;
    private final RequestQueue requestQueue;

    private Vconnection(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return url(originalUrl);
            }
        }));
    }

    public static synchronized Vconnection getInstance(Context context) {
        if (instance == null) {
            instance = new Vconnection(context);
        }
        return instance;
    }

    public <T> void addRequestQue(Request<T> request) {
        requestQueue.add(request);
    }

    /**
     * Posts the form and hands the plain-text answer to the listener; a failed request is only
     * logged, as on the other screens.
     */
    public void post(String url, final Map<String, String> params, Response.Listener<String> listener) {
        addRequestQue(new StringRequest(Request.Method.POST, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }

    /**
     * With a server set, the URL's path from "/mob4.0/" on goes to that server.
     */
    public static String url(String url) {
        int path = url.indexOf("/mob4.0/");
        return server == null || path < 0 ? url : server + url.substring(path);
    }
}
