import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Form "Saqlab qoyish" that saves the picture as PNG under the path entered, which becomes the
 * editor's file path.
 */
final class ExportScreen implements CommandListener {

    private Mobil_Photoshop midlet = null;
    private ImageEditor editor = null;
    private Display display = null;
    private Form form = null;
    private TextField pathField = null;
    private Command okCommand = null;
    private Command backCommand = null;

    ExportScreen(Mobil_Photoshop midlet, ImageEditor editor, Display display) {
        this.midlet = midlet;
        this.editor = editor;
        this.display = display;

        pathField = new TextField("Fayl yoli:", editor.filePath, 256, TextField.ANY);
        form = new Form("Saqlab qoyish");
        okCommand = new Command("Ок", Command.SCREEN, 1);
        backCommand = new Command("Orqaga", Command.EXIT, 1);
        form.append(pathField);
        form.addCommand(okCommand);
        form.addCommand(backCommand);
        form.setCommandListener(this);
    }

    void show() {
        display.setCurrent(form);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            display.setCurrent(editor);
        } else if (pathField.size() == 0) {
            display.setCurrent(new Alert("", "Fayl yolini kiriting", null, AlertType.ERROR), form);
        } else {
            // The form is hidden first, so that its text field gives the keys back. The loader starts
            // once the editor is current, so its alert lands on top of the editor, not under it.
            editor.filePath = pathField.getString();
            final FileLoader loader = new FileLoader(midlet, editor.filePath, 1);
            display.setCurrent(editor);
            display.callSerially(new Runnable() {
                public void run() {
                    loader.start();
                }
            });
        }
    }
}
