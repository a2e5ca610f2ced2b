package s5;

import android.os.RemoteException;

/** Stand-in for Google Mobile Ads' reward: d() = getAmount(), e() = getType(). */
public final class w40 {
    private final int amount;
    private final String type;

    public w40(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int d() throws RemoteException {
        return amount;
    }

    public String e() throws RemoteException {
        return type;
    }
}
