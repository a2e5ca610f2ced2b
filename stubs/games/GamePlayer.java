package games;

/** Stand-in for Play Games' Player: getDisplayName(). */
public final class GamePlayer {
    private final String displayName;

    public GamePlayer(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
