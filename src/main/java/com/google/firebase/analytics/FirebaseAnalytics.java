/*
 * Keeps one shared FirebaseAnalytics in an atomic reference that getInstance reads, which is null
 * until create runs; register does nothing and getKeys returns an empty set.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.firebase.Registrant;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class FirebaseAnalytics {

    private static final AtomicReference<FirebaseAnalytics> instance = new AtomicReference<>();

    private FirebaseAnalytics(Context context) {

    }

    @Nullable
    public static FirebaseAnalytics getInstance() {
        return instance.get();
    }

    public static FirebaseAnalytics create(Context context) {
        // compareAndSet stores the new object only if none is stored yet, so all callers get the
        // first one and contexts from later calls are dropped.
        instance.compareAndSet(null, new FirebaseAnalytics(context));
        return instance.get();
    }

    public static void register(@NonNull Registrant registrant) {

    }

    public static Set<String> getKeys() {
        return Collections.emptySet();
    }
}
