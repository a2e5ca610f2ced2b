package app.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * One board cell: a plain holder of public fields. The fields table stores state, mine/number,
 * revealed, isInside, mark, lockedMine, lockedFree, determined, possibleMines, possibleFree,
 * difference and lockCount; the rest is rebuilt for each game.
 */
public final class Cell {
    // Set when the board is created.
    public int row;
    public int column;
    public List<Cell> neighbours;
    public int neighbourCount;

    /**
     * 0 covered, 1 opened, 2 flag, 3 question mark, 4 exploded mine, 5 mine shown at the end,
     * 6 wrong flag, 7 mine hit in immortal mode, 8 pending open in turn mode, 9 crossed tick.
     */
    public int state;
    public boolean mine;
    // Mine neighbours of an opened cell.
    public int number;
    public boolean revealed;
    public boolean covered;
    public int openedNeighbours;
    public List<Cell> mineNeighbours = new ArrayList<>();

    // Solver: membership of the set counted by inMineCount / inFreeCount.
    public boolean isInside;
    // ±10 … ±14 once the cell's content is known.
    public int mark;
    public boolean determined;
    public boolean solved;
    public int solveCount;
    public int lockCount;
    public boolean locked;
    public boolean lockedMine;
    public boolean lockedFree;
    public int possibleMines;
    public int possibleFree;
    public int difference;
    public List<Cell> chain = new ArrayList<>();
    public int linkCount;
    public boolean checked;
    public boolean changed;
    public boolean scanned;
    public boolean onPath;

    // No-guess search.
    public int visits;
    public boolean visited;
    public int weight;
    public int pressure;
    public Cell frontierLink;
    public boolean inOpenList;
    public boolean inCloseList;
    // 0 means not ambiguous.
    public int ambiguous;

    // Play and drawing.
    public boolean marked;
    public int letter;
    public int displayOffset;
    public boolean highlighted;
    public int highlightType;
    public boolean question;

    // Cleared for each new game.
    public boolean exploded;
    public boolean hinted;
    public int hintLevel;
    public int floodOrder;
    public boolean isOpenable;
    public int openOrder;
    public boolean wrongFlag;
    public boolean mineCandidate;
    public int flagsAround;
    public int minesAround;
    public boolean isCircle;
    public Cell parent;
    public int hintCount;
    public List<Cell> pending;
}
