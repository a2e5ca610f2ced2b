package z3;

/** Stand-in for Google Mobile Ads' LoadAdError; loads succeed here, so none is made. */
public final class i_2 {
}
