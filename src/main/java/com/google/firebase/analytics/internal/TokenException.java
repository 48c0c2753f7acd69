/*
 * A FirebaseException subclass whose one constructor hands its message, marked non-null, to the
 * superclass.
 */
package com.google.firebase.analytics.internal;

import android.support.annotation.NonNull;

import com.google.firebase.FirebaseException;

public class TokenException
        extends FirebaseException {
    public TokenException(@NonNull String message) {
        super(message);
    }

}
