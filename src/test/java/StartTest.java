/*
 * Checks start-up on the emulated handset: the splash giving way to loading, the eight loading
 * steps and default progress, the music choice and the title.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class StartTest extends Handset
{
    @Test
    public void splashEndsByItselfInTheLoadingScreen()
    {
        assertEquals(0, this.game.state);
        waitForState(1);
        // The loading bar starts at step 24, which GameState sets.
        assertEquals(24, this.canvas.stats[10]);
    }

    @Test
    public void loadingFillsTheBarThenAsksForMusic()
    {
        waitForState(2);
        // Seven resource groups plus the final step that reads progress make eight steps past 24.
        assertEquals(8, this.canvas.stats[0] - this.canvas.stats[10]);
        assertNotNull(this.game.leftSoftImage);
        assertNotNull(this.game.rightSoftImage);
        // With nothing saved, the defaults of -2 stand.
        assertEquals(-2, this.game.savedLevel);
        assertEquals(-2, this.game.extraLevel);
    }

    @Test
    public void leftSoftKeyTurnsMusicOnAndTheMenuTrackPlays()
    {
        toMenu(SOFT_LEFT);
        assertEquals(1, this.game.musicOn);
        waitFor(() -> this.canvas.musicPlaying);
    }

    @Test
    public void rightSoftKeyLeavesMusicOff()
    {
        toMenu(SOFT_RIGHT);
        assertEquals(0, this.game.musicOn);
        waitFor(() -> this.game.counters[30] == 10);
        assertNull(this.canvas.player);
    }

    @Test
    public void anyKeyOnTheTitleOpensTheMainMenu()
    {
        waitForState(2);
        press(SOFT_RIGHT);
        waitForState(3);
        waitFor(() -> this.game.counters[32] == 2);
        // Any key, here '7', leaves the title.
        press('7');
        waitForState(4);
    }
}
