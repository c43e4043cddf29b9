import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Form "Ulchamni yangilash" that scales the picture to the width and height entered; the form and
 * its checks are ResizeScreen's.
 */
final class CanvasScreen extends ResizeScreen {

    CanvasScreen(Mobil_Photoshop midlet, ImageEditor editor, int w, int h, Display display) {
        super(midlet, editor, w, h, display, "Ulchamni yangilash");
    }

    Image makeImage(int w, int h) {
        return midlet.resizeImage(editor.mainImage, w, h);
    }
}
