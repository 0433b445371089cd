package com.zenlenia.spofit.spofitbusiness.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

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
     * With a server set, the URL's path from "/mob4.0/" on goes to that server.
     */
    public static String url(String url) {
        int path = url.indexOf("/mob4.0/");
        return server == null || path < 0 ? url : server + url.substring(path);
    }
}
