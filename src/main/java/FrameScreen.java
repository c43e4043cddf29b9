import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Previews a twist of the editor's image: inside R = min(w, h) / 2 of the centre, a pixel at
 * distance r takes the source pixel turned by 0.1 level (R - r) / R radians about the centre;
 * pixels outside R stay. Keys as in ShearPreviewCanvas.
 */
final class FrameScreen extends ShearPreviewCanvas {

    Image Defurmatsia(Image img, int lev) {
        int w = img.getWidth();
        int h = img.getHeight();
        int s[] = new int[w * h];
        int d[] = new int[w * h];
        img.getRGB(s, 0, w, 0, 0, w, h);
        int R = Math.min(w, h) / 2;
        // The centre lies between pixels for an even size, so every turned point nearer than R
        // rounds to a pixel inside the image.
        double cx = (w - 1) / 2.0;
        double cy = (h - 1) / 2.0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double dx = x - cx;
                double dy = y - cy;
                double r = Math.sqrt(dx * dx + dy * dy);
                d[y * w + x] = s[y * w + x];
                if (r < R) {
                    double a = 0.1 * lev * (R - r) / R;
                    int sx = (int) Math.floor(cx + dx * Math.cos(a) - dy * Math.sin(a) + 0.5);
                    int sy = (int) Math.floor(cy + dx * Math.sin(a) + dy * Math.cos(a) + 0.5);
                    d[y * w + x] = s[sy * w + sx];
                }
            }
        }
        return Image.createRGBImage(d, w, h, true);
    }

    FrameScreen(Mobil_Photoshop midlet, ImageEditor photo, Display photoDisplay) {
        super(midlet, photo, photoDisplay, 0);
    }
}
