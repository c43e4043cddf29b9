import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Work started from the editor's menu. Mode 0 browses the memory card for a picture to open: a list
 * of the roots, then of the folder picked, where ".." goes up and a file is opened by FileLoader.
 * Mode 2 builds the eight transparency levels that LEFT and RIGHT step through.
 */
final class ScreenLoader extends Thread implements CommandListener {

    private Mobil_Photoshop midlet = null;
    private ImageEditor editor = null;
    private Display display = null;
    private int mode;
    private List list = null;
    private Command backCommand = null;
    private String folder;

    ScreenLoader(Mobil_Photoshop midlet, int mode) {
        this.midlet = midlet;
        this.editor = midlet.imageEditor;
        this.display = Mobil_Photoshop.getDisplay(midlet);
        this.mode = mode;
    }

    public void run() {
        if (mode == 2) {
            Image[] levels = new Image[8];
            for (int i = 0; i < levels.length; i++) {
                levels[i] = midlet.TransparentImage(editor.mainImage, 255 - 32 * i);
            }
            ImageEditor.setEffectCache(editor, new ImageEffects(levels));
        } else {
            list = new List("Ochish", List.IMPLICIT);
            backCommand = new Command("Orqaga", Command.EXIT, 1);
            list.addCommand(backCommand);
            list.setCommandListener(this);
            showFolder("file:///");
        }
    }

    /** Lists the folder at url, or the roots for "file:///". */
    private void showFolder(String url) {
        try {
            Enumeration names;
            list.deleteAll();
            if (url.length() == 8) {
                names = FileSystemRegistry.listRoots();
            } else {
                // A root such as file:///e:/ has no slash before its last character.
                if (url.indexOf('/', 8) < url.length() - 1) {
                    list.append("..", null);
                }
                FileConnection dir = (FileConnection) Connector.open(url, Connector.READ);
                names = dir.list();
                dir.close();
            }
            while (names.hasMoreElements()) {
                list.append((String) names.nextElement(), null);
            }
            folder = url;
            display.setCurrent(list);
        } catch (Exception e) {
            display.setCurrent(new Alert("Xato", e.getMessage(), null, AlertType.ERROR), editor);
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            display.setCurrent(editor);
            return;
        }
        String name = list.getString(list.getSelectedIndex());
        if (name.equals("..")) {
            showFolder(folder.substring(0, folder.lastIndexOf('/', folder.length() - 2) + 1));
        } else if (name.endsWith("/")) {
            showFolder(folder + name);
        } else {
            new FileLoader(midlet, folder + name, 0).start();
        }
    }
}
