import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

/**
 * Form "Shaffofligi" that sets one alpha on every non-transparent pixel of the editor's image
 * through a 16-step gauge (0..15, times 17), and keeps it as the layer opacity.
 */
final class ScaleScreen implements CommandListener {

    private final ImageEditor editor;
    private final Display display;
    private final Gauge gauge;
    private final Form form;
    private final Command okCommand;
    private final Command backCommand;

    ScaleScreen(Mobil_Photoshop midlet, ImageEditor photo, int opacity, Display display) {
        this.editor = photo;
        this.display = display;
        gauge = new Gauge("Shaffofligi:", true, 15, opacity / 17);
        form = new Form("Shaffofligi");
        okCommand = new Command("Ок", Command.SCREEN, 1);
        backCommand = new Command("Orqaga", Command.EXIT, 1);
        form.append(gauge);
        form.addCommand(okCommand);
        form.addCommand(backCommand);
        form.setCommandListener(this);
    }

    void show() {
        display.setCurrent(form);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            ImageEditor.setOpacity(editor, gauge.getValue() * 17);
            // setTransparency makes the editor current itself.
            editor.setTransparency(gauge.getValue());
        } else if (command == backCommand) {
            display.setCurrent(editor);
        }
    }
}
