/*
 * Shows a splash image that grows from 60% to full size over one second each time the screen
 * resumes, then 400 ms after that animation ends sends one HTTP request through the shared OkHttp
 * client from ClientFactory. The request's headers, parameters and body mode come from the UiHost
 * built in onCreate. The reply goes to a ResponseCallback that also holds the SplashNavigator, so
 * onCreate must have run before the animation can end. Any error while building or queuing the
 * request is reported as a failure on that same callback instead of escaping the handler.
 */
package com.studio.hibridostore.activities;

import shared.ui.common.util.UiHelper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import app.store.core.ClientFactory;
import app.navigation.ResponseCallback;
import app.navigation.UiHost;
import app.navigation.screens.SplashNavigator;

import com.studio.hibridostore.R;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import strings.protect.runtime.codec.text.util.StringDecoder;

public class SplashActivity extends Activity implements ScaleAnimation.AnimationListener {

    /**
     * Built in onCreate and read only when the animation ends, for its headers, params and
     * requestType.
     */
    public UiHost requestConfig;
    /**
     * Passed into the ResponseCallback, which receives the result of the request.
     */
    public UiHost.NavigationCallback loadListener;
    public ImageView splashImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        LinearLayout splashLoader = findViewById(R.id.activity_splashLinear);
        splashImage = findViewById(R.id.activitysplashImageView);

        this.requestConfig = new UiHost(this);
        UiHelper.setupWindow(this);

        this.loadListener = new SplashNavigator(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pivot 0.5 relative to the view itself on both axes, so the image grows from its center
        // rather than from its top-left corner.
        Animation scaleAnimation = new ScaleAnimation(0.6f, 1f, 0.6f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Because this runs in every onResume, each return to the activity replays the animation
        // and so sends another request when it ends.
        scaleAnimation.setDuration(1000);
        scaleAnimation.setAnimationListener(this);
        splashImage.startAnimation(scaleAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The no-argument Handler uses the current thread's Looper, which is the main thread here
        // because animation callbacks run on it; the Runnable runs 400 ms after the animation
        // ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity activity = SplashActivity.this;
                UiHost config = activity.requestConfig;
                UiHost.NavigationCallback listener = activity.loadListener;
                ClientFactory factory = ClientFactory.getInstance();
                Request.Builder requestBuilder = new Request.Builder();
                Headers.Builder headersBuilder = new Headers.Builder();
                // Each value goes through String.valueOf, so a null value is sent as the text
                // "null"; an empty map adds no headers.
                if (config.headers.size() > 0) {
                    for (Map.Entry<String, Object> entry : config.headers.entrySet()) {
                        String name = entry.getKey();
                        String value = String.valueOf(entry.getValue());
                        headersBuilder.add(name, value);
                    }
                }
                String requestMethod = StringDecoder.decrypt_text("ScKit-558ac12142fe4b40032590f12522bd91",
                        "ScKit-48f5d7a5a0aad7c4");
                String requestUrl = StringDecoder.decrypt_text("ScKit-6374b27c275a31993d2d943048c3f6cef6b19d07b833ae4fffe81c3e80e30ce082190b5dc927b9be05e240122748af6d",
                        "ScKit-48f5d7a5a0aad7c4");
                RequestBody requestBody = null;
                // Created before the try so the catch below can report a failure through the same
                // callback.
                ResponseCallback callback = new ResponseCallback(factory, config, listener, "");
                try {
                    // requestType 0 puts the params into the URL query; any other value sends them
                    // as a JSON body, and the URL string is used as it stands.
                    if (config.requestType == 0) {
                        // Parameters go into the query string
                        HttpUrl.Builder urlBuilder;
                        // HttpUrl.get throws IllegalArgumentException on a malformed URL; that
                        // becomes null, so newBuilder throws NullPointerException, which is
                        // rethrown with the URL appended and then reaches the outer catch as a
                        // failure.
                        try {
                            HttpUrl parsedUrl;
                            try {
                                parsedUrl = HttpUrl.get(requestUrl);
                            } catch (IllegalArgumentException e) {
                                parsedUrl = null;
                            }
                            urlBuilder = parsedUrl.newBuilder();
                        } catch (NullPointerException e) {
                            throw new NullPointerException(StringDecoder.decrypt_text("ScKit-e4bb55e5fc5b81f9cc5cbd3ccfd5595344a9df28e0e6eed3f2269765ea3b20d7",
                                    "ScKit-fdec8c0a7c6761fc") + requestUrl);
                        }
                        if (config.params.size() > 0) {
                            for (Map.Entry<String, Object> entry : config.params.entrySet()) {
                                // addQueryParameter encodes each key and value, so with params
                                // {page=2} the built URL ends in "?page=2".
                                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                            }
                        }
                        requestBuilder.url(urlBuilder.build());
                    } else {
                        // Gson serializes the whole params map, so an empty map sends the body
                        // "{}".
                        requestBody = RequestBody.create(MediaType.parse(StringDecoder.decrypt_text("ScKit-2373dc48751921b9451bbe447fb5f09e44a9df28e0e6eed3f2269765ea3b20d7",
                                "ScKit-fdec8c0a7c6761fc")), new Gson().toJson(config.params));
                        requestBuilder.url(requestUrl);
                    }
                    requestBuilder.headers(headersBuilder.build());
                    // OkHttp rejects a body on methods that must not have one, and a null body on
                    // methods that require one; with requestType 0 the body is null, so that
                    // IllegalArgumentException lands in the catch below.
                    requestBuilder.method(requestMethod, requestBody);
                    Request request = requestBuilder.build();
                    OkHttpClient client = factory.getClient();
                    Call call = client.newCall(request);
                    // enqueue returns at once; OkHttp calls the callback later on its own
                    // dispatcher thread, not on the main thread.
                    call.enqueue(callback);
                } catch (Exception e) {
                    // A request that cannot be built or sent goes on like a failed check.
                    callback.onFailure(null, new IOException(e));
                }
            }
        }, 400);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
