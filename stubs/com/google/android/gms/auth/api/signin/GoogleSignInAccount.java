/*
 * Parcels only a display name and the granted scopes' URIs, rebuilding each scope from its URI;
 * the real account also parcels its id, email and other fields.
 */
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Google Sign-In's GoogleSignInAccount: its display name and the scopes granted,
 * as the host answering the sign-in intent hands them back.
 */
public class GoogleSignInAccount implements Parcelable {
    private final String displayName;
    public final Set<Scope> scopes;

    public GoogleSignInAccount(String displayName, Collection<Scope> grantedScopes) {
        this.displayName = displayName;
        this.scopes = new HashSet<>(grantedScopes);
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(displayName);
        List<String> uris = new ArrayList<>();
        for (Scope scope : scopes) {
            uris.add(scope.getScopeUri());
        }
        out.writeStringList(uris);
    }

    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            String name = in.readString();
            List<Scope> granted = new ArrayList<>();
            for (String uri : in.createStringArrayList()) {
                granted.add(new Scope(uri));
            }
            return new GoogleSignInAccount(name, granted);
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
}
