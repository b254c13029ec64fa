/*
 * Lazily builds one Picasso instance, caches it in a static field and hands it to every caller.
 * Image downloads go through an OkHttp client that has its own TLS context and hostname check. The
 * first call decides the instance; later calls return it whatever context they pass.
 */
package com.mellarel.mellarel.utils;

import android.content.Context;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * One Picasso for the app, whose downloader accepts any server certificate.
 */
public class PicassoTrustAll {

    private static Picasso mInstance = null;

    public static Picasso getInstance(Context context) {
        if (mInstance == null) {
            X509TrustManager trustAll = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustAll}, new SecureRandom());
                // OkHttp takes the trust manager together with the socket factory made from the
                // same SSLContext.
                OkHttpClient client = new OkHttpClient.Builder()
                        .sslSocketFactory(sslContext.getSocketFactory(), trustAll)
                        .hostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                return true;
                            }
                        })
                        .build();
                // The application context is stored, so the cached instance never keeps alive the
                // activity that first asked for it.
                mInstance = new Picasso.Builder(context.getApplicationContext())
                        .downloader(new OkHttp3Downloader(client))
                        .build();
            } catch (GeneralSecurityException e) {
                // A missing TLS algorithm or a failed init becomes an unchecked exception.
                // mInstance stays null, so the next call tries again.
                throw new IllegalStateException(e);
            }
        }
        return mInstance;
    }
}
