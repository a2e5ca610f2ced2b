package com.google.android.gms.oss.licenses;

import android.app.Activity;

/** Stand-in for the OSS-licences screen of Google Play services; the host shows it empty. */
public class OssLicensesMenuActivity extends Activity {
}
