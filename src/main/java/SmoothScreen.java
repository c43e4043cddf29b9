import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Previews a pixel shift of the editor's image: each pixel is taken from a random pixel at most
 * level px away in each direction, inside the image. Keys as in ShearPreviewCanvas.
 */
final class SmoothScreen extends ShearPreviewCanvas {

    private Random random = new Random();

    Image Defurmatsia(Image img, int lev) {
        int w = img.getWidth();
        int h = img.getHeight();
        int s[] = new int[w * h];
        int d[] = new int[w * h];
        img.getRGB(s, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The source is drawn from the part of [x - lev, x + lev] x [y - lev, y + lev]
                // that lies inside the image.
                int x0 = Math.max(0, x - lev);
                int y0 = Math.max(0, y - lev);
                int sx = x0 + random.nextInt(Math.min(w - 1, x + lev) - x0 + 1);
                int sy = y0 + random.nextInt(Math.min(h - 1, y + lev) - y0 + 1);
                d[y * w + x] = s[sy * w + sx];
            }
        }
        return Image.createRGBImage(d, w, h, true);
    }

    SmoothScreen(Mobil_Photoshop midlet, ImageEditor photo, Display photoDisplay) {
        super(midlet, photo, photoDisplay, 0);
    }
}
