package k6;

/** Stand-in for Google Play services' OnSuccessListener: h(result) = onSuccess(result). */
public interface f_2 {
    void h(Object result);
}
