import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The Instrumenlar entries of the effects list: line, rectangle and the level previews. */
public class InstrumentsTest {

    /** The text colour 0xff00ff with brush alpha 0x88, as brush() sets them. */
    private static final int INK = 0x88ff00ff;

    private static ImageEditor brush(ImageEditor e) {
        e.fgGreen = 0;
        e.brushAlpha = 0x88;
        return e;
    }

    /** A fresh editor showing a w x h picture whose pixel i is the opaque colour i. */
    private static ImageEditor pattern(int w, int h) {
        ImageEditor e = Emu.withPicture(w, h, 0);
        int[] p = new int[w * h];
        for (int i = 0; i < p.length; i++) {
            p[i] = 0xff000000 | i;
        }
        e.mainImage = Image.createRGBImage(p, w, h, true);
        return e;
    }

    private static void open(int item, Class screen) {
        Emu.list(0, item);
        Emu.waitFor(screen);
    }

    /** Presses the keys, the last of them -6 or -7, and returns the editor's pixels. */
    private static int[] press(ImageEditor e, int... keys) {
        Emu.keys(keys);
        Emu.waitFor(ImageEditor.class);
        return Emu.pixels(e.mainImage);
    }

    /** `*` level times, then -6. */
    private static int[] level(int level) {
        int[] keys = new int[level + 1];
        java.util.Arrays.fill(keys, 42);
        keys[level] = -6;
        return keys;
    }

    private static int count(int[] p, int argb) {
        int n = 0;
        for (int i = 0; i < p.length; i++) {
            n += p[i] == argb ? 1 : 0;
        }
        return n;
    }

    /** A level preview changes a 40 x 40 pattern at level 2, and more at level 10. */
    private static void growsWithLevel(int item, Class screen) {
        int[] changed = new int[2];
        for (int k = 0; k < 2; k++) {
            ImageEditor e = pattern(40, 40);
            open(item, screen);
            int[] p = press(e, level(k * 8 + 2));
            for (int i = 0; i < p.length; i++) {
                changed[k] += p[i] != (0xff000000 | i) ? 1 : 0;
            }
        }
        assertTrue(changed[0] > 0);
        assertTrue(changed[1] > changed[0]);
    }

    @Test
    public void lineLandsFromStartToCursor() {
        ImageEditor e = brush(Emu.withPicture(40, 40, 0xff000000));
        Image before = e.mainImage;
        open(0, ColorMixScreen.class);
        press(e, -4, -7);
        assertSame(before, e.mainImage);
        // The cursor, and the start, begin at the screen centre: image (20, 20).
        open(0, ColorMixScreen.class);
        Emu.repeat(-4);
        int[] p = press(e, -2, -2, -2, -6);
        assertEquals(INK, p[20 * 40 + 20]);
        assertEquals(INK, p[23 * 40 + 30]);
        assertEquals(0xff000000, p[23 * 40 + 20]);
        assertEquals(11, count(p, INK));
    }

    @Test
    public void rectangleOutlineLandsAndDropsWhatLeavesThePicture() {
        ImageEditor e = brush(Emu.withPicture(40, 40, 0xff000000));
        open(1, ContrastScreen.class);
        Emu.repeat(-3);
        Emu.keys(-5);
        Emu.repeat(-4);
        Emu.repeat(-4);
        Emu.repeat(-4);
        Emu.repeat(-2);
        // Corners (10, 20) and (40, 30): the right side lies just outside the picture.
        int[] p = press(e, -6);
        assertEquals(30 + 30 + 9, count(p, INK));
        assertEquals(INK, p[20 * 40 + 10]);
        assertEquals(INK, p[30 * 40 + 39]);
        assertEquals(INK, p[25 * 40 + 10]);
        assertEquals(0xff000000, p[25 * 40 + 39]);
    }

    @Test
    public void levelPreviewKeys() {
        ImageEditor e = pattern(40, 40);
        Image before = e.mainImage;
        int[] original = Emu.pixels(before);
        open(7, OffsetScreen.class);
        press(e, 42, -7);
        assertSame(before, e.mainImage);
        open(7, OffsetScreen.class);
        assertArrayEquals(original, press(e, 42, 42, -5, -6));
        // # at level 0 stays there, so one * makes level 1, which moves row 5 right by 1.
        open(7, OffsetScreen.class);
        assertEquals(0, press(e, 35, 42, -6)[5 * 40]);
    }

    @Test
    public void pixelShift() {
        growsWithLevel(4, SmoothScreen.class);
    }

    @Test
    public void randomPixels() {
        growsWithLevel(5, EdgeScreen.class);
    }

    @Test
    public void randomLines() {
        growsWithLevel(6, EdgeScreen.class);
    }

    @Test
    public void horizontalWaves() {
        growsWithLevel(7, OffsetScreen.class);
    }

    @Test
    public void verticalWaves() {
        growsWithLevel(8, OffsetScreen.class);
    }

    @Test
    public void twist() {
        growsWithLevel(9, FrameScreen.class);
    }

    @Test
    public void circleCut() {
        growsWithLevel(10, RotateScreen.class);
    }

    @Test
    public void wavesShiftRowsAndColumnsBySine() {
        ImageEditor e = pattern(40, 40);
        open(7, OffsetScreen.class);
        // Row y moves by (int) (3 sin(2 pi y / 20)): row 0 by 0, row 5 by 3, row 15 by -3.
        int[] p = press(e, level(3));
        assertEquals(0xff000000 | 10, p[10]);
        assertEquals(0, p[5 * 40 + 2]);
        assertEquals(0xff000000 | 5 * 40, p[5 * 40 + 3]);
        assertEquals(0xff000000 | 15 * 40 + 39, p[15 * 40 + 36]);
        assertEquals(0, p[15 * 40 + 37]);
        e = pattern(40, 40);
        open(8, OffsetScreen.class);
        p = press(e, level(3));
        assertEquals(0, p[2 * 40 + 5]);
        assertEquals(0xff000000 | 5, p[3 * 40 + 5]);
    }

    @Test
    public void twistLeavesPixelsOutsideRAlone() {
        ImageEditor e = pattern(60, 40);
        open(9, FrameScreen.class);
        int[] p = press(e, level(10));
        int turned = 0;
        for (int i = 0; i < p.length; i++) {
            double dx = i % 60 - 29.5;
            double dy = i / 60 - 19.5;
            if (dx * dx + dy * dy >= 20 * 20) {
                assertEquals(0xff000000 | i, p[i]);
            } else {
                turned += p[i] != (0xff000000 | i) ? 1 : 0;
            }
        }
        assertTrue(turned > 0);
    }

    @Test
    public void circleCutKeepsRadiusFiveAtLeast() {
        ImageEditor e = pattern(40, 40);
        open(10, RotateScreen.class);
        // Level 10 gives 20 - 50, raised to 5.
        int[] p = press(e, level(10));
        for (int i = 0; i < p.length; i++) {
            double dx = i % 40 - 19.5;
            double dy = i / 40 - 19.5;
            assertEquals(dx * dx + dy * dy <= 25 ? 0xff000000 | i : 0, p[i]);
        }
    }

    @Test
    public void randomPixelsStayInsideThePicture() {
        // On one row, each pixel comes from at most 5 px along it.
        ImageEditor e = pattern(30, 1);
        open(4, SmoothScreen.class);
        int[] p = press(e, level(5));
        int moved = 0;
        for (int x = 0; x < 30; x++) {
            int s = p[x] & 0xffffff;
            assertEquals(0xff000000, p[x] & 0xff000000);
            assertTrue(s < 30 && Math.abs(s - x) <= 5);
            moved += s != x ? 1 : 0;
        }
        assertTrue(moved > 0);
        // The 50 random pixels of level 1 reach every pixel of a 2 x 2 picture, in the text colour.
        e = brush(pattern(2, 2));
        open(5, EdgeScreen.class);
        assertEquals(4, count(press(e, level(1)), INK));
    }
}
