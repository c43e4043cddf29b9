import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.cldc.file.FileSystem;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.device.ui.CommandUI;

/**
 * Test helper: boots the MIDlet once in MicroEmulator (the phone in emulator/phone/device.xml,
 * file system root target/fs with the folder e:) and drives the editor through the display, as a
 * user's keys and taps do.
 */
final class Emu {

    static Mobil_Photoshop midlet;
    static final File fsRoot = new File("target/fs");

    /** Starts the MIDlet the first time; then gives each test a new editor, as startApp makes it. */
    static synchronized ImageEditor fresh() {
        if (midlet == null) {
            new File(fsRoot, "e:").mkdirs();
            HashMap map = new HashMap();
            map.put("fsRoot", fsRoot.getAbsolutePath());
            new FileSystem().registerImplementation(map);
            Headless.main(new String[] {"--device", "phone/device.xml", "--appclassloader", "system",
                    "Mobil_Photoshop"});
            midlet = (Mobil_Photoshop) MIDletBridge.getCurrentMIDlet();
            waitFor(ImageEditor.class);
        }
        ImageEditor editor = new ImageEditor(midlet);
        midlet.imageEditor = editor;
        display().setCurrent(editor);
        waitFor(ImageEditor.class);
        return editor;
    }

    /** A fresh editor showing a w x h picture in which every pixel is argb. */
    static ImageEditor withPicture(int w, int h, int argb) {
        ImageEditor editor = fresh();
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = argb;
        }
        editor.mainImage = Image.createRGBImage(pixels, w, h, true);
        ImageEditor.setImageWidth(editor, w);
        ImageEditor.setImageHeight(editor, h);
        editor.repaint();
        sync();
        return editor;
    }

    static Display display() {
        return Mobil_Photoshop.getDisplay(midlet);
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return access().getCurrent();
    }

    /** Presses and releases each key in turn, then waits until the events are handled. */
    static void keys(int... codes) {
        for (int i = 0; i < codes.length; i++) {
            access().keyPressed(codes[i]);
            access().keyReleased(codes[i]);
            sync();
        }
    }

    /** One held-key repeat. */
    static void repeat(int code) {
        access().keyRepeated(code);
        sync();
    }

    static void tap(int x, int y) {
        access().pointerPressed(x, y);
        access().pointerReleased(x, y);
        sync();
    }

    /** Picks the entry of the main menu (left soft key, down, right to open, down, fire). */
    static void menu(int category, int item) {
        pick(-6, category, -4, item);
    }

    /** Picks the entry of the effects list (right soft key, down, left to open, down, fire). */
    static void list(int effect, int item) {
        pick(-7, effect, -3, item);
    }

    private static void pick(int softKey, int first, int openKey, int second) {
        keys(softKey);
        for (int i = 0; i < first; i++) {
            keys(-2);
        }
        keys(openKey);
        for (int i = 0; i < second; i++) {
            keys(-2);
        }
        keys(-5);
    }

    /** Chooses the command with this label on the current screen, as its soft key does. */
    static void command(String label) {
        final Displayable d = current();
        Vector ui = access().getCurrentUI().getCommandsUI();
        for (int i = 0; i < ui.size(); i++) {
            final Command c = ((CommandUI) ui.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) {
                display().callSerially(new Runnable() {
                    public void run() {
                        access().commandAction(c, d);
                    }
                });
                sync();
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + d);
    }

    /** Waits until the events queued so far, and the repaints they asked for, are handled. */
    static void sync() {
        for (int round = 0; round < 2; round++) {
            final boolean[] done = new boolean[1];
            display().callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        done[0] = true;
                        done.notifyAll();
                    }
                }
            });
            synchronized (done) {
                long end = System.currentTimeMillis() + 10000;
                while (!done[0] && System.currentTimeMillis() < end) {
                    try {
                        done.wait(100);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    /** Waits up to 10 s until the current screen is of this class, and returns it. */
    static Displayable waitFor(Class type) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            sync();
            Displayable d = current();
            if (type.isInstance(d)) {
                return d;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("screen is " + current() + ", not " + type.getName());
    }

    /** The ARGB pixels of an image, row by row. */
    static int[] pixels(Image img) {
        int[] p = new int[img.getWidth() * img.getHeight()];
        img.getRGB(p, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        return p;
    }

    /** The screen's pixel at (x, y), as last painted. */
    static int screen(int x, int y) {
        return ((java.awt.image.BufferedImage) ((J2SEMutableImage) DeviceImpl.getEmulatorContext().getDisplayComponent().getDisplayImage())
                .getImage()).getRGB(x, y);
    }

    /** The pixel at (x, y). */
    static int pixel(Image img, int x, int y) {
        int[] p = new int[1];
        img.getRGB(p, 0, 1, x, y, 1, 1);
        return p[0];
    }
}
