import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Previews waves on the editor's image: mode 1 shifts row y sideways by level sin(2 pi y / 20),
 * mode 2 shifts column x up and down by level sin(2 pi x / 20). Keys as in ShearPreviewCanvas.
 */
final class OffsetScreen extends ShearPreviewCanvas {

    Image Defurmatsia(Image img, int lev) {
        int w = img.getWidth();
        int h = img.getHeight();
        int s[] = new int[w * h];
        // Pixels that no source pixel moves to stay 0, fully transparent.
        int d[] = new int[w * h];
        img.getRGB(s, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int shift = (int) (lev * Math.sin(2 * Math.PI * (mode == 1 ? y : x) / 20));
                int tx = mode == 1 ? x + shift : x;
                int ty = mode == 1 ? y : y + shift;
                if (tx >= 0 && tx < w && ty >= 0 && ty < h) {
                    d[ty * w + tx] = s[y * w + x];
                }
            }
        }
        return Image.createRGBImage(d, w, h, true);
    }

    OffsetScreen(Mobil_Photoshop midlet, ImageEditor photo, Display photoDisplay, int mode) {
        super(midlet, photo, photoDisplay, mode);
    }
}
