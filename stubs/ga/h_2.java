package ga;

/** Stand-in for Firebase's FirebaseRemoteConfigSettings, built by a_2 (a = setMinimumFetchIntervalInSeconds). */
public class h_2 {
    public final long minimumFetchIntervalSeconds;

    public h_2(a_2 builder) {
        this.minimumFetchIntervalSeconds = builder.minimumFetchIntervalSeconds;
    }

    public static final class a_2 {
        long minimumFetchIntervalSeconds;

        public a_2 a(long seconds) {
            minimumFetchIntervalSeconds = seconds;
            return this;
        }
    }
}
