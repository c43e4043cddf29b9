import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas for drawing a straight line over the editor's image. The arrows move a cursor,
 * -5 puts the line's start at the cursor, and the line from start to cursor is only previewed until
 * -6 draws it into the image in the text colour with the brush alpha. ContrastScreen draws a
 * rectangle instead by overriding shape.
 */
class ColorMixScreen extends Canvas {

    private ImageEditor midlet = null;
    private Display photoDisplay = null;
    private int cursorX = 0;
    private int cursorY = 0;
    private int startX = 0;
    private int startY = 0;

    public final void show() {
        photoDisplay.setCurrent(this);
    }

    // The lines (x0, y0, x1, y1 in turn) that make up the shape from (x0, y0) to (x1, y1).
    int[] shape(int x0, int y0, int x1, int y1) {
        return new int[] {x0, y0, x1, y1};
    }

    // Draws the lines (x0, y0, x1, y1 in turn) into a copy of img in the editor's text colour,
    // with brushAlpha as the pixels' alpha. Points outside the image are dropped.
    static Image ink(Image img, int[] lines, ImageEditor editor) {
        int w = img.getWidth();
        int h = img.getHeight();
        int pixels[] = new int[w * h];
        img.getRGB(pixels, 0, w, 0, 0, w, h);
        int color = (editor.fgRed << 16) + (editor.fgGreen << 8) + editor.fgBlue + (editor.brushAlpha << 24);
        for (int k = 0; k < lines.length; k += 4) {
            int dx = lines[k + 2] - lines[k];
            int dy = lines[k + 3] - lines[k + 1];
            // One point per step along the longer axis; a line from a point to itself is that point.
            int n = Math.max(1, Math.max(Math.abs(dx), Math.abs(dy)));
            for (int i = 0; i <= n; i++) {
                int x = lines[k] + dx * i / n;
                int y = lines[k + 1] + dy * i / n;
                if (x >= 0 && x < w && y >= 0 && y < h) {
                    pixels[y * w + x] = color;
                }
            }
        }
        return Image.createRGBImage(pixels, w, h, true);
    }

    public final void paint(Graphics g) {
        g.setColor(midlet.bgRed, midlet.bgGreen, midlet.bgBlue);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(midlet.mainImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        g.setColor(midlet.fgRed, midlet.fgGreen, midlet.fgBlue);
        int[] lines = shape(startX, startY, cursorX, cursorY);
        for (int k = 0; k < lines.length; k += 4) {
            g.drawLine(lines[k], lines[k + 1], lines[k + 2], lines[k + 3]);
        }
        g.setStrokeStyle(Graphics.DOTTED);
        g.setColor(255, 0, 0);
        g.drawLine(cursorX, 0, cursorX, getHeight());
        g.setColor(0, 0, 255);
        g.drawLine(0, cursorY, getWidth(), cursorY);

        if (midlet.backgroundImage != null) {
            g.drawImage(midlet.backgroundImage, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        }
        g.drawImage(midlet.doneImage, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(midlet.cancelImage, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        String oz = "O'zgartirish";
        g.setColor(255, 255, 255);
        g.drawString(oz, getWidth() / 2 - font.stringWidth(oz) / 2, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
    }

    // A held arrow moves the cursor 10 px at a time, a press 1 px.
    public final void keyRepeated(int x) {
        move(x, 10);
    }

    public final void keyPressed(int x) {
        move(x, 1);
        if (x == -5) {
            startX = cursorX;
            startY = cursorY;
        } else if (x == -6) {
            // Screen to image coordinates, as paint centres the image.
            int ox = getWidth() / 2 - midlet.mainImage.getWidth() / 2;
            int oy = getHeight() / 2 - midlet.mainImage.getHeight() / 2;
            midlet.mainImage = ink(midlet.mainImage, shape(startX - ox, startY - oy, cursorX - ox, cursorY - oy), midlet);
            midlet.repaint();
            photoDisplay.setCurrent(midlet);
        } else if (x == -7) {
            photoDisplay.setCurrent(midlet);
        }
    }

    private void move(int x, int step) {
        if (x == -3) {
            cursorX -= step;
        } else if (x == -4) {
            cursorX += step;
        } else if (x == -1) {
            cursorY -= step;
        } else if (x == -2) {
            cursorY += step;
        }
        repaint();
    }

    ColorMixScreen(Mobil_Photoshop midlet, ImageEditor photo, Display photoDisplay) {
        this.setFullScreenMode(true);
        // Read after setFullScreenMode, so the cursor and the start begin at the full screen's centre.
        this.cursorX = this.getWidth() / 2;
        this.cursorY = this.getHeight() / 2;
        this.startX = cursorX;
        this.startY = cursorY;
        this.midlet = photo;
        this.photoDisplay = photoDisplay;
    }
}
