import javax.microedition.lcdui.Display;

/**
 * Full-screen canvas for drawing the outline of a rectangle over the editor's image: as
 * ColorMixScreen's line, with the start and the cursor as opposite corners.
 */
final class ContrastScreen extends ColorMixScreen {

    // The four sides, each a line between two corners.
    int[] shape(int x0, int y0, int x1, int y1) {
        return new int[] {x0, y0, x1, y0, x1, y0, x1, y1, x1, y1, x0, y1, x0, y1, x0, y0};
    }

    ContrastScreen(Mobil_Photoshop midlet, ImageEditor photo, Display photoDisplay) {
        super(midlet, photo, photoDisplay);
    }
}
