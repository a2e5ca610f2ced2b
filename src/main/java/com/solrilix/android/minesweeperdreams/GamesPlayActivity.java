/*
 * Handles sign-in to game services through a Google sign-in client and remembers whether the
 * player was signed in. onCreate builds the sign-in options and client and binds the views. The
 * sign-in button starts an interactive sign-in with request code 9001, and onActivityResult turns
 * the returned extras into a result, updates the labels and sets signInSilently. That flag is
 * written to My_MSD_Prefs on each result and on pause. onResume reads it back and, when it is
 * true, starts a silent sign-in.
 */
package com.solrilix.android.minesweeperdreams;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.ui.GamesPlaySignInListener;

import app.ui.GamesPlaySignOutListener;

import com.google.android.gms.auth.api.signin.internal.SignInHelper;

import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.logging.Logger;

public class GamesPlayActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Built in onCreate from the adjusted options and used only by startSignIn. Sign-out and
     * silent sign-in build their own clients from the default games options.
     */
    public GoogleSignInClient signInClient;
    public TextView signedInText;
    public TextView signedUserText;
    public View signOutButton;
    public PlayersClient playerClient;
    /**
     * True after a successful interactive sign-in. It is persisted so the next onResume can sign
     * in without showing a picker.
     */
    public boolean signInSilently;

    /**
     * The value from signInImplementation() is 1-based, so mode is that value - 1. Mode 2 uses the fallback action, mode 3
     * the plain intent, and every other mode the no-implementation action.
     */
    public final void startSignIn() {
        final GoogleSignInClient client = signInClient;
        final Context context = client.context;
        final int implementation = client.signInImplementation();
        final int mode = implementation - 1;
        // a zero mode is not valid
        if (implementation == 0) {
            throw null;
        }
        Intent intent;
        if (mode != 2) {
            if (mode != 3) {
                GoogleSignInOptions options = client.options;
                SignInHelper.logger.d("getNoImplementationSignInIntent()");
                intent = SignInHelper.getSignInIntent(context, options);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
            } else {
                intent = SignInHelper.getSignInIntent(context, client.options);
            }
        } else {
            GoogleSignInOptions options = client.options;
            SignInHelper.logger.d("getFallbackSignInIntent()");
            intent = SignInHelper.getSignInIntent(context, options);
            intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
        }
        // Request code 9001 is the value onActivityResult checks to pick out this sign-in reply.
        this.startActivityForResult(intent, 9001);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9001) {
            Objects.requireNonNull(Auth.GoogleSignInApi);
            Logger logger = SignInHelper.logger;
            GoogleSignInResult result;
            // With no data at all, the result is treated as an internal error.
            if (data == null) {
                result = new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
            } else {
                Status status = data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount account = data.getParcelableExtra("googleSignInAccount");
                // Without an account, the status extra is used, falling back to an internal error
                // when it is absent. With an account, the result counts as success whatever status
                // the extras hold.
                if (account == null) {
                    result = new GoogleSignInResult(null, status == null ? Status.RESULT_INTERNAL_ERROR : status);
                } else {
                    result = new GoogleSignInResult(account, Status.RESULT_SUCCESS);
                }
            }
            if (result.getStatus().isSuccess()) {
                // Setting the flag here lets later onResume calls repeat the sign-in silently.
                signInSilently = true;
                signedInText.setVisibility(View.VISIBLE);
                signOutButton.setVisibility(View.VISIBLE);
                GoogleSignInAccount signedInAccount = result.getSignInAccount();
                signedUserText.setText(signedInAccount.getDisplayName());
            } else {
                signInSilently = false;
                String message = result.getStatus().getStatusMessage();
                // Example: a status with no message, or with an empty one, shows the
                // sign_in_other_error text instead.
                if (message == null || message.isEmpty()) {
                    message = getString(R.string.sign_in_other_error);
                }
                androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
                dialog.setMessage(message);
                dialog.setNeutralButton(android.R.string.ok, null);
                dialog.show();
                // Hiding the labels and clearing the user name keeps a stale account off the
                // screen after a failure.
                signedInText.setVisibility(View.INVISIBLE);
                signOutButton.setVisibility(View.INVISIBLE);
                signedUserText.setText("");
            }
        }
        // This write runs for every request code, not only 9001, and stores whatever value the
        // flag holds at that moment.
        final SharedPreferences.Editor editor = getSharedPreferences("My_MSD_Prefs", MODE_PRIVATE).edit();
        editor.putBoolean("sign_in_silently", this.signInSilently);
        editor.apply();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.gc();
        setContentView(R.layout.activity_games_play);
        final GoogleSignInOptions defaultOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(defaultOptions, "null reference");
        // A mutable copy of the default scopes, so the scope edits below leave the shared default
        // options untouched.
        Set<Scope> scopes = new HashSet<>(defaultOptions.scopes);
        boolean serverAuthCodeRequested = defaultOptions.serverAuthCodeRequested;
        boolean forceCodeForRefreshToken = defaultOptions.forceCodeForRefreshToken;
        boolean idTokenRequested = defaultOptions.idTokenRequested;
        String serverClientId = defaultOptions.serverClientId;
        Account account = defaultOptions.account;
        String hostedDomain = defaultOptions.hostedDomain;
        Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.toExtensionMap(defaultOptions.extensions);
        String logSessionId = defaultOptions.logSessionId;
        // The lite games scope is dropped only when the full games scope is also present. With
        // only the lite scope, the set is left as it is.
        if (scopes.contains(GoogleSignInOptions.SCOPE_GAMES)) {
            Scope scope = GoogleSignInOptions.SCOPE_GAMES_LITE;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        // The openid scope is added when an ID token is requested and either no account is set or
        // some scope already exists. With idTokenRequested false, nothing is added.
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.SCOPE_OPENID);
        }
        final GoogleSignInOptions signInOptions = new GoogleSignInOptions(3, new ArrayList<>(scopes), account,
                idTokenRequested, serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain,
                extensions, logSessionId);
        // The client is kept in signInClient for startSignIn.
        signInClient = GoogleSignIn.getClient(this, signInOptions);
        findViewById(R.id.sign_in_button).setOnClickListener(this);
        findViewById(R.id.sign_out_button).setOnClickListener(this);
        // onResume and onActivityResult read these views, and the lifecycle runs both after
        // onCreate, so binding them here keeps those calls from meeting null fields.
        signedInText = findViewById(R.id.signed_out_text);
        signedUserText = findViewById(R.id.signed_user);
        signOutButton = findViewById(R.id.sign_out_button);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sign_in_button)
            startSignIn();
        else if (view.getId() == R.id.sign_out_button) {
            // Sign-out goes through a new client with the default games options.
            // GamesPlaySignOutListener receives the completion on this activity.
            final GoogleSignInClient client = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
            client.signOut().addOnCompleteListener(this, new GamesPlaySignOutListener(this));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Saving on pause keeps the flag for a later launch, where onResume reads it back.
        final SharedPreferences.Editor editor = getSharedPreferences("My_MSD_Prefs", MODE_PRIVATE).edit();
        editor.putBoolean("sign_in_silently", this.signInSilently);
        editor.apply();
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences preferences = getSharedPreferences("My_MSD_Prefs", MODE_PRIVATE);
        // A missing key reads as false, so a first launch shows the signed-out state.
        signInSilently = preferences.getBoolean("sign_in_silently", false);
        if (! this.signInSilently) {
            signedInText.setVisibility(View.INVISIBLE);
            signOutButton.setVisibility(View.INVISIBLE);
        }
        if (this.signInSilently) {
            final GoogleSignInClient client = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
            // Silent sign-in shows no picker. Its completion is handed to GamesPlaySignInListener.
            client.silentSignIn().addOnCompleteListener(this, new GamesPlaySignInListener(this));
        }
    }
}
