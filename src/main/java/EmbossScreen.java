import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Level preview that makes the editor's image transparent: at level 0..15 every pixel that is not
 * already fully transparent gets alpha 255 - 17 level, so level 15 hides the picture.
 */
final class EmbossScreen extends ShearPreviewCanvas {

    EmbossScreen(Mobil_Photoshop midlet, ImageEditor photo, Display display) {
        super(midlet, photo, display, 0);
        maxLevel = 15;
    }

    Image Defurmatsia(Image img, int lev) {
        return midlet.TransparentImage(img, 255 - 17 * lev);
    }
}
