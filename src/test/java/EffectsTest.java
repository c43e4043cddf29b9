/*
 * Checks the level effects of the effects list by building a picture of one colour, opening an
 * entry, raising its level with the * key and accepting with -6, then reading the editor's new
 * picture. The same editor is kept for the whole of a test, so a second apply works on the result
 * of the first: in the stretch test 10 x 100 becomes 10 x 150, then 15 x 150.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The level previews of the effects list: Shafof., Inversiya, Chozish, the squeezes, Chizg'ich. */
public class EffectsTest {

    /** Opens the entry, presses * n times, then -6, and returns the editor's new picture. */
    private static Image apply(ImageEditor e, int effect, int item, int n) {
        // The list entry is reached by the right soft key, then effect downs, left to open, then
        // item downs and fire.
        Emu.list(effect, item);
        // Each entry used here opens the same preview screen class, so waiting for it shows the
        // entry was reached before keys are sent.
        Emu.waitFor(ShearPreviewCanvas.class);
        for (int i = 0; i < n; i++) {
            // Key 42 is *, and each press raises the preview level by one.
            Emu.keys(42);
        }
        Emu.keys(-6);
        // The picture is read only once the editor is back, so the result of the accept is the one
        // returned.
        Emu.waitFor(ImageEditor.class);
        return e.mainImage;
    }

    @Test
    public void transparentSetsAlphaByLevel() {
        ImageEditor e = Emu.withPicture(3, 3, 0xff336699);
        // Level 3 takes alpha from 0xff (255) to 0xcc (204), 51 less, which is 17 a level; the
        // colour is kept.
        assertEquals(0xcc336699, Emu.pixel(apply(e, 1, 2, 3), 1, 1));
    }

    @Test
    public void inversionAtFifteenIsTheNegativeAndMinus7LeavesThePicture() {
        ImageEditor e = Emu.withPicture(3, 3, 0x80336699);
        Image before = e.mainImage;
        Emu.list(1, 3);
        // Two levels, then -7, which leaves the preview; assertSame needs the very same Image
        // object, not only equal pixels.
        Emu.keys(42, 42, -7);
        Emu.waitFor(ImageEditor.class);
        assertSame(before, e.mainImage);
        // At level 15 each colour channel becomes 255 minus itself (0x33 to 0xcc, 0x66 to 0x99),
        // while alpha 0x80 is kept.
        assertEquals(0x80cc9966, Emu.pixel(apply(e, 1, 3, 15), 2, 2));
    }

    @Test
    public void stretchVerticallyAndAcross() {
        ImageEditor e = Emu.withPicture(10, 100, 0xff336699);
        Image tall = apply(e, 4, 0, 5);
        assertEquals(10, tall.getWidth());
        // Level 5 makes the height 1.5 times: 100 becomes 150.
        assertEquals(150, tall.getHeight());
        Image wide = apply(e, 4, 1, 5);
        // Stretching across works on the already tall picture, so width 10 becomes 15 and the
        // height stays 150.
        assertEquals(15, wide.getWidth());
        assertEquals(150, wide.getHeight());
    }

    @Test
    public void squeezeTheMiddleNarrowsTheMiddleRow() {
        ImageEditor e = Emu.withPicture(40, 20, 0xff336699);
        int[] p = Emu.pixels(apply(e, 4, 4, 10));
        for (int x = 0; x < 40; x++) {
            // Row 0 is at the top edge, so it keeps its full width.
            assertEquals(0xff336699, p[x]);
        }
        // Row 10 is the middle of 20 rows: its columns 0 and 39 turn transparent and the centre
        // column stays.
        assertEquals(0, p[10 * 40]);
        assertEquals(0xff336699, p[10 * 40 + 20]);
        assertEquals(0, p[10 * 40 + 39]);
    }

    @Test
    public void squeezeTheMiddleAcrossShortensTheMiddleColumn() {
        ImageEditor e = Emu.withPicture(40, 20, 0xff336699);
        int[] p = Emu.pixels(apply(e, 4, 5, 10));
        for (int y = 0; y < 20; y++) {
            // Column 0 keeps every row.
            assertEquals(0xff336699, p[y * 40]);
        }
        // a = 10 / 40, so the middle column keeps rows 5..14.
        assertEquals(0, p[4 * 40 + 20]);
        assertEquals(0xff336699, p[5 * 40 + 20]);
        assertEquals(0xff336699, p[14 * 40 + 20]);
        assertEquals(0, p[15 * 40 + 20]);
    }

    @Test
    public void gradientAtFifteenRunsFromTextToBackgroundColour() {
        ImageEditor e = Emu.withPicture(5, 2, 0x80336699);
        e.fgRed = 200;
        e.fgGreen = 100;
        e.fgBlue = 0;
        e.bgRed = 0;
        e.bgGreen = 40;
        e.bgBlue = 240;
        Image g = apply(e, 5, 0, 15);
        // Column 0 of the 5-wide gradient gets the text colour 200, 100, 0 (0xc86400), and the
        // picture's alpha 0x80 is kept.
        assertEquals(0x80c86400, Emu.pixel(g, 0, 1));
        // The last column gets the background colour 0, 40, 240 (0x0028f0).
        assertEquals(0x800028f0, Emu.pixel(g, 4, 1));
    }

    // Row j's y = (level / h) (h / 2 - abs(h / 2 - j)): at level 10 in a 40 x 20 picture the
    // middle row keeps columns 5..34, and rows 5 and 15 alike keep 2..36.
    @Test
    public void squeezeIsDeepestAtTheMiddleRowAndEvenAroundIt() {
        ImageEditor e = Emu.withPicture(40, 20, 0xff336699);
        int[] p = Emu.pixels(apply(e, 4, 4, 10));
        assertEquals("....." + repeat('#', 30) + ".....", row(p, 10));
        assertEquals(".." + repeat('#', 35) + "...", row(p, 5));
        // Rows 5 and 15 lie the same distance from the middle row, so they are squeezed alike.
        assertEquals(row(p, 5), row(p, 15));
    }

    // Past 15 the level stays 15: Shafof. leaves alpha 0, Inversiya and Chizg'ich do not overflow.
    @Test
    public void levelCapsAtFifteen() {
        ImageEditor e = Emu.withPicture(2, 1, 0xff336699);
        // Sixteen presses give the same level as fifteen, and 15 levels of 17 take off all 255 of
        // alpha.
        assertEquals(0x00336699, Emu.pixel(apply(e, 1, 2, 16), 0, 0));
        e = Emu.withPicture(2, 1, 0xff336699);
        // The result matches the level-15 negative in the inversion test: 0x336699 becomes
        // 0xcc9966.
        assertEquals(0xffcc9966, Emu.pixel(apply(e, 1, 3, 16), 0, 0));
        e = Emu.withPicture(2, 1, 0xff336699);
        e.fgRed = 10;
        e.fgGreen = 20;
        e.fgBlue = 30;
        // With a 2-wide picture, column 0 takes the text colour 10, 20, 30, which is 0x0a141e.
        assertEquals(0xff0a141e, Emu.pixel(apply(e, 5, 0, 16), 0, 0));
    }

    /**
     * Reads row y of a 40-px-wide picture as text, '.' for a pixel that is 0 in all four channels
     * and '#' for any other.
     */
    private static String row(int[] p, int y) {
        StringBuffer s = new StringBuffer();
        for (int x = 0; x < 40; x++) {
            s.append(p[y * 40 + x] == 0 ? '.' : '#');
        }
        return s.toString();
    }

    private static String repeat(char c, int n) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < n; i++) {
            s.append(c);
        }
        return s.toString();
    }
}
