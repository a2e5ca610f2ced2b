package v4;

/** Stand-in for Google Sign-In's options extension: an entry of GoogleSignInOptions.z; none is made here. */
public class a_2 {
}
