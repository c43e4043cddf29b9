import static org.junit.Assert.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;

/**
 * The editor's own jobs, driven through the started MIDlet as a user's keys drive it, and the
 * MIDlet's image helpers they rest on.
 */
public class EditorTest {

    private static final int A = 0xffc89664; // (200, 150, 100)
    private static final int B = 0xff14283c; // (20, 40, 60)

    /** A fresh editor whose picture is w x h with the given pixels. */
    private static ImageEditor editorWith(int w, int h, int[] p) {
        ImageEditor e = Emu.withPicture(w, h, 0);
        e.mainImage = Image.createRGBImage(p, w, h, true);
        e.repaint();
        Emu.sync();
        return e;
    }

    /** 10 x 10: columns 0..4 A, 5..9 B, and one black pixel at (1, 1). */
    private static ImageEditor twoColours() {
        int[] p = new int[100];
        for (int i = 0; i < 100; i++) {
            p[i] = i % 10 < 5 ? A : B;
        }
        p[11] = 0xff000000;
        return editorWith(10, 10, p);
    }

    /** 3 x 2 with six different pixels. */
    private static final int[] SIX = {0xff000001, 0xff000002, 0xff000003, 0xff000004, 0xff000005, 0xff000006};

    @Test
    public void startShowsThePictureAndItsButtons() {
        Emu.fresh();
        Emu.midlet.imageEditor = null;
        Emu.midlet.startApp();
        assertSame(Emu.midlet.imageEditor, Emu.waitFor(ImageEditor.class));
        Emu.sync();
        int centre = Emu.screen(120, 160);
        assertTrue(Math.abs((centre >> 16 & 255) - 0x30) < 8 && Math.abs((centre & 255) - 0xb0) < 8);
        assertEquals(0xff406040, Emu.screen(5, 315)); // menu.png
        assertEquals(0xff404060, Emu.screen(235, 315)); // more.png
        assertEquals(0xff606060, Emu.screen(120, 315)); // key.png
    }

    @Test
    public void menuOpensWithZeroMovesWrapsAndJumpsWithOneAndThree() {
        ImageEditor e = twoColours();
        // 0 opens; 3 jumps to Efektlar; down three times to Chiqish; 1 jumps to Fayl; up wraps to
        // Chiqish, down wraps to Fayl; up four times to Efektlar.
        Emu.keys(48, 51, -2, -2, -2, 49, -1, -2, -1, -1, -1, -1);
        // Right opens the submenu, left closes it, so up and down move the category again; in the
        // reopened submenu, up wraps to the last item, down wraps to the first, and up twice reaches
        // item 9, black and white.
        Emu.keys(-4, -2, -3, -1, -2, -4, -1, -2, -1, -1, -5);
        assertEquals(0xffffffff, Emu.pixel(e.mainImage, 2, 6));
        assertEquals(0xff000000, Emu.pixel(e.mainImage, 7, 6));
    }

    @Test
    public void everyEfektlarEntryChangesThePictureAsWritten() {
        int[][] expect = {
            {0, 2, 6, 0xff37699b}, // inversion
            {1, 2, 6, 0xff9f9f9f}, // grey by luma
            {2, 2, 6, 0xff000000}, // edges: flat area
            {3, 2, 6, 0xffffffff}, // inverted edges
            {4, 0, 0, 0}, // smoothing leaves the border transparent
            {5, 4, 6, 0xffffc582}, // sharpened edge, lightened
            {6, 2, 6, 0xffd2a06e}, // lighter by 10
            {7, 2, 6, 0xffbe8c5a}, // darker by 10
            {8, 9, 6, 0xff888888}, // relief: grey last column
            {9, 2, 6, 0xffffffff}, // black and white
            {10, 1, 1, A}, // mosaic
        };
        for (int i = 0; i < expect.length; i++) {
            ImageEditor e = twoColours();
            Emu.menu(2, expect[i][0]);
            assertEquals("entry " + i, expect[i][3], Emu.pixel(e.mainImage, expect[i][1], expect[i][2]));
        }
        // Sharpening cyan beside red takes its red to -50 and green and blue to 318: each is kept
        // within 0..255, not carried into the next byte.
        ImageEditor e = editorWith(2, 1, new int[] {0xff00ffff, 0xffc80000});
        Emu.menu(2, 5);
        assertEquals(0xff00ffff, Emu.pixel(e.mainImage, 0, 0));
    }

    @Test
    public void rotateFlipAndMirror() {
        int[][] expect = {
            {0xff000004, 0xff000001, 0xff000005, 0xff000002, 0xff000006, 0xff000003},
            {0xff000004, 0xff000005, 0xff000006, 0xff000001, 0xff000002, 0xff000003},
            {0xff000003, 0xff000002, 0xff000001, 0xff000006, 0xff000005, 0xff000004},
        };
        for (int i = 0; i < 3; i++) {
            ImageEditor e = editorWith(3, 2, SIX);
            Emu.menu(1, 6 + i);
            assertArrayEquals(expect[i], Emu.pixels(e.mainImage));
        }
    }

    @Test
    public void brushTransparencyFromTheGauge() {
        ImageEditor e = Emu.withPicture(10, 10, A);
        Emu.menu(3, 0);
        ((Gauge) ((Form) Emu.waitFor(Form.class)).get(0)).setValue(6);
        Emu.command("Ок");
        assertEquals(102, e.brushAlpha);
        assertSame(e, Emu.waitFor(ImageEditor.class));
    }

    @Test
    public void backgroundAndTextColoursArePaintedAfterPicking() {
        ImageEditor e = Emu.withPicture(10, 10, A);
        Emu.menu(3, 1);
        Emu.waitFor(ColorPickerCanvas.class);
        Emu.keys(-2, -4, -1, -6); // red 0 + 1; green 0 - 1 wraps to 255
        Emu.waitFor(ImageEditor.class);
        Emu.menu(3, 2);
        Emu.waitFor(ColorPickerCanvas.class);
        Emu.keys(-2, -6); // red 255 + 1 wraps to 0
        Emu.waitFor(ImageEditor.class);
        Emu.sync();
        assertEquals(0xff01ff00, Emu.screen(0, 0));
        assertEquals(0xff00ffff, Emu.screen(222, 18)); // the text colour's square
        assertEquals(0, e.fgRed);
    }

    @Test
    public void panelColourComesBackAfterARestart() {
        for (int red = 1; red <= 2; red++) { // the first save adds the records, the next sets them
            Emu.fresh();
            Emu.midlet.imageEditor.panelRed = red - 1;
            Emu.menu(3, 3);
            Emu.waitFor(ColorPickerCanvas.class);
            Emu.keys(-2, -6);
            Emu.waitFor(ImageEditor.class);
            Emu.midlet.imageEditor = null;
            Emu.midlet.startApp();
            Emu.waitFor(ImageEditor.class);
            assertEquals(red, Emu.midlet.imageEditor.panelRed);
            assertEquals(80, Emu.midlet.imageEditor.panelGreen);
            assertEquals(60, Emu.midlet.imageEditor.panelAlpha);
        }
    }

    @Test
    public void detailsShowAndClose() {
        Emu.withPicture(240, 320, 0xffffffff);
        Emu.menu(0, 4);
        assertTrue(Emu.screen(200, 270) != 0xffffffff);
        Emu.keys(-6);
        assertEquals(0xffffffff, Emu.screen(200, 270));
    }

    @Test
    public void aboutAndKeyHelpAlerts() {
        Emu.fresh();
        Emu.menu(4, 0);
        assertNotNull(((Alert) Emu.waitFor(Alert.class)).getImage());
        Emu.fresh();
        Emu.menu(4, 1);
        Alert help = (Alert) Emu.waitFor(Alert.class);
        assertEquals("wapmy", help.getTitle());
        assertEquals(Alert.FOREVER, help.getTimeout());
    }

    @Test
    public void chiqishEndsTheProgram() {
        Emu.fresh();
        final MicroEmulator real = MIDletBridge.getMicroEmulator();
        MIDletContext context = MIDletBridge.getMIDletContext(Emu.midlet);
        final boolean[] ended = new boolean[1];
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {MicroEmulator.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        if (m.getName().equals("notifyDestroyed")) {
                            ended[0] = true;
                        }
                        return m.getName().endsWith("Destroyed") || m.getName().equals("destroyMIDletContext")
                                ? null : m.invoke(real, args);
                    }
                }));
        try {
            Emu.keys(-6, -2, -2, -2, -2, -2);
            Emu.access().keyPressed(-5); // fire on Chiqish; nothing after it may ask for the ended MIDlet
            Emu.sync();
        } finally {
            MIDletBridge.setMicroEmulator(real);
            MIDletBridge.registerMIDletContext(context);
        }
        assertTrue(ended[0]);
    }

    @Test
    public void largePictureScrollsWithArrowsAndTheOnScreenKeypad() {
        int[] p = new int[480 * 640];
        for (int i = 0; i < p.length; i++) {
            p[i] = 0xff000000 | (i % 480) << 10 | i / 480;
        }
        ImageEditor e = editorWith(480, 640, p);
        int x = ImageEditor.getViewX(e) + 50;
        int y = ImageEditor.getViewY(e) - 5;
        Emu.keys(-4, -4, -3);
        Emu.repeat(-4); // a held arrow moves 45 px
        Emu.keys(-1);
        assertEquals(x, ImageEditor.getViewX(e));
        assertEquals(y, ImageEditor.getViewY(e));
        assertEquals(0xff000000 | (240 - x) << 10 | (320 - y), Emu.screen(0, 0));
        Emu.tap(140, 270); // the right arrow does nothing while the keypad is hidden
        assertEquals(x, ImageEditor.getViewX(e));
        Emu.tap(120, 315); // the key button shows the keypad
        Emu.tap(140, 270);
        assertEquals(x + 5, ImageEditor.getViewX(e));
    }

    @Test
    public void effectsListMirrorsAfterTheMenuIsClosed() {
        ImageEditor e = editorWith(3, 2, SIX);
        Emu.keys(-6, -7); // opens the menu, closes it
        Emu.list(1, 0);
        assertEquals(6, e.mainImage.getWidth());
        assertEquals(0xff000001, Emu.pixel(e.mainImage, 5, 0));
        Emu.list(1, 1);
        assertEquals(4, e.mainImage.getHeight());
        assertEquals(0xff000004, Emu.pixel(e.mainImage, 0, 2));
    }

    @Test
    public void fadesRunTheirFourWays() {
        int[][] alphas = {{0, 229}, {255, 25}, {229, 0}, {25, 255}}; // at (9, 0) and (0, 9)
        for (int d = 0; d < 4; d++) {
            ImageEditor e = Emu.withPicture(10, 10, A);
            Emu.list(2, d);
            assertEquals(alphas[d][0], Emu.pixel(e.mainImage, 9, 0) >>> 24);
            assertEquals(alphas[d][1], Emu.pixel(e.mainImage, 0, 9) >>> 24);
        }
    }

    @Test
    public void edgesAndMiddleFade() {
        ImageEditor e = Emu.withPicture(20, 20, A);
        Emu.list(2, 4);
        assertEquals(0, Emu.pixel(e.mainImage, 0, 0) >>> 24);
        assertEquals(102, Emu.pixel(e.mainImage, 2, 10) >>> 24);
        assertEquals(A, Emu.pixel(e.mainImage, 10, 10));
        e = Emu.withPicture(20, 20, A);
        Emu.list(2, 5);
        assertEquals(51, Emu.pixel(e.mainImage, 10, 10) >>> 24);
        assertEquals(A, Emu.pixel(e.mainImage, 0, 0));
    }

    @Test
    public void randomTransparencyKeepsTheColours() {
        ImageEditor e = Emu.withPicture(20, 20, A);
        Emu.list(2, 6);
        int[] p = Emu.pixels(e.mainImage);
        boolean changed = false;
        for (int i = 0; i < p.length; i++) {
            assertEquals(A & 0xffffff, p[i] & 0xffffff);
            changed |= p[i] != A;
        }
        assertTrue(changed);
    }

    @Test
    public void channelsKeepOneColour() {
        int[] expect = {0xffc80000, 0xff009600, 0xff000064};
        for (int c = 0; c < 3; c++) {
            ImageEditor e = Emu.withPicture(4, 4, A);
            Emu.list(3, c);
            assertEquals(expect[c], Emu.pixel(e.mainImage, 1, 1));
        }
    }

    @Test
    public void unfinishedGradientShowsItsAlert() {
        Emu.fresh();
        Emu.list(5, 1);
        assertEquals("Tip!", ((Alert) Emu.waitFor(Alert.class)).getTitle());
    }

    @Test
    public void textIsWrittenAtTheCursor() {
        ImageEditor e = Emu.withPicture(200, 100, 0xff000000);
        Emu.list(0, 2);
        ((TextField) ((Form) Emu.waitFor(Form.class)).get(0)).setString("Salom dunyo");
        Emu.command("Ок");
        Emu.waitFor(TextOverlayCanvas.class);
        Emu.keys(-6);
        Emu.waitFor(ImageEditor.class);
        // The same string drawn in black on white: each pixel that the font touches must be stamped
        // whole in the text colour, with its top-left at the centre (100, 50), and no other pixel.
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Image t = Image.createImage(font.stringWidth("Salom dunyo"), font.getHeight());
        Graphics g = t.getGraphics();
        g.setFont(font);
        g.drawString("Salom dunyo", 0, 0, Graphics.TOP | Graphics.LEFT);
        int[] glyphs = Emu.pixels(t);
        int[] p = Emu.pixels(e.mainImage);
        int written = 0;
        for (int i = 0; i < p.length; i++) {
            int x = i % 200 - 100;
            int y = i / 200 - 50;
            boolean touched = x >= 0 && x < t.getWidth() && y >= 0 && y < t.getHeight()
                    && glyphs[y * t.getWidth() + x] != 0xffffffff;
            assertEquals(touched ? 0xffffffff : 0xff000000, p[i]);
            written += touched ? 1 : 0;
        }
        assertTrue(written > 0);

        // With no text, -6 writes nothing and returns to the editor.
        Image before = e.mainImage;
        Emu.list(0, 2);
        Emu.command("Ок");
        Emu.waitFor(TextOverlayCanvas.class);
        ((TextOverlayCanvas) Emu.current()).keyPressed(-6);
        assertSame(before, e.mainImage);
        Emu.waitFor(ImageEditor.class);
    }

    @Test
    public void squeezesFromTopAndBottom() {
        for (int mode = 1; mode <= 2; mode++) {
            ImageEditor e = Emu.withPicture(100, 50, A);
            Emu.list(4, 1 + mode);
            Emu.waitFor(ShearPreviewCanvas.class);
            for (int i = 0; i < 10; i++) {
                Emu.keys(42);
            }
            Emu.keys(-6);
            Emu.waitFor(ImageEditor.class);
            assertEquals(mode == 1 ? 0 : A, Emu.pixel(e.mainImage, 0, 0)); // a = 0.2, top row y 10 or 0
            assertEquals(mode == 1 ? A : 0, Emu.pixel(e.mainImage, 0, 49));
            assertEquals(A, Emu.pixel(e.mainImage, 50, 25));
        }
    }

    @Test
    public void imageHelpers() {
        Emu.fresh();
        Mobil_Photoshop m = Emu.midlet;
        assertArrayEquals(new int[] {0x64000000, 0x643f3f3f, 0x647f7f7f, 0x64bfbfbf, 0x64ffffff},
                Emu.pixels(m.GraduallyChangedLineImage(5, 1, 0, 0, 0, 255, 255, 255)));
        int[] p = {0x00123456, 0x01123456, 0xff000000, 0x80ffffff};
        Image img = Image.createRGBImage(p, 2, 2, true);
        assertArrayEquals(new int[] {0x00123456, 0x40123456, 0x40000000, 0x40ffffff},
                Emu.pixels(m.TransparentImage(img, 0x40)));
        assertArrayEquals(new int[] {0x00123456, 0x00123456, 0x01123456, 0xff000000, 0xff000000, 0x80ffffff},
                Emu.pixels(m.resizeImage(img, 3, 2)));
        ImageEditor half = Emu.withPicture(8, 8, 0x80c89664);
        assertEquals(0x80, Emu.pixel(m.TransparentAround(half.mainImage, 0), 3, 3) >>> 24); // never more opaque
        assertEquals(0x40, Emu.pixel(m.TransparentAround(half.mainImage, 0), 1, 3) >>> 24);
        assertEquals(0x40, Emu.pixel(m.TransparentAround(half.mainImage, 1), 3, 3) >>> 24);
    }
}
