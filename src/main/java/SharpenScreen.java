import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

/**
 * Accepts the transparency level shown in mode 2: the editor keeps that picture and its keys work
 * as usual again.
 */
final class SharpenScreen {

    private ImageEditor editor = null;
    private Display display = null;

    SharpenScreen(Mobil_Photoshop midlet, ImageEditor editor, Display display) {
        this.editor = editor;
        this.display = display;
    }

    void show() {
        ImageEditor.resetMode(editor, 0);
        display.setCurrent(new Alert("", "Qabul qilindi", null, AlertType.CONFIRMATION), editor);
    }
}
