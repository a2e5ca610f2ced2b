package i4;

import z3.i_2;

/** Stand-in for Google Mobile Ads' load callback: r(ad) = onAdLoaded, p(error) = onAdFailedToLoad. */
public abstract class b_2 {
    public abstract void r(Object ad);

    public abstract void p(i_2 error);
}
