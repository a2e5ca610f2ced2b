package com.google.android.gms.common.api;

/** Stand-in for Google Play services' Api, here only Games.API: a token with its options type O. */
public final class Api<O> {
}
