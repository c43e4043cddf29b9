import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The frame tools (Kesib olish, Aylana, Uchburchak, Teshik), Shaffofligi, ikonka and the layer's
 * Qabul qilish.
 */
public class ToolsTest {

    /** Opaque pixel that names its own place. */
    private static int at(int x, int y) {
        return 0xff000000 | (x << 8) | y;
    }

    /** A fresh editor with a w x h picture whose pixel (x, y) is at(x, y). */
    private static ImageEditor picture(int w, int h) {
        ImageEditor e = Emu.withPicture(w, h, 0);
        int[] p = new int[w * h];
        for (int i = 0; i < p.length; i++) {
            p[i] = at(i % w, i / w);
        }
        e.mainImage = Image.createRGBImage(p, w, h, true);
        return e;
    }

    /** Opens the Instrumenlar frame tool item, presses the keys, then -6; gives the result. */
    private static Image frame(ImageEditor e, int item, int[] codes) {
        Emu.menu(1, item);
        Emu.waitFor(ChannelScreen.class);
        Emu.keys(codes);
        Emu.keys(-6);
        Emu.waitFor(ImageEditor.class);
        return e.mainImage;
    }

    /** Reads each (x, y) pair's alpha: 1 for opaque, 0 for transparent. */
    private static String alphas(Image img, int[] xy) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < xy.length; i += 2) {
            s.append(Emu.pixel(img, xy[i], xy[i + 1]) >>> 24 == 0 ? '0' : '1');
        }
        return s.toString();
    }

    /** Taps the menu button and picks Instrumenlar/Qabul qilish (item 10), as in mode 1. */
    private static void accept() {
        Emu.tap(5, 315);
        // RIGHT opens the submenu: FIRE on a category closes the menu.
        Emu.keys(-2, -4);
        for (int i = 0; i < 10; i++) {
            Emu.keys(-2);
        }
        Emu.keys(-5);
    }

    @Test
    public void cropCutsTheMovedAndGrownFrameAndCancelKeepsThePicture() {
        ImageEditor e = picture(100, 60);
        Image before = e.mainImage;
        Emu.menu(1, 0);
        Emu.waitFor(ChannelScreen.class);
        Emu.keys(-4, 42, -7);
        Emu.waitFor(ImageEditor.class);
        assertSame(before, e.mainImage);
        // Frame 50x30 at (25, 15); right and down 5, then 5 px more a side: 60x40 at (25, 15).
        Image img = frame(e, 0, new int[] {-4, -2, 42});
        assertEquals(60, img.getWidth());
        assertEquals(40, ImageEditor.getImageHeight(e));
        assertEquals(at(25, 15), Emu.pixel(img, 0, 0));
        assertEquals(at(84, 54), Emu.pixel(img, 59, 39));
    }

    @Test
    public void circleKeepsTheFramesEllipse() {
        // Left 5: 50x30 at (20, 15).
        Image img = frame(picture(100, 60), 1, new int[] {-3});
        assertEquals(50, img.getWidth());
        assertEquals(at(45, 30), Emu.pixel(img, 25, 15));
        assertEquals("01", alphas(img, new int[] {0, 0, 0, 15}));
    }

    @Test
    public void triangleKeepsTheFramesTriangle() {
        // Up 5, then 5 px less a side: 40x20 at (30, 15).
        Image img = frame(picture(100, 60), 2, new int[] {-1, 35});
        assertEquals(20, img.getHeight());
        assertEquals(at(30, 34), Emu.pixel(img, 0, 19));
        assertEquals("011", alphas(img, new int[] {0, 0, 20, 1, 39, 19}));
    }

    @Test
    public void holePunchesTheFramesEllipseOutOfTheWholePicture() {
        Image img = frame(picture(100, 60), 3, new int[] {});
        assertEquals(100, img.getWidth());
        assertEquals(at(24, 30), Emu.pixel(img, 24, 30));
        assertEquals(at(25, 15), Emu.pixel(img, 25, 15));
        assertEquals("00", alphas(img, new int[] {50, 30, 25, 30}));
    }

    @Test
    public void maskEdgesFollowPixelCentres() {
        // 40x40 pictures give a 20x20 frame at (10, 10).
        Image circle = frame(picture(40, 40), 1, new int[] {});
        // Row 0 keeps 7..12, column 0 rows 7..12; the corners go.
        assertEquals("0110", alphas(circle, new int[] {6, 0, 7, 0, 12, 0, 13, 0}));
        assertEquals("0110", alphas(circle, new int[] {0, 6, 0, 7, 0, 12, 0, 13}));
        assertEquals("0000", alphas(circle, new int[] {0, 0, 19, 0, 0, 19, 19, 19}));
        Image tri = frame(picture(40, 40), 2, new int[] {});
        // The apex row (1) keeps 9..10, the middle row 5..14, the base the whole width.
        assertEquals("0110", alphas(tri, new int[] {8, 1, 9, 1, 10, 1, 11, 1}));
        assertEquals("0110", alphas(tri, new int[] {4, 9, 5, 9, 14, 9, 15, 9}));
        assertEquals("0011", alphas(tri, new int[] {0, 0, 10, 0, 0, 19, 19, 19}));
    }

    @Test
    public void frameStaysInsideThePictureAndAtLeast10By10() {
        // Right 15 stops at x 20; growing then pushes it back to 30x30 at (10, 5).
        Image img = frame(picture(40, 40), 0, new int[] {-4, -4, -4, 42});
        assertEquals(30, img.getWidth());
        assertEquals(at(10, 5), Emu.pixel(img, 0, 0));
        // Left and up past the edge stop at 0; shrinking stops at 10x10, about the centre.
        img = frame(picture(40, 40), 0, new int[] {-3, -3, -3, -1, -1, -1, 35, 35});
        assertEquals(10, img.getWidth());
        assertEquals(10, img.getHeight());
        assertEquals(at(5, 5), Emu.pixel(img, 0, 0));
    }

    @Test
    public void transparencySetsTheGaugesAlpha() {
        ImageEditor e = Emu.withPicture(20, 10, 0xff336699);
        Emu.menu(1, 9);
        Gauge g = (Gauge) ((Form) Emu.waitFor(Form.class)).get(0);
        assertEquals(15, g.getValue());
        g.setValue(6);
        Emu.command("Ок");
        Emu.waitFor(ImageEditor.class);
        int[] p = Emu.pixels(e.mainImage);
        for (int i = 0; i < p.length; i++) {
            assertEquals(0x66336699, p[i]);
        }
    }

    @Test
    public void iconMovesFadesAndIsStampedInWhereShown() {
        ImageEditor e = picture(80, 200);
        Emu.list(0, 3);
        Emu.waitFor(ImageEditor.class);
        Image layer = e.layerImage;
        assertEquals(20, layer.getWidth());
        assertEquals(at(4, 4), Emu.pixel(layer, 1, 1));
        int x = ImageEditor.getToolX(e);
        Emu.keys(-4, -2, 55);
        assertEquals(x + 5, ImageEditor.getToolX(e));
        assertEquals(250, Emu.pixel(e.layerImage, 0, 0) >>> 24);
        Emu.keys(57);
        assertEquals(255, Emu.pixel(e.layerImage, 0, 0) >>> 24);
        // The picture is centred on the 240x320 screen: its left edge at 80, its top at 60.
        int x0 = ImageEditor.getToolX(e) - 10 - 80;
        int y0 = ImageEditor.getToolY(e) - 25 - 60;
        accept();
        assertEquals("Qabul qilindi", ((Alert) Emu.waitFor(Alert.class)).getString());
        assertNull(e.layerImage);
        assertEquals(at(4, 4), Emu.pixel(e.mainImage, x0 + 1, y0 + 1));
        assertEquals(at(x0 + 20, y0), Emu.pixel(e.mainImage, x0 + 20, y0));
    }

    @Test
    public void acceptBlendsWhereShownAndDropsWhatLiesOutside() {
        // The 60-wide layer is centred on toolX (half the canvas width before full screen), so it
        // hangs over both edges of this picture, which the screen shows from x 100.
        ImageEditor e = Emu.withPicture(40, 200, 0xff0000ff);
        e.layerImage = Emu.midlet.resizeImage(Image.createRGBImage(new int[] {0x80ff0000}, 1, 1, true), 60, 20);
        int x0 = ImageEditor.getToolX(e) - 30 - 100;
        int y0 = ImageEditor.getToolY(e) - 10 - 60;
        accept();
        Emu.waitFor(Alert.class);
        assertEquals(0xff80007f, Emu.pixel(e.mainImage, 0, y0));
        assertEquals(0xff80007f, Emu.pixel(e.mainImage, 39, y0 + 19));
        assertEquals(0xff0000ff, Emu.pixel(e.mainImage, 0, y0 + 20));
        assertTrue(x0 < 0 && x0 + 60 > 40);
        // A picture larger than the screen is shown centred on viewX, viewY.
        e = Emu.withPicture(300, 400, 0xff0000ff);
        e.layerImage = Image.createRGBImage(new int[] {0xffff0000}, 1, 1, true);
        int x = ImageEditor.getToolX(e) - ImageEditor.getViewX(e) + 150;
        int y = ImageEditor.getToolY(e) - ImageEditor.getViewY(e) + 200;
        accept();
        Emu.waitFor(Alert.class);
        assertEquals(0xffff0000, Emu.pixel(e.mainImage, x, y));
        assertEquals(0xff0000ff, Emu.pixel(e.mainImage, x + 1, y));
    }

    @Test
    public void acceptWithoutALayerSaysThereIsNone() {
        ImageEditor e = Emu.withPicture(20, 20, 0xff0000ff);
        Image before = e.mainImage;
        accept();
        assertEquals("Qatlam yo'q", ((Alert) Emu.waitFor(Alert.class)).getString());
        assertSame(before, e.mainImage);
    }
}
