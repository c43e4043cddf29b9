import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Previews a circle cut of the editor's image: keeps the centred circle of radius
 * min(w, h) / 2 - 5 level, at least 5, and makes the pixels outside it transparent. Keys as in
 * ShearPreviewCanvas.
 */
final class RotateScreen extends ShearPreviewCanvas {

    Image Defurmatsia(Image img, int lev) {
        int w = img.getWidth();
        int h = img.getHeight();
        int d[] = new int[w * h];
        img.getRGB(d, 0, w, 0, 0, w, h);
        int r = Math.max(5, Math.min(w, h) / 2 - 5 * lev);
        double cx = (w - 1) / 2.0;
        double cy = (h - 1) / 2.0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if ((x - cx) * (x - cx) + (y - cy) * (y - cy) > r * r) {
                    d[y * w + x] = 0;
                }
            }
        }
        return Image.createRGBImage(d, w, h, true);
    }

    RotateScreen(Mobil_Photoshop midlet, ImageEditor photo, Display photoDisplay) {
        super(midlet, photo, photoDisplay, 0);
    }
}
