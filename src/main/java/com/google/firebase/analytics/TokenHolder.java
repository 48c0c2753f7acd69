/*
 * Wraps one nullable token so holders compare by value: equals, hashCode and toString depend only
 * on that token, and two null tokens count as equal.
 */
package com.google.firebase.analytics;

import android.support.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class TokenHolder {

    private String token;

    public TokenHolder(@Nullable String token) {
        this.token = token;
    }

    @Override
    public final boolean equals(Object o) {
        // null and other types yield false before the cast runs.
        return o instanceof TokenHolder
                && Objects.equal(token, ((TokenHolder) o).token);

    }

    @Override
    public final int hashCode() {
        // Hashing a one-element array gives 31 plus the token's hash, or 31 when the token is
        // null.
        return Arrays.hashCode(new Object[]{token});
    }

    @Override
    public final String toString() {
        return Objects.toStringHelper(this)
                .add("token", token)
                .toString();
    }
}
