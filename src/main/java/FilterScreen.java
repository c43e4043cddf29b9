import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Accepts the layer: blends the editor's layerImage into its picture where the editor shows it,
 * drops the layer and leaves mode 1. Without a layer it only says there is none.
 */
final class FilterScreen {

    private final ImageEditor editor;
    private final Display display;

    FilterScreen(Mobil_Photoshop midlet, ImageEditor photo, Display display) {
        this.editor = photo;
        this.display = display;
    }

    void show() {
        Image layer = editor.layerImage;
        if (layer == null) {
            display.setCurrent(new Alert(null, "Qatlam yo'q", null, AlertType.INFO), editor);
            return;
        }
        Image pic = editor.mainImage;
        int w = pic.getWidth();
        int h = pic.getHeight();
        int lw = layer.getWidth();
        int lh = layer.getHeight();
        // The picture's centre on the screen, as ImageEditor.paint places it.
        int cx = editor.getWidth() / 2;
        int cy = editor.getHeight() / 2;
        if (w > editor.getWidth() || h > editor.getHeight()) {
            cx = ImageEditor.getViewX(editor);
            cy = ImageEditor.getViewY(editor);
        }
        int x0 = ImageEditor.getToolX(editor) - lw / 2 - (cx - w / 2);
        int y0 = ImageEditor.getToolY(editor) - lh / 2 - (cy - h / 2);
        int[] p = new int[w * h];
        int[] l = new int[lw * lh];
        pic.getRGB(p, 0, w, 0, 0, w, h);
        layer.getRGB(l, 0, lw, 0, 0, lw, lh);
        for (int j = 0; j < lh; j++) {
            for (int i = 0; i < lw; i++) {
                int x = x0 + i;
                int y = y0 + j;
                if (x >= 0 && y >= 0 && x < w && y < h) {
                    p[y * w + x] = over(l[j * lw + i], p[y * w + x]);
                }
            }
        }
        editor.mainImage = Image.createRGBImage(p, w, h, true);
        editor.layerImage = null;
        ImageEditor.resetMode(editor, 0);
        display.setCurrent(new Alert(null, "Qabul qilindi", null, AlertType.CONFIRMATION), editor);
    }

    // Layer pixel s over picture pixel d: each channel s a + d (1 - a), alpha a + da (1 - a),
    // with a the layer's alpha / 255.
    private static int over(int s, int d) {
        int a = s >>> 24;
        int r = a + (d >>> 24) * (255 - a) / 255;
        for (int shift = 16; shift >= 0; shift -= 8) {
            int c = (((s >> shift) & 0xff) * a + ((d >> shift) & 0xff) * (255 - a)) / 255;
            r = (r << 8) | c;
        }
        return r;
    }
}
