/*
 * Asks for a width and height in a form and, on "Ок", replaces the editor's picture with a new one
 * of that size. The constructor fills both fields with the given size, and show() makes the form
 * current. commandAction reads both fields and rejects any value below 1 with an alert that
 * returns to the form. Otherwise it puts makeImage's result into the editor, stores the new size
 * on the editor and repaints. Both commands end with the editor current, except when the input is
 * rejected.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

/**
 * Form "Yangi" that starts a new picture of the width and height entered, filled with the
 * background colour. CanvasScreen extends it to resize the current picture instead.
 */
class ResizeScreen implements CommandListener {

    Mobil_Photoshop midlet = null;
    ImageEditor editor = null;
    private Display display = null;
    private Form form = null;
    private TextField widthField = null;
    private TextField heightField = null;
    private Command okCommand = null;
    private Command backCommand = null;

    ResizeScreen(Mobil_Photoshop midlet, ImageEditor editor, int w, int h, Display display) {
        this(midlet, editor, w, h, display, "Yangi");
    }

    ResizeScreen(Mobil_Photoshop midlet, ImageEditor editor, int w, int h, Display display, String title) {
        this.midlet = midlet;
        this.editor = editor;
        this.display = display;

        // Each field takes at most four characters, so a parsed value is never above 9999.
        widthField = new TextField("Eni:", Integer.toString(w), 4, TextField.NUMERIC);
        heightField = new TextField("Bo'yi:", Integer.toString(h), 4, TextField.NUMERIC);
        form = new Form(title);
        okCommand = new Command("Ок", Command.SCREEN, 1);
        backCommand = new Command("Orqaga", Command.EXIT, 1);
        form.append(widthField);
        form.append(heightField);
        form.addCommand(okCommand);
        form.addCommand(backCommand);
        form.setCommandListener(this);
    }

    void show() {
        display.setCurrent(form);
    }

    /** The picture that "Ок" puts into the editor. */
    Image makeImage(int w, int h) {
        return ImageEditor.createColorImage(w, h, 255, editor.bgRed, editor.bgGreen, editor.bgBlue);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            int w = number(widthField);
            int h = number(heightField);
            // number() turns an empty field into 0, so an empty field is rejected here too.
            if (w <= 0 || h <= 0) {
                display.setCurrent(new Alert("", "Eni va bo'yi 0 dan katta bo'lishi kerak", null,
                        AlertType.ERROR), form);
                return;
            }
            editor.mainImage = makeImage(w, h);
            ImageEditor.setImageWidth(editor, w);
            ImageEditor.setImageHeight(editor, h);
            // Repainting comes only after both the picture and its width and height are set.
            editor.repaint();
        }
        // Reached both after an accepted "Ок" and for "Orqaga".
        display.setCurrent(editor);
    }

    private static int number(TextField field) {
        return field.size() == 0 ? 0 : Integer.parseInt(field.getString());
    }
}
