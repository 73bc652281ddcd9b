/*
 * Runs a fixed-rate game loop on its own thread and acts as the drawing and music back end for a
 * GameState that calls back into it. The constructor fills the GameState with the view size and
 * key codes and then starts the thread. Each loop pass updates music, calls game.update, and
 * repaints synchronously, so paint hands its Graphics to game.render, which then calls the draw
 * methods here. Methods that take world coordinates subtract the game's camera offset, while the
 * others draw in raw screen pixels. Paging fields (scrollIndex, visibleEnd) and GameState counters
 * carry the text paging and animations from frame to frame.
 */
import app.graphics.sprite.GameState;
import app.graphics.sprite.SpriteRenderer;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class GameCanvas
        extends Canvas
        implements SpriteRenderer, Runnable
{
    Exception error;
    /**
     * Target length of one loop pass; run sleeps for whatever part of it update and paint did not
     * use.
     */
    public final int frameDelay; // ms
    public final int screenWidth;
    public final int screenHeight;
    /**
     * Volatile so the loop thread sees the write made by stopGame from another thread.
     */
    private volatile boolean stopped;
    /**
     * Timestamps taken around each pass of run to work out the sleep time.
     */
    long frameStart;
    long frameEnd;
    Image image;
    GameState game;
    GameMIDlet midlet;
    /**
     * Replaced wholesale by setStats, so after that call it is the caller's array, not this
     * 20-element default. Index 0 and 10 feed the progress bar, 1 picks an image in drawTitle.
     */
    int[] stats = new int[20];
    /**
     * Packed 0xRRGGBB values passed to Graphics.setColor(int).
     */
    static int WHITE = 16777215;
    static int BLACK = 0;
    static int RED = 16711680;
    /**
     * Step counter for drawSplash; it reaches 69 at the end of the splash, is set to -1 and then
     * incremented back to 0.
     */
    int animFrame = 0;
    /**
     * lineLength, textPos and textY are working state for drawWrappedText and cannotBreakAt;
     * drawDialog sets textY before wrapping.
     */
    int lineLength;
    int textPos;
    int textY;
    int unusedCounter;
    int selectedFlag;
    /**
     * Set to 20 for the highlighted menu row, which shifts both its background and its label right
     * by that much.
     */
    int selectedOffset;
    byte[] unusedBytes;
    int unusedFlag;
    /**
     * listSize is set by nextPage, visibleEnd by computeVisibleEnd, and scrollIndex is the first
     * line of the current six-line page; all text screens share these, so firstPage should be
     * called when switching texts.
     */
    int listSize;
    int visibleEnd;
    int scrollIndex;
    /**
     * Top y of the menu list in drawTransition: 32 for the five-entry page and 90 for the
     * two-entry pages.
     */
    int listY;
    int menuCount;
    /**
     * Forty stars, each holding x, y and a colour index into starColors (0 or 1).
     */
    short[][] stars = new short[40][3];
    Random random;
    /**
     * Graphics from the latest paint call, held so render callbacks can draw; drawLoading returns
     * early while it is still null.
     */
    Graphics graphics;
    /**
     * Null when no track is loaded; the play methods only create a new player while this is null.
     */
    Player player;
    /**
     * Whether start has been called on the current player; checkMusicStop resets it when it closes
     * the player.
     */
    boolean musicPlaying = false;
    byte[] trackIndices;
    byte[][] menuPages; // per menu page, the image index of each entry
    Font font;
    /**
     * Sixteen names indexed by level + 2, so level -2 is the first entry.
     */
    String[] levelNames = { "Личинка", "Паразит", "Эволюция", "Убежать", "Задание", "Секретный код", "Злоупотребление", "Сила", "Чип", "Ледяной", "Лес", "Угроза", "Конфликт", "Регресс", "Спасение", "Выживание" };
    /**
     * One page list per level, indexed by level + 2 like levelNames; drawStory shows six lines of
     * the chosen list at a time.
     */
    String[][] storyPages = {
            { "Полное обучение ", "и убивайство ", " врага на уровне." },
            { "Полное обучение." },
            { "Полное обучение", " и пройти", " уровень." },
            { "Уровень пройден." },
            { "Уровень пройден.", " Мощные враги", "не могут быть", "повреждены личинкой; ", "они могут только", " повреждены ", "манипуляции ", "людей." },
            { "Получите код от ", "камеры хранения.", " Внимание, вы не", " может атаковать людей", " на этом уровне,", " и быть рядом.", " Если вы не", "может войти в", "хранилище, то", "сначало убейте", " охранника у", " которого этот код." },
            { "   На этом уровне,", "  вам нужно убить", " снайпера, и", " открыть ворота ", "рефрежератора,", "   расстреляв.", " Если вы поразите", "кнопку, маленький", "  номер увеличится.", " Если враги проходят", "мимо кнопки", "маленький номер", "уменьшится.", " Номер мигнёт", "если корректно", "введен и", " враги вас", "больше не", " побеспокоят", " Присутствием." },
            { "Убейте все 8", " врагов на уровне.", "Внимание: нападение", " врага!", " Уничтожьте", " их." },
            { "На этом", "уровне есть", "3 чуждых ", "яйца, которые", "управляют чипами", "Удалите чипы ", "в яйцах.", "Будете награждены ", "Одной жизнью ", "Вы успешно удалите", " один чип." },
            { "Пройдите уровень", " за 3 минут." },
            { "ПРошли уровень.", "Вы получите", "одну дополнительную ", "жизнь если", "победите мутантов", " атакуя личинкой." },
            { "Уровень пройден." },
            { "Уровень пройден.", " Мощные враги", "баки не", "повреждены личинкой; ", "повреждены,", "просто управляются", "людьми, против", "чужого." },
            { "Уровень пройден.", "Если Вы ", "не превысите", "определенного ", "интеллекта, Вы ", "можете побить", "элитных солдат ", "в конце уровня." },
            { "Уровень пройден.", "На Этот", "уровне, вы", "будете взрослее.", "Повысятся ваши", " способности." },
            { "К ", "концу ", "этого ", "уровня, Вы ", "должны ", "уничтожить ", "оружие людей", "лазерный передатчик!", "Передатчик ", "может только быть ", "подготовкой для ", "лазерной атаки. ", "Передача трансмиссии.", "Вы потеряете одну", "жизнь если ", "сломаете яйцо." }
    };
    /**
     * Paged six lines at a time by drawHelp through nextPage and previousPage.
     */
    String[] instructions = { "   Описание", "Чужие были ", "почти все ", "уничтожены людьми. ", "Как уцелевший ", "эксперимента, Вы ", "должны вернуться ", "в ваше гнездо, ", "чтобы бороться ", "за выживание!", " Инструкции", "Действия", "Нажми 4 и 6 для", "движения влево/вправо;", "Нажми 2 для", "прыжка вверх;", "Нажми 1 и 3 для", "диагонального прыжка;", " когда на слизи", " нажми 1 и 3", " влево/вправо", " нажми 8-слесть", " и 0- поворот", " стрельба в зеркало.", " Он присядает ", " для защиты;", "нажми 8 чтобы", "спрыгнуть со", "слизи/платформы", "нажми 5- нападение", "7- чтобы высосать", "энергию или", "оставит тело;", "9- эволюция" };
    String[] credits = { "Имя игры", "X Hunter", "Версия", "1.0.0", "Перевод:", "@alex_sample", "ICQ:", "123456789" };
    /**
     * Paged by drawIntro; moving past its last page switches drawIntro to a picture.
     */
    String[] introText = { "Новая версия", " КОМПАНИИ Example Games", "Xiaoqian Будет", "Выпущен на линию.", " В течение времени", "когда человек и ", "призрак сосуществовали ", "в мире, Вы можете ", "использовать магию", " “Wu Xing” и", " “The Power to Summon", " Mysterious Beasts.”  ", "Вы будете построены", "различным мощным", "конкуренты. Насладитесь", "прекрасной историей", " любви Ning Caichen и", " Nie Xiaoqian на", "фоне", "традиций Китая", " Ink Painting !" };
    /**
     * Stars only pick index 0 or 1, so the third colour is never chosen by drawTransition.
     */
    int[] starColors = { 8047816, 2250848, 801345 };

    /**
     * The loop thread is started last, once the key codes, view size and font are set; paint only
     * sets the font from this field.
     */
    public GameCanvas(GameMIDlet midlet)
    {
        // Every layout offset in the draw methods is hard-coded for this 176 by 220 view; 88 is
        // the horizontal centre they use.
        this.frameDelay = 90;
        this.screenWidth = 176;
        this.screenHeight = 220;
        this.random = new Random();
        // Indexed by level + 2, so levels -2 through 13 map to tracks 1 to 5; a level outside that
        // range throws in playLevelTrack.
        this.trackIndices = new byte[] { 1, 1, 1, 1, 1, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5 };
        // drawTransition uses row mode - 1: mode 1 shows five entries and modes 2 and 3 show two
        // each. The values are indexes into the image array passed to that method.
        this.menuPages = new byte[][] { { 3, 9, 4, 5, 6 }, { 7, 8 }, { 3, 6 } };
        setFullScreenMode(true);
        this.midlet = midlet;
        // GameState gets this canvas as its renderer, and initGameState must fill its fields
        // before the loop thread starts calling update.
        this.game = new GameState(this);
        initGameState();
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        startThread();
    }

    /**
     * Copies the view size and the key codes into the game. The negative values are the device key
     * codes that keyPressed and keyReleased later forward unchanged.
     */
    public void initGameState() {
        this.game.viewWidth = this.screenWidth;
        this.game.viewHeight = this.screenHeight;
        this.game.keySoftLeft = -6;
        this.game.keySoftRight = -7;
        this.game.keyFire = -5;
        this.game.keyUp = -1;
        this.game.keyDown = -2;
        this.game.keyLeft = -3;
        this.game.keyRight = -4;
        this.game.keyBack = -11;
        this.game.keyOptions[0] = 0;
        this.game.keyOptions[1] = 1;
        this.game.keyOptions[2] = 0;
        // Transforms for drawRegion; slots 5 and 6 are left at their default.
        this.game.transforms[0] = Sprite.TRANS_MIRROR;
        this.game.transforms[1] = Sprite.TRANS_ROT270;
        this.game.transforms[2] = Sprite.TRANS_ROT180;
        this.game.transforms[3] = Sprite.TRANS_ROT90;
        this.game.transforms[4] = Sprite.TRANS_MIRROR_ROT180;
        this.game.transforms[7] = Sprite.TRANS_MIRROR_ROT90;
        this.game.transforms[8] = Sprite.TRANS_MIRROR_ROT270;
    }

    /**
     * Loads a MIDI resource into a player that is realized, prefetched and set to loop forever
     * (-1), but not started; updateMusic starts it. Any failure is printed and the music stays
     * off.
     */
    public void playTrack(String trackName)
    {
        try
        {
            this.player = Manager.createPlayer(getClass().getResourceAsStream(trackName), "audio/midi");
            this.player.realize();
            this.player.prefetch();
            this.player.setLoopCount(-1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The null check keeps per-frame calls from reloading a track that is already loaded.
     */
    public void playMenuTrack()
    {
        if ((null == this.player) && (1 == this.game.musicOn))
        {
            playTrack("/0.mid");
        }
    }

    /**
     * Closes and drops the player, then asks for garbage collection to free its audio resources.
     * musicPlaying is left as it is; checkMusicStop clears it.
     */
    public void stopMusic()
    {
        if (null != this.player)
        {
            this.player.close();
            this.player = null;
            System.gc();
        }
    }

    /**
     * The track number comes from trackIndices at level + 2; for example, level 3 reads index 5,
     * which holds 2, and loads "/2.mid".
     */
    public void playLevelTrack()
    {
        if ((null == this.player) && (1 == this.game.musicOn))
        {
            playTrack("/" + this.trackIndices[(this.game.level + 2)] + ".mid");
        }
    }

    /**
     * Runs every frame right after checkMusicStop. Music is wanted only in states 4, 5, 7 and 16,
     * and in 4, 5 and 16 the muted flag suppresses it. The first call in a state loads a track and
     * a later call starts it, so playback begins one frame after loading. Any exception is
     * swallowed.
     */
    public void updateMusic()
    {
        try
        {
            if (1 != this.game.musicOn) {
                return;
            }
            if ((7 != this.game.state) && (4 != this.game.state) && (5 != this.game.state) && (16 != this.game.state)) {
                return;
            }
            if (((4 == this.game.state) || (5 == this.game.state) || (16 == this.game.state)) && (this.game.muted)) {
                return;
            }
            // state 7 plays the level track, the others the menu track
            if (7 == this.game.state)
            {
                if (null == this.player)
                {
                    playLevelTrack();
                }
                else if (!this.musicPlaying)
                {
                    this.player.start();
                    this.musicPlaying = true;
                }
            }
            else if (null == this.player)
            {
                playMenuTrack();
            }
            else if (!this.musicPlaying)
            {
                if (16 == this.game.state) {
                    checkMusicStop();
                }
                this.player.start();
                this.musicPlaying = true;
            }
        }
        catch (Exception e) {}
    }

    /**
     * Closes the player, started or not, when music is turned off or the state leaves 4, 5, 7 and
     * 16.
     */
    public void checkMusicStop()
    {
        try
        {
            if ((this.game.musicOn != 0) && ((4 == this.game.state) || (5 == this.game.state) || (7 == this.game.state) || (16 == this.game.state))) {
                return;
            }
            if (null != this.player)
            {
                // Cleared so the next player that is loaded gets started by updateMusic.
                this.musicPlaying = false;
                stopMusic();
            }
        }
        catch (Exception e) {}
    }

    public void showNotify()
    {
        this.game.visible = true;
    }

    /**
     * Held-key flags are cleared because key releases can be missed while the canvas is hidden.
     * During play (state 7) the game is paused and counters[30] is reset, so the next
     * drawTransition restarts its door animation and picks new star positions.
     */
    public void hideNotify()
    {
        this.game.visible = false;
        this.game.keyHeld = false;
        this.game.actionHeld = false;
        if (7 == this.game.state)
        {
            this.game.pauseGame();
            this.game.counters[30] = 0;
        }
    }

    /**
     * Runs until stopGame sets the flag. Any exception, including one from game.update, ends the
     * loop after printing it.
     */
    public void run()
    {
        try
        {
            while (!this.stopped)
            {
                this.frameStart = System.currentTimeMillis();
                checkMusicStop();
                updateMusic();
                this.game.update();
                repaint();
                // Blocks until paint, and so game.render, has finished, so the frame time below
                // covers drawing too.
                serviceRepaints();
                this.frameEnd = System.currentTimeMillis();
                // For example, if update and paint take 30 ms the loop sleeps 60 ms; a pass longer
                // than 90 ms skips the sleep.
                if (this.frameEnd - this.frameStart < this.frameDelay) {
                    Thread.sleep(this.frameDelay - (this.frameEnd - this.frameStart));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void keyPressed(int keyCode)
    {
        this.game.onKeyPressed(keyCode);
    }

    public void keyReleased(int keyCode)
    {
        this.game.onKeyReleased(keyCode);
    }

    /**
     * Draws red text in screen coordinates, centred horizontally on x with its top at y.
     */
    public void drawText(String text, int x, int y)
    {
        this.graphics.setColor(RED);
        this.graphics.drawString(text, x, y, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * fillRect subtracts the camera, so passing cameraX and cameraY puts the 28 px bar at the
     * top-left of the screen; the text is drawn in blue (255) and centred at y 5.
     */
    public void drawPrompt(String label)
    {
        fillRect(BLACK, this.game.cameraX, this.game.cameraY, this.screenWidth, 28);
        this.graphics.setColor(255);
        this.graphics.drawString("Нажми 8 чтобы", this.screenWidth / 2, 5, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * True unless the character at textPos + lineLength is a space, comma, period or exclamation
     * mark. The caller must keep that index inside the string.
     */
    public boolean cannotBreakAt(String text) {
        if ((text.charAt(this.textPos + this.lineLength) != ' ') && (text.charAt(this.textPos + this.lineLength) != ',') && (text.charAt(this.textPos + this.lineLength) != '.') && (text.charAt(this.textPos + this.lineLength) != '!')) {
            return true;
        }
        return false;
    }

    /**
     * Wraps text at screenWidth / 4 = 44 characters per line, drawing at x 4 from textY with 19 px
     * between lines. When the rest does not fit, the line is shortened back to a break character,
     * which then starts the next line. For example, with 60 characters and a space at index 40,
     * the first line is 40 characters and the second line starts with that space.
     */
    public void drawWrappedText(String text)
    {
        if (text != null)
        {
            this.graphics.setColor(255, 255, 255);
            this.lineLength = (this.screenWidth / 4);
            this.textPos = 0;
            // The line count is bounded by length / 44 + 1, so lines shortened at break characters
            // can use up the passes before the text ends.
            for (int i = 0; i < text.length() / this.lineLength + 1; i++)
            {
                if (this.lineLength >= text.length() - this.textPos)
                {
                    this.graphics.drawSubstring(text, this.textPos, text.length() - this.textPos, 4, this.textY + i * 19, 0);
                }
                else
                {
                    // shorten the line back to the last space or punctuation mark
                    while (cannotBreakAt(text)) {
                        this.lineLength -= 1;
                    }
                    this.graphics.drawSubstring(text, this.textPos, this.lineLength, 4, this.textY + i * 19, 0);
                }
                this.textPos += this.lineLength;
                this.lineLength = (this.screenWidth / 4);
                // Ends the loop early once all of the text has been drawn.
                if ((this.textPos >= text.length()) && (i < text.length() / this.lineLength)) {
                    i = text.length() / this.lineLength + 1;
                }
            }
            this.textPos = 0;
        }
    }

    /**
     * The Graphics is stored so the draw methods can use it while game.render runs.
     */
    public void paint(Graphics graphics)
    {
        this.graphics = graphics;
        this.graphics.setFont(this.font);
        this.game.render();
    }

    /**
     * Draws at world coordinates: the camera is subtracted, so passing cameraX + 10 draws at
     * screen x 10. A null image is skipped.
     */
    public void drawImage(Image image, int x, int y, int anchor, int offsetX, int offsetY)
    {
        if (null != image) {
            this.graphics.drawImage(image, x + offsetX - this.game.cameraX, y + offsetY - this.game.cameraY, anchor);
        }
    }

    /**
     * Draws the whole image with one of the Sprite transforms stored in game.transforms,
     * positioned like drawImage.
     */
    public void drawRegion(Image image, int x, int y, int anchor, int transform, int offsetX, int offsetY)
    {
        if (null != image) {
            this.graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x + offsetX - this.game.cameraX, y + offsetY - this.game.cameraY, anchor);
        }
    }

    /**
     * The rectangle is given in world coordinates and moved by the camera, like drawImage.
     */
    public void fillRect(int color, int viewportX, int viewportY, int rectWidth, int rectHeight)
    {
        this.graphics.setColor(color);
        this.graphics.fillRect(viewportX - this.game.cameraX, viewportY - this.game.cameraY, rectWidth, rectHeight);
    }

    /**
     * Draws a filled circle of diameter size with its bounding box at the given world point.
     */
    public void fillCircle(int color, int x, int y, int size)
    {
        this.graphics.setColor(color);
        this.graphics.fillArc(x - this.game.cameraX, y - this.game.cameraY, size, size, 0, 360);
    }

    /**
     * Draws two small filled arrowheads in screen coordinates: one with its tip at (left, y) that
     * is 5 px wide on row y and narrows to 2 px three rows up and down, and a mirrored one ending
     * at right.
     */
    public void drawCornerMarks(int color, int left, int right, int y)
    {
        for (int i = 0; i < 4; i++)
        {
            this.graphics.setColor(color);
            this.graphics.drawLine(left + i, y + i, left + 4, y + i);
            this.graphics.drawLine(left + i, y - i, left + 4, y - i);
            this.graphics.drawLine(right - i, y + i, right - 4, y + i);
            this.graphics.drawLine(right - i, y - i, right - 4, y - i);
        }
    }

    /**
     * In the bar, stats[10] is the start value, and each step of stats[0] past it adds 10 px to
     * the 80 px track. For example, stats[0] = stats[10] + 3 fills 40 px, and the track is full at
     * + 7.
     */
    public void drawLoading(Image[] images, int step)
    {
        if (null == this.graphics) {
            return;
        }
        this.clearScreen(BLACK);
        if (this.stats[0] >= this.stats[10])
        {
            drawImage(this.game.barImage, 44 + this.game.cameraX, 195 + this.game.cameraY, 0, 0, 0);
            fillRect(7536624, 48 + this.game.cameraX, 196 + this.game.cameraY, 80, 1);
            fillRect(7628987, 48 + this.game.cameraX, 196 + this.game.cameraY, (this.stats[0] - this.stats[10] + 1) * 10, 1);
        }
    }

    public void drawSplash(Image image)
    {
        // Each row is source x, source y, width, height, x offset and y offset of one piece of the
        // splash image. The array is rebuilt on every call, so the += below starts from 16 each
        // frame.
        int[][] parts = { { 0, 15, 85, 13, 16, 0 }, { 92, 0, 16, 14, 16, 0 }, { 0, 0, 89, 15, 14, 0 }, { 0, 28, 118, 10, 0, 70 } };
        int originX = 29;
        int originY = 86;
        this.graphics.setColor(BLACK);
        this.graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        // Each piece is clipped to its own rectangle at the origin plus its offset, and the image
        // is shifted so that only the chosen source area shows.
        for (int part = 0; part < parts.length; part++)
        {
            if (part == 1)
            {
                // Piece 1 slides right between steps 19 and 32; for example, step 20 gives 16 + 10
                // = 26. Outside those steps it is moved to -500, off the screen.
                if ((animFrame > 18) && (animFrame < 33)) {
                    parts[part][4] += (animFrame - 18) * 5;
                } else {
                    parts[part][4] = -500;
                }
            }
            else if (part == 3)
            {
                // Piece 3 drops into place. At step 41 its y offset is 25 + 6 * 6 * 3 = 133, at
                // step 44 it is 25 + 27 = 52, and from step 45 on it is 25. The first test takes
                // 45 and 46, so the formula only runs for steps 41 to 44.
                if (animFrame >= 45)
                {
                    parts[part][5] = 25;
                }
                else if ((animFrame > 40) && (animFrame < 47))
                {
                    parts[part][5] = (25 + (7 - (animFrame - 40)) * (7 - (animFrame - 40)) * 3);
                }
                else
                {
                    parts[part][5] = -500;
                }
            }
            this.graphics.setClip(originX + parts[part][4], originY + parts[part][5], parts[part][2], parts[part][3]);
            this.graphics.drawImage(image, originX - parts[part][0] + parts[part][4], originY - parts[part][1] + parts[part][5], Graphics.TOP | Graphics.LEFT);
            if (part == 0)
            {
                // The fill colour is still black from the background. Piece 0 is fully covered
                // before step 5, and from step 5 the cover shrinks 1 px from the top and bottom
                // each step. Its 13 px height is gone after step 11.
                if (animFrame < 5) {
                    this.graphics.fillRect(originX + parts[part][4], originY + parts[part][5], parts[part][2], parts[part][3]);
                } else if ((animFrame >= 5) && (animFrame < 13)) {
                    this.graphics.fillRect(originX + parts[part][4], originY + parts[part][5] + (animFrame - 5), parts[part][2], parts[part][3] - (animFrame - 5) * 2);
                }
            }
            else if (part == 2)
            {
                continue;
            }
            if (part == 3)
            {
                // Resetting the clip here means the splash never leaves a clip behind for later
                // drawing.
                this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                // Black panels grow in from both edges, each 176 * (step - 60) / 6 px wide, so
                // from step 63 they cover the whole screen.
                if ((animFrame > 60) && (animFrame < 69))
                {
                    this.graphics.fillRect(0, 0, this.screenWidth * (animFrame - 60) / 6, this.screenHeight);
                    this.graphics.fillRect(this.screenWidth - this.screenWidth * (animFrame - 60) / 6, 0, this.screenWidth * (animFrame - 60) / 6, this.screenHeight);
                }
                else if (animFrame == 69)
                {
                    this.graphics.fillRect(0, 0, this.screenWidth * (animFrame - 60) / 6, this.screenHeight);
                    this.graphics.fillRect(this.screenWidth - this.screenWidth * (animFrame - 60) / 6, 0, this.screenWidth * (animFrame - 60) / 6, this.screenHeight);
                    // -1 becomes 0 with the increment below, ready for the next splash. State 1
                    // and stats[0] = 24 hand control on from the splash.
                    animFrame = -1;
                    this.game.state = 1;
                    this.stats[0] = 24;
                }
            }
        }
        animFrame += 1;
    }

    /**
     * counters[32] is the title phase and counters[33] the step within it; the switch to the next
     * phase happens when game.stepCounter returns true for counter 33.
     */
    public void drawTitle(Image[] images)
    {
        clearScreen(262431);
        if (this.game.counters[32] == 0)
        {
            // Phase 0 flashes the white screen with images[0] on every third step.
            if (this.game.counters[33] % 3 == 2)
            {
                clearScreen(WHITE);
                drawImage(images[0], this.game.cameraX, this.game.cameraY, 0, 0, 0);
            }
            if (this.game.stepCounter(this.game.counters, 33, 7)) {
                this.game.counters[32] = 1;
            }
        }
        else if (this.game.counters[32] == 1)
        {
            // Phase 1 slides images[1] left by 40 px every two steps, starting at screen x 143.
            drawImage(images[1], this.game.cameraX + this.screenWidth - 33 - 40 * (this.game.counters[33] / 2), this.game.cameraY + 126, 0, 0, 0);
            if (this.game.stepCounter(this.game.counters, 33, 5)) {
                this.game.counters[32] = 2;
            }
        }
        else if (this.game.counters[32] == 2)
        {
            // Phase 2 lays out the full title. images[3] is shown for steps up to 5 and images[4]
            // after that, and images[5] appears at y 96 for steps 4 and 5 and at y 121 for steps 6
            // and 7.
            if (this.game.counters[33] > 1) {
                drawImage(images[9], this.game.cameraX + 62, this.game.cameraY, 0, 0, 0);
            }
            drawImage(images[0], this.game.cameraX, this.game.cameraY, 0, 0, 0);
            if (this.game.counters[33] > 1)
            {
                drawImage(images[2], this.game.cameraX + 22, this.game.cameraY + 111, 0, 0, 0);
                if (this.game.counters[33] <= 5)
                {
                    if (this.game.counters[33] > 3) {
                        drawImage(images[5], this.game.cameraX + 98, this.game.cameraY + 96, 0, 0, 0);
                    }
                    drawImage(images[3], this.game.cameraX + 98, this.game.cameraY + 62, 0, 0, 0);
                }
                else
                {
                    if (this.game.counters[33] <= 7) {
                        drawImage(images[5], this.game.cameraX + 98, this.game.cameraY + 121, 0, 0, 0);
                    }
                    drawImage(images[4], this.game.cameraX + 98, this.game.cameraY + 62, 0, 0, 0);
                }
                if (this.game.counters[33] >= 1)
                {
                    drawImage(images[8], this.game.cameraX + 33, this.game.cameraY + 200, 0, 0, 0);
                    drawCornerMarks(15466636, 88, 172, 15);
                    // Drawn in raw screen coordinates. stats[1] picks the image after index 11, so
                    // it must stay within the array.
                    this.graphics.drawImage(images[(11 + this.stats[1])], 130, 23, Graphics.HCENTER | Graphics.BOTTOM);
                }
            }
            else
            {
                drawImage(images[1], this.game.cameraX + 63, this.game.cameraY + 126, 0, 0, 0);
            }
            // After step 30 the counter wraps to 2, so phase 2 keeps cycling without going back to
            // the steps at or below 1.
            if (this.game.counters[33] < 30) {
                this.game.counters[33] += 1;
            } else {
                this.game.counters[33] = 2;
            }
        }
        drawLeftButton();
    }

    /**
     * Level-select page. Markers appear only when the active mode has a saved level, with -2
     * meaning none. The displayed number is the selection plus 3, and levelNames is offset by 2 to
     * match level + 2 indexing elsewhere.
     */
    public void drawLevelSelect(Image[] images)
    {
        clearScreen(BLACK);
        if (((this.game.menuMode == 1) && (this.game.savedLevel != -2)) || ((this.game.menuMode == 2) && (this.game.extraLevel != -2))) {
            drawCornerMarks(15466636, 56, 120, 116);
        }
        this.graphics.setColor(WHITE);
        this.graphics.drawString(" пропустить уровень", 88, 80, Graphics.HCENTER | Graphics.BOTTOM);
        this.graphics.drawString("уровень" + (this.game.menuSelection[1] + 3), 88, 110, Graphics.HCENTER | Graphics.TOP);
        this.graphics.drawString(this.levelNames[(this.game.menuSelection[1] + 2)], 88, 140, Graphics.HCENTER | Graphics.TOP);
        // Mode -1 draws only the sliding doors, here opening over 8 steps.
        drawTransition(images, -1, 8);
        drawLeftButton();
        drawRightButton();
    }

    /**
     * counters[45] becomes 1 once the intro text has been paged past its end in nextPage; from
     * then on the given picture is shown instead of the text.
     */
    public void drawIntro(Image[] images, Image picture)
    {
        this.clearScreen(BLACK);
        if (this.game.counters[45] == 0)
        {
            this.graphics.setColor(WHITE);
            computeVisibleEnd(this.introText);
            // Shows lines scrollIndex to visibleEnd centred near y 100. For example, with a full
            // page of six lines, (5 - 0) / 2 = 2 gives y values 60, 80, 100, 120, 140 and 160.
            for (int i = this.scrollIndex; i <= this.visibleEnd; i++) {
                this.graphics.drawString(this.introText[i], 8, 100 + (i - this.scrollIndex - (this.visibleEnd - this.scrollIndex) / 2) * 20, 0);
            }
            // The down arrow shows only while lines remain past the current page.
            if (this.visibleEnd < this.introText.length - 1) {
                drawScrollArrow();
            }
            drawTransition(images, 0, 10);
        }
        else if (null != picture)
        {
            this.graphics.drawImage(picture, 0, 0, 0);
        }
        drawRightButton();
    }

    /**
     * The player sprite climbs 16 px for every two counters[1] ticks. From tick 6 a rotated copy
     * walks across, and from tick 14 a second one climbs.
     */
    public void drawLevelIntro(Image[] images, Image playerWalk, Image[] levelPictures)
    {
        clearScreen(BLACK);
        graphics.setColor(WHITE);
        graphics.drawImage(levelPictures[this.game.level + 2], 36, 146, 0);
        // Here graphics.drawImage uses screen coordinates directly, while drawRegion below
        // subtracts the camera.
        graphics.drawImage(playerWalk, 144, this.screenHeight - this.game.counters[1] / 2 * 16, 0);
        if (this.game.counters[1] >= 6) {
            // The rotated copy moves along y 32. For example, counters[1] = 6 gives x = -16, and
            // 10 gives x = 16.
            drawRegion(playerWalk, (this.game.counters[1] - 8) / 2 * 16, 32, 0, this.game.transforms[1], 0, 0);
        }
        if (this.game.counters[1] >= 14) {
            graphics.drawImage(playerWalk, 112, this.screenHeight - (this.game.counters[1] - 14) / 2 * 16, 0);
        }
        drawTransition(images, -1, 15);
    }

    /**
     * All positions are in screen pixels; drawImage and fillRect get cameraX and cameraY added,
     * which cancel their own subtraction.
     */
    public void drawMusicQuestion(Image image)
    {
        clearScreen(BLACK);
        drawImage(image, 0 + this.game.cameraX, 0 + this.game.cameraY, 0, 0, 0);
        fillRect(BLACK, this.game.cameraX, 130 + this.game.cameraY, this.screenWidth, 40);
        this.graphics.setColor(WHITE);
        this.graphics.drawString("Музыку будет?", 88, 155, Graphics.HCENTER | Graphics.BOTTOM);
        this.graphics.drawString("ДА", 0, 218, Graphics.LEFT | Graphics.BOTTOM);
        this.graphics.drawString("НЕТ", 174, 218, Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * Keeps the caller's array itself, so later changes by the caller show up in drawLoading and
     * drawTitle.
     */
    public void setStats(int[] stats) {
        this.stats = stats;
    }

    /**
     * Fills the whole screen in screen coordinates, ignoring the camera.
     */
    public void clearScreen(int color) {
        this.graphics.setColor(color);
        this.graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
    }

    /**
     * Each call starts another loop thread over the same canvas and game state.
     */
    public void startThread()
    {
        new Thread(this).start();
    }

    /**
     * Only sets the flag: the loop finishes its current frame and exits.
     */
    public void stopGame()
    {
        this.stopped = true;
        try
        {
            // Errors from destroy are ignored, so stopping always sets the flag first.
            this.game.destroy();
        }
        catch (Exception e) {}
    }

    public void setClip(int x, int y, int width, int height) {
        this.graphics.setClip(x, y, width, height);
    }

    /**
     * mode 1 to 3 draws the star field and a menu page from menuPages; 0 and -1 draw only the
     * doors. counters[30] runs from 0 to limit, and the two door images slide apart 8 px per step,
     * so at limit 10 each has moved 80 px.
     */
    public void drawTransition(Image[] images, int mode, int limit)
    {
        // In mode 3 while the state is 15, images[10] is drawn above the list.
        if (mode > 0)
        {
            clearScreen(BLACK);
            if (15 ==  this.game.state) {
                this.graphics.drawImage(images[10], this.screenWidth / 2, 70, Graphics.HCENTER | Graphics.BOTTOM);
            }
        }
        if (mode > 0)
        {
            for (int i = 0; i < 40; i++)
            {
                // new star positions only on the first frame of the transition
                if (this.game.counters[30] == 0)
                {
                    // The first 20 stars fall in x 0 to 39 and the rest in x 110 to 173, both in y
                    // 31 to 174, leaving the middle for the menu.
                    if (i < 20) {
                        this.stars[i][0] = ((short)(java.lang.Math.abs(this.random.nextInt()) % 40));
                    } else {
                        this.stars[i][0] = ((short)(java.lang.Math.abs(this.random.nextInt()) % 64 + 110));
                    }
                    this.stars[i][1] = ((short)(java.lang.Math.abs(this.random.nextInt()) % 144 + 31));
                    this.stars[i][2] = ((short)(java.lang.Math.abs(this.random.nextInt()) % 2));
                }
                this.graphics.setColor(this.starColors[this.stars[i][2]]);
                this.graphics.drawLine(this.stars[i][0], this.stars[i][1], this.stars[i][0], this.stars[i][1]);
            }
            if (mode == 1)
            {
                this.menuCount = 5;
                this.listY = 32;
            }
            else
            {
                this.menuCount = 2;
                this.listY = 90;
            }
            // Each row is 31 px below the one before it. images[0] is the row background, or
            // images[1] for the row equal to menuSelection[1], and the label image comes from
            // menuPages[mode - 1].
            for (int i = 0; i < this.menuCount; i++)
            {
                if (i == this.game.menuSelection[1])
                {
                    this.selectedFlag = 1;
                    this.selectedOffset = 20;
                }
                else
                {
                    this.selectedFlag = 0;
                    this.selectedOffset = 0;
                }
                drawImage(images[(0 + this.selectedFlag)], 33 + this.game.cameraX + this.selectedOffset, 31 * i + this.game.cameraY + this.listY, 0, 0, 0);
                drawImage(images[this.menuPages[mode - 1][i]], 85 + this.game.cameraX + this.selectedOffset, 5 + 31 * i + this.game.cameraY + this.listY, Graphics.HCENTER | Graphics.TOP, 0, 0);
            }
        }
        // The counter stops at limit, so the doors stay open at limit * 8 px, for example 64 px at
        // limit 8.
        if (this.game.counters[30] < limit)
        {
            this.game.counters[30]++;
        }
        // The bottom door is anchored at the screen bottom and moves down, and the top door,
        // rotated 180 degrees, moves up by the same amount.
        drawImage(images[2], 0 + this.game.cameraX, this.screenHeight + this.game.counters[30] * 8 + this.game.cameraY, Graphics.LEFT | Graphics.BOTTOM, 0, 0);
        drawRegion(images[2], 0 + this.game.cameraX, 0 - this.game.counters[30] * 8 + this.game.cameraY, 0, this.game.transforms[2], 0, 0);
    }

    /**
     * Soft-key images are drawn in screen coordinates at the bottom corners, 2 px in from the
     * side.
     */
    public void drawLeftButton()
    {
        this.graphics.drawImage(this.game.leftSoftImage, 2, this.screenHeight - 1, Graphics.LEFT | Graphics.BOTTOM);
    }

    public void drawRightButton()
    {
        this.graphics.drawImage(this.game.rightSoftImage, this.screenWidth - 2, this.screenHeight - 1, Graphics.RIGHT | Graphics.BOTTOM);
    }

    public void drawMainMenu(Image[] images)
    {
        drawTransition(images, 1, 10);
        drawLeftButton();
    }

    public void drawHelp(Image[] images)
    {
        clearScreen(BLACK);
        this.graphics.setColor(WHITE);
        computeVisibleEnd(this.instructions);
        for (int i = this.scrollIndex; i <= this.visibleEnd; i++) {
            this.graphics.drawString(this.instructions[i], this.screenWidth / 2, 100 + (i - this.scrollIndex - (this.visibleEnd - this.scrollIndex) / 2) * 20, Graphics.HCENTER | Graphics.TOP);
        }
        if (this.visibleEnd < this.instructions.length - 1) {
            drawScrollArrow();
        }
        drawTransition(images, 0, 10);
        drawRightButton();
    }

    public void drawAbout(Image[] images)
    {
        this.clearScreen(BLACK);
        this.graphics.setColor(255, 255, 255);
        computeVisibleEnd(this.credits);
        for (int i = this.scrollIndex; i <= this.visibleEnd; i++) {
            this.graphics.drawString(this.credits[i], 8, 100 + (i - this.scrollIndex - (this.visibleEnd - this.scrollIndex) / 2) * 20, 0);
        }
        if (this.visibleEnd < this.credits.length - 1) {
            drawScrollArrow();
        }
        drawTransition(images, 0, 10);
        drawRightButton();
    }

    /**
     * Draws a red arrow pointing down, 9 px wide at y 190 and narrowing to one pixel at y 194,
     * centred on x 88.
     */
    public void drawScrollArrow()
    {
        this.graphics.setColor(255, 0, 0);
        for (int i = 0; i < 5; i++)
        {
            this.graphics.drawLine(88 + i - 4, 190 + i, 92 - i, 190 + i);
        }
    }

    /**
     * Pages forward by six lines; kind picks the text (1 story, 0 instructions, -1 credits, -2
     * intro). On the intro, reaching the last page sets counters[45] to switch to the picture.
     */
    public void nextPage(int kind)
    {
        if (kind == 1) {
            this.listSize = this.storyPages[(this.game.level + 2)].length;
        } else if (kind == 0) {
            this.listSize = this.instructions.length;
        } else if (kind == -1) {
            this.listSize = this.credits.length;
        } else if (kind == -2) {
            this.listSize = this.introText.length;
        }
        // The test runs before advancing, so the flag is set by pressing on the last page. For
        // example, with 21 intro lines, the pages start at 0, 6, 12 and 18, and at 18, 24 >= 21
        // sets counters[45].
        if ((kind == -2) && (this.scrollIndex + 6 >= this.listSize)) {
            this.game.counters[45] = 1;
        }
        // scrollIndex never moves past the start of the last page.
        if (this.scrollIndex + 6 < this.listSize) {
            this.scrollIndex += 6;
        }
    }

    /**
     * While the intro picture is shown (counters[45] is 1), the first press only goes back to the
     * text on the same page, and later presses move back six lines, stopping at 0.
     */
    public void previousPage()
    {
        if (this.game.counters[45] == 0)
        {
            this.scrollIndex -= 6;
            if (this.scrollIndex < 0) {
                this.scrollIndex = 0;
            }
        }
        this.game.counters[45] = 0;
    }

    public void firstPage()
    {
        this.scrollIndex = 0;
    }

    /**
     * Sets visibleEnd to the last index of the six-line page starting at scrollIndex, clamped to
     * the end of the list. For example, 8 entries at scrollIndex 6 give 11 >= 7, so visibleEnd is
     * 7 and two lines are shown.
     */
    public void computeVisibleEnd(String[] entries)
    {
        if (this.scrollIndex + 5 >= entries.length - 1) {
            this.visibleEnd = (entries.length - 1);
        } else {
            this.visibleEnd = (this.scrollIndex + 5);
        }
    }

    public void drawStory(Image[] images)
    {
        clearScreen(BLACK);
        this.graphics.setColor(255, 255, 255);
        // Uses the page list for level + 2, the same indexing as nextPage(1).
        computeVisibleEnd(this.storyPages[(this.game.level + 2)]);
        for (int i = this.scrollIndex; i <= this.visibleEnd; i++) {
            this.graphics.drawString(this.storyPages[(this.game.level + 2)][i], 88, 100 + (i - this.scrollIndex - (this.visibleEnd - this.scrollIndex) / 2) * 20, Graphics.HCENTER | Graphics.TOP);
        }
        if (this.visibleEnd < this.storyPages[(this.game.level + 2)].length - 1) {
            drawScrollArrow();
        }
        drawTransition(images, 0, 10);
        drawRightButton();
    }

    public void drawModeMenu(Image[] images)
    {
        // Mode 2 shows the two entries of menuPages[1] at y 90, with doors opening over 8 steps.
        drawTransition(images, 2, 8);
        drawLeftButton();
        drawRightButton();
    }

    public void drawPauseMenu(Image[] images)
    {
        drawTransition(images, 3, 8);
        drawLeftButton();
    }

    /**
     * Items stack upward from the middle: item 0 has its bottom at y 110 and item 1 at y 90.
     */
    public void drawMenuItems()
    {
        this.clearScreen(BLACK);
        this.graphics.setColor(WHITE);
        for (int i = 0; i < this.game.menuItems.length; i++) {
            this.graphics.drawString(this.game.menuItems[i], this.screenWidth / 2, this.screenHeight / 2 - 20 * i, Graphics.HCENTER | Graphics.BOTTOM);
        }
        drawLeftButton();
    }

    public void drawLockedNotice()
    {
        this.clearScreen(BLACK);
        drawText("Сначало пройдите", this.screenWidth / 2, 100);
        drawText("Обычный режим", this.screenWidth / 2, 120);
        drawRightButton();
    }

    /**
     * Clears menuItems first, so any state other than 10 or 15 leaves it null.
     */
    public void loadMenuItems()
    {
        this.game.menuItems = null;
        if (this.game.state == 10)
        {
            this.game.menuItems = new String[] { "музыка да", "музыка нет" };
        }
        else
        {
            if (this.game.state != 15) {
                return;
            }
            this.game.menuItems = new String[] { "Продолжить", "Вернуться в меню" };
        }
    }

    /**
     * Only levels -2, -1, 0, 4, 6 and 8 get lines and the others leave tutorialLines null, so
     * drawDialog should only show tutorial text on those levels. Each inner array is one dialog,
     * and each string is one wrapped message.
     */
    public void loadTutorialLines()
    {
        this.game.tutorialLines = null;
        if (this.game.level == -2)
        {
            this.game.tutorialLines = new String[][] { { "Родитель:Мой ребенок,", "Вы чудом сохранились", "Очень хорошо, ", "нам нужны Вы.", "Родитель: Люди идут", "к нам. поспеши", "Родитель:", "Вы должны узнать ", "некоторые основные ", "способы выживания.", " нажми 4 и 6", " ход влево и", "вправо; нажми 2", "прыгать; нажми 1", "и 3 прыжки", " диагональные." }, { "Родитель: вы", "можете свободно", "лазить по слизи." }, { "Родитель: на", "вертикальном", "положении, нажми", " 3 и 1 для", "прыжков." }, { "Родитель: нажми", "8 чтобы слезть", "со слизи." }, { "Родитель: нажми", " или платформы." }, { "Родитель:Умирающий", "человек, в нём", "энергия. Нажми", "7 чтобы выпить." }, { "Родитель: Близко", "Человек. Нажми", "5 чтобы захватить", "его тело." }, { "Родитель: мерцающая ", "зеленая область это", "слабая точкой в", "уме человека. ", "Когда указатель ", "на зеленой области", "нажми 5", "чтобы уничтожить", "их ум. Вы теряете", "управление над ним ", "если не попадаете." }, { "Родитель: ввод", "потерпел неудачу", "Не отчаивайся, ", "попытайся снова." }, { "Родитель: отлично!", "Захватив людей", "Вы можете", "управлять ими." }, { "Родитель:Есть места", "где человеческие тела", "не могут пройти.", "Нажмите 7, ", "чтобы оставить тело.", "Родитель:Покиньте ", "их тела и ", "проходите." }, { "Родитель:Нажми", "7, чтобы", "взять в яйцо. ", "Абсорбция энергии ", "яйца добавится ", "к вашей жизни." }, { "Родитель:Будь смелым ", "мой ребенок,убей ", "этих двух людей" } };
        }
        else if (this.game.level == -1)
        {
            this.game.tutorialLines = new String[][] { { "Родитель:захватывая", "человеческие тела,", "можете управлять ими,", "чтобы проходить." }, { "Родитель:пожарный", "может пройти через ", "горение земли.", " захватите его тело." }, { "Родитель:", "нажми 5, пожарный ", "солдат будет огнем ", "аэрозоля атаковать,", "поглощая энергию." }, { "Родитель:", "экраны могут", "защитится от врага." }, { "Родитель: ", "нажми 5, чтобы ", "атаковать, и 8, ", "чтобы защищаться. ", "атака, защита и ", "поглощать энергию." }, { "Родитель:Снайпер", "выстрелит и убьет ", "отдаленного неприятеля.", " Давайте дадим ", "выстрелить." }, { "Родитель:нажми ", "8 снайп,и 0, ", "чтобы включить ", "стреляющую область.", " их." }, { "Родитель:Хорошая", "работа! Нажми 0:", "выключите", "стреляющие области. ", " Помните, человек ", "наш неприятель ", "и ваш тоже." } };
        }
        else if (this.game.level == 0)
        {
            this.game.tutorialLines = new String[][] { { "Родитель:Мы ", "можем получать ", "энергию через", "захватившее тело. ", "Тогда наши тела -", "развиваются и ", "становятся непобедимыми." }, { "Родитель:Когда энергия", "- полная,нажми...", "9- эволюция" }, { "Родитель:огонь даёт ", "Вам большую силу.", "Можете использовать силу", "чтобы убивать людей!" }, { "Родитель:После того", "как еволюционируете,", "развитие приобретет ", "физические возможности.", " Нажмите 8, ", "чтобы ползать, ", "затем нажми 4 ", "или 6, чтобы идти.", "Можем стукнуть ", "неприятеля с прыжка." }, { "Родитель:Захватывая", "другие тела ", "солдат, получем ", "другие возможности.", " Попробуйте снайпера." }, { "Родитель:Хорошо, ", "позвольте посмотреть ", "какую способность, мы", "имеем на этот раз", "Помните,9 -еволюция" }, { "Родитель:гарантируйте", "убивийство врага", "прежде, чем он", "обрятет внимание." }, { "Родитель:следующие", "тело является ", "cavalry." }, { "Помните что если ", "ваша энергия будет ", "полной, нажми 9,", "чтобы развиваться." }, { "Родитель:", "Благодаря ", "толстой ", "броне, мы не ", "будем повреждены ", "когда энергия ", "будет меньше." }, { "Родитель:Люди ", "хотят устранить ", "время для нас, ", "время для нас, ", "чтобы отомстить!" } };
        }
        else if (this.game.level == 4)
        {
            this.game.tutorialLines = new String[][] { { "Родитель:", "Кнопка на стене -", "секретное кодовое ", "входное устройство.", "Родитель:Введи", "секретный код", "нажав на", "кнопку. Внимание! ", "Враг попытался ", "стиреть код", "при прохождении, ", "число", "которое ", "вы вводите,", "число мигнет ", "и затем будет ", "установлено,это ", "больше не будет ", "нарушено неприятелем. ", "Код: 1231" } };
        }
        else if (this.game.level == 6)
        {
            this.game.tutorialLines = new String[][] { { "Родитель: Эти ", "яйца под управлением ", "чипов.Они ", "подчинятся людям ", "выходя из люка.", "Если Вы можете ", "удалить чипы, ", "они будут под ", "нашим управлением. ", "Сконцентрируйте ваше ", "внимание теперь ", "на числе в вашем ", "вашем уме.Мы ", "удаляем чипы", "если мы вводим ", "правильное число." } };
        }
        else if (this.game.level == 8)
        {
            this.game.tutorialLines = new String[][] { { "Родитель:Эти ", "чужие стали нашим ", "прочным врагом.", "Независимо что они", "не были, уничтожьте ", "их и защищайте", "своих компаньонов!" } };
        }
    }

    /**
     * Built once and kept. It is indexed by level directly, not level + 2: entry 0 is empty and
     * entries 1 to 13 belong to those levels.
     */
    public void loadLevelLines()
    {
        if (null == this.game.levelLines)
        {
            this.game.levelLines = new String[][] { new String[0], { "Родитель:", "Для того, ", "чтобы сохраниться, ", "не забывать не", "оказывать милосердие.", "Родитель: отряд", "людей здесь.", "Быстрее!" }, { "Родитель:Есть ", "немного обработанных ", "яиц в холодильнике.", "Они хотят использовать ", " этих мутантов против", "нас.Убейте их, ", "хоть они и были ", "вашими братьями." }, { "Родитель:Часы", "cavalry  человек.", " Он - секретный ", "кодовый замок ", "холодильника.", "Захватите его ", "и получите код!", "Родитель:Будь осторожен!", "Он ", "идёт к ", "коду!Спрячьтесь ", "сами! Если Вы ", "попадётесь у нас ", "будут проблемы!", "Один шанс, ", "чтобы сохраниться!" }, { "Родитель:секретный", "код холодильника ", "- 1231. ", "Поторопитесь, нам ", "недостаточно времени." }, { "Родитель: ", "Люди обнаружили", "что вы попали ", "в холодильник. ", "Они организовали ", "спец. отряд, чтобы ", "отслеживать Вас.", "Родитель: убей!", "Покажите им ", "нашу мощь!" }, { "Родитель:", "мутанты - соседи. ", "Вы не можете ", "позволить им!" }, { "Родитель: тут", "так холодно.", "Мне", "Кажется, ", "что люди", "хотят заморозить ", "Вас до смерти.", "Хоть у нас и есть", "прочная броня,", "но серьезный ", "холод убьет ", "меня. Берегись!" }, { "Родитель:Вы ", "избежали этого", "морозного ада.", "Хорошая работа!", "Чувствуешь семью?  ", "Память леса", "Чувствует", "нашу кровь.", "Иди ко мне!" }, { "Родитель: ", " ищи в округе.", "Осторожнее!" }, { "Родитель:Вы ", "близки к нам. ", "Мы!" }, { "Родитель:", "Ругательство! люди ", "заблокировали ", "пещеру. ", "прояви интеллект." }, { "Родитель:Люди ", "захватываю пещеру. ", "Там наши ", "яйца оставленны,", "наша последняя", "надежда. Поспеши", "их остановить!" }, { "Родитель: Люди ", "разобьют яйца.", "Чтобы", "приключение сохранить,", "Вы должны ", "победить их!" } };
        }
    }

    /**
     * Built once and kept; drawDialog picks one string by counters[11].
     */
    public void loadEndingLines()
    {
        if (null == this.game.endingLines) {
            this.game.endingLines = new String[] { "Родитель:", "Все-же мы", "пострадали, люди", "потеряли много, ", "они пока ", "не побезпокоят в", "ближайшее будущее.", "Родитель:", "Люди хотели ", "истребить нас. Мы", "будем бороться ", "до конца,", "для выживания ", "нашей расы!" };
        }
    }

    /**
     * counters[9] opens the box: its top is 46 - 2 * counters[9] and its height 6 * counters[9],
     * so at 12 it spans screen y 22 to 94, with text starting at y 24.
     */
    public void drawDialog()
    {
        this.textY = 24;
        fillRect(BLACK, this.game.cameraX, this.game.cameraY + 46 - this.game.counters[9] * 2, this.screenWidth, this.game.counters[9] * 6);
        this.graphics.setColor(WHITE);
        // text is drawn once the dialog box has fully opened
        if (this.game.counters[9] == 12) {
            // The ending text takes priority over the level lines, and the tutorial lines are used
            // only when neither flag is set; counters[11] picks the line and counters[10] picks
            // the tutorial dialog.
            if (this.game.showEnding) {
                drawWrappedText(this.game.endingLines[this.game.counters[11]]);
            } else if (this.game.showLevelLines) {
                drawWrappedText(this.game.levelLines[this.game.level][this.game.counters[11]]);
            } else {
                drawWrappedText(this.game.tutorialLines[this.game.counters[10]][this.game.counters[11]]);
            }
            this.graphics.setColor(255, 0, 0);
            // The same down arrow as drawScrollArrow, placed at y 86 inside the box.
            for (int i = 0; i < 5; i++) {
                this.graphics.drawLine(88 + i - 4, 86 + i, 92 - i, 86 + i);
            }
        }
    }

    public void exitApp()
    {
        this.midlet.exitApp();
    }
}
