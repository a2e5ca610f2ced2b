package androidx.activity.result;

/**
 * Stand-in for two library base classes that the code names by this one name: Google Mobile Ads'
 * FullScreenContentCallback (o = ad dismissed, q = ad failed to show, s = ad showed; empty by
 * default) and Firebase Performance's ConfigurationFlag (k = metadata key, m = Remote Config key,
 * j = device-cache key; null by default).
 */
public class c_2 {

    public void o() {
    }

    public void q() {
    }

    public void s() {
    }

    public String k() {
        return null;
    }

    public String m() {
        return null;
    }

    public String j() {
        return null;
    }
}
