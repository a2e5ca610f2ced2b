/*
 * Walks GamesPlayActivity through one sign-in cycle under Robolectric. A button press starts the
 * sign-in activity for a result. An answer without an account shows an error and leaves the
 * signed-out view, while an answer with an account shows the name and sets the sign_in_silently
 * preference. A fresh instance then signs in silently without starting another activity, and
 * signing out hides the controls again.
 */
package com.solrilix.android.minesweeperdreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class GamesPlayActivityTest {

    private static void assertSignedIn(GamesPlayActivity activity, String name) {
        assertEquals(name, activity.signedUserText.getText().toString());
        assertEquals(View.VISIBLE, activity.signedInText.getVisibility());
        assertEquals(View.VISIBLE, activity.signOutButton.getVisibility());
    }

    private static void assertSignedOut(GamesPlayActivity activity) {
        // Signed out means an empty name, with the label and the sign-out button invisible rather
        // than gone.
        assertEquals("", activity.signedUserText.getText().toString());
        assertEquals(View.INVISIBLE, activity.signedInText.getVisibility());
        assertEquals(View.INVISIBLE, activity.signOutButton.getVisibility());
    }

    @Test
    public void signsInShowsErrorsSignsInSilentlyAndSignsOut() {
        ActivityController<GamesPlayActivity> controller = Robolectric.buildActivity(GamesPlayActivity.class).setup();
        GamesPlayActivity activity = controller.get();
        SharedPreferences prefs = activity.getSharedPreferences("My_MSD_Prefs", Activity.MODE_PRIVATE);

        activity.findViewById(R.id.sign_in_button).performClick();
        // Peeking leaves the started intent queued so the next call can read its request code; the
        // intent is kept to answer it with receiveResult.
        Intent signIn = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(9001, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // an answer without an account: the error, no sign-out controls
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        // Idling lets the error dialog appear before it is read.
        ShadowLooper.idleMainLooper();
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.sign_in_other_error),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertSignedOut(activity);
        // The failed answer must clear the silent sign-in flag; reading with a default of true
        // makes a missing key fail too.
        assertFalse(prefs.getBoolean("sign_in_silently", true));

        // an answer with an account
        GoogleSignInAccount account = new GoogleSignInAccount("Alice", Collections.emptyList());
        // The account travels back in the result under the googleSignInAccount extra.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        assertSignedIn(activity, "Alice");
        assertTrue(prefs.getBoolean("sign_in_silently", false));
        // Tearing down and rebuilding the screen checks that the stored flag alone brings a silent
        // sign-in: the name shows, playerClient is set and no sign-in activity is started.
        controller.pause().stop().destroy();

        // back on the screen: the silent sign-in shows the player's name
        controller = Robolectric.buildActivity(GamesPlayActivity.class).setup();
        activity = controller.get();
        assertSignedIn(activity, "Alice");
        assertNotNull(activity.playerClient);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        activity.findViewById(R.id.sign_out_button).performClick();
        ShadowLooper.idleMainLooper();
        assertSignedOut(activity);
        assertEquals(activity.getString(R.string.sign_out), ShadowToast.getTextOfLatestToast());
        // The flag is checked only after pause, once the toast and the hidden controls are already
        // confirmed.
        controller.pause();
        assertFalse(prefs.getBoolean("sign_in_silently", true));
    }
}
