import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Level preview that squeezes the middle of the editor's image, as ShearPreviewCanvas squeezes
 * its top or bottom: mode 1 narrows the rows, most at the middle row, mode 2 shortens the
 * columns, most at the middle column. The ends stay unchanged; uncovered pixels are transparent.
 */
final class GlowScreen extends ShearPreviewCanvas {

    GlowScreen(Mobil_Photoshop midlet, ImageEditor photo, Display display, int mode) {
        super(midlet, photo, display, mode);
        // The middle line's y reaches lev / 2, which must stay inside the n pixels of the line.
        maxLevel = 2 * (mode == 1 ? photo.mainImage.getWidth() : photo.mainImage.getHeight()) - 1;
    }

    Image Defurmatsia(Image img, int lev) {
        int w = img.getWidth();
        int h = img.getHeight();
        int[] s = new int[w * h];
        int[] d = new int[w * h];
        img.getRGB(s, 0, w, 0, 0, w, h);
        // Line j of m (a row in mode 1, a column in mode 2) is squeezed from n pixels into
        // [y, n - y], y = a (m / 2 - abs(m / 2 - j)), a = lev / m.
        int n = mode == 1 ? w : h;
        int m = mode == 1 ? h : w;
        double a = (double) lev / m;
        for (int j = 0; j < m; j++) {
            double y = a * (m / 2 - Math.abs(m / 2 - j));
            for (int i = 0; i < n; i++) {
                int im = (int) ((n - y * 2) / n * i + y);
                if (mode == 1) {
                    d[j * w + im] = s[j * w + i];
                } else {
                    d[im * w + j] = s[i * w + j];
                }
            }
        }
        return Image.createRGBImage(d, w, h, true);
    }
}
