package com.solrilix.android.minesweeperdreams;

/**
 * Held by MainActivity.pendingTask, which nothing reads, so it has no members.
 */
public final class PendingTask {
}
