package com.solrilix.android.minesweeperdreams;

import static com.solrilix.android.minesweeperdreams.FieldShapesTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.VectorDrawable;
import android.view.MenuItem;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import app.ui.Cell;

import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Game types, from the settings and from the mine button's menu, and turn mode. */
@RunWith(RobolectricTestRunner.class)
public class GameTypesTest {

    /** The first covered cell that matches, or null. */
    static Cell find(MainActivity a, Predicate<Cell> p) {
        for (int i = 0; i < a.rows; i++)
            for (int j = 0; j < a.columns; j++)
                if (a.cells[i][j].state == 0 && p.test(a.cells[i][j])) return a.cells[i][j];
        return null;
    }

    static void tap(MainActivity a, Cell c) {
        FieldShapesTest.tap(a, c.row, c.column);
    }

    int circles;

    /** Plays a move that shows the type's rule; false when this board offers no such move. */
    boolean playsByItsRule(MainActivity a, int type) {
        // mine and guess lie in the interior, away from the opened cells
        Cell mine = find(a, c -> c.mine && c.mark == 0 && c.chain.isEmpty());
        Cell guess = find(a, c -> !c.mine && c.mark == 0 && c.chain.isEmpty());
        Cell safe = find(a, c -> !c.mine && c.mark <= -10);
        if (mine == null) return false;
        switch (type) {
            case 0: // classic: a mine ends the game
                tap(a, mine);
                assertEquals(2, a.gameState);
                return true;
            case 1: // immortal: a mine costs time and the game goes on
                long time = a.gameTimeTenths;
                tap(a, mine);
                assertEquals(1, a.gameState);
                assertEquals(7, mine.state);
                assertTrue(a.gameTimeTenths > time);
                return true;
            case 2: // learning: certainty circles, toggled by the mine button
                if (safe == null) return false;
                a.circleEmpty = new VectorDrawable() {
                    @Override
                    public void draw(Canvas canvas) {
                        circles++;
                    }
                };
                a.drawBoard(false);
                assertTrue(circles > 0);
                a.findViewById(R.id.mine_button).performClick();
                assertFalse(a.showCircles);
                circles = 0;
                a.drawBoard(false);
                assertEquals(0, circles);
                return true;
            case 4: // guess indication: a guess flashes the status bar, a deduced move does not
                if (safe == null) return false;
                int plain = ((ColorDrawable) a.findViewById(R.id.status_layout).getBackground()).getColor();
                tap(a, safe);
                assertEquals(plain, ((ColorDrawable) a.findViewById(R.id.status_layout).getBackground()).getColor());
                if ((guess = find(a, c -> !c.mine && c.mark == 0 && c.chain.isEmpty())) == null) return false;
                tap(a, guess);
                assertEquals(a.colorImmortalValue.data, ((ColorDrawable) a.findViewById(R.id.status_layout).getBackground()).getColor());
                return true;
            case 6: // guess punish: a guess while a safe move is known takes a mine from the interior
                if (!a.defEmptyAnywhere || guess == null || a.inMineCount == 0) return false;
                tap(a, guess);
                assertTrue(guess.mine);
                assertEquals(2, a.gameState);
                return true;
            default: // guess rescue, learning rescue: a mine hit when no safe move is known moves into the interior
                if (a.defEmptyAnywhere || a.inFreeCount == 0) return false;
                tap(a, mine);
                assertEquals(1, a.gameState);
                assertFalse(mine.mine);
                assertTrue(mine.revealed);
                return true;
        }
    }

    @Test
    public void eachGameTypeFromTheSettingsPlaysByItsRule() {
        for (int type : new int[]{0, 1, 2, 4, 6, 3, 7}) {
            boolean shown = false;
            for (int attempt = 0; attempt < 20 && !shown; attempt++) {
                boolean rescue = type == 3 || type == 7; // a dense board opened one cell at a time leaves guesses
                MainActivity a = start("game_no_guessing", "" + type, "field_size", "7", "game_level", rescue ? "21" : "15",
                        "enable_first_step_open_wide", !rescue);
                assertEquals(type, a.currentGameType);
                FieldShapesTest.tap(a, 4, 4);
                shown = playsByItsRule(a, type);
            }
            assertTrue("type " + type, shown);
        }
    }

    @Test
    public void guessRescueAlsoMovesAMineThatTouchesAnOpenedNumber() {
        boolean rescued = false;
        for (int attempt = 0; attempt < 20 && !rescued; attempt++) {
            MainActivity a = start("game_no_guessing", "3", "field_size", "7", "game_level", "21", "enable_first_step_open_wide", false);
            FieldShapesTest.tap(a, 4, 4);
            Cell mine = find(a, c -> c.mine && c.mark == 0 && !c.chain.isEmpty());
            if (a.defEmptyAnywhere || mine == null) continue;
            tap(a, mine);
            rescued = a.gameState == 1 && !mine.mine && mine.revealed;
        }
        assertTrue(rescued);
    }

    @Test
    public void theMineButtonMenuSwitchesClassicToGuessIndicationAndImmortal() {
        switchesThroughTheMenu(0, 51, 4, 50, 0, 52, 1);
    }

    @Test
    public void theMineButtonMenuSwitchesGuessPunishToTheRescueAndLearningTypes() {
        switchesThroughTheMenu(6, 54, 3, 53, 2, 56, 7);
    }

    /** From a game of the type set in the settings, picks each menu id offered in turn and checks the type it switches to. */
    static void switchesThroughTheMenu(int type, int... idsAndTypes) {
        start("game_no_guessing", "" + type, "field_size", "7");
        ActivityController<MainActivity> c = FieldShapesTest.controller;
        FieldShapesTest.tap(c.get(), 4, 4);
        for (int k = 0; k < idsAndTypes.length; k += 2) {
            c.get().findViewById(R.id.mine_button).performLongClick();
            android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            ListAdapter items = menu.getListView().getAdapter();
            int at = -1;
            for (int i = 0; i < items.getCount(); i++) {
                if (((MenuItem) items.getItem(i)).getItemId() == idsAndTypes[k]) at = i;
            }
            assertTrue("id " + idsAndTypes[k] + " offered", at >= 0);
            shadowOf(menu).clickOnItem(at);
            if (idsAndTypes[k] > 51) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            ShadowLooper.idleMainLooper();
            assertEquals("id " + idsAndTypes[k], idsAndTypes[k + 1], c.get().currentGameType);
        }
    }

    @Test
    public void turnModeMarksCellsAndTheTurnButtonPlaysThem() {
        MainActivity a = start("zen_mode", "1", "field_size", "7", "game_level", "21");
        assertEquals(1, a.counterMode);
        FieldShapesTest.tap(a, 4, 4);
        assertEquals(1, a.turnCount);
        Cell first = find(a, c -> !c.mine), second = find(a, c -> !c.mine && c != first);
        tap(a, first);
        tap(a, second);
        assertEquals(8, first.state);
        assertFalse(first.revealed);
        a.findViewById(R.id.fab_turn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(first.revealed && second.revealed);
        assertEquals(2, a.turnCount);
        assertEquals("2", a.counterText.getText().toString());
    }
}
