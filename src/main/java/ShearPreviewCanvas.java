/*
 * Shows a live preview of editor.mainImage bent by Defurmatsia at the current level, and on -6
 * replaces the editor's image with it. Each * or # press recomputes the preview from
 * editor.mainImage itself, so levels never stack. Every key ends with a repaint, and the editor is
 * the screen returned to on both -6 and -7.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Previews a squeeze of the editor's image. * raises the level and # lowers it, never below 0 nor
 * above maxLevel. -5 resets the level, -6 commits the preview, and -7 leaves without change. The
 * other level previews extend this class and override Defurmatsia with their own effect.
 */
class ShearPreviewCanvas extends Canvas {

    ImageEditor editor = null;
    Mobil_Photoshop midlet = null;
    private Display photoDisplay = null;
    private Image preview = null;
    private int level = 0;
    /**
     * Upper bound for level; left at Integer.MAX_VALUE here, so only the floor of 0 applies unless
     * it is reassigned.
     */
    int maxLevel = Integer.MAX_VALUE;

    // Squeezes each row towards the centre; the squeeze grows towards the top (mode 1)
    // or towards the bottom (mode 2) in proportion to lev.
    Image Defurmatsia(Image img, int lev) {

        int w = img.getWidth();
        int h = img.getHeight();
        int s[] = new int[w * h];
        int d[] = new int[w * h];

        img.getRGB(s, 0, w, 0, 0, w, h);

        // a is the squeeze per row. Example: w 100, h 100, lev 20 give a 0.2; in mode 1 the top
        // row has y 20 and im = 0.6 i + 20, so columns 0..99 land on 20..79.
        double a = (double) lev / h;

        if (mode == 1) {
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    // The arithmetic shift leaves A negative for opaque pixels, but A << 24 below
                    // keeps only its low byte, so the alpha comes back unchanged.
                    int A = s[j * w + i] >> 24;
                    int R = (s[j * w + i] >> 16) & 0xff;
                    int G = (s[j * w + i] >> 8) & 0xff;

                    int B = s[j * w + i] & 0xff;

                    double y = a * (h - j);

                    int im = (int) ((w - y * 2) / w * i + y);


                    // Several source columns can land on the same im, and the later one wins;
                    // destination columns not hit stay 0 and so are fully transparent in the
                    // result.
                    d[j * w + im] = (R << 16) + (G << 8) + B + (A << 24);
                }
            }
        }

        else if (mode == 2) {
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    int A = s[j * w + i] >> 24;
                int R = (s[j * w + i] >> 16) & 0xff;
                int G = (s[j * w + i] >> 8) & 0xff;

                int B = s[j * w + i] & 0xff;

                // Here y grows with j, so the top row is copied unchanged and the bottom row is
                // squeezed most.
                double y = j * a;

                int im = (int) ((w - y * 2) / w * i + y);


                d[j * w + im] = (R << 16) + (G << 8) + B + (A<<24);
                }
            }
        }




        // For a mode other than 1 or 2, d stays all zero and the result is a fully transparent
        // image of the same size.
        return Image.createRGBImage(d, w, h, true);

    }

    public final void showCanvas() {
        photoDisplay.setCurrent(this);
    }

    public final void show() {
        showCanvas();
    }

    public final void paint(Graphics g) {


        g.setColor(editor.bgRed, editor.bgGreen, editor.bgBlue);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(preview, getWidth() / 2, getHeight() / 2, g.HCENTER | g.VCENTER);


        if (editor.backgroundImage != null) {

            g.drawImage(editor.backgroundImage, 0, getHeight(), g.BOTTOM | g.LEFT);
        }
        g.drawImage(editor.doneImage, 0, getHeight(), g.BOTTOM | g.LEFT);
        g.drawImage(editor.cancelImage, getWidth(), getHeight(), g.BOTTOM | g.RIGHT);
        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(f);

        g.setColor(255, 255, 255);
        g.drawString("Boshqaruv:  *,# ", editor.doneImage.getWidth() + 2, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);

        g.drawString("Uroven" + level, getWidth() - editor.cancelImage.getWidth() - 2, this.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);

        String oz = "";
        int len = f.stringWidth(oz);
        g.drawString(oz, this.getWidth() / 2 - len / 2, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
    }

    public final void keyPressed(int keyCode) {


        switch (keyCode) {

            // No break: after committing the preview, control falls into -7 and returns to the
            // editor.
            case -6: {
                editor.mainImage = preview;
                editor.repaint();
            }
            case -7: {

                photoDisplay.setCurrent(editor);

                break;
            }
            case KEY_POUND: {
                this.level--;
                if(level<0){
                    this.level=0;
                }
                // Level 0 gives a 0, y 0 and im equal to i, so the result is an unchanged copy.
                preview = Defurmatsia(editor.mainImage, level);

                break;
            }
            case KEY_STAR: {
                this.level++;
                if (level > maxLevel) {
                    level = maxLevel;
                }
                preview = Defurmatsia(editor.mainImage, level);

                break;
            }
            case -5: {

                // Points preview at the editor's own image object, so a later -6 stores that same
                // image back.
                preview = editor.mainImage;
                this.level = 0;

                break;
            }

        }
        this.repaint();
    }
    int mode;

    /**
     * mode picks the Defurmatsia branch; the preview starts as the editor's image at level 0.
     */
    ShearPreviewCanvas(Mobil_Photoshop midlet, ImageEditor photo, Display photoDisplay, int mode) {
        this.setFullScreenMode(true);

        this.editor = photo;
        this.midlet = midlet;
        this.photoDisplay = photoDisplay;
        preview = this.editor.mainImage;
        this.mode = mode;
    }
}
