/*
 * Drives the main menu on the emulated handset: selection clamping at both ends, the music setting
 * starting and stopping the menu track, help paging, and progress coming back after exit and
 * restart.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

public class MenuTest extends Handset
{
    @Test
    public void eachMenuEntryOpensItsScreenAndComesBack()
    {
        toMenu(SOFT_RIGHT);
        press(UP);
        assertEquals(0, this.game.menuSelection[1]);
        // Six presses from entry 0 stop at entry 4, the exit entry.
        press(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN);
        assertEquals(4, this.game.menuSelection[1]);
        // Three presses up from entry 4 reach entry 1, the music setting.
        press(Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM2, FIRE);
        assertEquals(10, this.game.state);
        press(FIRE);
        assertEquals(4, this.game.state);
        // The screen change reset the selection to 0, so two downs reach help.
        press(DOWN, DOWN, Canvas.KEY_NUM5);
        assertEquals(11, this.game.state);
        // The right soft key acts as back; three downs then reach about.
        press(SOFT_RIGHT, DOWN, DOWN, DOWN, SOFT_LEFT);
        assertEquals(12, this.game.state);
        // From the main menu's entry 0, fire opens the mode menu.
        press(BACK, FIRE);
        assertEquals(5, this.game.state);
    }

    @Test
    public void musicSettingStopsAndStartsTheMenuTrack()
    {
        toMenu(SOFT_LEFT);
        waitFor(() -> this.canvas.musicPlaying);
        // The first down and fire open the music setting; the second pair picks entry 1, music
        // off.
        press(DOWN, FIRE, DOWN, FIRE);
        assertEquals(0, this.game.musicOn);
        // counters[30] restarts at each screen change, so waiting lets some frames pass in the
        // main menu.
        waitFor(() -> this.game.counters[30] == 10);
        assertEquals(null, this.canvas.player);
        press(DOWN, FIRE, FIRE);
        assertEquals(1, this.game.musicOn);
        waitFor(() -> this.canvas.musicPlaying);
    }

    @Test
    public void helpPagesForwardAndBackAndStopAtTheEnds()
    {
        toMenu(SOFT_RIGHT);
        press(DOWN, DOWN, FIRE);
        assertEquals(0, this.canvas.scrollIndex);
        press(UP);
        assertEquals(0, this.canvas.scrollIndex);
        press(DOWN, Canvas.KEY_NUM8);
        assertEquals(12, this.canvas.scrollIndex);
        // Each page moves the index by 6; the index stops at 30, and one page back gives 24.
        press(DOWN, DOWN, DOWN, DOWN, DOWN);
        assertEquals(30, this.canvas.scrollIndex);
        press(Canvas.KEY_NUM2);
        assertEquals(24, this.canvas.scrollIndex);
    }

    @Test
    public void exitEndsTheGameAndItsProgressIsReadBackAtTheNextStart()
    {
        toMenu(SOFT_RIGHT);
        this.game.savedLevel = 3;
        this.game.extraLevel = 1;
        press(DOWN, DOWN, DOWN, DOWN, FIRE);
        MIDlet ended = this.midlet;
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != ended);
        // the same handset starts it again, as its launcher does
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        attach();
        assertNotSame(ended, this.midlet);
        // Progress is read at the end of loading, so the check waits for the music question.
        waitForState(2);
        assertEquals(3, this.game.savedLevel);
        assertEquals(1, this.game.extraLevel);
    }
}
