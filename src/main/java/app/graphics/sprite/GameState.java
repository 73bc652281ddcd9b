/*
 * Runs the game as a screen machine. The state field decides what update advances, what render
 * draws and how onKeyPressed reads each key, and setState resets the per-screen counters on every
 * change. Start-up goes from the splash to loading, one resource group per frame, then to the
 * music question, the title and the main menu. From there the mode menu, level select, intro and
 * story lead into a level. In a level, update walks and jumps the player across a stage three
 * screens wide, while dialog boxes of story and tutorial lines stop movement until they are read.
 * Progress is held in savedLevel, extraLevel and stats[1]: it is read from a record store at the
 * end of loading and written by destroy.
 */
package app.graphics.sprite;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Game logic: GameCanvas calls update and render once a frame and hands on the keys; every screen
 * is drawn back through the SpriteRenderer.
 */
public class GameState
{
    public int viewWidth;
    public int viewHeight;
    public int keySoftLeft;
    public int keySoftRight;
    public int keyFire;
    public int keyUp;
    public int keyDown;
    public int keyLeft;
    public int keyRight;
    public int keyBack;
    public int[] keyOptions = new int[3];
    /**
     * Only entry 0 is read here, as the transform for drawing the player facing left.
     */
    public int[] transforms = new int[9];
    /**
     * Per-screen counters by index: [1] counts frames in the level intro, [9] is the dialog box
     * opening (0 closed, 12 fully open), [10] is the tutorial script shown and [11] its line;
     * setState clears [30] and [45].
     */
    public int[] counters = new int[46];
    /**
     * Entry [1] is the highlighted entry of the current menu; in level select it is the level
     * number itself, from -2 up.
     */
    public int[] menuSelection = new int[2];
    public int state;
    public int musicOn;
    public boolean muted;
    /**
     * The level being played: -2 is the intro and 13 the last, after which the ending follows.
     */
    public int level;
    public int cameraX;
    public int cameraY;
    /**
     * 1 is normal mode and 2 extra mode, taken from the mode menu entry plus one.
     */
    public int menuMode;
    /**
     * Highest level reached in normal mode; -2 means only the intro is open.
     */
    public int savedLevel = -2;
    /**
     * Highest level reached in extra mode, with the same meaning.
     */
    public int extraLevel = -2;
    /**
     * While false, update does nothing, so the game stands still.
     */
    public boolean visible;
    /**
     * Set while left or right is down and cleared on release; updateLevel walks while it is set.
     */
    public boolean keyHeld;
    /**
     * Set while up is down, so the player jumps again on each landing.
     */
    public boolean actionHeld;
    public boolean showEnding;
    /**
     * True while a level's own lines are shown, before its tutorial scripts.
     */
    public boolean showLevelLines;
    public Image barImage;
    public Image leftSoftImage;
    public Image rightSoftImage;
    public String[] menuItems;
    /**
     * One script of lines per tutorial stop, indexed by counters[10] and then by counters[11];
     * null means the level has none.
     */
    public String[][] tutorialLines;
    public String[][] levelLines;
    public String[] endingLines;

    private final SpriteRenderer renderer;
    /**
     * Shared with the renderer: [0] loading step, [1] 1 once normal mode is completed, [10] the
     * step where the loading bar starts.
     */
    private final int[] stats = new int[20];
    private final Image logo;
    private Image soundScreen;
    private Image introPicture;
    private Image player;
    private final Image[] titleImages = new Image[13];
    private final Image[] menuImages = new Image[11];
    private final Image[] levelPictures = new Image[16];
    /**
     * Where each main menu entry leads: start, music setting, help, about; the last entry exits.
     */
    private static final int[] MENU_TARGETS = { 5, 10, 11, 12 };
    /**
     * Record 1 of this store holds three bytes: savedLevel, extraLevel and stats[1].
     */
    private static final String STORE = "progress";
    private static final int WALK_STEP = 8;
    private static final int JUMP_SPEED = 12;
    private static final int GROUND_COLOR = 0x406020;
    /**
     * Left edge of the player in stage coordinates, from 0 up to the stage width less the player's
     * width.
     */
    private int playerX;
    /** The player's feet, on the ground line unless jumping. */
    private int playerY;
    /**
     * Pixels moved vertically per frame; a negative value moves upward.
     */
    private int jumpSpeed;
    private boolean facingLeft;

    public GameState(SpriteRenderer renderer)
    {
        // stats[10] is set before setStats, so the renderer sees the loading start at once. The
        // logo is loaded here because the splash (state 0) draws it before any loading step runs.
        this.renderer = renderer;
        this.stats[10] = 24;
        renderer.setStats(this.stats);
        this.logo = loadImage("/logo.png");
        this.barImage = loadImage("/bar.png");
    }

    private static Image loadImage(String name)
    {
        try
        {
            // On any failure the image is null, so every image field may be null if its file is
            // missing.
            return Image.createImage(name);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static void loadImages(Image[] images, String prefix)
    {
        for (int i = 0; i < images.length; i++) {
            // Names run from the prefix plus 0; for example, the 13 title images are /title0.png
            // to /title12.png.
            images[i] = loadImage(prefix + i + ".png");
        }
    }

    /**
     * One group of resources a frame; the bar is full after eight steps.
     */
    private void loadStep()
    {
        // The post-increment counts a step even when that step ends loading. Case 0 runs when
        // stats[0] equals stats[10] (24) and case 6 at 30. At 31 the default reads progress and
        // leaves loading, with stats[0] at 32, eight past the start. Any value outside 0 to 6 also
        // takes the default.
        switch (this.stats[0]++ - this.stats[10])
        {
            case 0: loadImages(this.titleImages, "/title"); break;
            case 1: loadImages(this.menuImages, "/menu"); break;
            case 2: loadImages(this.levelPictures, "/level"); break;
            case 3: this.leftSoftImage = loadImage("/left.png"); this.rightSoftImage = loadImage("/right.png"); break;
            case 4: this.soundScreen = loadImage("/sound.png"); break;
            case 5: this.introPicture = loadImage("/intro.png"); break;
            case 6: this.player = loadImage("/player.png"); break;
            default: readProgress(); setState(2);
        }
    }

    /**
     * Levels reached in both modes and whether normal mode is completed; nothing saved keeps -2,
     * -2 and 0.
     */
    private void readProgress()
    {
        try
        {
            // With create false, a missing store throws and the catch keeps the defaults; any
            // exception stops the reads where it occurs.
            RecordStore store = RecordStore.openRecordStore(STORE, false);
            byte[] data = store.getRecord(1);
            store.closeRecordStore();
            // Bytes widen with their sign, so a saved -2 reads back as -2.
            this.savedLevel = data[0];
            this.extraLevel = data[1];
            this.stats[1] = data[2];
        }
        catch (Exception e) {}
    }

    public void destroy() throws Exception
    {
        // Each value is cut to one byte; -2 to 13 fit.
        byte[] data = { (byte) this.savedLevel, (byte) this.extraLevel, (byte) this.stats[1] };
        RecordStore store = RecordStore.openRecordStore(STORE, true);
        // A new store has no records, and its first added record gets id 1, the id that
        // readProgress reads and this method overwrites later.
        if (store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
        } else {
            store.setRecord(1, data, 0, data.length);
        }
        store.closeRecordStore();
    }

    /**
     * A screen change restarts the door and star transition, highlights the first entry, opens
     * text at its first page and fills the menu strings of the music setting and the pause menu.
     */
    private void setState(int newState)
    {
        // setState clears menuSelection[1], so a caller that wants another start value must set it
        // after the call.
        this.state = newState;
        this.counters[30] = 0;
        this.counters[45] = 0;
        this.menuSelection[1] = 0;
        this.cameraX = 0;
        this.renderer.firstPage();
        this.renderer.loadMenuItems();
    }

    /**
     * The highest level reached in the mode being played.
     */
    private int reachedLevel()
    {
        // menuMode 1 reads savedLevel; any other value reads extraLevel.
        return (this.menuMode == 1) ? this.savedLevel : this.extraLevel;
    }

    private void openDialog()
    {
        this.counters[11] = 0;
        this.counters[9] = 1;
    }

    /**
     * The ground line is 40 px above the bottom of the screen.
     */
    private int ground()
    {
        return this.viewHeight - 40;
    }

    /**
     * The level opens with its level lines (levels 1 to 13), then its first tutorial script.
     */
    private void startLevel()
    {
        // Scripts and lines are loaded for the level already stored in level.
        setState(7);
        this.renderer.loadTutorialLines();
        this.renderer.loadLevelLines();
        this.playerX = 0;
        // The player starts on the ground at the left edge, facing right and still.
        this.playerY = ground();
        this.jumpSpeed = 0;
        this.facingLeft = false;
        this.counters[10] = 0;
        // Levels below 1 (the intro -2, then -1 and 0) open straight with their first tutorial
        // script, if any; with neither kind of lines, no dialog opens.
        this.showLevelLines = this.level >= 1;
        if (this.showLevelLines || (null != this.tutorialLines)) {
            openDialog();
        }
    }

    /**
     * Shows the next line once the box is open; past the last line the dialog closes and the
     * level lines hand on to the first tutorial script, the ending to the main menu.
     */
    private void nextLine()
    {
        // The ending takes priority, then the level lines, then the current tutorial script.
        String[] lines = this.showEnding ? this.endingLines : (this.showLevelLines ? this.levelLines[this.level] : this.tutorialLines[this.counters[10]]);
        // Example: five lines show as counters[11] 0 to 4; at 4, 4 + 1 < 5 fails and the box
        // closes.
        if (this.counters[11] + 1 < lines.length)
        {
            this.counters[11] += 1;
            return;
        }
        if (this.showEnding)
        {
            // Marks normal mode completed, which unlocks extra mode and is saved by destroy; the
            // main menu follows.
            this.stats[1] = 1;
            setState(4);
            this.showEnding = false;
        }
        this.counters[9] = 0;
        this.counters[11] = 0;
        if (this.showLevelLines)
        {
            this.showLevelLines = false;
            // Level lines close straight into the first tutorial script; a closed tutorial script
            // only resumes play.
            if (null != this.tutorialLines) {
                openDialog();
            }
        }
    }

    /**
     * The right end of the stage opens the next level's story; after the last level, the ending.
     */
    private void completeLevel()
    {
        // Level stays 13 here, so no reached level rises past 13.
        if (this.level == 13)
        {
            this.renderer.loadEndingLines();
            this.showEnding = true;
            openDialog();
            return;
        }
        this.level += 1;
        if (this.menuMode == 1) {
            // When replaying, a savedLevel of 5 with level 2 finished makes level 3 but keeps
            // savedLevel at 5.
            this.savedLevel = Math.max(this.savedLevel, this.level);
        } else {
            this.extraLevel = Math.max(this.extraLevel, this.level);
        }
        // Goes to the next level's story, whose back key leads to the level intro.
        setState(8);
    }

    /**
     * The stage is three screens wide; tutorial script k opens as the player passes k/n of it.
     */
    private void updateLevel()
    {
        int stageWidth = 3 * this.viewWidth;
        int ground = ground();
        // While counters[9] is non-zero the player neither walks nor falls, though the camera
        // still follows.
        if ((this.counters[9] > 0) && (this.counters[9] < 12)) {
            this.counters[9] += 1;
        }
        if (this.counters[9] == 0)
        {
            if (this.keyHeld) {
                // Walks 8 px a frame, clamped so the player stays on the stage.
                this.playerX = Math.max(0, Math.min(this.playerX + (this.facingLeft ? -WALK_STEP : WALK_STEP), stageWidth - this.player.getWidth()));
            }
            // A jump starts only from the ground.
            if ((this.playerY == ground) && this.actionHeld) {
                this.jumpSpeed = -JUMP_SPEED;
            }
            // Jump trace: y moves by -12, -10, -8, -6, -4, -2 and 0, peaking 42 px above the
            // ground, then by +2, +4 and so on until clamped to the ground, where the speed
            // returns to 0.
            this.playerY = Math.min(this.playerY + this.jumpSpeed, ground);
            this.jumpSpeed = (this.playerY == ground) ? 0 : this.jumpSpeed + 2;
            int scripts = (null == this.tutorialLines) ? 0 : this.tutorialLines.length;
            // Script k opens when playerX * n >= k * stageWidth. With a 240-px view (a 720-px
            // stage) and 4 scripts, script 1 opens at x 180 and script 2 at 360. Because of the
            // else, every due script opens before the level can end.
            if ((this.counters[10] + 1 < scripts) && (this.playerX * scripts >= (this.counters[10] + 1) * stageWidth))
            {
                this.counters[10] += 1;
                openDialog();
            }
            else if (this.playerX + this.player.getWidth() >= stageWidth)
            {
                // The return skips the camera update, since completeLevel has already changed the
                // screen.
                completeLevel();
                return;
            }
        }
        // Centres the player, clamped to the stage: with a 240-px view, x 60 gives 0 and x 700
        // gives 480, the last view.
        this.cameraX = Math.max(0, Math.min(this.playerX - this.viewWidth / 2, stageWidth - this.viewWidth));
    }

    private void drawLevel()
    {
        this.renderer.clearScreen(0);
        // The ground band spans the whole stage width, from the ground line to the bottom.
        this.renderer.fillRect(GROUND_COLOR, 0, ground(), 3 * this.viewWidth, this.viewHeight - ground());
        if (this.facingLeft) {
            // The player is anchored by its bottom-left corner at its feet.
            this.renderer.drawRegion(this.player, this.playerX, this.playerY, Graphics.LEFT | Graphics.BOTTOM, this.transforms[0], 0, 0);
        } else {
            this.renderer.drawImage(this.player, this.playerX, this.playerY, Graphics.LEFT | Graphics.BOTTOM, 0, 0);
        }
        // The box and its prompt are drawn from the first opening frame on.
        if (this.counters[9] > 0)
        {
            this.renderer.drawDialog();
            this.renderer.drawPrompt(null);
        }
    }

    private void moveSelection(boolean up, boolean down, int entries)
    {
        // Clamps at both ends without wrapping.
        if (up && (this.menuSelection[1] > 0)) {
            this.menuSelection[1] -= 1;
        } else if (down && (this.menuSelection[1] < entries - 1)) {
            this.menuSelection[1] += 1;
        }
    }

    /**
     * Text pages: kind picks the text for nextPage; back leads to next.
     */
    private void page(int kind, int next, boolean up, boolean down, boolean back)
    {
        // Handles one key per press, with down taking priority over up and up over back.
        if (down) {
            this.renderer.nextPage(kind);
        } else if (up) {
            this.renderer.previousPage();
        } else if (back) {
            setState(next);
        }
    }

    /**
     * Adds one to c[i]; on reaching limit it starts again from 0 and returns true.
     */
    public boolean stepCounter(int[] c, int i, int limit)
    {
        // Example: with limit 30 and the counter at 29, this call reaches 30, resets to 0 and
        // returns true, so the level intro lasts 30 updates.
        if (++c[i] < limit) {
            return false;
        }
        c[i] = 0;
        return true;
    }

    public void update()
    {
        if (!this.visible) {
            return;
        }
        if (this.state == 1) {
            loadStep();
        } else if ((this.state == 9) && stepCounter(this.counters, 1, 30)) {
            startLevel();
        } else if (this.state == 7) {
            updateLevel();
        }
    }

    public void render()
    {
        switch (this.state)
        {
            case 0: this.renderer.drawSplash(this.logo); break;
            case 1: this.renderer.drawLoading(this.menuImages, this.stats[0]); break;
            case 2: this.renderer.drawMusicQuestion(this.soundScreen); break;
            case 3: this.renderer.drawTitle(this.titleImages); break;
            case 4: this.renderer.drawMainMenu(this.menuImages); break;
            case 5: this.renderer.drawModeMenu(this.menuImages); break;
            case 7: drawLevel(); break;
            case 8: this.renderer.drawStory(this.menuImages); break;
            case 9: this.renderer.drawLevelIntro(this.menuImages, this.player, this.levelPictures); break;
            case 10: this.renderer.drawMenuItems(); break;
            case 11: this.renderer.drawHelp(this.menuImages); break;
            case 12: this.renderer.drawAbout(this.menuImages); break;
            case 13: this.renderer.drawIntro(this.menuImages, this.introPicture); break;
            case 14: this.renderer.drawLockedNotice(); break;
            case 15: this.renderer.drawPauseMenu(this.menuImages); break;
            case 16: this.renderer.drawLevelSelect(this.menuImages); break;
        }
    }

    public void onKeyPressed(int key)
    {
        // Each action accepts the key held in its key field or the matching number key: 5 selects,
        // and 2, 8, 4 and 6 move.
        boolean select = (key == this.keySoftLeft) || (key == this.keyFire) || (key == Canvas.KEY_NUM5);
        boolean back = (key == this.keySoftRight) || (key == this.keyBack);
        boolean up = (key == this.keyUp) || (key == Canvas.KEY_NUM2);
        boolean down = (key == this.keyDown) || (key == Canvas.KEY_NUM8);
        boolean left = (key == this.keyLeft) || (key == Canvas.KEY_NUM4);
        boolean right = (key == this.keyRight) || (key == Canvas.KEY_NUM6);
        switch (this.state)
        {
            case 2:
                // The music question accepts only the soft keys: left turns music on, right leaves
                // it off.
                if ((key == this.keySoftLeft) || (key == this.keySoftRight))
                {
                    this.musicOn = (key == this.keySoftLeft) ? 1 : 0;
                    setState(3);
                }
                break;
            case 3: setState(4); break;
            case 4:
                // Entry 4, one past the last target, exits; the main menu has five entries.
                if (select && (this.menuSelection[1] == MENU_TARGETS.length)) {
                    this.renderer.exitApp();
                } else if (select) {
                    setState(MENU_TARGETS[this.menuSelection[1]]);
                } else {
                    moveSelection(up, down, MENU_TARGETS.length + 1);
                }
                break;
            case 10:
                if (select)
                {
                    // Entry 0 turns music on and entry 1 turns it off.
                    this.musicOn = 1 - this.menuSelection[1];
                    setState(4);
                }
                else
                {
                    moveSelection(up, down, 2);
                }
                break;
            // Help and about return to the main menu, the intro goes to the story, and the story
            // goes to the level intro.
            case 11: page(0, 4, up, down, back); break;
            case 12: page(-1, 4, up, down, back); break;
            case 13: page(-2, 8, up, down, back); break;
            case 8: page(1, 9, up, down, back); break;
            case 5:
                if (select)
                {
                    this.menuMode = this.menuSelection[1] + 1;
                    // Extra mode needs stats[1] at 1; otherwise the locked notice shows.
                    setState(((this.menuMode == 2) && (this.stats[1] != 1)) ? 14 : 16);
                    if (this.state == 16) {
                        // Set after setState, which cleared the selection, so level select starts
                        // at the reached level.
                        this.menuSelection[1] = reachedLevel();
                    }
                }
                else if (back)
                {
                    setState(4);
                }
                else
                {
                    moveSelection(up, down, 2);
                }
                break;
            case 14:
                if (back) {
                    setState(5);
                }
                break;
            case 16:
                if (select)
                {
                    this.level = this.menuSelection[1];
                    // Level -2 opens the intro; any other level opens its story.
                    setState((this.level == -2) ? 13 : 8);
                }
                else if (back)
                {
                    setState(5);
                }
                else if (left && (this.menuSelection[1] > -2))
                {
                    // Left stops at -2 and right at the reached level.
                    this.menuSelection[1] -= 1;
                }
                else if (right && (this.menuSelection[1] < reachedLevel()))
                {
                    this.menuSelection[1] += 1;
                }
                break;
            case 7:
                // The soft keys pause even while a dialog is open.
                if ((key == this.keySoftLeft) || (key == this.keySoftRight))
                {
                    pauseGame();
                }
                else if (this.counters[9] > 0)
                {
                    // Down is ignored while the box is still opening, and movement keys are
                    // ignored until it closes.
                    if (down && (this.counters[9] == 12)) {
                        nextLine();
                    }
                }
                else if (left || right)
                {
                    // Left or right also sets the facing.
                    this.facingLeft = left;
                    this.keyHeld = true;
                }
                else if (up)
                {
                    this.actionHeld = true;
                }
                break;
            case 15:
                if (select) {
                    // Entry 0 resumes the level: the player, script and line counters are kept,
                    // and cameraX, cleared by setState, is worked out again on the next update.
                    // Entry 1 goes to the main menu.
                    setState((this.menuSelection[1] == 0) ? 7 : 4);
                } else {
                    moveSelection(up, down, 2);
                }
                break;
        }
    }

    public void onKeyReleased(int key)
    {
        // Releasing either direction stops walking, even if the other one is still down.
        if ((key == this.keyLeft) || (key == this.keyRight) || (key == Canvas.KEY_NUM4) || (key == Canvas.KEY_NUM6)) {
            this.keyHeld = false;
        } else if ((key == this.keyUp) || (key == Canvas.KEY_NUM2)) {
            this.actionHeld = false;
        }
    }

    public void pauseGame()
    {
        // Only the screen changes; the level's position and dialog stay as they are for resuming.
        setState(15);
    }
}
