package com.studio.hibridostore.activities;

import shared.ui.common.util.UiHelper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import c.b.b.j;
import app.store.core.ClientFactory;
import app.navigation.ResponseCallback;
import app.navigation.UiHost;
import app.navigation.screens.SplashNavigator;

import com.studio.hibridostore.R;

import d.a0;
import d.p;
import d.r;
import d.s;
import d.u;
import d.v;
import d.x;
import d.y;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import strings.protect.runtime.codec.text.util.StringDecoder;

public class SplashActivity extends Activity implements ScaleAnimation.AnimationListener {

    public UiHost requestConfig;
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

        Animation scaleAnimation = new ScaleAnimation(0.6f, 1f, 0.6f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setAnimationListener(this);
        splashImage.startAnimation(scaleAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity activity = SplashActivity.this;
                UiHost config = activity.requestConfig;
                UiHost.NavigationCallback listener = activity.loadListener;
                ClientFactory factory = ClientFactory.getInstance();
                y.a_2 requestBuilder = new y.a_2();
                r.a_2 headersBuilder = new r.a_2();
                if (config.headers.size() > 0) {
                    for (Map.Entry<String, Object> entry : config.headers.entrySet()) {
                        String name = entry.getKey();
                        String value = String.valueOf(entry.getValue());
                        headersBuilder.b(name, value);
                        headersBuilder.a.add(name);
                        headersBuilder.a.add(value.trim());
                    }
                }
                String requestMethod = StringDecoder.decrypt_text("ScKit-558ac12142fe4b40032590f12522bd91",
                        "ScKit-48f5d7a5a0aad7c4");
                String requestUrl = StringDecoder.decrypt_text("ScKit-6374b27c275a31993d2d943048c3f6cef6b19d07b833ae4fffe81c3e80e30ce082190b5dc927b9be05e240122748af6d",
                        "ScKit-48f5d7a5a0aad7c4");
                try {
                    r.a_2 requestHeaders;
                    if (config.requestType == 0) {
                        // Parameters go into the query string
                        s.a_2 urlBuilder;
                        try {
                            s parsedUrl;
                            try {
                                s.a_2 parser = new s.a_2();
                                parser.a((s) null, requestUrl);
                                parsedUrl = parser.a();
                            } catch (IllegalArgumentException e) {
                                parsedUrl = null;
                            }
                            urlBuilder = parsedUrl.f();
                        } catch (NullPointerException e) {
                            throw new NullPointerException(StringDecoder.decrypt_text("ScKit-e4bb55e5fc5b81f9cc5cbd3ccfd5595344a9df28e0e6eed3f2269765ea3b20d7",
                                    "ScKit-fdec8c0a7c6761fc") + requestUrl);
                        }
                        if (config.params.size() > 0) {
                            for (Map.Entry<String, Object> entry : config.params.entrySet()) {
                                urlBuilder.a(entry.getKey(), String.valueOf(entry.getValue()));
                            }
                        }
                        requestBuilder.a(urlBuilder.a());
                        List<String> headerValues = headersBuilder.a;
                        String[] namesAndValues = headerValues.toArray(new String[headerValues.size()]);
                        requestHeaders = new r.a_2();
                        Collections.addAll(requestHeaders.a, namesAndValues);
                    } else {
                        a0.a(u.b(StringDecoder.decrypt_text("ScKit-2373dc48751921b9451bbe447fb5f09e44a9df28e0e6eed3f2269765ea3b20d7",
                                "ScKit-fdec8c0a7c6761fc")), new j().a(config.params));
                        requestBuilder.a(requestUrl);
                        List<String> headerValues = headersBuilder.a;
                        String[] namesAndValues = headerValues.toArray(new String[headerValues.size()]);
                        requestHeaders = new r.a_2();
                        Collections.addAll(requestHeaders.a, namesAndValues);
                    }
                    requestBuilder.c_4 = requestHeaders;
                    requestBuilder.a(requestMethod, (a0) null);
                    y request = requestBuilder.a();
                    v client = factory.getClient();
                    x call = new x(client, request, false);
                    call.d_4 = ((p) client.h).a;
                    call.a(new ResponseCallback(factory, config, listener, ""));
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }, 400);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
