package com.google.android.gms.ads.internal;

import android.os.RemoteException;

/** Stand-in for the reward that Google Mobile Ads' reward item wraps: its amount and type. */
public final class RewardData {
    private final int amount;
    private final String type;

    public RewardData(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int getAmount() throws RemoteException {
        return amount;
    }

    public String getType() throws RemoteException {
        return type;
    }
}
