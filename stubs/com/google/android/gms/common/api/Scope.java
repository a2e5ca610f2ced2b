package com.google.android.gms.common.api;

/** Stand-in for Google Play services' Scope: an OAuth scope, equal to any scope with its URI. */
public final class Scope {
    public final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Scope && uri.equals(((Scope) other).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
