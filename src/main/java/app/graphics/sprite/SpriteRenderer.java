/*
 * Gathers screen drawing, drawing primitives, page navigation, music control and application exit
 * into one contract, so a single implementation serves both whole screens and low-level drawing.
 * Callers pass only Image arrays, integer coordinates and colors.
 */
package app.graphics.sprite;

import javax.microedition.lcdui.Image;

public interface SpriteRenderer {
    /**
     * The interface fixes neither the array's length nor the meaning of each slot.
     */
    void setStats(int[] stats);
    void drawLoading(Image[] images, int step);
    void loadLevelLines();
    void loadEndingLines();
    void drawTitle(Image[] images);
    void drawMainMenu(Image[] images);
    void drawMenuItems();
    void drawMusicQuestion(Image image);
    void drawLockedNotice();
    void drawSplash(Image image);
    void drawIntro(Image[] images, Image picture);
    void drawLevelIntro(Image[] images, Image playerWalk, Image[] levelPictures);
    void drawHelp(Image[] images);
    void drawStory(Image[] images);
    void drawPauseMenu(Image[] images);
    void playLevelTrack();
    void playMenuTrack();
    /**
     * Only forward paging takes a kind selector; previousPage and firstPage take none.
     */
    void nextPage(int kind);
    void previousPage();
    void firstPage();
    void stopMusic();
    void loadMenuItems();
    void loadTutorialLines();
    void exitApp();
    void drawAbout(Image[] images);
    void drawModeMenu(Image[] images);
    void drawImage(Image image, int x, int y, int anchor, int offsetX, int offsetY);
    /**
     * Takes the same parameters as drawImage, plus a transform placed between anchor and the
     * offsets.
     */
    void drawRegion(Image image, int x, int y, int anchor, int transform, int offsetX, int offsetY);
    void clearScreen(int color);
    void fillRect(int color, int x, int y, int w, int h);
    void drawText(String text, int x, int y);
    void drawDialog();
    void drawPrompt(String label);
    void setClip(int x, int y, int w, int h);
    /**
     * Unlike fillRect, the shape's extent is one size value instead of a separate width and
     * height.
     */
    void fillCircle(int color, int x, int y, int size);
    void drawLevelSelect(Image[] images);
}
