/*
 * Plays through the mode menu, level select, intro, story and levels on the emulated handset,
 * reading dialogs key by key and walking by holding a direction.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PlayTest extends Handset
{
    /** From the main menu through normal mode and the level's story to the level itself. */
    void toLevel(int level)
    {
        toMenu(SOFT_RIGHT);
        this.game.savedLevel = level; // as if reached in an earlier game
        // Fire opens the mode menu, then picks normal mode, then picks the level the selection
        // starts on (the reached level), which opens its story.
        press(FIRE, FIRE, FIRE);
        assertEquals(8, this.game.state);
        // Back leaves the story for the level intro, which starts the level after 30 frames.
        press(BACK);
        waitForState(7);
    }

    /** Waits for the dialog box to open and reads it line by line until it closes. */
    void readDialog()
    {
        waitFor(() -> this.game.counters[9] == 12);
        // Each down advances one line; the loop ends once the box closes or the next dialog starts
        // opening below 12.
        while (this.game.counters[9] == 12) {
            press(DOWN);
        }
    }

    @Test
    public void extraModeStaysLockedUntilNormalModeIsCompleted()
    {
        toMenu(SOFT_RIGHT);
        // Down picks extra mode, which is locked while stats[1] is 0.
        press(FIRE, DOWN, FIRE);
        assertEquals(14, this.game.state);
        // In the locked notice only a back key leaves.
        press(FIRE);
        assertEquals(14, this.game.state);
        press(SOFT_RIGHT);
        assertEquals(5, this.game.state);
        press(BACK);
        assertEquals(4, this.game.state);
    }

    @Test
    public void levelSelectRunsFromTheIntroToTheReachedLevel()
    {
        toMenu(SOFT_RIGHT);
        this.game.savedLevel = 1;
        press(FIRE, FIRE);
        assertEquals(16, this.game.state);
        // The selection starts at the reached level.
        assertEquals(1, this.game.menuSelection[1]);
        // Right cannot pass the reached level.
        press(RIGHT);
        assertEquals(1, this.game.menuSelection[1]);
        // Four lefts stop at -2, the intro.
        press(LEFT, Canvas.KEY_NUM4, LEFT, LEFT);
        assertEquals(-2, this.game.menuSelection[1]);
        press(Canvas.KEY_NUM6);
        assertEquals(-1, this.game.menuSelection[1]);
        press(SOFT_RIGHT);
        assertEquals(5, this.game.state);
    }

    @Test
    public void introLeadsToTheStoryAndTheLevelWithItsFirstTutorialScript()
    {
        toMenu(SOFT_RIGHT);
        press(FIRE, FIRE, FIRE);
        assertEquals(13, this.game.state);
        assertEquals(-2, this.game.level);
        press(DOWN, DOWN, DOWN, DOWN);
        assertEquals(1, this.game.counters[45]);
        press(BACK);
        assertEquals(8, this.game.state);
        assertEquals(0, this.canvas.scrollIndex);
        press(BACK);
        assertEquals(9, this.game.state);
        waitForState(7);
        // Level -2 is below 1, so it has no level lines and its first tutorial script opens
        // instead.
        assertFalse(this.game.showLevelLines);
        waitFor(() -> this.game.counters[9] == 12);
        assertEquals(0, this.game.counters[10]);
    }

    @Test
    public void levelLinesAreReadToTheirEndThenTheFirstTutorialScript()
    {
        toLevel(4);
        assertTrue(this.game.showLevelLines);
        // Down is ignored until the box is fully open at 12.
        press(DOWN);
        assertEquals(0, this.game.counters[11]);
        waitFor(() -> this.game.counters[9] == 12);
        press(DOWN, DOWN, DOWN, Canvas.KEY_NUM8);
        assertEquals(4, this.game.counters[11]);
        press(DOWN);
        assertFalse(this.game.showLevelLines);
        assertEquals(0, this.game.counters[11]);
        readDialog();
        assertEquals(0, this.game.counters[9]);
    }

    @Test
    public void walkingToTheRightEndRaisesTheReachedLevel()
    {
        toLevel(-1);
        readDialog();
        hold(RIGHT);
        // Holding right walks the player on; scripts 1 to 7 each open in turn and must be read
        // before walking resumes.
        for (int script = 1; script < 8; script++)
        {
            int next = script;
            waitFor(() -> this.game.counters[10] == next);
            readDialog();
        }
        assertTrue(this.game.cameraX > 0);
        waitForState(8);
        assertEquals(0, this.game.level);
        // Level -1 plus 1 is 0, which raises savedLevel from -1 to 0.
        assertEquals(0, this.game.savedLevel);
    }

    @Test
    public void pauseContinuesTheLevelWhereItWas()
    {
        toLevel(1);
        waitFor(() -> this.game.counters[9] == 12);
        press(DOWN, DOWN, SOFT_LEFT);
        assertEquals(15, this.game.state);
        press(FIRE);
        assertEquals(7, this.game.state);
        assertEquals(2, this.game.counters[11]);
    }

    @Test
    public void hiddenScreenPausesAndReturnOpensTheMainMenu()
    {
        toLevel(1);
        // Showing another screen hides the canvas, and the level is expected to pause.
        Display.getDisplay(this.midlet).setCurrent(new Form("call"));
        waitForState(15);
        Display.getDisplay(this.midlet).setCurrent(this.canvas);
        waitFor(() -> this.game.visible);
        // Entry 1 of the pause menu leads to the main menu.
        press(DOWN, FIRE);
        assertEquals(4, this.game.state);
    }

    @Test
    public void theEndingCompletesNormalModeAndOpensExtraMode()
    {
        // Level 13 is the last, so reaching the right end opens the ending instead of a story.
        toLevel(13);
        readDialog();
        hold(Canvas.KEY_NUM6);
        waitFor(() -> this.game.showEnding);
        readDialog();
        assertEquals(4, this.game.state);
        assertEquals(1, this.canvas.stats[1]);
        // Extra mode is now open, and its level select starts at extraLevel, still -2.
        press(FIRE, DOWN, FIRE);
        assertEquals(16, this.game.state);
        assertEquals(-2, this.game.menuSelection[1]);
    }
}
