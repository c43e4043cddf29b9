/*
 * showForm puts the form on screen. OK writes the scaled gauge value and repaints the editor, back
 * leaves brushAlpha as it was, and both return to the editor.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

/**
 * Form that sets the editor's brushAlpha, the alpha written with text pixels, through a 16-step
 * gauge (0..15).
 */
final class TransparencyPicker implements CommandListener {

    private Gauge gauge = null;
    /**
     * Only seeds the gauge's starting value.
     */
    private int alpha;
    private Form form = null;
    private ImageEditor editor = null;
    private Display panelDisplay = null;
    private Command okCommand = null;
    private Command backCommand = null;

    public final void showForm() {
        panelDisplay.setCurrent(form);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            // Multiplying by 17 maps 0..15 onto 0..255: 15 gives 255 and 8 gives 136.
            editor.brushAlpha = gauge.getValue() * 17;
            editor.repaint();
            panelDisplay.setCurrent(editor);
        } else if (command == backCommand) {
            panelDisplay.setCurrent(editor);
        }
    }

    TransparencyPicker(Mobil_Photoshop midlet, ImageEditor photoEditor, int alph, Display display) {
        this.editor = photoEditor;
        this.alpha = alph;
        this.panelDisplay = display;

        // Integer division turns the starting alpha into a step, so 100 starts at 5 and, if
        // accepted, becomes 85.
        gauge = new Gauge("Bo'yagich shaffofligi:", true, 15, this.alpha / 17);
        form = new Form("Bo'yagich shaffofligi");
        okCommand = new Command("Ок", Command.SCREEN, 1);
        backCommand = new Command("Orqaga", Command.EXIT, 1);
        form.append(gauge);
        form.append("Shaffoflig rasmda iflatiladi ");
        form.addCommand(okCommand);
        form.addCommand(backCommand);
        form.setCommandListener(this);
    }
}
