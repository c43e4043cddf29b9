import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.CRC32;
import java.util.zip.Inflater;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

public class FileJobsTest {

    /**
     * The host folder behind the emulator's e: root.
     */
    private static final File E = new File(Emu.fsRoot, "e:");

    @Test
    public void openLoadsPngAndJpeg() throws Exception {
        ImageEditor e = Emu.fresh();
        BufferedImage png = new BufferedImage(30, 20, BufferedImage.TYPE_INT_ARGB);
        // One semi-transparent pixel shows that alpha survives loading.
        png.setRGB(3, 4, 0x80102030);
        ImageIO.write(png, "png", new File(E, "open.png"));
        // A new TYPE_INT_RGB image is all black; only its size is checked.
        ImageIO.write(new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(E, "open.jpg"));

        open("e:/", "open.png");
        Emu.waitFor(ImageEditor.class);
        assertEquals(30, e.mainImage.getWidth());
        assertEquals(0x80102030, Emu.pixel(e.mainImage, 3, 4));
        // The editor keeps the file URL and the file's byte length.
        assertEquals("file:///e:/open.png", e.filePath);
        assertEquals(new File(E, "open.png").length(), e.fileSize);
        assertEquals(20, ImageEditor.getImageHeight(e));

        open("e:/", "open.jpg");
        Emu.waitFor(ImageEditor.class);
        assertEquals(16, e.mainImage.getWidth());
        assertEquals(8, ImageEditor.getImageHeight(e));
        assertEquals("file:///e:/open.jpg", e.filePath);
        assertEquals(new File(E, "open.jpg").length(), e.fileSize);
    }

    @Test
    public void browserWalksFolders() throws Exception {
        Emu.fresh();
        new File(E, "pics").mkdirs();
        new FileOutputStream(new File(E, "pics/in.txt")).close();
        open("e:/");
        String root = entries();
        // Entries end in a space as joined by entries(), so "pics/ " matches a whole folder entry;
        // the root has no ".." entry.
        assertTrue(root, root.contains("pics/ ") && !root.startsWith(".."));
        pick("pics/");
        // Inside a folder, ".." comes first.
        assertEquals(".. in.txt ", entries());
        pick("..");
        assertEquals(root, entries());
        // The browser's back command returns to the editor.
        Emu.command("Orqaga");
        Emu.waitFor(ImageEditor.class);
    }

    @Test
    public void openingNotAPictureShowsAlert() throws Exception {
        ImageEditor e = Emu.withPicture(5, 5, 0xff00ff00);
        Image before = e.mainImage;
        FileOutputStream out = new FileOutputStream(new File(E, "notes.txt"));
        out.write("not a picture".getBytes());
        out.close();
        open("e:/", "notes.txt");
        Emu.waitFor(Alert.class);
        Emu.command("OK");
        Emu.waitFor(ImageEditor.class);
        // A failed open keeps the same Image object.
        assertSame(before, e.mainImage);
    }

    @Test
    public void newMakesPictureInBackgroundColour() {
        ImageEditor e = Emu.withPicture(5, 5, 0xff00ff00);
        e.bgRed = 10;
        e.bgGreen = 20;
        e.bgBlue = 30;
        Emu.menu(0, 1);
        fill("100", "80");
        // The form's command label "Ок" is written differently from the alert's "OK", and
        // Emu.command matches labels exactly.
        Emu.command("Ок");
        Emu.waitFor(ImageEditor.class);
        assertEquals(100, e.mainImage.getWidth());
        assertEquals(80, ImageEditor.getImageHeight(e));
        // Background 10, 20, 30 gives 0xff0a141e, checked at the far corner.
        assertEquals(0xff0a141e, Emu.pixel(e.mainImage, 99, 79));

        Emu.menu(0, 1);
        fill("", "80");
        Emu.command("Ок");
        Emu.waitFor(Alert.class);
        Emu.command("OK");
        // After the empty-width alert, the size form comes back.
        Emu.waitFor(Form.class);
    }

    @Test
    public void saveWritesPngOverLongerFile() throws Exception {
        ImageEditor e = Emu.withPicture(7, 3, 0x80ff8000);
        File file = new File(E, "wapmy.png");
        FileOutputStream old = new FileOutputStream(file);
        // These 5000 zero bytes are more than a 7 x 3 PNG needs, so the length check below catches
        // any tail left from the old file.
        old.write(new byte[5000]);
        old.close();
        Emu.menu(0, 2);
        assertEquals("Saqlandi", ((Alert) Emu.waitFor(Alert.class)).getString());
        assertEquals(file.length(), e.fileSize);
        assertArrayEquals(Emu.pixels(e.mainImage), read(file));
    }

    @Test
    public void pngEncoderStoresLargePictureWithAlpha() throws Exception {
        ImageEditor e = Emu.fresh();
        int w = 200;
        int h = 100;
        int[] argb = new int[w * h];
        for (int i = 0; i < argb.length; i++) {
            // Alpha runs through every value 0..255 and RGB is i * 7919 in 24 bits, so near pixels
            // differ: i = 1 gives 0x01001eef.
            argb[i] = ((i % 256) << 24) | (i * 7919 & 0xffffff);
        }
        e.mainImage = Image.createRGBImage(argb, w, h, true);
        Emu.menu(0, 2);
        Emu.waitFor(Alert.class);
        File file = new File(E, "wapmy.png");
        assertArrayEquals(Emu.pixels(e.mainImage), read(file));

        // Every chunk's CRC-32, and the whole zlib stream with its Adler-32.
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        // Skips the 8-byte PNG signature.
        in.skipBytes(8);
        Inflater inflater = new Inflater();
        for (String type = ""; !type.equals("IEND");) {
            // Each chunk is a 4-byte length, then type and data (length + 4 bytes), then a CRC
            // over those.
            byte[] body = new byte[in.readInt() + 4];
            in.readFully(body);
            CRC32 crc = new CRC32();
            crc.update(body);
            // readInt is signed, so it is masked to the unsigned value that CRC32.getValue gives.
            assertEquals(crc.getValue(), in.readInt() & 0xffffffffL);
            type = new String(body, 0, 4, "ASCII");
            if (type.equals("IDAT")) {
                // The inflater gets the IDAT data after its 4-byte type.
                inflater.setInput(body, 4, body.length - 4);
            }
        }
        in.close();
        // Each of the h rows needs a filter byte and 4 bytes a pixel: 100 * 801 = 80100 bytes,
        // plus one spare, so any extra output would be counted.
        byte[] raw = new byte[h * (4 * w + 1) + 1];
        assertEquals(raw.length - 1, inflater.inflate(raw));
        // finished() is true only once the zlib stream has ended, after Inflater has checked its
        // Adler-32.
        assertTrue(inflater.finished());
    }

    @Test
    public void saveAsWritesNewPath() throws Exception {
        ImageEditor e = Emu.withPicture(4, 4, 0xff0000ff);
        new File(E, "copy.png").delete();
        Emu.menu(0, 3);
        TextField path = field(0);
        assertEquals("file:///e:/wapmy.png", path.getString());
        path.setString("file:///e:/copy.png");
        Emu.command("Ок");
        assertEquals("Saqlandi", ((Alert) Emu.waitFor(Alert.class)).getString());
        assertEquals("file:///e:/copy.png", e.filePath);
        assertArrayEquals(Emu.pixels(e.mainImage), read(new File(E, "copy.png")));
        Emu.command("OK");
        Emu.waitFor(ImageEditor.class);
        // The window's right soft key goes through the device's input method, which gives it to the
        // text field that has focus, if any; the editor must have it, and open the effects list.
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        for (Object b : DeviceFactory.getDevice().getButtons()) {
            if (((J2SEButton) b).getKeyCode() == -7) {
                input.buttonPressed((J2SEButton) b, '\0');
                input.buttonReleased((J2SEButton) b, '\0');
            }
        }
        // Same path as Emu.list(0, 2); the form title shows that the editor got the soft key.
        Emu.keys(-3, -2, -2, -5);
        assertEquals("Yozuvni qo'yish", ((Form) Emu.waitFor(Form.class)).getTitle());
    }

    @Test
    public void saveAsErrorsShowAlerts() {
        Emu.withPicture(4, 4, 0xff0000ff);
        Emu.menu(0, 3);
        field(0).setString("");
        Emu.command("Ок");
        Emu.waitFor(Alert.class);
        Emu.command("OK");
        // A root that does not exist gives an alert with a message; after its OK the editor is
        // shown, while after the first alert the form came back.
        field(0).setString("file:///nosuchroot/x.png");
        Emu.command("Ок");
        assertNotNull(((Alert) Emu.waitFor(Alert.class)).getString());
        Emu.command("OK");
        Emu.waitFor(ImageEditor.class);
    }

    @Test
    public void resizeScalesPicture() {
        ImageEditor e = Emu.withPicture(10, 10, 0xff123456);
        Emu.menu(1, 4);
        assertEquals("240", field(0).getString());
        // The form starts with 240 and 320, not the picture's 10 x 10.
        assertEquals("320", field(1).getString());
        fill("120", "90");
        Emu.command("Ок");
        Emu.waitFor(ImageEditor.class);
        assertEquals(120, e.mainImage.getWidth());
        assertEquals(90, ImageEditor.getImageHeight(e));
        assertEquals(0xff123456, Emu.pixel(e.mainImage, 119, 89));
    }

    @Test
    public void transparencyLevelsAndAccept() throws Exception {
        ImageEditor e = Emu.withPicture(4, 4, 0xff00ff00);
        Emu.menu(1, 5);
        // The level images are made on worker threads, so they must be finished before the keys.
        finishWorkers();
        Emu.keys(-4, -4);
        // Levels step alpha by 0x20: two RIGHTs give 0xbf, one LEFT 0xdf.
        assertEquals(0xbf00ff00, Emu.pixel(e.mainImage, 0, 0));
        Emu.keys(-3);
        assertEquals(0xdf00ff00, Emu.pixel(e.mainImage, 0, 0));
        Emu.keys(-3, -3);
        assertEquals(0xff00ff00, Emu.pixel(e.mainImage, 0, 0));
        // RIGHT stops at the last of the eight levels.
        Emu.keys(-4, -4, -4, -4, -4, -4, -4, -4);
        // The eight levels run 0xff, 0xdf, ... 0x1f.
        assertEquals(0x1f00ff00, Emu.pixel(e.mainImage, 0, 0));

        // Mode 2 opens the menu only by the menu button.
        Emu.tap(5, 315);
        Emu.keys(-2, -4, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -5);
        assertEquals("Qabul qilindi", ((Alert) Emu.waitFor(Alert.class)).getString());
        Emu.command("OK");
        Emu.waitFor(ImageEditor.class);
        Emu.keys(-3);
        // After the accept, LEFT no longer changes the picture.
        assertEquals(0x1f00ff00, Emu.pixel(e.mainImage, 0, 0));
    }

    @Test
    public void levelKeysWaitForTheNewLevels() throws Exception {
        // Levels left from an earlier picture; the new picture is large, so its levels take a while.
        ImageEditor e = Emu.withPicture(1000, 1000, 0xff00ff00);
        Image stale = Image.createImage(1, 1);
        // Two stale 1 x 1 levels stand in the editor's cache before the large picture's levels are
        // made.
        ImageEditor.setEffectCache(e, new ImageEffects(new Image[] {stale, stale}));
        Emu.menu(1, 5);
        Emu.keys(-4);
        assertNotSame(stale, e.mainImage);
        finishWorkers();
        Emu.keys(-4);
        assertEquals(0xdf00ff00, Emu.pixel(e.mainImage, 0, 0));
    }

    @Test
    public void effectsCountNegativeIndexFromLast() {
        Emu.fresh();
        Image[] levels = {Image.createImage(1, 1), Image.createImage(1, 1), Image.createImage(1, 1)};
        ImageEffects effects = new ImageEffects(levels);
        assertSame(levels[1], effects.getImage(1));
        // A negative index counts from the end: -1 gives the last of three, -3 the first.
        assertSame(levels[2], effects.getImage(-1));
        assertSame(levels[0], effects.getImage(-3));
    }

    /** Opens Fayl/Ochish and picks each entry in turn, the root first. */
    private static void open(String... entries) {
        // Menu item 0, 0 opens the file browser list.
        Emu.menu(0, 0);
        Emu.waitFor(List.class);
        pick(entries);
    }

    private static void pick(String... entries) {
        for (int k = 0; k < entries.length; k++) {
            List list = (List) Emu.waitFor(List.class);
            int i = 0;
            // There is no bound, so a missing entry ends in List.getString's
            // IndexOutOfBoundsException.
            while (!list.getString(i).equals(entries[k])) {
                i++;
            }
            list.setSelectedIndex(i, true);
            Emu.keys(-5);
        }
    }

    private static String entries() {
        List list = (List) Emu.waitFor(List.class);
        String s = "";
        for (int i = 0; i < list.size(); i++) {
            // Every entry, the last one too, is followed by a space.
            s += list.getString(i) + " ";
        }
        return s;
    }

    private static TextField field(int i) {
        return (TextField) ((Form) Emu.waitFor(Form.class)).get(i);
    }

    private static void fill(String w, String h) {
        field(0).setString(w);
        field(1).setString(h);
    }

    private static int[] read(File file) throws Exception {
        BufferedImage img = ImageIO.read(file);
        // Row by row ARGB in sRGB, the same layout as Emu.pixels.
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    /** Waits for the editor's worker threads to end. */
    private static void finishWorkers() throws InterruptedException {
        // The ten spare slots allow for threads started meanwhile; enumerate returns how many
        // slots it filled.
        Thread[] all = new Thread[Thread.activeCount() + 10];
        int n = Thread.enumerate(all);
        for (int i = 0; i < n; i++) {
            if (all[i] instanceof ScreenLoader || all[i] instanceof FileLoader) {
                all[i].join();
            }
        }
        // Handles the events that the joined threads queued.
        Emu.sync();
    }
}
