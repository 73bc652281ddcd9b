package app.graphics.sprite;

import javax.microedition.lcdui.Image;

/**
 * Contract for drawing MIDP lcdui Image objects. The interface fixes no rule for null or empty
 * arrays, so each implementation decides how to handle them.
 */
public interface SpriteRenderer {
    void loadPalette(int[] palette);
    void drawFrames(Image[] frames, int offset);
    void clearBuffer();
    void flushBuffer();
    void setTiles(Image[] frames);
    void setSequence(Image[] frames);
    void resetCursor();
    void drawImage(Image image);
    void hideCursor();
    void setBackground(Image image);
    void drawOverlay(Image[] frames, Image image);
    void drawSequenceWithOverlay(Image[] frames, Image image, Image[] others);
    void appendTiles(Image[] frames);
    void layoutImages(Image[] frames);
    void scaleImages(Image[] frames);
    void nextFrame();
    void previousFrame();
    void selectIndex(int index);
    void stopAnimation();
    void startAnimation();
    void reverseFrames();
    void pauseAnimation();
    void resumeAnimation();
    void draw();
    void loadImages(Image[] frames);
    void unloadImages(Image[] frames);
    void drawImage(Image image, int x, int y, int anchor, int offsetX, int offsetY);
    /**
     * Transform and anchor are plain ints, and nothing here limits their range. Callers must pass
     * values the implementation accepts.
     */
    void drawRegion(Image image, int x, int y, int anchor, int transform, int offsetX, int offsetY);
    /**
     * The interface does not define the range of alpha.
     */
    void setAlpha(int alpha);
    void fillRect(int color, int x, int y, int w, int h);
    void drawText(String text, int x, int y);
    void show();
    void setLabel(String label);
    void setClip(int x, int y, int w, int h);
    void setViewport(int color, int x, int y, int size);
    void drawSprites(Image[] frames);
}
