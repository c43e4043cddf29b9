/*
 * Lets the user edit a colour as four values, red, green, blue and alpha, each 0..255, shown as
 * vertical bars with a marker on the selected bar and a swatch of the result over the editor's
 * current image. The constructor seeds the values from its initial arguments, keyPressed and
 * keyRepeated change them and request repaints, and paint redraws everything from the fields. Key
 * -6 writes the colour into one of three colour sets on photo, chosen by pickTarget; for target 3
 * it also saves the colour in the record store "MenuColor". Both -6 and -7 hand the display back
 * to photo.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

final class ColorPickerCanvas extends Canvas {

    /**
     * Editor whose image and colours are drawn here and which receives the picked colour; it is
     * also the screen shown again on leaving.
     */
    private ImageEditor photo = null;
    private Display photoDisplay = null;
    private int red = 0;
    private int green = 0;
    private int blue = 0;
    private int alpha = 0;
    /**
     * Constructor arguments kept as given; red, green, blue and alpha start from them and then
     * change on their own.
     */
    private int initialRed = 0;
    private int initialGreen = 0;
    private int initialBlue = 0;
    private int initialAlpha = 0;
    /**
     * Chooses where -6 writes the colour: 1 for the bg fields, 2 for fg, 3 for panel plus the
     * record store. Any other value writes nothing and just returns to photo.
     */
    private int pickTarget = 0;

    public final void showCanvas() {
        photoDisplay.setCurrent(this);
    }
    /**
     * Which bar the up and down keys adjust: 1 red, 2 green, 3 blue, 4 alpha, kept in 1..4 by the
     * wrap in keyPressed.
     */
    private int selected = 1;
    private Image swatch = null;
    private Image barImage = null;
    private final Mobil_Photoshop midlet;

    public final void paint(Graphics g) {


        g.setColor(photo.bgRed, photo.bgGreen, photo.bgBlue);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(photo.mainImage, getWidth() / 2, getHeight() / 2, g.HCENTER | g.VCENTER);
        // The swatch is recreated from the current four values on every paint, so each key step
        // shows without further bookkeeping; the argument order is width, height, alpha, red,
        // green, blue.
        swatch = ImageEditor.createColorImage(50, 50, alpha, red, green, blue);
        g.drawImage(swatch, 160, 50, Graphics.LEFT | Graphics.TOP);

        // barImage covers 152..232 by 110..260, behind the value labels, so the white text below
        // is drawn over it.
        g.drawImage(barImage, 152, 110, Graphics.LEFT | Graphics.TOP);
        g.setColor(255, 255, 255);
        g.drawString("Qiz" + red, 154, 120, Graphics.TOP | Graphics.LEFT);
        g.drawString("Yash" + green, 154, 145, Graphics.TOP | Graphics.LEFT);
        g.drawString("Kok" + blue, 154, 170, Graphics.TOP | Graphics.LEFT);
        g.drawString("Shaffof", 154, 195, Graphics.TOP | Graphics.LEFT);

        g.drawString(Integer.toString(alpha), 156, 220, Graphics.TOP | Graphics.LEFT);


        g.setColor(200, 200, 200);
        g.drawRect(160, 50, 50, 50);

        g.setColor(255, 0, 0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // Each bar is 256 pixels tall from y 25, one pixel per value, so value v sits at y 25 + v;
        // the bars start at x 3, 42, 82 and 122, each 20 wide.
        g.fillRect(3, 25, 20, 256);
        g.drawString("Qiz.", 5, 10, Graphics.TOP | Graphics.LEFT);
        g.setColor(0, 255, 0);
        g.fillRect(42, 25, 20, 256);
        g.drawString("Yash.", 42, 10, Graphics.TOP | Graphics.LEFT);
        g.setColor(0, 0, 255);
        g.fillRect(82, 25, 20, 256);
        g.drawString("Kok", 84, 10, Graphics.TOP | Graphics.LEFT);
        // Маркер выбранного бара
        g.setColor(0);
        // The marker is a black triangle with a smaller white one inside, its tip on the right
        // edge of the selected bar at height 25 + value. Example: red 100 gives the points (23,
        // 125), (33, 115) and (33, 135).
        if (selected == 1) {
            g.fillTriangle(23, 25 + red, 33, 15 + red, 33, 35 + red);
            g.setColor(255, 255, 255);
            g.fillTriangle(25, 25 + red, 30, 20 + red, 30, 30 + red);
        } else if (selected == 2) {
            g.fillTriangle(62, 25 + green, 72, 15 + green, 72, 35 + green);
            g.setColor(255, 255, 255);
            g.fillTriangle(64, 25 + green, 69, 20 + green, 69, 30 + green);
        } else if (selected == 3) {
            g.fillTriangle(102, 25 + blue, 112, 15 + blue, 112, 35 + blue);
            g.setColor(255, 255, 255);
            g.fillTriangle(104, 25 + blue, 109, 20 + blue, 109, 30 + blue);
        } else if (selected == 4) {
            // The alpha marker at x 142 lines up with the grey alpha bar drawn below at 122..141;
            // that bar is painted after the markers but does not overlap them.
            g.fillTriangle(142, 25 + alpha, 152, 15 + alpha, 152, 35 + alpha);
            g.setColor(255, 255, 255);
            g.fillTriangle(144, 25 + alpha, 149, 20 + alpha, 149, 30 + alpha);
        }
        //Рисуем бар

        g.setColor(210, 210, 210);
        g.drawString("Shaffof.", 124, 10, Graphics.TOP | Graphics.LEFT);
        g.fillRect(122, 25, 20, 256);
        g.setColor(255, 255, 255);

        g.drawImage(photo.doneImage, 0, getHeight(), g.BOTTOM | g.LEFT);
        g.drawImage(photo.cancelImage, getWidth(), getHeight(), g.BOTTOM | g.RIGHT);
    }

    /**
     * A held key -1 lowers and -2 raises the selected value by 1+2+3+4 = 10 per repeat event, then
     * clamps at 0 or 255 instead of wrapping as keyPressed does. Example: red 250 with -2 held
     * becomes 260, then 255. Other keys change nothing.
     */
    public final void keyRepeated(int keyCode) {
        if (keyCode == -1) {
            switch (selected) {
                case 1: {
                    for (int i = 1; i < 5; i++) {
                        red -= i;
                        // repaint only queues a paint request, so the paint runs after this method
                        // returns and sees the clamped value rather than each step.
                        repaint();
                    }
                    if (red < 0) {
                        red = 0;
                    }
                    break;
                }
                case 2: {
                    for (int i = 1; i < 5; i++) {
                        green -= i;
                        repaint();
                    } if (green < 0) {
                        green = 0;
                    }
                    break;
                }
                case 3: {
                    for (int i = 1; i < 5; i++) {
                        blue -= i;
                        repaint();
                    }
                    if (blue < 0) {
                        blue = 0;
                    }
                    break;
                }
                case 4: {
                    for (int i = 1; i < 5; i++) {
                        alpha -= i;
                        repaint();
                    }
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    break;
                }
            }
        } else if (keyCode == -2) {
            switch (selected) {
                case 1: {
                    for (int i = 1; i < 5; i++) {
                        red += i;
                        repaint();
                    }
                    if (red > 255) {
                        red = 255;
                    }
                    break;
                }
                case 2: {
                    for (int i = 1; i < 5; i++) {
                        green += i;
                        repaint();
                    }
                    if (green > 255) {
                        green = 255;
                    }
                    break;
                }
                case 3: {
                    for (int i = 1; i < 5; i++) {
                        blue += i;
                        repaint();
                    }
                    if (blue > 255) {
                        blue = 255;
                    }
                    break;
                }
                case 4: {
                    for (int i = 1; i < 5; i++) {
                        alpha += i;
                        repaint();
                    }
                    if (alpha > 255) {
                        alpha = 255;
                    }
                    break;
                }
            }
        }
    }

    /**
     * -4 and -3 cycle selected forward and back through 1..4. -1 and -2 step the selected value by
     * one and wrap, so 0 with -1 gives 255 and 255 with -2 gives 0.
     */
    public final void keyPressed(int keyCode) {
        if (keyCode == -6) {
            // Targets 1 and 2 take only red, green and blue; alpha is applied only for target 3.
            if (pickTarget == 1) {
                photo.bgRed = red;
                photo.bgGreen = green;
                photo.bgBlue = blue;
            } else if (pickTarget == 2) {
                photo.fgRed = red;
                photo.fgGreen = green;
                photo.fgBlue = blue;
            } else if (pickTarget == 3) {
                photo.panelRed = red;
                photo.panelGreen = green;
                photo.panelBlue = blue;
                photo.panelAlpha = alpha;
                /*
                 *Sохраним цвет фона меню
                 */
                try {
                    // Values are stored as decimal text in the order red, green, blue, alpha; red
                    // 200 becomes the three bytes of "200". In a new store addRecord hands out ids
                    // 1 to 4 in that order, which the setRecord branch relies on when the store
                    // already exists.
                    if (!midlet.existRecordStore("MenuColor")) {
                        RecordStore record = RecordStore.openRecordStore("MenuColor", true);
                        byte rC[] = Integer.toString(red).getBytes();
                        byte gC[] = Integer.toString(green).getBytes();
                        byte bC[] = Integer.toString(blue).getBytes();
                        byte aC[] = Integer.toString(alpha).getBytes();
                        record.addRecord(rC, 0, rC.length);
                        record.addRecord(gC, 0, gC.length);
                        record.addRecord(bC, 0, bC.length);
                        record.addRecord(aC, 0, aC.length);
                        record.closeRecordStore();
                    } else {
                        // Overwrites ids 1..4 in place; if the existing store lacks any of them,
                        // setRecord throws and the catch below shows the alert.
                        RecordStore record = RecordStore.openRecordStore("MenuColor", true);
                        byte rC[] = Integer.toString(red).getBytes();
                        byte gC[] = Integer.toString(green).getBytes();
                        byte bC[] = Integer.toString(blue).getBytes();
                        byte aC[] = Integer.toString(alpha).getBytes();
                        record.setRecord(1, rC, 0, rC.length);
                        record.setRecord(2, gC, 0, gC.length);
                        record.setRecord(3, bC, 0, bC.length);
                        record.setRecord(4, aC, 0, aC.length);
                        record.closeRecordStore();
                    }
                } catch (Exception ee) {
                    // Any failure while saving shows an error alert, which returns to photo. By
                    // then the panel fields on photo are already set.
                    Alert alertr = new Alert("提示！", "提示！提示", null, AlertType.ERROR);
                    alertr.setTimeout(Alert.FOREVER);
                    Mobil_Photoshop.getDisplay(midlet).setCurrent(alertr, photo);
                    return;
                }
            }
            // Reached after a successful save, or directly for targets other than 3; the colour is
            // already on photo by now.
            photoDisplay.setCurrent(photo);
        } else if (keyCode == -7) {
            photoDisplay.setCurrent(photo);
        } else if (keyCode == -4) {
            selected++;
            if (selected > 4) {
                selected = 1;
            }
            repaint();
        } else if (keyCode == -3) {
            selected--;
            if (selected <= 0) {
                selected = 4;
            }
            repaint();

        } else if (keyCode == -1) {
            switch (selected) {
                case 1: {

                    red--;
                    if (red < 0) {
                        red = 255;
                    }
                    break;

                }
                case 2: {

                    green--;
                    if (green < 0) {
                        green = 255;
                    }
                    break;

                }
                case 3: {

                    blue--;
                    if (blue < 0) {
                        blue = 255;
                    }
                    break;

                }
                case 4: {

                    alpha--;
                    if (alpha < 0) {
                        alpha = 255;
                    }

                    break;

                }
            }
            repaint();

        } else if (keyCode == -2) {
            switch (selected) {
                case 1: {

                    red++;
                    if (red > 255) {
                        red = 0;
                    }
                    break;

                }
                case 2: {

                    green++;
                    if (green > 255) {
                        green = 0;
                    }
                    break;

                }
                case 3: {

                    blue++;
                    if (blue > 255) {
                        blue = 0;
                    }
                    break;

                }
                case 4: {

                    alpha++;
                    if (alpha > 255) {
                        alpha = 0;
                    }
                    break;

                }
            }
            repaint();

        }
    }

    ColorPickerCanvas(Mobil_Photoshop midlet, ImageEditor photoEditor,
            int initialR, int initialG, int initialB, int initialA, Display disp, int target) {
        this.midlet = midlet;

        selected = 1;
        swatch = null;
        this.barImage = null;
        this.setFullScreenMode(true);
        this.photo = photoEditor;
        this.initialRed = initialR;
        this.initialGreen = initialG;
        this.initialBlue = initialB;
        this.initialAlpha = initialA;
        red = this.initialRed;
        green = this.initialGreen;
        blue = this.initialBlue;
        alpha = this.initialAlpha;
        this.photoDisplay = disp;
        this.pickTarget = target;
        // Built once, by the same call that makes the swatch, with width 80, height 150, alpha 120
        // and colour 0,0,0; paint draws it behind the value labels.
        barImage = ImageEditor.createColorImage(80, 150, 120, 0, 0, 0);

    }
}
