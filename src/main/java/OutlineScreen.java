import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Level preview that inverts the editor's image: at level 0..15 each channel c moves towards
 * 255 - c by level / 15, so level 15 is the full negative; alpha is kept. PosterScreen extends
 * it with another target colour.
 */
class OutlineScreen extends ShearPreviewCanvas {

    OutlineScreen(Mobil_Photoshop midlet, ImageEditor photo, Display display) {
        super(midlet, photo, display, 0);
        maxLevel = 15;
    }

    // Each channel c of each pixel becomes c + (g - c) lev / 15, g that channel of target().
    Image Defurmatsia(Image img, int lev) {
        int w = img.getWidth();
        int h = img.getHeight();
        int[] p = new int[w * h];
        img.getRGB(p, 0, w, 0, 0, w, h);
        for (int i = 0; i < p.length; i++) {
            int g = target(p[i], i % w);
            int q = p[i] & 0xff000000;
            for (int k = 0; k < 24; k += 8) {
                int c = (p[i] >> k) & 0xff;
                q |= (c + (((g >> k) & 0xff) - c) * lev / 15) << k;
            }
            p[i] = q;
        }
        return Image.createRGBImage(p, w, h, true);
    }

    // The colour a pixel in column x moves towards: here its negative.
    int target(int pixel, int x) {
        return ~pixel;
    }
}
