/*
 * Places a line of text on the editor's image. showTextForm opens a form where the text is typed;
 * OK stores it and shows this canvas, where arrow keys move a crosshair at (textX, textY) with the
 * text drawn there in the foreground colour. -6 converts that screen position to image coordinates
 * and bakes the text into editor.mainImage through MixText. -5 reopens the form to edit the text,
 * and -7 or the form's back command returns to the editor without change.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

final class TextOverlayCanvas extends Canvas implements CommandListener {

    private ImageEditor editor = null;
    private Display photoDisplay = null;
    private TextField textF = null;
    private Form textForm = null;
    /**
     * Screen coordinates of the text's top-left corner, not image coordinates; no bounds are kept,
     * so they may go off-screen or negative.
     */
    private int textX = 0;
    private int textY = 0;
    private String text = "";
    private Command okCommand = null;
    private Command backCommand = null;
    private Font font = null;

    public final void showTextForm() {

        photoDisplay.setCurrent(textForm);
    }

    public final void paint(Graphics g) {


        g.setColor(editor.bgRed, editor.bgGreen, editor.bgBlue);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(editor.mainImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        // The preview is drawn straight onto the screen in the foreground colour without
        // brushAlpha, which only applies once -6 bakes the text.
        g.setColor(editor.fgRed, editor.fgGreen, editor.fgBlue);
        g.setFont(font);
        g.drawString(this.text, textX, textY, g.TOP | g.LEFT);
        g.setStrokeStyle(Graphics.DOTTED);
        g.setColor(255, 0, 0);
        // Red vertical and blue horizontal dotted lines cross at the text's anchor point.
        g.drawLine(textX, 0, textX, this.getHeight());
        g.setColor(0, 0, 255);
        g.drawLine(0, textY, this.getWidth(), textY);


        if (editor.backgroundImage != null) {

            g.drawImage(editor.backgroundImage, 0, getHeight(), g.BOTTOM | g.LEFT);
        }
        g.drawImage(editor.doneImage, 0, getHeight(), g.BOTTOM | g.LEFT);
        g.drawImage(editor.cancelImage, getWidth(), getHeight(), g.BOTTOM | g.RIGHT);
        String oz = "O'zgartirish";
        int len = font.stringWidth(oz);
        g.setColor(255, 255, 255);
        g.drawString(oz, this.getWidth() / 2 - len / 2, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            // The text shown and baked is whatever the field holds at OK; the canvas comes back
            // with the anchor where it was.
            this.text = textF.getString();
            this.repaint();
            photoDisplay.setCurrent(this);
        } else if (command == backCommand) {
            photoDisplay.setCurrent(editor);
        }
    }

    /**
     * Held arrows move the anchor 1+2+3+4 = 10 pixels per repeat event, against 1 pixel per press
     * in keyPressed; -3 and -4 act on x, -1 and -2 on y.
     */
    public final void keyRepeated(int keyCode) {
        switch (keyCode) {
            case -3: {
                for (int i = 1; i < 5; i++) {
                    this.textX -= i;
                }
                break;
            }
            case -4: {
                for (int i = 1; i < 5; i++) {
                    this.textX += i;
                }
                break;
            }
            case -1: {
                for (int i = 1; i < 5; i++) {
                    this.textY -= i;
                }
                break;
            }
            case -2: {
                for (int i = 1; i < 5; i++) {
                    this.textY += i;
                }
                break;
            }
        }

        this.repaint();
    }

    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -3: {
                textX -= 1;
                break;
            }
            case -4: {
                textX += 1;
                break;
            }
            case -1: {
                textY -= 1;
                break;
            }
            case -2: {
                textY += 1;
                break;
            }
            case -6: {

                // The image is drawn centred, so its top-left on screen is half the canvas size
                // minus half the image size; subtracting that gives image coordinates. Example:
                // canvas width 240, image width 200 and textX 120 give a left edge of 20 and x0
                // 100.
                int x0 = textX - (getWidth() / 2 - editor.mainImage.getWidth() / 2);
                int y0 = textY - (getHeight() / 2 - editor.mainImage.getHeight() / 2);
                // The text's opacity comes from editor.brushAlpha, which TransparencyPicker sets.
                editor.mainImage = MixText(editor.mainImage, x0, y0, text, editor.fgRed, editor.fgGreen, editor.fgBlue, editor.brushAlpha, font);
                editor.repaint();
                photoDisplay.setCurrent(editor);
                break;
            }
            case -5: {
                // Reopens the form with the field still holding the last text, since textF is
                // kept.
                photoDisplay.setCurrent(textForm);
                break;
            }
            case -7: {

                photoDisplay.setCurrent(editor);

                break;
            }
        }
        this.repaint();
    }

    // Renders the text into a temporary image and copies its text-coloured pixels
    // onto the image at (x0, y0) with the given alpha.
    private Image MixText(Image image, int x0, int y0, String text, int R, int G, int B,int brushAlpha, Font font)  {

        int width = image.getWidth();
        int height = image.getHeight();
        int sourceArray[] = new int[width * height];
        image.getRGB(sourceArray, 0, width, 0, 0, width, height);

        int tFontWidth = font.stringWidth(text);
        if (tFontWidth == 0) {
            // No text, nothing to write: an image can't be zero pixels wide.
            return image;
        }
        int tFontHeight = font.getHeight();
        Image tImage = Image.createImage(tFontWidth, tFontHeight);
        Graphics ig = tImage.getGraphics();
        // The background gets each channel's complement, 255 - value, which can never equal the
        // value since 255 is odd, so only pixels in the exact text colour match below. Example: R
        // 200 gives a background red of 55.
        ig.setColor(255-R, 255-G, 255-B);
        ig.fillRect(0, 0, tImage.getWidth(), tImage.getHeight());
        ig.setColor(R, G, B);
        ig.setFont(font);
        ig.drawString(text, 0, 0, Graphics.TOP | Graphics.LEFT);

        int tArray[] = new int[tFontWidth * tFontHeight];

        tImage.getRGB(tArray, 0, tFontWidth, 0, 0, tFontWidth, tFontHeight);

        int tR = 0;
        int tB = 0;
        int tG = 0;
        // Walks the text image column by column; i + x0 and j + y0 give the position in the target
        // image.
        for (int i = 0; i < tFontWidth; i++) {
            for (int j = 0; j < tFontHeight; j++) {
                tR = (tArray[j * tFontWidth + i] >> 16) & 0xff;
                tG = (tArray[j * tFontWidth + i] >> 8) & 0xff;

                tB = tArray[j * tFontWidth + i] & 0xff;
                if (tR == R && tG == G && tB == B) {
                    int px = i + x0;
                    int py = y0 + j;
                    // text pixels outside the image are skipped
                    if (px >= 0 && px < width && py >= 0 && py < height) {
                        // The alpha byte comes from brushAlpha, not from the source pixel. A
                        // matched text pixel therefore replaces the image pixel outright, with
                        // brushAlpha 0..255 as its opacity.
                        sourceArray[py * width + px] = (tR << 16) + (tG << 8) + tB+ (brushAlpha << 24);
                    }
                }
            }
        }

        // The result is a new image; the source image is only read, and keyPressed replaces
        // editor.mainImage by assignment.
        return Image.createRGBImage(sourceArray, width, height, true);
    }

    /**
     * Builds the form once; the same form and field are reused for every showTextForm call and
     * every -5.
     */
    TextOverlayCanvas(Mobil_Photoshop midlet, ImageEditor photo, Display photoDisplay) {
        this.setFullScreenMode(true);
        this.textX = this.getWidth() / 2;
        this.textY = this.getHeight() / 2;
        this.editor = photo;
        this.photoDisplay = photoDisplay;
        // The field accepts up to 50 characters of any kind.
        textF = new TextField("Yozuvni kiriting:", "", 50, TextField.ANY);
        textForm = new Form("Yozuvni qo'yish");
        textForm.append(textF);
        textForm.append("Kop yozuv ramsga sig'maydi");
        okCommand = new Command("Ок", Command.SCREEN, 1);
        backCommand = new Command("Orqaga", Command.EXIT, 1);
        textForm.addCommand(okCommand);
        textForm.addCommand(backCommand);
        textForm.setCommandListener(this);

        // The same small system font serves the preview, the hint text and MixText, so the baked
        // text matches what was previewed.
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);


    }
}
