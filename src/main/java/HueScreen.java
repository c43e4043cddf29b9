import javax.microedition.lcdui.Display;

/**
 * Puts a quarter-size copy of the editor's picture on it as the layer. The editor then moves the
 * layer with the arrows and changes its opacity with GAME_C and GAME_D (mode 1) until
 * FilterScreen stamps it in.
 */
final class HueScreen {

    private final Mobil_Photoshop midlet;
    private final ImageEditor editor;
    private final Display display;

    HueScreen(Mobil_Photoshop midlet, ImageEditor photo, Display display) {
        this.midlet = midlet;
        this.editor = photo;
        this.display = display;
    }

    void show() {
        editor.layerImage = midlet.resizeImage(editor.mainImage, editor.mainImage.getWidth() / 4,
                editor.mainImage.getHeight() / 4);
        display.setCurrent(editor);
        editor.repaint();
    }
}
