import javax.microedition.lcdui.Display;

/**
 * Level preview that lays a left-to-right gradient, from the text colour at the left edge to the
 * background colour at the right, over the editor's image: at level 0..15 each channel moves
 * towards the gradient's value in its column by level / 15; alpha is kept.
 */
final class PosterScreen extends OutlineScreen {

    private final int[] gradient;

    PosterScreen(Mobil_Photoshop midlet, ImageEditor photo, Display display, int mode) {
        super(midlet, photo, display);
        int w = photo.mainImage.getWidth();
        gradient = new int[w];
        midlet.GraduallyChangedLineImage(w, 1, photo.fgRed, photo.fgGreen, photo.fgBlue,
                photo.bgRed, photo.bgGreen, photo.bgBlue).getRGB(gradient, 0, w, 0, 0, w, 1);
    }

    int target(int pixel, int x) {
        return gradient[x];
    }
}
