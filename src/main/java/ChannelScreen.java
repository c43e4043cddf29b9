import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas with a dotted frame over the editor's image, at first its centred half.
 * Arrows move the frame 5 px, * grows and # shrinks it 5 px a side. -6 cuts the image by the
 * frame and returns, -7 returns unchanged. Kind 0 crops to the frame, 1 keeps the frame's
 * inscribed ellipse, 3 its triangle (apex top centre, base the bottom edge), and 4 punches the
 * ellipse out of the whole image.
 */
final class ChannelScreen extends Canvas {

    private final ImageEditor editor;
    private final Display display;
    private final Image image;
    private final int kind;
    // The frame in image coordinates.
    private int fx;
    private int fy;
    private int fw;
    private int fh;

    ChannelScreen(Mobil_Photoshop midlet, ImageEditor photo, int kind) {
        this.setFullScreenMode(true);
        this.editor = photo;
        this.display = Mobil_Photoshop.getDisplay(midlet);
        this.image = photo.mainImage;
        this.kind = kind;
        fw = image.getWidth() / 2;
        fh = image.getHeight() / 2;
        fx = image.getWidth() / 4;
        fy = image.getHeight() / 4;
    }

    public void paint(Graphics g) {
        g.setColor(editor.bgRed, editor.bgGreen, editor.bgBlue);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(image, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        g.setStrokeStyle(Graphics.DOTTED);
        g.setColor(editor.fgRed, editor.fgGreen, editor.fgBlue);
        g.drawRect(getWidth() / 2 - image.getWidth() / 2 + fx, getHeight() / 2 - image.getHeight() / 2 + fy,
                fw - 1, fh - 1);
        if (editor.backgroundImage != null) {
            g.drawImage(editor.backgroundImage, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        }
        g.drawImage(editor.doneImage, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(editor.cancelImage, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
    }

    public void keyPressed(int key) {
        switch (key) {
            case -1:
                move(0, -5, 0);
                break;
            case -2:
                move(0, 5, 0);
                break;
            case -3:
                move(-5, 0, 0);
                break;
            case -4:
                move(5, 0, 0);
                break;
            case KEY_STAR:
                move(0, 0, 5);
                break;
            case KEY_POUND:
                move(0, 0, -5);
                break;
            // No break: after applying, control falls through to -7 and returns to the editor.
            case -6:
                apply();
            case -7:
                display.setCurrent(editor);
                break;
        }
        repaint();
    }

    // Moves the frame by (dx, dy) and grows it by d a side (about its centre), keeping it inside
    // the image and at least 10 x 10.
    private void move(int dx, int dy, int d) {
        int w = image.getWidth();
        int h = image.getHeight();
        int nw = Math.min(Math.max(fw + 2 * d, 10), w);
        int nh = Math.min(Math.max(fh + 2 * d, 10), h);
        fx = Math.max(0, Math.min(fx + dx - (nw - fw) / 2, w - nw));
        fy = Math.max(0, Math.min(fy + dy - (nh - fh) / 2, h - nh));
        fw = nw;
        fh = nh;
    }

    private void apply() {
        boolean hole = kind == 4;
        int x0 = hole ? 0 : fx;
        int y0 = hole ? 0 : fy;
        int w = hole ? image.getWidth() : fw;
        int h = hole ? image.getHeight() : fh;
        int[] p = new int[w * h];
        image.getRGB(p, 0, w, x0, y0, w, h);
        if (kind != 0) {
            for (int j = 0; j < h; j++) {
                for (int i = 0; i < w; i++) {
                    if (inShape(i + x0 - fx, j + y0 - fy) == hole) {
                        p[j * w + i] &= 0xffffff;
                    }
                }
            }
        }
        editor.mainImage = Image.createRGBImage(p, w, h, true);
        ImageEditor.setImageWidth(editor, w);
        ImageEditor.setImageHeight(editor, h);
        editor.repaint();
    }

    // Whether the centre of pixel (u, v), in frame coordinates, lies in the frame's triangle
    // (kind 3) or inscribed ellipse. Doubled coordinates keep the test in integers.
    private boolean inShape(int u, int v) {
        if (u < 0 || v < 0 || u >= fw || v >= fh) {
            return false;
        }
        long a = 2 * u + 1 - fw;
        long b = 2 * v + 1 - fh;
        if (kind == 3) {
            return Math.abs(a) * 2 * fh <= (long) fw * (2 * v + 1);
        }
        return a * a * fh * fh + b * b * fw * fw <= (long) fw * fw * fh * fh;
    }
}
