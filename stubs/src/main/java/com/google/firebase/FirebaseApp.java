package com.google.firebase;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceIdService;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseApp (Google's services can't be reached here). It does the
 * phone's part: a new install gets a random device token, kept in this stand-in's own preferences
 * file, and the app's service for com.google.firebase.INSTANCE_ID_EVENT is made and told
 * (onTokenRefresh) on the main thread once the app's start has finished.
 */
public class FirebaseApp {

    public static final String PREFS = "firebase_stub";
    public static final String TOKEN = "token";
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static void initializeApp(Context context) {
        Context app = context.getApplicationContext();
        instance = new FirebaseApp(app);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.contains(TOKEN)) {
            return;
        }
        prefs.edit().putString(TOKEN, UUID.randomUUID().toString()).apply();
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(event, 0)) {
            new Handler(Looper.getMainLooper()).post(() -> refreshToken(app, info.serviceInfo.name));
        }
    }

    private static void refreshToken(Context context, String serviceName) {
        try {
            FirebaseInstanceIdService service = (FirebaseInstanceIdService) context.getClassLoader().loadClass(serviceName).newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(service, context);
            service.onCreate();
            service.onTokenRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static FirebaseApp getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
