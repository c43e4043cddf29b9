import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Previews random marks in the text colour, with the brush alpha, over the editor's image: mode 0
 * puts 50 x level random pixels, mode 1 level random straight lines. Keys as in ShearPreviewCanvas.
 */
final class EdgeScreen extends ShearPreviewCanvas {

    private Random random = new Random();

    Image Defurmatsia(Image img, int lev) {
        int w = img.getWidth();
        int h = img.getHeight();
        // A random pixel is a line from a point to itself.
        int lines[] = new int[4 * (mode == 0 ? 50 * lev : lev)];
        for (int k = 0; k < lines.length; k += 4) {
            lines[k] = random.nextInt(w);
            lines[k + 1] = random.nextInt(h);
            lines[k + 2] = mode == 0 ? lines[k] : random.nextInt(w);
            lines[k + 3] = mode == 0 ? lines[k + 1] : random.nextInt(h);
        }
        return ColorMixScreen.ink(img, lines, editor);
    }

    EdgeScreen(Mobil_Photoshop midlet, ImageEditor photo, Display photoDisplay, int mode) {
        super(midlet, photo, photoDisplay, mode);
    }
}
