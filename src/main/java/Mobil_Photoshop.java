import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The MIDlet that starts the editor. It holds the Display, the last alert and the one ImageEditor,
 * and the image helpers that the editor and its screens call.
 */
public class Mobil_Photoshop extends MIDlet {

    private Display display = null;
    private Alert alert = null;
    ImageEditor imageEditor = null;

    public void startApp() {
        if (imageEditor == null) {
            display = Display.getDisplay(this);
            imageEditor = new ImageEditor(this);
            // ColorPickerCanvas stores the panel colour as records 1..4: R, G, B and A.
            if (existRecordStore("MenuColor")) {
                try {
                    RecordStore record = RecordStore.openRecordStore("MenuColor", false);
                    imageEditor.panelRed = readNumber(record, 1);
                    imageEditor.panelGreen = readNumber(record, 2);
                    imageEditor.panelBlue = readNumber(record, 3);
                    imageEditor.panelAlpha = readNumber(record, 4);
                    record.closeRecordStore();
                } catch (Exception e) {
                    // A damaged store leaves the default panel colour.
                }
            }
        }
        display.setCurrent(imageEditor);
    }

    private static int readNumber(RecordStore record, int id) throws Exception {
        return Integer.parseInt(new String(record.getRecord(id)));
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public boolean existRecordStore(String name) {
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a w x h strip whose column x goes linearly from colour 1 at x 0 to colour 2 at x w -
     * 1, with alpha 100 so that the labels drawn over it stay readable.
     */
    public Image GraduallyChangedLineImage(int w, int h, int r1, int g1, int b1, int r2, int g2, int b2) {
        int[] pixels = new int[w * h];
        int span = w > 1 ? w - 1 : 1;
        for (int x = 0; x < w; x++) {
            int color = (100 << 24) + ((r1 + (r2 - r1) * x / span) << 16)
                    + ((g1 + (g2 - g1) * x / span) << 8) + b1 + (b2 - b1) * x / span;
            for (int y = 0; y < h; y++) {
                pixels[y * w + x] = color;
            }
        }
        return Image.createRGBImage(pixels, w, h, true);
    }

    /**
     * Returns a copy in which every pixel that is not fully transparent gets alpha a.
     */
    public Image TransparentImage(Image img, int a) {
        int w = img.getWidth();
        int h = img.getHeight();
        int[] pixels = new int[w * h];
        img.getRGB(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] >>> 24) != 0) {
                pixels[i] = (pixels[i] & 0xffffff) | (a << 24);
            }
        }
        return Image.createRGBImage(pixels, w, h, true);
    }

    /**
     * Scales to w x h by taking the nearest source pixel; alpha is kept.
     */
    public Image resizeImage(Image img, int w, int h) {
        int sw = img.getWidth();
        int sh = img.getHeight();
        int[] source = new int[sw * sh];
        int[] pixels = new int[w * h];
        img.getRGB(source, 0, sw, 0, 0, sw, sh);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = source[(y * sh / h) * sw + x * sw / w];
            }
        }
        return Image.createRGBImage(pixels, w, h, true);
    }

    /**
     * Fades the alpha by the distance d to the nearest edge, over r = min(w, h) / 4: mode 0 makes
     * the four edges transparent, mode 1 the middle. Pixels never get more opaque.
     */
    public Image TransparentAround(Image img, int mode) {
        int w = img.getWidth();
        int h = img.getHeight();
        int[] pixels = new int[w * h];
        img.getRGB(pixels, 0, w, 0, 0, w, h);
        int m = Math.min(w, h) / 2;
        int r = Math.max(Math.min(w, h) / 4, 1);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int d = Math.min(Math.min(x, y), Math.min(w - 1 - x, h - 1 - y));
                int f = Math.min(mode == 0 ? d : m - d, r);
                int i = y * w + x;
                pixels[i] = (pixels[i] & 0xffffff) | (((pixels[i] >>> 24) * f / r) << 24);
            }
        }
        return Image.createRGBImage(pixels, w, h, true);
    }

    /**
     * Shows the keys in an alert that stays until dismissed, then returns to the editor.
     */
    public void miscAction() {
        alert = new Alert(imageEditor.appName, "0 yoki chap tugma: menyu\nO'ng tugma: efektlar ro'yxati\n"
                + "Strelkalar: surish\nMarkaziy tugma: ekran klaviaturasi", null, AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        display.setCurrent(alert, imageEditor);
    }

    static Display getDisplay(Mobil_Photoshop m) {
        return m.display;
    }

    static Alert setAlert(Mobil_Photoshop m, Alert a) {
        m.alert = a;
        return a;
    }

    static Alert getAlert(Mobil_Photoshop m) {
        return m.alert;
    }
}
