import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Level preview that stretches the editor's image by level tenths: mode 0 its height, mode 1 its
 * width.
 */
final class TintScreen extends ShearPreviewCanvas {

    TintScreen(Mobil_Photoshop midlet, ImageEditor photo, Display display, int mode) {
        super(midlet, photo, display, mode);
    }

    Image Defurmatsia(Image img, int lev) {
        int w = img.getWidth();
        int h = img.getHeight();
        if (mode == 0) {
            h = h * (10 + lev) / 10;
        } else {
            w = w * (10 + lev) / 10;
        }
        return midlet.resizeImage(img, w, h);
    }
}
