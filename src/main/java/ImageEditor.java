/*
 * Implements a full-screen MIDP canvas that shows one editable image and applies pixel effects to
 * it. The effects run here read mainImage into an ARGB int array with getRGB, rewrite the pixels,
 * and replace mainImage with a new image built by Image.createRGBImage. Other menu entries open
 * separate screens that receive this canvas and work on it from outside. Key and pointer input
 * flow into keyPressed, which dispatches on mode and on which overlay is open: the left menu of
 * six categories, the right list of six effect groups, or neither. paint redraws everything from
 * these fields, and it also sets zoomed and, when a layer exists, mode 1, which the key handlers
 * read afterwards.
 */
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * State lives in instance fields shared by paint and the input handlers. The handlers change flags
 * and selection indexes and then call repaint, and paint rebuilds every overlay from those values.
 */
public final class ImageEditor extends Canvas 
{
    /**
     * The image being edited. Each in-place effect builds a new Image from its pixels and assigns
     * it here, so code still holding the old reference keeps the unedited version.
     */
    public Image mainImage;
    /**
     * Translucent black strip, as wide as the screen and 20 pixels tall, built in the constructor.
     * It is drawn along the bottom edge behind the soft-key icons whenever the image is not
     * zoomed.
     */
    public Image backgroundImage;
    /**
     * Optional overlay drawn centred on toolX and toolY above mainImage. While it is non-null,
     * every paint forces mode to 1, so the arrow keys move it and GAME_C and GAME_D change its
     * opacity.
     */
    public Image layerImage;
    /**
     * Background of the details dialog. It is recreated on each paint while fileInfoVisible is set
     * and is set to null when the dialog is dismissed with the -6 key.
     */
    private Image dialogImage;
    /**
     * Soft-key icon for the menu, drawn at the bottom-left corner. When no overlay is open,
     * pointerPressed uses its size as the hit box for both bottom corners.
     */
    private Image menuImage;
    /**
     * Close icon shown while an overlay is open: at the bottom right with the left menu and at the
     * bottom left with the right list. pointerPressed tests the same corner in each case.
     */
    public Image cancelImage;
    private Image moreImage;
    public Image doneImage;
    /**
     * Toggle for the on-screen keyboard, centred at the bottom. It and the five arrow and fire
     * images are loaded only when the canvas reports pointer support, and paint draws them only
     * when hasPointerEvents is true.
     */
    private Image keyImage;
    private Image upArrowImage;
    private Image downArrowImage;
    private Image leftArrowImage;
    private Image rightArrowImage;
    private Image fireImage;
    /**
     * Foreground colour channels, each 0..255. They fill the front swatch at the top right and are
     * handed to the foreground colour picker together with brushAlpha.
     */
    public int fgRed;
    public int fgGreen;
    public int fgBlue;
    /**
     * Background colour. paint clears the whole canvas with it before drawing the image, and it
     * fills the rear swatch. The background picker receives it together with opacity.
     */
    public int bgRed;
    public int bgGreen;
    public int bgBlue;
    /**
     * Divisor used by the pixelate effect: the image is shrunk by this factor and then stretched
     * back. With 5, a 200 x 150 image passes through 40 x 30, which gives blocks about 5 pixels
     * wide.
     */
    private int resizeFactor;
    /**
     * Layer opacity in 0..255. GAME_C and GAME_D step it by 5 in mode 1 and clamp it at both ends.
     * It also seeds ScaleScreen and the background colour picker, and other classes can write it
     * through setOpacity.
     */
    private int opacity;
    /**
     * Size of the image as loaded in the constructor, which is handed to ResizeScreen. Other
     * classes read and write it through the static accessors at the end of the class.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * The most recent channel screen opened from the tools submenu. Each open replaces it with a
     * new ChannelScreen and makes that screen the current displayable.
     */
    public ChannelScreen subScreen;
    /**
     * The latest ScreenLoader started from a menu item. A new one is created and started each
     * time, with argument 0 from the file menu and 2 from the tools menu.
     */
    private ScreenLoader workerThread;
    /**
     * Input mode read by keyPressed. In mode 0 the arrow keys scroll a zoomed image and open the
     * menus. Mode 1 is forced by paint while layerImage exists and moves that layer. Mode 2 is set
     * by tools item 5 and steps through the effectCache levels with LEFT and RIGHT.
     */
    private int mode;
    /**
     * Alpha handed to the transparency picker and to the foreground colour picker. It starts at
     * 255.
     */
    public int brushAlpha;
    /**
     * Screen position of the layer's centre. It starts at the canvas centre and moves 5 pixels for
     * each arrow key in mode 1.
     */
    private int toolX;
    private int toolY;
    private int reserved;
    /**
     * Index of the effectCache level shown in mode 2. The LEFT and RIGHT handlers keep it within
     * 0..getLevelCount() - 1, and it is reset to 0 when mode 2 is entered.
     */
    private int levelIndex;
    /**
     * Prepared image levels for mode 2. Entering mode 2 sets it to null, and the mode 2 key branch
     * ignores input until another class supplies a cache through setEffectCache.
     */
    private ImageEffects effectCache;
    /**
     * Background of the left menu or right list panel. It is rebuilt on every paint while an
     * overlay is open and dropped when the menu closes. The menu UP handler reads its height, so
     * that handler relies on a paint having run since the menu opened.
     */
    private Image menuPanelImage;
    /**
     * Background of the open submenu in either overlay, rebuilt on every paint that shows one.
     */
    private Image submenuImage;
    /**
     * menuOpen shows the left category menu and listOpen shows the right effect list. paint draws
     * an overlay only when exactly one of the two is set. submenuOpen and subListOpen add the
     * second-level panel of each.
     */
    private boolean menuOpen;
    private boolean submenuOpen;
    private boolean listOpen;
    private boolean subListOpen;
    /**
     * Whether the on-screen arrows and fire button are shown above the keyboard toggle. It is
     * toggled by the -5 key in mode 0 and by tapping the toggle.
     */
    private boolean keyboardVisible;
    /**
     * Vertical cursor kept in step with selectedCategory. UP subtracts one row height and DOWN
     * adds 25, each wrapping within a band below mid-screen, and closing the menu resets it.
     */
    private int menuCursorY;
    /**
     * One MenuCategory per top-level menu entry. The constructor fills in their labels.
     */
    private MenuCategory fileMenu;
    private MenuCategory toolsMenu;
    private MenuCategory effectsMenu;
    private MenuCategory settingsMenu;
    private MenuCategory miscMenu;
    private MenuCategory exitMenu;
    /**
     * The six categories in display order. selectedCategory is the index into this array, and the
     * FIRE handler switches on that index, so reordering the array changes which actions run.
     */
    private MenuCategory[] menuCategories;
    /**
     * One MenuItem per group in the right-hand effect list. The constructor writes item labels
     * straight into their items arrays.
     */
    private MenuItem toolItems;
    private MenuItem effectItems;
    private MenuItem transparencyItems;
    private MenuItem channelItems;
    private MenuItem miscItems;
    private MenuItem gradientItems;
    /**
     * The six effect groups in display order. selectedEffect indexes this array and the -5 handler
     * picks actions by that index, so the order here must match those branches.
     */
    private MenuItem[] effectLists;
    /**
     * Row selected in the left menu, 0..5, wrapped by UP and DOWN.
     */
    private int selectedCategory;
    /**
     * Row selected in the open submenu. It wraps within the selected category's item count and
     * resets to 0 when the submenu or the menu closes.
     */
    private int selectedItem;
    /**
     * Group selected in the right list, wrapped within effectLists.length.
     */
    private int selectedEffect;
    /**
     * Row selected in the open sublist, wrapped within the selected group's item count.
     */
    private int selectedSubItem;
    /**
     * Colour and alpha of every menu and list panel. The panel colour picker receives and edits
     * these values. The default alpha of 60 leaves the image visible through the panels.
     */
    public int panelAlpha;
    public int panelRed;
    public int panelGreen;
    public int panelBlue;
    /**
     * Set by the file menu's details item. While it is set, paint draws the details dialog and the
     * done icon, and the next -6 key in mode 0 clears it.
     */
    private boolean fileInfoVisible;
    /**
     * Written only by paint: true when mainImage is larger than the screen in either direction.
     * Scrolling keys, the bottom strip and the scroll bars all depend on it.
     */
    private boolean zoomed;
    /**
     * Path handed to FileLoader and shown in the details dialog.
     */
    public String filePath;
    public String appName;
    private String fileType;
    /**
     * File size in bytes. The details dialog shows it as kilobytes with two truncated decimals.
     */
    public int fileSize;
    /**
     * Screen position of mainImage's centre while the image is zoomed. The scroll handlers keep
     * viewX roughly within W - imageW/2 .. imageW/2, where W is the canvas width, so an image edge
     * does not move inside the screen.
     */
    private int viewX;
    private int viewY;
    public int historyLimit;
    /**
     * Small plain system font used for every menu label. Panel row heights are derived from its
     * height.
     */
    private Font menuFont;
    /**
     * Result of Canvas.hasPointerEvents, cached once in the constructor. It controls whether the
     * on-screen keyboard is drawn.
     */
    private boolean hasPointerEvents;
    /**
     * Owning midlet. It gives access to the Display and to shared image helpers such as
     * resizeImage and TransparentImage.
     */
    private final Mobil_Photoshop midlet;

    /**
     * Builds a width x height image filled with one ARGB colour. Each channel is expected in
     * 0..255; a larger value would carry into the neighbouring byte. For alpha 100 and black the
     * pixel is 100 << 24, and an alpha above 127 still gives the right top byte because the shift
     * simply wraps into the sign bit.
     */
    public static Image createColorImage(int width, int height, int alpha, int red, int green, int blue) 
    {
        int[] colorArray = new int[width * height];

        for(int i = 0; i < colorArray.length; ++i) 
        {
            colorArray[i] = (red << 16) + (green << 8) + blue + (alpha << 24);
        }
        return Image.createRGBImage(colorArray, width, height, true);
    }

    /**
     * Returns a copy that keeps only one colour channel: 1 keeps red, 2 green and 3 blue. The
     * other two channels become 0 and alpha is kept. Any other channel value returns an unchanged
     * copy.
     */
    private static Image keepChannel(Image sourceImage, int channel) 
    {
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();
        int[] pixelArray = new int[width * height];
        sourceImage.getRGB(pixelArray, 0, width, 0, 0, width, height);
        if(channel == 1) 
        {
            for(int i = 0; i < pixelArray.length; ++i) 
            {
                // The arithmetic shift makes alpha negative for values above 127. Shifting it back
                // left by 24 below discards the extra sign bits, so the top byte is restored
                // exactly. The same extract-and-restore pattern recurs throughout this class.
                int alpha = pixelArray[i] >> 24;
                // A pixel with red 255, green 64 and blue 32 comes out as pure red 255 at its
                // original alpha.
                pixelArray[i] = ((pixelArray[i] >> 16 & 255) << 16) + (alpha << 24);
            }
        }
        else if(channel == 2) 
        {
            for(int i = 0; i < pixelArray.length; ++i) 
            {
                int alpha = pixelArray[i] >> 24;
                pixelArray[i] = ((pixelArray[i] >> 8 & 255) << 8) + (alpha << 24);
            }
        }
        else if(channel == 3) 
        {
            for(int i = 0; i < pixelArray.length; ++i) 
            {
                int alpha = pixelArray[i] >> 24;
                pixelArray[i] = (pixelArray[i] & 255) + (alpha << 24);
            }
        }
        return Image.createRGBImage(pixelArray, width, height, true);
    }

    /**
     * Returns a copy with a random alpha per pixel. Each value is drawn from 0..254 and capped at
     * the pixel's own alpha, so no pixel becomes more opaque. A new Random is created per call, so
     * every run gives a different pattern.
     */
    private static Image addNoise(Image sourceImage) 
    {
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();
        int[] pixelArray = new int[width * height];
        sourceImage.getRGB(pixelArray, 0, width, 0, 0, width, height);
        Random random = new Random();
        // These print a sampled alpha and one random value to standard output. Math.min keeps the
        // sampled index inside arrays with fewer than 201 pixels. The returned image does not
        // depend on what is printed.
        System.out.print(pixelArray[Math.min(200, pixelArray.length - 1)] >> 24);
        System.out.print(Math.abs(random.nextInt() % 255));

        for(int i = 0; i < pixelArray.length; ++i) 
        {
            // Masking and then shifting with >>> gives alpha as 0..255. The comparison below needs
            // this unsigned value: with >> an alpha above 127 would be negative, and every noise
            // value would exceed it.
            int alpha = (pixelArray[i] & -16777216) >>> 24;
            int red = pixelArray[i] >> 16 & 255;
            int green = pixelArray[i] >> 8 & 255;
            int blue = pixelArray[i] & 255;
            int noise;
            // Math.abs(random.nextInt() % 255) lies in 0..254. Noise that exceeds the current
            // alpha is replaced by that alpha, so fully transparent pixels stay transparent. The
            // colour channels are left as they were.
            if((noise = Math.abs(random.nextInt() % 255)) > alpha) 
            {
                noise = alpha;
            }
            pixelArray[i] = (red << 16) + (green << 8) + blue + (noise << 24);
        }
        return Image.createRGBImage(pixelArray, width, height, true);
    }

    /**
     * Turns mainImage into pure black and white, keeping alpha. If the plain average of red, green
     * and blue is above 128 the pixel becomes white, otherwise black. For example, (200, 150, 40)
     * averages 130 and becomes white, while (130, 128, 127) averages 128 and becomes black.
     */
    private void binarize() 
    {
        int width = mainImage.getWidth();
        int height = mainImage.getHeight();
        int[] pixelArray = new int[width * height];
        mainImage.getRGB(pixelArray, 0, width, 0, 0, width, height);

        for(int i = 0; i < pixelArray.length; ++i) 
        {
            int alpha = pixelArray[i] >> 24;
            if(((pixelArray[i] >> 16 & 255) + (pixelArray[i] >> 8 & 255) + 
                    (pixelArray[i] & 255)) / 3 > 128) 
            {
                // 16777215 sets all three colour bytes to 255, and adding alpha << 24 restores the
                // original top byte.
                pixelArray[i] = 16777215 + (alpha << 24);
            }
            else 
            {
                pixelArray[i] = 0 + (alpha << 24);
            }
        }
        // Unlike the static helpers, this writes mainImage itself and requests a repaint.
        mainImage = Image.createRGBImage(pixelArray, width, height, true);
        repaint();
    }

    /**
     * Returns an image twice as wide as the source. The left half is the source and the right half
     * is its mirror, so a row a b c becomes a b c c b a.
     */
    private static Image mirrorHorizontal(Image sourceImage) 
    {
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();
        int[] pixelArray = new int[width * height];
        int[] mirroredArray = new int[width * height << 1];
        sourceImage.getRGB(pixelArray, 0, width, 0, 0, width, height);

        for(int i = 0; i < width; ++i) 
        {
            for(int j = 0; j < height; ++j) 
            {
                // Row j starts at j * width * 2 in the doubled array. The first write copies
                // column i. The second places the same pixel at 2 * width - 1 - i, so column 0
                // lands in the last column.
                mirroredArray[(j * width << 1) + i] = pixelArray[j * width + i];
                mirroredArray[(j * width << 1) + width * 2 - i - 1] = pixelArray[j * 
                        width + i];
            }
        }
        return Image.createRGBImage(mirroredArray, width << 1, height, true);
    }

    /**
     * Returns an image twice as tall as the source. The top half is the source and the bottom half
     * is an upside-down copy, so rows r0 r1 become r0 r1 r1 r0.
     */
    private static Image mirrorVertical(Image sourceImage) 
    {
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();
        int[] pixelArray = new int[width * height];
        int[] mirroredArray = new int[width * height << 1];
        sourceImage.getRGB(pixelArray, 0, width, 0, 0, width, height);

        for(int i = 0; i < width; ++i) 
        {
            for(int j = 0; j < height; ++j) 
            {
                mirroredArray[j * width + i] = pixelArray[j * width + i];
                // Row j is mirrored to row 2 * height - 1 - j. With height 2, row 0 goes to row 3
                // and row 1 goes to row 2.
                mirroredArray[(height * 2 - 1 - j) * width + i] = pixelArray[j * width + 
                        i];
            }
        }
        return Image.createRGBImage(mirroredArray, width, height << 1, true);
    }

    /**
     * Gives every non-transparent pixel of mainImage the same alpha, then makes this canvas
     * current and repaints. The level is scaled by 17, so 0..15 covers 0..255: level 8 gives alpha
     * 136 and level 15 gives 255.
     */
    public final void setTransparency(int transparencyLevel) 
    {
        int width = mainImage.getWidth();
        int height = mainImage.getHeight();
        int[] pixelArray = new int[width * height];
        mainImage.getRGB(pixelArray, 0, width, 0, 0, width, height);

        for(int i = 0; i < width * height; ++i) 
        {
            // A zero top byte means the pixel is fully transparent. Such pixels keep alpha 0, so
            // transparent areas do not reappear. The >> 24 result is non-zero for every other
            // alpha, including alphas above 127.
            if(pixelArray[i] >> 24 == 0) 
            {
                pixelArray[i] &= 16777215;
            }
            else 
            {
                // Multiplication binds tighter than the shift, so this is (level * 17) << 24 ORed
                // with the colour bytes.
                pixelArray[i] = pixelArray[i] & 16777215 | transparencyLevel * 17 << 24;
            }
        }
        mainImage = Image.createRGBImage(pixelArray, width, height, true);
        // Making this canvas current again returns the display to the editor from whatever screen
        // was showing when this was called.
        Mobil_Photoshop.getDisplay(this.midlet).setCurrent(this);
        repaint();
    }

    /**
     * Returns a copy whose alpha ramps linearly across the image and never rises above a pixel's
     * existing alpha. Direction 0 ramps from transparent at the top to opaque at the bottom and
     * direction 1 is the reverse. Direction 2 ramps from left to right and direction 3 from right
     * to left.
     */
    private static Image fadeGradient(Image sourceImage, int startValue, int endValue, 
            int direction) 
    {
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();
        int[] pixelArray = new int[width * height];
        sourceImage.getRGB(pixelArray, 0, width, 0, 0, width, height);
        double stepSize = 0.0;
        // The step is 255 spread over the length of the ramp. For a height of 100 it is 2.55, so
        // row 40 gets alpha 102. With any other direction the step stays 0.
        if(direction == 0 || direction == 1) 
        {
            stepSize = 255.0 / height;
        }
        else if(direction == 2 || direction == 3) 
        {
            stepSize = 255.0 / width;
        }

        for(int i = 0; i < width; ++i) 
        {
            for(int j = 0; j < height; ++j) 
            {
                int alpha = (pixelArray[j * width + i] & -16777216) >>> 24;
                int red = pixelArray[j * width + i] >> 16 & 255;
                int green = pixelArray[j * width + i] >> 8 & 255;
                int blue = pixelArray[j * width + i] & 255;
                // newAlpha starts at 0. A direction outside 0..3 therefore matches no branch and
                // leaves every pixel fully transparent.
                int newAlpha = 0;
                if(direction == 0) 
                {
                    if((newAlpha = (int)(j * stepSize)) > alpha) 
                    {
                        newAlpha = alpha;
                    }
                }
                else if(direction == 1) 
                {
                    // Counting from the bottom, row 0 gets (height - 0) * step = 255 and the last
                    // row gets one step.
                    if((newAlpha = (int)((height - j) * stepSize)) > alpha) 
                    {
                        newAlpha = alpha;
                    }
                }
                else if(direction == 2) 
                {
                    if((newAlpha = (int)(i * stepSize)) > alpha) 
                    {
                        newAlpha = alpha;
                    }
                }
                else if(direction == 3 && (newAlpha = (int)((width - i) * 
                        stepSize)) > alpha) 
                {
                    newAlpha = alpha;
                }
                // The colour bytes are rebuilt unchanged and only the top byte is replaced.
                // Because alpha was extracted unsigned, the cap above compares correctly for
                // alphas above 127.
                pixelArray[j * width + i] = (red << 16) + (green << 8) + blue + 
                        (newAlpha << 24);
            }
        }
        return Image.createRGBImage(pixelArray, width, height, true);
    }

    /**
     * Called only by the sharpening effect, effects-menu item 5, to brighten a boosted channel.
     */
    private static int lighten(int value, int increment) 
    {
        int result;
        // This returns value + increment kept within 0..255; with 20, 240 gives 255 and 100 gives
        // 120.
        if((result = value + increment) > 255) 
        {
            result = 255;
        }
        else if(result < 0) 
        {
            result = 0;
        }
        return result;
    }

    /**
     * Counterpart of lighten, used by the same effect for pixels darker than their right
     * neighbour.
     */
    private static int darken(int value, int decrement) 
    {
        int result;
        // This returns value - decrement kept within 0..255; with 20, 15 gives 0 and 100 gives
        // 80.
        if((result = value - decrement) < 0) 
        {
            result = 0;
        }
        else if(result > 255) 
        {
            result = 255;
        }
        return result;
    }

    /**
     * Redraws the whole canvas from state in this order: background, image, layer, colour
     * swatches, bottom strip, one of three overlay states, and finally the on-screen keyboard.
     * Overlay panels are built as new images on every call. It also writes zoomed and, when a
     * layer exists, mode; the key handlers read both afterwards.
     */
    public final void paint(Graphics graphics) 
    {
        // Clearing with the background colour first means any area the image does not cover shows
        // that colour.
        graphics.setColor(this.bgRed, this.bgGreen, this.bgBlue);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        if(mainImage != null) 
        {
            // These locals shadow the imageWidth and imageHeight fields and hold the current size
            // of mainImage.
            int imageWidth = mainImage.getWidth();
            int imageHeight = mainImage.getHeight();
            // Images that fit the screen are centred and zoomed is cleared. Otherwise viewX and
            // viewY give the image centre. The key handlers read
            // zoomed as it was set by the last paint.
            if(imageWidth <= this.getWidth() && imageHeight <= this.getHeight()) 
            {
                this.zoomed = false;
                graphics.drawImage(mainImage, this.getWidth() / 2, this.getHeight() / 2, 
                        Graphics.HCENTER | Graphics.VCENTER);
            }
            else 
            {
                this.zoomed = true;
                graphics.drawImage(mainImage, this.viewX, this.viewY, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        // While a layer exists, each paint restores mode to 1, even if a menu action set it to 0
        // or 2, so the layer keeps control of the arrow keys.
        if(layerImage != null) 
        {
            this.mode = 1;
            graphics.drawImage(layerImage, this.toolX, this.toolY, Graphics.HCENTER | Graphics.VCENTER);
        }
        // Draws two overlapping 10-pixel swatches at the top right. The rear one is in the
        // background colour with a foreground outline. The front one, 5 pixels lower and to the
        // left, is in the foreground colour with a background outline.
        graphics.setColor(this.bgRed, this.bgGreen, this.bgBlue);
        graphics.fillRect(this.getWidth() - 15, 5, 10, 10);
        graphics.setColor(this.fgRed, this.fgGreen, this.fgBlue);
        graphics.drawRect(this.getWidth() - 15, 5, 10, 10);
        graphics.setColor(this.fgRed, this.fgGreen, this.fgBlue);
        graphics.fillRect(this.getWidth() - 20, 10, 10, 10);
        graphics.setColor(this.bgRed, this.bgGreen, this.bgBlue);
        graphics.drawRect(this.getWidth() - 20, 10, 10, 10);

        // The strip is skipped while zoomed because the scroll bars use the bottom edge then.
        if(!this.zoomed) 
        {
            graphics.drawImage(backgroundImage, 0, this.getHeight() - 20, Graphics.TOP | Graphics.LEFT);
        }
        if(this.menuOpen && !this.listOpen) 
        {
            // Panel width is the first category title's width plus 10, plus a further 20. Panel
            // height is six rows of fontHeight + 4. With a 14-pixel font the panel is 108 pixels
            // tall and each row is 18.
            int textWidth = this.menuFont.stringWidth("Fayl") + 10;
            int fontHeight = this.menuFont.getHeight();
            menuPanelImage = createColorImage(textWidth + 20, menuCategories.length * 
                    (fontHeight + 4), this.panelAlpha, this.panelRed, this.panelGreen, 
                    this.panelBlue);
            // Anchored BOTTOM | LEFT, the panel grows upward from the bottom-left corner.
            graphics.drawImage(menuPanelImage, 0, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            // Grey border around the panel, one pixel shorter than the panel so it stays on
            // screen.
            graphics.setColor(188, 188, 188);
            graphics.drawRect(0, this.getHeight() - menuPanelImage.getHeight(), 
                    menuPanelImage.getWidth(), menuPanelImage.getHeight() - 1);
            // The category highlight is drawn only while no submenu is open. Its height is the
            // panel height divided by the category count, and it sits that many pixels times
            // selectedCategory below the panel top. With 18-pixel rows, category 2 starts 36
            // pixels below the panel top.
            if(!this.submenuOpen) 
            {
                graphics.drawImage(this.midlet.GraduallyChangedLineImage(menuPanelImage.getWidth() - 1, 
                        menuPanelImage.getHeight() / menuCategories.length, 0, 0, 0, 255, 255, 
                        255), 1, this.getHeight() - menuPanelImage.getHeight() + 
                        menuPanelImage.getHeight() / menuCategories.length * 
                        this.selectedCategory, Graphics.TOP | Graphics.LEFT);
            }
            graphics.setColor(255, 255, 255);
            graphics.setFont(this.menuFont);

            // Each title sits 2 pixels below the top of its row. The row pitch uses the same
            // integer division of the panel height as the highlight.
            for(int i = 0; i < menuCategories.length; ++i) 
            {
                graphics.drawString(menuCategories[i].getTitle(), 2, this.getHeight() - 
                        menuPanelImage.getHeight() + menuPanelImage.getHeight() / 
                        menuCategories.length * i + 4 - 2, Graphics.TOP | Graphics.LEFT);
                // Categories with a submenu get a right-pointing triangle at x = textWidth + 7. It
                // is one font height tall, with its tip half a font height further right.
                if(menuCategories[i].hasSubmenu) 
                {
                    graphics.fillTriangle(textWidth + 7, this.getHeight() - 
                            menuPanelImage.getHeight() + 4 - 2 + 
                            menuPanelImage.getHeight() / menuCategories.length * i, 
                            textWidth + 7, this.getHeight() - menuPanelImage.getHeight() + 
                            4 - 2 + menuPanelImage.getHeight() / menuCategories.length * 
                            i + fontHeight, textWidth + 7 + fontHeight / 2, 
                            this.getHeight() - menuPanelImage.getHeight() + 
                            menuPanelImage.getHeight() / menuCategories.length * i + 
                            fontHeight / 2 + 4 - 2);
                }
            }
            // The submenu is as wide as one of the file-menu labels plus 30 and has one fontHeight
            // + 4 row per item of the selected category.
            if(this.submenuOpen) 
            {
                int subTextWidth = this.menuFont.stringWidth("Saqlab qoyish") + 10;
                this.submenuImage = createColorImage(subTextWidth + 20, 
                        menuCategories[this.selectedCategory].getItemCount() * (fontHeight + 4), 
                        this.panelAlpha, this.panelRed, this.panelGreen, this.panelBlue);
                graphics.setColor(188, 188, 188);
                // Overflow test, repeated twice below with the same expression. The submenu would
                // start at the middle of the selected row; if its bottom would pass the screen
                // bottom, it is anchored to the bottom edge instead. With a 320-pixel screen, a
                // 14-pixel font and the 12-item category 1, the start is 239, and 239 + 216
                // exceeds 320, so it is bottom-anchored. All three copies must change together.
                if(this.getHeight() - menuPanelImage.getHeight() + 4 - 2 + fontHeight / 2 
                        + menuPanelImage.getHeight() / menuCategories.length * 
                        this.selectedCategory + this.submenuImage.getHeight() > 
                        this.getHeight()) 
                {
                    graphics.drawImage(this.submenuImage, menuPanelImage.getWidth(), 
                            this.getHeight() - 1, Graphics.BOTTOM | Graphics.LEFT);
                    graphics.drawRect(menuPanelImage.getWidth(), this.getHeight() - 
                            this.submenuImage.getHeight() - 1, 
                            this.submenuImage.getWidth(), 
                            this.submenuImage.getHeight() - 1);
                }
                else 
                {
                    graphics.drawImage(this.submenuImage, menuPanelImage.getWidth(), 
                            this.getHeight() - menuPanelImage.getHeight() + 4 - 2 + 
                            menuPanelImage.getHeight() / menuCategories.length * 
                            this.selectedCategory + fontHeight / 2, Graphics.TOP | Graphics.LEFT);
                    graphics.drawRect(menuPanelImage.getWidth(), this.getHeight() - 
                            menuPanelImage.getHeight() + 4 - 2 + 
                            menuPanelImage.getHeight() / menuCategories.length * 
                            this.selectedCategory + fontHeight / 2, 
                            this.submenuImage.getWidth(), this.submenuImage.getHeight());
                }
                graphics.setColor(188, 188, 0);
                // Highlight strip for the submenu, one submenu row tall and one pixel narrower
                // than the panel so the border stays visible.
                Image highlightImage = 
                        this.midlet.GraduallyChangedLineImage(subTextWidth + 20 - 1, 
                        this.submenuImage.getHeight() / 
                        menuCategories[this.selectedCategory].getItemCount(), 0, 0, 0, 255, 255, 
                        255);
                if(this.getHeight() - menuPanelImage.getHeight() + 4 - 2 + fontHeight / 2 
                        + menuPanelImage.getHeight() / menuCategories.length * 
                        this.selectedCategory + this.submenuImage.getHeight() > 
                        this.getHeight()) 
                {
                    // In the bottom-anchored case, the highlight is offset in whole rows from the
                    // submenu top, which is the screen bottom minus the submenu height minus 1.
                    graphics.drawImage(highlightImage, menuPanelImage.getWidth() + 1, 
                            this.getHeight() - this.submenuImage.getHeight() - 1 + 
                            this.submenuImage.getHeight() / 
                            menuCategories[this.selectedCategory].getItemCount() * 
                            this.selectedItem, Graphics.TOP | Graphics.LEFT);
                }
                else 
                {
                    // In the top-anchored case, the same row offset is measured from the submenu's
                    // start at the middle of the selected category row.
                    graphics.drawImage(highlightImage, menuPanelImage.getWidth() + 1, 
                            this.getHeight() - menuPanelImage.getHeight() + 4 - 2 + 
                            menuPanelImage.getHeight() / menuCategories.length * 
                            this.selectedCategory + fontHeight / 2 + this.selectedItem * 
                            (this.submenuImage.getHeight() / 
                            menuCategories[this.selectedCategory].getItemCount()), Graphics.TOP | Graphics.LEFT);
                }
                if(this.getHeight() - menuPanelImage.getHeight() + 4 - 2 + fontHeight / 2 
                        + menuPanelImage.getHeight() / menuCategories.length * 
                        this.selectedCategory + this.submenuImage.getHeight() > 
                        this.getHeight()) 
                {
                    graphics.setColor(255, 255, 255);

                    // Labels follow the same two anchors as the panel, 2 pixels in from its left
                    // edge and 2 pixels below each row top.
                    for(int i = 0; i < menuCategories[this.selectedCategory].getItemCount(); ++i)
                    {
                        graphics.drawString(menuCategories[this.selectedCategory].items[i], 
                                menuPanelImage.getWidth() + 2, this.getHeight() - 
                                this.submenuImage.getHeight() - 1 + 4 - 2 + 
                                this.submenuImage.getHeight() / 
                                menuCategories[this.selectedCategory].getItemCount() * i, Graphics.TOP | Graphics.LEFT);
                    }
                }
                else 
                {
                    for(int i = 0; i < menuCategories[this.selectedCategory].getItemCount(); ++i) 
                    {
                        graphics.setColor(255, 255, 255);
                        graphics.drawString(menuCategories[this.selectedCategory].items[i], 
                                menuPanelImage.getWidth() + 2, this.getHeight() - 
                                menuPanelImage.getHeight() + 4 - 2 + 
                                menuPanelImage.getHeight() / menuCategories.length * 
                                this.selectedCategory + fontHeight / 2 + 
                                this.submenuImage.getHeight() / 
                                menuCategories[this.selectedCategory].getItemCount() * i, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
            graphics.setColor(255, 255, 255);
            // The close button sits at the bottom right, and
            // pointerPressed tests the same corner to close the menu.
            graphics.drawImage(cancelImage, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        }
        // Right-hand effect list. Its rows are fontHeight + 5 tall, one pixel more than the left
        // menu, and the group label offsets use 5 - 2 to match.
        if(!this.menuOpen && this.listOpen) 
        {
            int textWidth = this.menuFont.stringWidth("Fayl") + 10;
            int fontHeight = this.menuFont.getHeight();
            menuPanelImage = createColorImage(textWidth + 20, effectLists.length * 
                    (fontHeight + 5), this.panelAlpha, this.panelRed, this.panelGreen, 
                    this.panelBlue);
            // Anchored at the bottom-right corner one pixel above the screen bottom, so the list
            // grows upward and leftward.
            graphics.drawImage(menuPanelImage, getWidth(), getHeight() - 1, Graphics.BOTTOM | Graphics.RIGHT);
            graphics.setColor(188, 188, 188);
            graphics.drawRect(getWidth() - menuPanelImage.getWidth() - 1, getHeight() - 
                    menuPanelImage.getHeight() - 1, menuPanelImage.getWidth() - 1, 
                    menuPanelImage.getHeight() - 1);
            graphics.setColor(255, 255, 255);
            graphics.setFont(this.menuFont);
            // While the list is open the close icon moves to the bottom left, which is the corner
            // pointerPressed tests to close the list.
            graphics.drawImage(cancelImage, 0, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            graphics.setColor(188, 188, 0);
            // With no sublist open, only the group list and its highlight are drawn.
            if(this.listOpen && !this.subListOpen) 
            {
                // Anchored TOP | RIGHT, labels and highlight are right-aligned against the
                // screen edge.
                graphics.drawImage(
                        this.midlet.GraduallyChangedLineImage(textWidth + 20 - 2, 
                        menuPanelImage.getHeight() / effectLists.length, 0, 0, 0, 255, 255, 
                        255), getWidth() - 2, this.getHeight() - 
                        menuPanelImage.getHeight() - 1 + menuPanelImage.getHeight() / 
                        effectLists.length * this.selectedEffect, Graphics.TOP | Graphics.RIGHT);

                for(int i = 0; i < effectLists.length; ++i) 
                {
                    graphics.setColor(255, 255, 255);
                    graphics.drawString(effectLists[i].getTitle(), getWidth() - 2, 
                            this.getHeight() - menuPanelImage.getHeight() + 5 - 2 + 
                            i * (menuPanelImage.getHeight() / effectLists.length), 
                            Graphics.TOP | Graphics.RIGHT);
                    // Groups with items get a left-pointing triangle just left of the label column
                    // at x = width - textWidth - 7, with its tip half a font height further left.
                    if(effectLists[i].hasSubmenu) 
                    {
                        graphics.setColor(255, 255, 255);
                        graphics.fillTriangle(getWidth() - textWidth - 7, 
                                this.getHeight() - menuPanelImage.getHeight() + 5 - 2 + 
                                menuPanelImage.getHeight() / effectLists.length * i, 
                                getWidth() - textWidth - 7, this.getHeight() - 
                                menuPanelImage.getHeight() + 5 - 2 + 
                                menuPanelImage.getHeight() / effectLists.length * i + 
                                fontHeight, getWidth() - textWidth - 7 - fontHeight / 2, 
                                this.getHeight() - menuPanelImage.getHeight() + 5 - 2 + 
                                menuPanelImage.getHeight() / effectLists.length * i + 
                                fontHeight / 2);
                    }
                }
            }
            else if(this.listOpen && this.subListOpen) 
            {
                // The sublist is as wide as a fixed label plus 15 and has one fontHeight + 4 row
                // per item of the selected group. It opens to the left of the list panel.
                this.submenuImage = createColorImage(this.menuFont.stringWidth(
                        "Random pixel") + 10 + 5, 
                        effectLists[this.selectedEffect].getItemCount() * 
                        (fontHeight + 4), this.panelAlpha, this.panelRed, this.panelGreen, 
                        this.panelBlue);
                // Same overflow test as the left menu, using the 5 - 2 offsets. If a sublist
                // starting at the middle of the selected row would pass the screen bottom, it is
                // anchored to the bottom instead. Each branch below holds one complete layout.
                if(this.getHeight() - menuPanelImage.getHeight() + 5 - 2 + fontHeight / 2 
                        + menuPanelImage.getHeight() / effectLists.length * 
                        this.selectedEffect + this.submenuImage.getHeight() > 
                        this.getHeight()) 
                {
                    // In the bottom-anchored layout, the sublist's right edge touches the list
                    // panel's left edge, one pixel above the screen bottom.
                    graphics.drawImage(this.submenuImage, getWidth() - 
                            menuPanelImage.getWidth(), this.getHeight() - 1, Graphics.BOTTOM | Graphics.RIGHT);
                    graphics.setColor(200, 200, 200);
                    graphics.drawRect(getWidth() - menuPanelImage.getWidth() - 
                            this.submenuImage.getWidth(), this.getHeight() - 
                            this.submenuImage.getHeight() - 1, 
                            this.submenuImage.getWidth(), this.submenuImage.getHeight());
                    // Highlight strip offset in whole sublist rows from the sublist top.
                    graphics.drawImage(this.midlet.GraduallyChangedLineImage(
                            this.submenuImage.getWidth() - 1, 
                            this.submenuImage.getHeight() / 
                            effectLists[this.selectedEffect].getItemCount(), 0, 0, 0, 255, 255, 255), 
                            getWidth() - menuPanelImage.getWidth() - 
                            this.submenuImage.getWidth() + 1, this.getHeight() - 
                            this.submenuImage.getHeight() + 
                            this.submenuImage.getHeight() / 
                            effectLists[this.selectedEffect].getItemCount() * this.selectedSubItem, 
                            Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(255, 255, 255);

                    // The group labels are drawn again here because this branch does not pass
                    // through the no-sublist loop above.
                    for(int i = 0; i < effectLists.length; ++i) 
                    {
                        graphics.drawString(effectLists[i].getTitle(), getWidth() - 2, 
                                this.getHeight() - menuPanelImage.getHeight() + 5 - 2 + 
                                menuPanelImage.getHeight() / effectLists.length * i, 
                                Graphics.TOP | Graphics.RIGHT);
                        if(effectLists[i].hasSubmenu) 
                        {
                            graphics.fillTriangle(getWidth() - textWidth - 7, 
                                    this.getHeight() - menuPanelImage.getHeight() + 5 - 
                                    2 + menuPanelImage.getHeight() / effectLists.length * 
                                    i, getWidth() - textWidth - 7, 
                                    this.getHeight() - menuPanelImage.getHeight() + 5 - 
                                    2 + menuPanelImage.getHeight() / effectLists.length * 
                                    i + fontHeight, getWidth() - textWidth - 7 - 
                                    fontHeight / 2, this.getHeight() - 
                                    menuPanelImage.getHeight() + 5 - 2 + 
                                    menuPanelImage.getHeight() / effectLists.length * i + 
                                    fontHeight / 2);
                        }
                    }

                    // Sublist labels are right-aligned 2 pixels inside the sublist's right edge.
                    for(int i = 0; i < effectLists[this.selectedEffect].getItemCount(); ++i)
                    {
                        graphics.drawString(effectLists[this.selectedEffect].items[i], 
                                getWidth() - menuPanelImage.getWidth() - 2, 
                                this.getHeight() - this.submenuImage.getHeight() - 1 + 
                                this.submenuImage.getHeight() / 
                                effectLists[this.selectedEffect].getItemCount() * i + 5 - 2, 
                                Graphics.TOP | Graphics.RIGHT);
                    }
                }
                else 
                {
                    // Item count of the selected group, used as the row divisor for the highlight
                    // and labels in the top-anchored layout.
                    int subItemCount = effectLists[this.selectedEffect].getItemCount();

                    for(int i = 0; i < effectLists.length; ++i) 
                    {
                        graphics.setColor(255, 255, 255);
                        graphics.drawString(effectLists[i].getTitle(), getWidth() - 2, 
                                this.getHeight() - menuPanelImage.getHeight() + 5 - 2 + 
                                i * (menuPanelImage.getHeight() / effectLists.length), 
                                Graphics.TOP | Graphics.RIGHT);
                        if(effectLists[i].hasSubmenu) 
                        {
                            graphics.fillTriangle(getWidth() - textWidth - 7, 
                                    this.getHeight() - menuPanelImage.getHeight() + 5 - 
                                    2 + menuPanelImage.getHeight() / effectLists.length * 
                                    i, getWidth() - textWidth - 7, 
                                    this.getHeight() - menuPanelImage.getHeight() + 5 - 
                                    2 + menuPanelImage.getHeight() / effectLists.length * 
                                    i + fontHeight, getWidth() - textWidth - 7 - 
                                    fontHeight / 2, this.getHeight() - 
                                    menuPanelImage.getHeight() + 5 - 2 + 
                                    menuPanelImage.getHeight() / effectLists.length * i + 
                                    fontHeight / 2);
                        }
                    }
                    // In the top-anchored layout, the sublist starts at the middle of the selected
                    // group row, with its right edge against the list panel.
                    graphics.drawImage(this.submenuImage, getWidth() - 
                            menuPanelImage.getWidth(), this.getHeight() - 
                            menuPanelImage.getHeight() + 5 - 2 + fontHeight / 2 + 
                            menuPanelImage.getHeight() / effectLists.length * 
                            this.selectedEffect, Graphics.TOP | Graphics.RIGHT);
                    graphics.drawImage(this.midlet.GraduallyChangedLineImage(
                            this.submenuImage.getWidth() - 1, 
                            this.submenuImage.getHeight() / subItemCount, 0, 0, 0, 255, 255, 
                            255), getWidth() - menuPanelImage.getWidth() - 
                            this.submenuImage.getWidth() + 1, this.getHeight() - 
                            menuPanelImage.getHeight() + 4 - 2 + fontHeight / 2 + 
                            menuPanelImage.getHeight() / effectLists.length * 
                            this.selectedEffect + this.submenuImage.getHeight() / 
                            subItemCount * this.selectedSubItem, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(200, 200, 200);
                    graphics.drawRect(getWidth() - menuPanelImage.getWidth() - 
                            this.submenuImage.getWidth(), this.getHeight() - 
                            menuPanelImage.getHeight() - 1 + 4 - 2 + fontHeight / 2 + 
                            menuPanelImage.getHeight() / effectLists.length * 
                            this.selectedEffect, this.submenuImage.getWidth(), 
                            this.submenuImage.getHeight());
                    graphics.setColor(255, 255, 255);

                    for(int i = 0; i < effectLists[this.selectedEffect].getItemCount(); ++i) 
                    {
                        graphics.drawString(effectLists[this.selectedEffect].items[i], 
                                getWidth() - menuPanelImage.getWidth() - 2, 
                                this.getHeight() - menuPanelImage.getHeight() + 4 - 2 + 
                                fontHeight / 2 + menuPanelImage.getHeight() / 
                                effectLists.length * this.selectedEffect + 
                                this.submenuImage.getHeight() / subItemCount * i, 
                                Graphics.TOP | Graphics.RIGHT);
                    }
                }
            }
        }
        // With no overlay open, the done icon is shown while details are visible. Otherwise the
        // menu and list soft-key icons are shown when the image fits, or scroll bars when it is
        // zoomed.
        if(!this.menuOpen && !this.listOpen) 
        {
            graphics.setColor(255, 255, 255);
            graphics.setFont(this.menuFont);
            if(this.fileInfoVisible) 
            {
                graphics.drawImage(doneImage, 0, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            }
            else if(!this.fileInfoVisible && !this.zoomed) 
            {
                graphics.drawImage(menuImage, 0, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(moreImage, getWidth(), this.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            }
            else if(!this.fileInfoVisible && this.zoomed) 
            {
                // Grey tracks. The bottom track stops 6 pixels short of the right edge, where the
                // vertical track runs the full height.
                graphics.setColor(200, 200, 200);
                graphics.fillRect(0, this.getHeight() - 6, getWidth() - 6, 6);
                graphics.fillRect(getWidth() - 6, 0, 6, this.getHeight());
                graphics.setColor(0, 0, 100);
                // Thumb length is the screen length scaled by the visible fraction: a
                // 240-pixel-wide screen over a 480-pixel-wide image gives 240 * 0.5 = 120.
                int visibleWidth = (int)(getWidth() * ((double)getWidth() / 
                        mainImage.getWidth()));
                int visibleHeight = (int)(getHeight() * ((double)this.getHeight() / 
                        mainImage.getHeight()));

                // viewX's offset from the screen centre, divided by scrollRange / 2, runs from
                // about -1 to 1 and moves the thumb by up to half the free track. With W 240 and
                // an image 480 wide, the range is 240. viewX 240 then gives (240 - 120) / 2 * 120
                // / 120 = 60, so the thumb spans 120 to 240.
                int scrollRangeX = mainImage.getWidth() - this.getWidth();
                int scrollRangeY = mainImage.getHeight() - this.getHeight();
                int scrollOffsetX = (getWidth() - visibleWidth) / 2 * 
                        (this.viewX - getWidth() / 2) / (scrollRangeX / 2);
                int scrollOffsetY = (getHeight() - visibleHeight) / 2 * 
                        (this.viewY - this.getHeight() / 2) / (scrollRangeY / 2);
                // The vertical thumb lies in the right track and the horizontal thumb in the
                // bottom track, each 4 pixels thick and one pixel in from the screen edge.
                graphics.fillRect(getWidth() - 5, (getHeight() - visibleHeight) / 2 + 
                        scrollOffsetY, 4, visibleHeight);
                graphics.fillRect((getWidth() - visibleWidth) / 2 + scrollOffsetX, 
                        getHeight() - 5, visibleWidth, 4);
            }

            if(this.fileInfoVisible) 
            {
                // A translucent black panel three quarters of the screen in each direction,
                // centred. Its text rows are 25 pixels apart, starting 5 pixels below its top.
                dialogImage = createColorImage(6 * getWidth() / 8, 
                        6 * this.getHeight() / 8, 150, 0, 0, 0);
                graphics.drawImage(dialogImage, getWidth() / 2, this.getHeight() / 2, 
                        Graphics.HCENTER | Graphics.VCENTER);
                graphics.setColor(100, 100, 100);
                graphics.drawRect(getWidth() / 2 - dialogImage.getWidth() / 2, 
                        this.getHeight() / 2 - dialogImage.getHeight() / 2, 
                        dialogImage.getWidth(), dialogImage.getHeight());
                graphics.setFont(this.menuFont);
                graphics.setColor(255, 255, 255);
                graphics.drawString("Fayl yoli:", 
                        getWidth() / 2 - dialogImage.getWidth() / 2 + 2, 
                        this.getHeight() / 2 - dialogImage.getHeight() / 2 + 5, Graphics.TOP | Graphics.LEFT);
                // Shows the path without its first 17 characters. substring throws if filePath is
                // shorter than that.
                graphics.drawString(this.filePath.substring(17), 
                        getWidth() / 2 - dialogImage.getWidth() / 2 + 4, 
                        this.getHeight() / 2 - dialogImage.getHeight() / 2 + 30, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("Fayl turi:" + this.fileType, getWidth() / 2 - 
                        dialogImage.getWidth() / 2 + 2, this.getHeight() / 2 - 
                        dialogImage.getHeight() / 2 + 55, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("Fayl razmeri:" + mainImage.getWidth() + "*" + 
                        mainImage.getHeight(), getWidth() / 2 - dialogImage.getWidth() / 
                        2 + 2, this.getHeight() / 2 - dialogImage.getHeight() / 2 + 80, 
                        Graphics.TOP | Graphics.LEFT);
                graphics.drawString("Fayl og'irligi:", getWidth() / 2 - 
                        dialogImage.getWidth() / 2 + 2, this.getHeight() / 2 - 
                        dialogImage.getHeight() / 2 + 105, Graphics.TOP | Graphics.LEFT);
                // The size is shown in kilobytes with two decimals, truncated rather than rounded.
                // 1536 bytes gives 1.5, so intSize is 1 and the decimal part 50, printed as
                // 1.50KB(1536B). 1100 bytes gives 1.074..., printed as 1.07. A leading 0 is added
                // for decimal parts below 10.
                double fileSizeKB = this.fileSize / 1024.0;
                int intSize = (int)fileSizeKB;
                int decimalValue = (int)((fileSizeKB - intSize) * 100.0);
                String formattedSize = Integer.toString(intSize) + "." + 
                        (decimalValue < 10 ? "0" : "") + Integer.toString(decimalValue);
                graphics.drawString(formattedSize + "KB" + "(" + this.fileSize + "B" + 
                        ")", getWidth() / 2 - dialogImage.getWidth() / 2 + 4, 
                        this.getHeight() / 2 - dialogImage.getHeight() / 2 + 130, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Keypad layout from the bottom up: the toggle centred on the bottom edge, the down arrow
        // directly above it, then left, fire and right in one row, then up. pointerPressed tests
        // areas built from the same image sizes.
        if(this.hasPointerEvents) 
        {
            graphics.drawImage(keyImage, getWidth() / 2 - keyImage.getWidth() / 2, 
                    this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            if(this.keyboardVisible) 
            {
                graphics.drawImage(upArrowImage, getWidth() / 2, this.getHeight() - 
                        keyImage.getHeight() - downArrowImage.getHeight() - 
                        leftArrowImage.getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
                graphics.drawImage(downArrowImage, getWidth() / 2, this.getHeight() - 
                        keyImage.getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
                graphics.drawImage(leftArrowImage, getWidth() / 2 - 
                        downArrowImage.getWidth() / 2, this.getHeight() - 
                        keyImage.getHeight() - downArrowImage.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
                graphics.drawImage(rightArrowImage, getWidth() / 2 + 
                        downArrowImage.getWidth() / 2, this.getHeight() - 
                        keyImage.getHeight() - downArrowImage.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(fireImage, getWidth() / 2, this.getHeight() - 
                        keyImage.getHeight() - downArrowImage.getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
            }
        }
    }

    /**
     * Held arrow keys scroll a zoomed image while the menu is closed. Each repeat moves the view
     * by 1 + 2 + ... + 9 = 45 pixels. -4 and -3 change viewX and -1 and -2 change viewY, the same
     * codes the on-screen arrows send.
     */
    public final void keyRepeated(int keyCode) 
    {
        if(this.zoomed && !this.menuOpen) 
        {
            if(keyCode == -4) 
            {
                for(int i = 1; i < 10; ++i) 
                {
                    this.viewX += i;
                    // repaint only queues a request, so the paint that follows sees the values
                    // after the clamping below rather than each intermediate step.
                    repaint();
                }
            }
            else if(keyCode == -3) 
            {
                for(int i = 1; i < 10; ++i) 
                {
                    this.viewX -= i;
                    repaint();
                }
            }
            else if(keyCode == -1) 
            {
                for(int i = 1; i < 10; ++i) 
                {
                    this.viewY -= i;
                    repaint();
                }
            }
            else if(keyCode == -2) 
            {
                for(int i = 1; i < 10; ++i) 
                {
                    this.viewY += i;
                    repaint();
                }
            }

            // Clamps viewX so neither image edge moves inside the screen: at most half the image
            // width, and at least W minus half the image width. With W 240 and an image 480 wide,
            // that range is 0..240.
            if(this.viewX >= mainImage.getWidth() / 2) 
            {
                this.viewX = mainImage.getWidth() / 2;
            }
            else if(getWidth() - this.viewX >= mainImage.getWidth() / 2) 
            {
                this.viewX = getWidth() - mainImage.getWidth() / 2;
            }

            // Same clamp for viewY, tested in the opposite order.
            if(this.getHeight() - this.viewY >= mainImage.getHeight() / 2) 
            {
                this.viewY = this.getHeight() - mainImage.getHeight() / 2;
            }
            else if(this.viewY >= mainImage.getHeight() / 2) 
            {
                this.viewY = mainImage.getHeight() / 2;
            }
        }
    }

    /**
     * Touch input. Taps on the on-screen arrows and fire button are turned into key codes and sent
     * through keyPressed. A second, independent block then tests the soft-key corners and the
     * keyboard toggle for the current overlay state. One repaint at the end covers both.
     */
    protected final void pointerPressed(int x, int y) 
    {
        // Fire button area, centred horizontally, one fire-image height tall and directly above
        // the down arrow. It sends -5, the same code the fire key uses.
        if(x >= getWidth() / 2 - fireImage.getWidth() / 2 && 
                x <= getWidth() / 2 + fireImage.getWidth() / 2 && 
                y >= getHeight() - keyImage.getHeight() - downArrowImage.getHeight() - 
                fireImage.getHeight() && y < getHeight() - keyImage.getHeight() - 
                downArrowImage.getHeight()) 
        {
            this.keyPressed(-5);
        }
        else if(this.keyboardVisible && x >= getWidth() / 2 - leftArrowImage.getWidth()
                && x <= getWidth() / 2 && y >= getHeight() - keyImage.getHeight() - 
                downArrowImage.getHeight() - leftArrowImage.getHeight() && 
                y <= getHeight() - keyImage.getHeight() - downArrowImage.getHeight()) 
        {
            // submenuOpen is cleared before the left arrow is forwarded as -3, whatever that key
            // then does.
            this.submenuOpen = false;
            this.keyPressed(-3);
        }
        else if(this.keyboardVisible && x >= getWidth() / 2 - upArrowImage.getWidth() / 
                2 && x <= getWidth() / 2 + upArrowImage.getWidth() / 2 && y >= 
                getHeight() - keyImage.getHeight() - downArrowImage.getHeight() - 
                leftArrowImage.getHeight() - upArrowImage.getHeight() && y <= 
                getHeight() - keyImage.getHeight() - downArrowImage.getHeight() - 
                leftArrowImage.getHeight()) 
        {
            // Up arrow area, sent as -1.
            this.keyPressed(-1);
        }
        else if(this.keyboardVisible && x >= getWidth() / 2 - downArrowImage.getWidth() /
                2 && x <= getWidth() / 2 + downArrowImage.getWidth() / 2 && y >= 
                getHeight() - keyImage.getHeight() - downArrowImage.getHeight() && y <= 
                getHeight() - keyImage.getHeight()) 
        {
            // Down arrow area directly above the keyboard toggle, sent as -2.
            this.keyPressed(-2);
        }
        else if(this.keyboardVisible && x >= getWidth() / 2 + 
                downArrowImage.getWidth() / 2 && x <= getWidth() / 2 + 
                downArrowImage.getWidth() / 2 + rightArrowImage.getWidth() && 
                y >= getHeight() - keyImage.getHeight() - downArrowImage.getHeight() - 
                rightArrowImage.getHeight() && y <= getHeight() - keyImage.getHeight() 
                - downArrowImage.getHeight()) 
        {
            // Right arrow area, sent as -4.
            this.keyPressed(-4);
        }

        // This block runs even after an arrow was forwarded above, so it sees any overlay change
        // that key made.
        if(!this.menuOpen && !this.listOpen) 
        {
            // The bottom-left corner opens the menu and the bottom-right corner opens the list.
            // Both use menuImage's size as the hit box.
            if(x <= menuImage.getWidth() && y >= getHeight() - menuImage.getHeight()) 
            {
                this.menuOpen = true;
            }
            else if(x >= getWidth() - menuImage.getWidth() && y >= getHeight() - 
                    menuImage.getHeight()) 
            {
                this.listOpen = true;
            }
            else if(x >= getWidth() / 2 - keyImage.getWidth() / 2 && x <= 
                    getWidth() / 2 + keyImage.getWidth() && y >= getHeight() - 
                    keyImage.getHeight() && y <= getHeight()) 
            {
                // Tapping the toggle flips keyboardVisible.
                if(this.keyboardVisible) 
                {
                    this.keyboardVisible = false;
                }
                else if(!this.keyboardVisible) 
                {
                    this.keyboardVisible = true;
                }
            }
        }
        else if(this.menuOpen && !this.listOpen) 
        {
            // With the menu open, the close icon's bottom-right area closes it. submenuOpen and
            // the selections are left as they were.
            if(x >= getWidth() - cancelImage.getWidth() && y >= getHeight() - 
                    cancelImage.getHeight()) 
            {
                this.menuOpen = false;
            }
            else if(x >= getWidth() / 2 - keyImage.getWidth() / 2 && x <= 
                    getWidth() / 2 + keyImage.getWidth() / 2 && y >= getHeight() - 
                    keyImage.getHeight() && y <= getHeight()) 
            {
                if(this.keyboardVisible) 
                {
                    this.keyboardVisible = false;
                }
                else if(!this.keyboardVisible) 
                {
                    this.keyboardVisible = true;
                }
            }
        }
        else if(!this.menuOpen && this.listOpen) 
        {
            // With the list open, the close icon sits at the bottom left and closes the list.
            // subListOpen and the selections are left unchanged.
            if(x <= cancelImage.getWidth() && y >= getHeight() - 
                    cancelImage.getHeight()) 
            {
                this.listOpen = false;
            }
            else if(x >= getWidth() / 2 - keyImage.getWidth() / 2 && x <= 
                    getWidth() / 2 + keyImage.getWidth() / 2 && y >= getHeight() - 
                    keyImage.getHeight() && y <= getHeight()) 
            {
                if(!this.keyboardVisible) 
                {
                    this.keyboardVisible = true;
                }
                else if(this.keyboardVisible) 
                {
                    this.keyboardVisible = false;
                }
            }
        }
        this.repaint();
    }

    /**
     * Central input handler, also reached from pointerPressed. It takes one branch by mode and
     * overlay state. Mode 0 with no overlay scrolls and opens overlays, mode 1 moves the layer,
     * and mode 2 steps effect levels. With the menu or the list open, navigation and FIRE actions
     * run in any of the three modes. Codes -1 to -5 stand for up, down, left, right and fire, as
     * the on-screen arrows send them.
     */
    public final void keyPressed(int keyCode) 
    {
        if(this.mode == 0 && !this.menuOpen && !this.listOpen) 
        {
            // The 0 key opens the main menu.
            if(keyCode != KEY_NUM0) 
            {
                // -6 first closes the details dialog if it is shown; otherwise it opens the menu.
                // Both overlay flags are false in this branch.
                if(keyCode == -6) 
                {
                    if(this.fileInfoVisible) 
                    {
                        dialogImage = null;
                        this.fileInfoVisible = false;
                        this.repaint();
                    }
                    else if(!this.menuOpen && !this.listOpen) 
                    {
                        this.menuOpen = true;
                        this.repaint();
                    }
                    else if(this.menuOpen && !this.listOpen) 
                    {
                        this.menuOpen = false;
                        this.repaint();
                    }
                    else if(!this.menuOpen && this.listOpen) 
                    {
                        this.listOpen = false;
                        this.repaint();
                    }
                }
                else if(keyCode == -7) 
                {
                    this.menuOpen = false;
                    this.listOpen = true;
                    this.repaint();
                }
                else if(keyCode == -5) 
                {
                    if(this.keyboardVisible) 
                    {
                        this.keyboardVisible = false;
                    }
                    else if(!this.keyboardVisible) 
                    {
                        this.keyboardVisible = true;
                    }
                    this.repaint();
                }
                else if(keyCode == -1) 
                {
                    // Up moves the view 5 pixels and undoes the move if the image's lower edge
                    // would reach the screen bottom. With H 320 and an image 480 tall, viewY must
                    // stay above 80: from 85 it would reach 80 and is put back to 85.
                    if(this.zoomed) 
                    {
                        this.viewY -= 5;
                        if(mainImage.getHeight() / 2 <= this.getHeight() - this.viewY) 
                        {
                            this.viewY += 5;
                        }
                        this.repaint();
                    }
                }
                else if(keyCode == -2) 
                {
                    // Down is the mirror case. viewY may not exceed half the image height, so the
                    // top edge never moves below the screen top.
                    if(this.zoomed) 
                    {
                        this.viewY += 5;
                        if(mainImage.getHeight() / 2 < this.viewY) 
                        {
                            this.viewY -= 5;
                        }
                        this.repaint();
                    }
                }
                else if(keyCode == -3) 
                {
                    // Left and right use the same undo-on-overshoot pattern on viewX, with limits
                    // of W minus half the image width and half the image width.
                    this.viewX -= 5;
                    if(getWidth() - this.viewX >= mainImage.getWidth() / 2) 
                    {
                        this.viewX += 5;
                    }
                    this.repaint();
                }
                else if(keyCode == -4) 
                {
                    this.viewX += 5;
                    if(this.viewX >= mainImage.getWidth() / 2) 
                    {
                        this.viewX -= 5;
                    }
                    this.repaint();
                }
            }
            else 
            {
                // KEY_NUM0 opens the menu and makes sure the list is closed.
                this.menuOpen = true;
                this.listOpen = false;
                this.repaint();
            }
        }
        else 
        {
            if(this.mode == 1 && !this.menuOpen) 
            {
                // Each move shifts the layer by 5 px. GAME_C and GAME_D step opacity by 5
                // within 0..255 and pass the new value to TransparentImage for the layer.
                switch(getGameAction(keyCode)) 
                {
                    case UP:
                        this.toolY -= 5;
                        break;

                    case LEFT:
                        this.toolX -= 5;
                        break;

                    case RIGHT:
                        this.toolX += 5;
                        break;

                    case DOWN:
                        this.toolY += 5;
                        break;

                    case GAME_C:
                        this.opacity -= 5;
                        if(this.opacity < 0) 
                        {
                            this.opacity = 0;
                        }
                        // TransparentImage is applied to the current layer and its result replaces
                        // it, so the layer is rebuilt at every step.
                        layerImage = this.midlet.TransparentImage(layerImage, 
                                this.opacity);
                        break;

                    case GAME_D:
                        this.opacity += 5;
                        if(this.opacity > 255) 
                        {
                            this.opacity = 255;
                        }
                        layerImage = this.midlet.TransparentImage(layerImage, 
                                this.opacity);
                }
                // One repaint covers every layer key.
                this.repaint();
            }
            else if(this.mode == 2 && !this.menuOpen && this.effectCache != null) 
            {
                // Requires effectCache to be set. LEFT and RIGHT move levelIndex within the
                // cache's levels, clamped rather than wrapped, and show that level as mainImage.
                switch(getGameAction(keyCode)) 
                {
                    case LEFT:
                        --this.levelIndex;
                        if(this.levelIndex < 0) 
                        {
                            this.levelIndex = 0;
                        }
                        // The cached level image replaces mainImage directly, so stepping back
                        // shows the earlier level again.
                        mainImage = this.effectCache.getImage(this.levelIndex);
                        break;

                    case RIGHT:
                        ++this.levelIndex;
                        if(this.levelIndex >= this.effectCache.getLevelCount()) 
                        {
                            this.levelIndex = this.effectCache.getLevelCount() - 1;
                        }
                        mainImage = this.effectCache.getImage(this.levelIndex);
                }
                this.repaint();
            }
            else if((this.mode == 0 || this.mode == 1 || this.mode == 2) && this.menuOpen
                    && !this.listOpen) 
            {
                // -7 closes the menu and resets every selection. The panel images are dropped and
                // rebuilt when the menu next opens.
                if(keyCode == -7) 
                {
                    this.menuOpen = false;
                    this.submenuOpen = false;
                    this.menuCursorY = this.getHeight() / 2 + 4;
                    this.selectedCategory = 0;
                    this.selectedItem = 0;
                    menuPanelImage = null;
                    this.submenuImage = null;
                }
                else if(keyCode == KEY_NUM1) 
                {
                    // The 1 and 3 keys jump straight to categories 0 and 2 while
                    // the submenu is closed.
                    if(this.menuOpen && !this.submenuOpen) 
                    {
                        this.selectedCategory = 0;
                        this.repaint();
                    }
                }
                else if(keyCode == KEY_NUM3) 
                {
                    if(this.menuOpen && !this.submenuOpen) 
                    {
                        this.selectedCategory = 2;
                        this.repaint();
                    }
                }
                // Direction keys move the selection. UP and DOWN change the category while no
                // submenu is open and the item inside it otherwise, wrapping at both ends.
                switch(getGameAction(keyCode)) 
                {
                    case UP:
                        if(!this.submenuOpen) 
                        {
                            // The cursor moves by one menu row, which is the panel height divided
                            // by MenuCategory.categoryCount.
                            this.menuCursorY -= menuPanelImage.getHeight() / 
                                    MenuCategory.categoryCount;
                            --this.selectedCategory;
                            if(this.selectedCategory < 0) 
                            {
                                // Wraps to 5, the last index of the six-entry menuCategories.
                                this.selectedCategory = 5;
                            }
                            // menuCursorY wraps within a band just below mid-screen.
                            if(this.menuCursorY < this.getHeight() / 2 + 2) 
                            {
                                this.menuCursorY = this.getHeight() / 2 + 127;
                            }
                        }
                        else 
                        {
                            --this.selectedItem;
                            if(this.selectedItem < 0) 
                            {
                                // Wraps to the category's last item.
                                this.selectedItem = 
                                        menuCategories[this.selectedCategory].getItemCount() - 1;
                            }
                        }
                        break;

                    case LEFT:
                        if(this.submenuOpen) 
                        {
                            this.submenuOpen = false;
                            // LEFT closes the submenu, so the next one starts at its first row.
                            this.selectedItem = 0;
                        }
                        break;

                    case RIGHT:
                        // RIGHT opens the submenu only for categories flagged hasSubmenu.
                        if(menuCategories[this.selectedCategory].hasSubmenu) 
                        {
                            this.submenuOpen = true;
                        }
                        break;

                    case DOWN:
                        if(!this.submenuOpen) 
                        {
                            this.menuCursorY += 25;
                            ++this.selectedCategory;
                            // The category index wraps from 5 back to 0, and menuCursorY wraps to
                            // the top of its band.
                            if(this.selectedCategory > 5) 
                            {
                                this.selectedCategory = 0;
                            }
                            if(this.menuCursorY > this.getHeight() / 2 + 132) 
                            {
                                this.menuCursorY = this.getHeight() / 2 + 2;
                            }
                        }
                        else 
                        {
                            ++this.selectedItem;
                            if(this.selectedItem > 
                                    menuCategories[this.selectedCategory].getItemCount() - 1) 
                            {
                                this.selectedItem = 0;
                            }
                        }
                        break;

                    // FIRE runs the action for the selected category and item. The code after this
                    // switch then closes the menu and resets every selection, whatever the action
                    // was.
                    case FIRE:
                        switch(this.selectedCategory) 
                        {
                            case 0:
                                if(this.submenuOpen) 
                                {
                                    switch(this.selectedItem) 
                                    {
                                        case 0:
                                            // File item 0 returns to mode 0 and starts a new
                                            // ScreenLoader with argument 0. The previous thread
                                            // reference is simply replaced.
                                            this.mode = 0;
                                            this.workerThread = null;
                                            this.workerThread = new ScreenLoader(this.midlet, 
                                                    0);
                                            this.workerThread.start();
                                            break;

                                        case 1:
                                            // Passes the size recorded in imageWidth and
                                            // imageHeight, not mainImage's current size.
                                            new ResizeScreen(this.midlet, 
                                                    this, this.imageWidth, this.imageHeight, 
                                                    Mobil_Photoshop.getDisplay(this.midlet)).show();
                                            break;

                                        case 2:
                                            // Starts a FileLoader on filePath with argument 1.
                                            new FileLoader(this.midlet, 
                                                    this.filePath, 1).start();
                                            break;

                                        case 3:
                                            new ExportScreen(this.midlet, 
                                                    this, Mobil_Photoshop.getDisplay(this.midlet)).show();
                                            break;

                                        case 4:
                                            // Shows the details dialog. Mode 0 is set so that the
                                            // -6 key reaches the branch that dismisses it.
                                            this.fileInfoVisible = true;
                                            this.mode = 0;
                                            break;
                                    }
                                }
                                else if(!this.submenuOpen && 
                                        menuCategories[this.selectedCategory].hasSubmenu) 
                                {
                                    this.submenuOpen = true;
                                }
                                this.repaint();
                                break;

                            case 1:
                                if(this.submenuOpen) 
                                {
                                    switch(this.selectedItem) 
                                    {
                                        case 0:
                                            // Tools items 0 to 3 each open a ChannelScreen, with
                                            // arguments 0, 1, 3 and 4 respectively, keep it in
                                            // subScreen and make it current.
                                            this.subScreen = null;
                                            this.subScreen = new ChannelScreen(this.midlet, 
                                                    this, 0);
                                            Mobil_Photoshop.getDisplay(this.midlet).setCurrent(this.subScreen);
                                            break;

                                        case 1:
                                            this.subScreen = null;
                                            this.subScreen = new ChannelScreen(this.midlet, 
                                                    this, 1);
                                            Mobil_Photoshop.getDisplay(this.midlet).setCurrent(this.subScreen);
                                            break;

                                        case 2:
                                            this.subScreen = null;
                                            this.subScreen = new ChannelScreen(this.midlet, 
                                                    this, 3);
                                            Mobil_Photoshop.getDisplay(this.midlet).setCurrent(this.subScreen);
                                            break;

                                        case 3:
                                            this.subScreen = null;
                                            this.subScreen = new ChannelScreen(this.midlet, 
                                                    this, 4);
                                            Mobil_Photoshop.getDisplay(this.midlet).setCurrent(this.subScreen);
                                            break;

                                        case 4:
                                            // CanvasScreen receives this canvas's size.
                                            new CanvasScreen(this.midlet, 
                                                    this, this.getWidth(), this.getHeight(), 
                                                    Mobil_Photoshop.getDisplay(this.midlet)).show();
                                            break;

                                        case 5:
                                            // Mode 2 makes LEFT and RIGHT step through the
                                            // effectCache levels once the thread has built them.
                                            this.mode = 2;
                                            // Level 0 and a null cache mean the mode 2 keys do
                                            // nothing until another class sets effectCache through
                                            // setEffectCache.
                                            this.levelIndex = 0;
                                            this.effectCache = null;
                                            this.workerThread = null;
                                            this.workerThread = new ScreenLoader(this.midlet, 
                                                    2);
                                            this.workerThread.start();
                                            break;

                                        case 6:
                                            int width = mainImage.getWidth();
                                            int height = this.mainImage.getHeight();
                                            int[] pixelArray = new int[width * height];
                                            // width * height equals height * width, so the rotated
                                            // array has the same length. For a 3 x 2 image, pixel
                                            // (0, 0) goes to index 0 * 2 + 1 = 1, which is the
                                            // top-right of the 2 x 3 result.
                                            int[] rotatedArray = new int[width * height];
                                            this.mainImage.getRGB(pixelArray, 0, width, 0, 0, 
                                                    width, height);

                                            // The output is height wide and width tall, which is
                                            // why createRGBImage below gets the dimensions
                                            // swapped. Source pixel (i, j) goes to row i at column
                                            // height - 1 - j, so the top rows land at the right edge:
                                            // a clockwise quarter turn.
                                            for(int i = 0; i < width; ++i) 
                                            {
                                                for(int j = 0; j < height; ++j) 
                                                {
                                                    rotatedArray[i * height + 
                                                            height - 1 - j] = pixelArray[j * width + 
                                                            i];
                                                }
                                            }
                                            this.mainImage = Image.createRGBImage(rotatedArray, 
                                                    height, width, true);
                                            this.repaint();
                                            break;

                                        case 7:
                                            int width2 = mainImage.getWidth();
                                            int height2 = this.mainImage.getHeight();
                                            int[] pixelArray2 = new int[width2 * height2];
                                            int[] processedArray = new int[width2 * height2];
                                            this.mainImage.getRGB(pixelArray2, 0, width2, 0, 
                                                    0, width2, height2);

                                            // Source row j is written to row height2 - 1 - j of a
                                            // fresh array, turning the image upside down. A
                                            // separate array is needed because flipping in place
                                            // would overwrite rows before they are read.
                                            for(int i = 0; i < width2; ++i) 
                                            {
                                                for(int j = 0; j < height2; ++j) 
                                                {
                                                    processedArray[(height2 - 1 - j) * width2 + 
                                                            i] = pixelArray2[j * width2 + i];
                                                }
                                            }
                                            this.mainImage = Image.createRGBImage(processedArray, 
                                                    width2, height2, true);
                                            this.repaint();
                                            break;

                                        case 8:
                                            // Tools item 8 mirrors each row in place by swapping
                                            // pairs from the two ends. With width 5, columns 0 and
                                            // 4 swap, columns 1 and 3 swap, and column 2 stays.
                                            // The repaint after the menu switch redraws the
                                            // result.
                                            Image image = mainImage;
                                            int width3 = image.getWidth();
                                            int height3 = image.getHeight();
                                            int[] pixelArray3 = new int[width3 * height3];
                                            image.getRGB(pixelArray3, 0, width3, 0, 0, width3, 
                                                    height3);

                                            for(int i = 0; i < height3; ++i) 
                                            {
                                                // endIndex is the first index of the next row, so
                                                // endIndex - 1 - j is the j-th pixel counted from
                                                // the row's right end.
                                                int endIndex = (i + 1) * width3;

                                                for(int j = 0; j < width3 / 2; ++j) 
                                                {
                                                    int temp = pixelArray3[i * width3 + j];
                                                    pixelArray3[i * width3 + j] = pixelArray3[endIndex - 
                                                            1 - j];
                                                    pixelArray3[endIndex - 1 - j] = temp;
                                                }
                                            }
                                            mainImage = 
                                                    Image.createRGBImage(pixelArray3, 
                                                    width3, height3, true);
                                            break;

                                        case 9:
                                            // ScaleScreen is seeded with the layer opacity.
                                            new ScaleScreen(this.midlet, 
                                                    this, this.opacity, 
                                                    Mobil_Photoshop.getDisplay(this.midlet)).show();
                                            break;

                                        case 10:
                                            new FilterScreen(this.midlet, 
                                                    this, Mobil_Photoshop.getDisplay(this.midlet)).show();
                                            break;

                                        case 11:
                                            new SharpenScreen(this.midlet, 
                                                    this, Mobil_Photoshop.getDisplay(this.midlet)).show();
                                            break;
                                    }
                                }
                                break;

                            case 2:
                                // Locals shared by effects items 4 and 8.
                                int width;
                                int height;
                                int[] pixelArray;
                                if(this.submenuOpen) 
                                {
                                    switch(this.selectedItem) 
                                    {
                                        case 0:
                                            // Effects item 0 turns each colour channel into 255
                                            // minus its value and keeps alpha: (10, 200, 255)
                                            // becomes (245, 55, 0). Nothing happens if mainImage
                                            // is null.
                                            if(mainImage != null) 
                                            {
                                                pixelArray = new int[this.mainImage.getWidth() * 
                                                        this.mainImage.getHeight()];
                                                this.mainImage.getRGB(pixelArray, 0, this.mainImage.getWidth(), 
                                                        0, 0, this.mainImage.getWidth(), 
                                                        this.mainImage.getHeight());

                                                for(int i = 0; i < pixelArray.length; ++i) 
                                                {
                                                    int alpha = pixelArray[i] >> 24;
                                                    pixelArray[i] = (255 - (pixelArray[i] >> 
                                                            16 & 255) << 16) + 
                                                            (255 - (pixelArray[i] >> 8 & 255) 
                                                            << 8) + (255 - (pixelArray[i] & 
                                                            255)) + (alpha << 24);
                                                }
                                                this.mainImage = Image.createRGBImage(pixelArray, 
                                                        this.mainImage.getWidth(), 
                                                        this.mainImage.getHeight(), true);
                                                this.repaint();
                                            }
                                            break;

                                        case 1:
                                            // Effects item 1 converts to grey with the standard
                                            // luma weights 0.299, 0.587 and 0.114, truncated to an
                                            // int and written to all three channels. (200, 100,
                                            // 50) gives 59.8 + 58.7 + 5.7 = 124.2, so grey 124.
                                            Image image = mainImage;
                                            int width2 = image.getWidth();
                                            int height2 = image.getHeight();
                                            int[] pixelArray2 = new int[width2 * height2];
                                            image.getRGB(pixelArray2, 0, width2, 0, 0, width2, 
                                                    height2);

                                            for(int i = 0; i < width2; ++i) 
                                            {
                                                for(int j = 0; j < height2; ++j) 
                                                {
                                                    int pixel = pixelArray2[j * width2 + i];
                                                    // pixel >> 24 << 24 keeps the original alpha byte.
                                                    // The weighted sum is computed three times, once per
                                                    // channel, with the same result each time.
                                                    int intensity = pixel >> 24 << 24 | 
                                                            (int)(0.299 * (pixel >> 16 & 
                                                            255) + 0.587 * (pixel >> 8 & 
                                                            255) + 0.114 * (pixel & 
                                                            255)) << 16 | (int)(0.299 * (pixel >> 
                                                            16 & 255) + 0.587 * (pixel >> 
                                                            8 & 255) + 0.114 * (pixel & 
                                                            255)) << 8 | (int)(0.299 * (pixel >> 
                                                            16 & 255) + 0.587 * (pixel >> 
                                                            8 & 255) + 0.114 * (pixel & 
                                                            255));
                                                    pixelArray2[j * width2 + i] = intensity;
                                                }
                                            }
                                            mainImage = 
                                                    Image.createRGBImage(pixelArray2, width2, 
                                                    height2, true);
                                            break;

                                        case 2:
                                            // Effects item 2 is an edge filter that compares each
                                            // pixel with the pixel below it and the pixel to its
                                            // right.
                                            Image image2 = mainImage;
                                            int width3 = image2.getWidth();
                                            int height3 = image2.getHeight();
                                            int[] pixelArray3 = new int[width3 * height3];
                                            image2.getRGB(pixelArray3, 0, width3, 0, 0, width3, 
                                                    height3);

                                            for(int i = 0; i < height3; ++i) 
                                            {
                                                for(int j = 0; j < width3; ++j) 
                                                {
                                                    int pixel1 = pixelArray3[i * width3 + j];
                                                    int alpha = pixel1 >> 24;
                                                    int red1 = pixel1 >> 16 & 255;
                                                    int green1 = pixel1 >> 8 & 255;
                                                    int blue1 = pixel1 & 255;
                                                    int red2;
                                                    int green2;
                                                    int blue2;
                                                    // On the last row and the last column the missing
                                                    // neighbour counts as 0, so border pixels show a
                                                    // magnitude taken from their own values. Red 100
                                                    // with both neighbours missing gives sqrt(20000 +
                                                    // 10000), about 173.
                                                    if(i + 1 == height3) 
                                                    {
                                                        red2 = green2 = blue2 = 0;
                                                    }
                                                    else 
                                                    {
                                                        int pixel2 = pixelArray3[(i + 1) * width3 + j];
                                                        red2 = pixel2 >> 16 & 255;
                                                        green2 = pixel2 >> 8 & 255;
                                                        blue2 = pixel2 & 255;
                                                    }

                                                    int red3;
                                                    int green3;
                                                    int blue3;
                                                    if(j + 1 == width3) 
                                                    {
                                                        red3 = green3 = blue3 = 0;
                                                    }
                                                    else 
                                                    {
                                                        int pixel3 = pixelArray3[i * width3 + j + 1];
                                                        red3 = pixel3 >> 16 & 255;
                                                        green3 = pixel3 >> 8 & 255;
                                                        blue3 = pixel3 & 255;
                                                    }

                                                    // Writing back into pixelArray3 during the scan
                                                    // works only because the neighbours read are the
                                                    // pixel below and the pixel to the right. Both come
                                                    // later in row-major order, so they are still
                                                    // unmodified. Each channel becomes
                                                    // sqrt(2*(c-below)^2 + (c-right)^2), at most 255.
                                                    // For example, red 100 with 40 below and 70 to the
                                                    // right gives sqrt(2*3600 + 900) = 90.
                                                    pixelArray3[i * width3 + j] = alpha << 24 | 
                                                            Math.min(255, (int)Math.sqrt(2 * (red1 - red2) * 
                                                            (red1 - red2) + (red1 - red3) * 
                                                            (red1 - red3))) << 16 | Math.min(255, (int)Math.sqrt(2 * 
                                                            (green1 - green2) * (green1 - green2) + 
                                                            (green1 - green3) * (green1 - green3))) << 
                                                            8 | Math.min(255, (int)Math.sqrt(2 * (blue1 - blue2) 
                                                            * (blue1 - blue2) + (blue1 - blue3) * 
                                                            (blue1 - blue3)));
                                                }
                                            }
                                            mainImage = 
                                                    Image.createRGBImage(pixelArray3, width3, 
                                                    height3, true);
                                            break;

                                        case 3:
                                            // Effects item 3 computes the same gradient but writes
                                            // 255 minus it for each channel.
                                            Image image3 = mainImage;
                                            int width4 = image3.getWidth();
                                            int height4 = image3.getHeight();
                                            int[] pixelArray4 = new int[width4 * height4];
                                            image3.getRGB(pixelArray4, 0, width4, 0, 0, width4, 
                                                    height4);

                                            for(int i = 0; i < height4; ++i) 
                                            {
                                                for(int j = 0; j < width4; ++j) 
                                                {
                                                    int pixel1 = pixelArray4[i * width4 + j];
                                                    int alpha = pixel1 >> 24;
                                                    int red1 = pixel1 >> 16 & 255;
                                                    int green1 = pixel1 >> 8 & 255;
                                                    int blue1 = pixel1 & 255;
                                                    int red2;
                                                    int green2;
                                                    int blue2;
                                                    // A missing neighbour again counts as 0.
                                                    if(i + 1 == height4) 
                                                    {
                                                        red2 = green2 = blue2 = 0;
                                                    }
                                                    else 
                                                    {
                                                        int pixel2 = pixelArray4[(i + 1) * width4 + j];
                                                        red2 = pixel2 >> 16 & 255;
                                                        green2 = pixel2 >> 8 & 255;
                                                        blue2 = pixel2 & 255;
                                                    }

                                                    int red3;
                                                    int green3;
                                                    int blue3;
                                                    if(j + 1 == width4) 
                                                    {
                                                        red3 = green3 = blue3 = 0;
                                                    }
                                                    else 
                                                    {
                                                        int pixel3 = pixelArray4[i * width4 + j + 1];
                                                        red3 = pixel3 >> 16 & 255;
                                                        green3 = pixel3 >> 8 & 255;
                                                        blue3 = pixel3 & 255;
                                                    }

                                                    // This uses the same in-place scan as the edge
                                                    // filter, but each channel is inverted as 255 minus
                                                    // the magnitude, at most 255. A uniform region
                                                    // therefore turns white. For example, red 100 with
                                                    // 40 below and 70 to the right gives 255 - 90 = 165.
                                                    pixelArray4[i * width4 + j] = alpha << 24 | 
                                                            255 - Math.min(255, (int)Math.sqrt(2 * (red1 - red2) * 
                                                            (red1 - red2) + (red1 - red3) * 
                                                            (red1 - red3))) << 16 | 255 - Math.min(255, (int)Math.sqrt(2 * 
                                                            (green1 - green2) * (green1 - green2) + 
                                                            (green1 - green3) * (green1 - green3))) << 
                                                            8 | 255 - Math.min(255, (int)Math.sqrt(2 * (blue1 - blue2) 
                                                            * (blue1 - blue2) + (blue1 - blue3) * 
                                                            (blue1 - blue3)));
                                                }
                                            }
                                            mainImage = 
                                                    Image.createRGBImage(pixelArray4, width4, 
                                                    height4, true);
                                            break;

                                        case 4:
                                            // Effects item 4 is a smoothing filter. Each inner
                                            // pixel becomes the average of eight samples: itself
                                            // and seven neighbours, leaving out the upper-right
                                            // one. Results go to a separate array, so every
                                            // average is computed from unmodified source pixels.
                                            width = mainImage.getWidth();
                                            height = this.mainImage.getHeight();
                                            pixelArray = new int[width * height];
                                            int[] smoothedArray = new int[width * height];
                                            this.mainImage.getRGB(pixelArray, 0, width, 0, 0, 
                                                    width, height);

                                            // The loops skip the outer rows and columns, so those
                                            // entries of smoothedArray stay 0, which
                                            // createRGBImage with alpha processing treats as
                                            // transparent black.
                                            for(int i = 1; i < width - 1; ++i) 
                                            {
                                                for(int j = 1; j < height - 1; ++j) 
                                                {
                                                    int alpha = pixelArray[j * width + i] >> 
                                                            24;
                                                    int red1 = pixelArray[j * width + i] >> 
                                                            16 & 255;
                                                    int green1 = pixelArray[j * width + i] >> 
                                                            8 & 255;
                                                    int blue1 = pixelArray[j * width + i] & 
                                                            255;
                                                    int red2 = pixelArray[j * width + i - 1] >> 
                                                            16 & 255;
                                                    int green2 = pixelArray[j * width + i - 1] >> 
                                                            8 & 255;
                                                    int blue2 = pixelArray[j * width + i - 1] & 
                                                            255;
                                                    int red3 = pixelArray[j * width + i + 1] >> 
                                                            16 & 255;
                                                    int green3 = pixelArray[j * width + i + 1] >> 
                                                            8 & 255;
                                                    int blue3 = pixelArray[j * width + i + 1] & 
                                                            255;
                                                    int red4 = pixelArray[(j - 1) * width + i] >> 
                                                            16 & 255;
                                                    int green4 = pixelArray[(j - 1) * width + i] >> 
                                                            8 & 255;
                                                    int blue4 = pixelArray[(j - 1) * width + i] & 
                                                            255;
                                                    int red5 = pixelArray[(j + 1) * width + i] >> 
                                                            16 & 255;
                                                    int green5 = pixelArray[(j + 1) * width + i] >> 
                                                            8 & 255;
                                                    int blue5 = pixelArray[(j + 1) * width + i] & 
                                                            255;
                                                    int red6 = pixelArray[(j - 1) * width + i - 
                                                            1] >> 16 & 255;
                                                    int green6 = pixelArray[(j - 1) * width + i - 
                                                            1] >> 8 & 255;
                                                    int blue6 = pixelArray[(j - 1) * width + i - 
                                                            1] & 255;
                                                    int red7 = pixelArray[(j + 1) * width + i + 
                                                            1] >> 16 & 255;
                                                    int green7 = pixelArray[(j + 1) * width + i + 
                                                            1] >> 8 & 255;
                                                    int blue7 = pixelArray[(j + 1) * width + i + 
                                                            1] & 255;
                                                    int red8 = pixelArray[(j + 1) * width + i - 
                                                            1] >> 16 & 255;
                                                    int green8 = pixelArray[(j + 1) * width + i - 
                                                            1] >> 8 & 255;
                                                    int blue8 = pixelArray[(j + 1) * width + i - 
                                                            1] & 255;
                                                    // Each channel sum is divided by 8 with integer
                                                    // truncation: eight reds summing to 1020 give 127.
                                                    smoothedArray[j * width + i] = (red1 + red2 
                                                            + red3 + red4 + red5 + red6 + red7 + 
                                                            red8) / 8 << 16 | (green1 + green2 + 
                                                            green3 + green4 + green5 + green6 + 
                                                            green7 + green8) / 8 << 8 | (blue1 + 
                                                            blue2 + blue3 + blue4 + blue5 + blue6 + 
                                                            blue7 + blue8) / 8 | alpha << 24;
                                                }
                                            }
                                            this.mainImage = Image.createRGBImage(smoothedArray, 
                                                    width, height, true);
                                            this.repaint();
                                            break;

                                        case 5:
                                            // Effects item 5 sharpens against the right neighbour.
                                            // Each channel is pushed a quarter of its difference
                                            // away from that neighbour. If the two pixels' average
                                            // brightness differs by more than 50, the boosted
                                            // value is also lightened or darkened by 20; otherwise
                                            // the pixel is copied unchanged.
                                            Image image4 = mainImage;
                                            int width5 = image4.getWidth();
                                            int height5 = image4.getHeight();
                                            int[] pixelArray5 = new int[width5 * height5];
                                            int[] resultArray = new int[width5 * height5];
                                            image4.getRGB(pixelArray5, 0, width5, 0, 0, width5, 
                                                    height5);

                                            // The last column is not visited, so its entries stay
                                            // 0.
                                            for(int i = 0; i < width5 - 1; ++i) 
                                            {
                                                for(int j = 0; j < height5; ++j) 
                                                {
                                                    int alpha = pixelArray5[j * width5 + i] >> 
                                                            24;
                                                    int red1 = pixelArray5[j * width5 + i] >> 
                                                            16 & 255;
                                                    int green1 = pixelArray5[j * width5 + i] >> 
                                                            8 & 255;
                                                    int blue1 = pixelArray5[j * width5 + i] & 
                                                            255;
                                                    int red2 = pixelArray5[j * width5 + i + 1] >> 
                                                            16 & 255;
                                                    int green2 = pixelArray5[j * width5 + i + 1] >> 
                                                            8 & 255;
                                                    int blue2 = pixelArray5[j * width5 + i + 1] & 
                                                            255;
                                                    // For example, red 200 beside 100 gives 200 +
                                                    // (int)(0.25 * 100) = 225.
                                                    int red3 = red1 + (int)(0.25 * (red1 - 
                                                            red2));
                                                    int green3 = green1 + (int)(0.25 * (green1 - 
                                                            green2));
                                                    int blue3 = blue1 + (int)(0.25 * (blue1 - 
                                                            blue2));
                                                    int difference;
                                                    // With average brightness 200 beside 100 the
                                                    // difference is 100, above 50 and positive, so 225
                                                    // is lightened to 245. A difference of -100 would
                                                    // darken by 20 instead.
                                                    if(Math.abs(difference = (red1 + green1 + 
                                                            blue1) / 3 - (red2 + green2 + blue2) / 
                                                            3) > 50) 
                                                    {
                                                        if(difference > 0) 
                                                        {
                                                            resultArray[j * width5 + i] = 
                                                                    (lighten(red3, 20) << 16) + 
                                                                    (lighten(green3, 20) << 8) + 
                                                                    lighten(blue3, 20) + (alpha << 24);
                                                        }
                                                        else 
                                                        {
                                                            resultArray[j * width5 + i] = (darken(red3, 
                                                                    20) << 16) + (darken(green3, 20) << 8) + 
                                                                    darken(blue3, 20) + (alpha << 24);
                                                        }
                                                    }
                                                    else 
                                                    {
                                                        resultArray[j * width5 + i] = (red1 << 16) + 
                                                                (green1 << 8) + blue1 + (alpha << 24);
                                                    }
                                                }
                                            }
                                            mainImage = 
                                                    Image.createRGBImage(resultArray, width5, height5, 
                                                    true);
                                            break;

                                        case 6:
                                            // Effects item 6 brightens each channel by 10 and
                                            // keeps alpha. A channel above 245 is written as 255
                                            // so it cannot overflow its byte. The eight branches
                                            // cover every combination of the three channels being
                                            // above 245 or not, so each pixel matches exactly one.
                                            // (250, 100, 250) becomes (255, 110, 255).
                                            Image image5 = mainImage;
                                            int width6 = image5.getWidth();
                                            int height6 = image5.getHeight();
                                            int[] pixelArray6 = new int[width6 * height6];
                                            image5.getRGB(pixelArray6, 0, width6, 0, 0, width6, 
                                                    height6);

                                            for(int i = 0; i < pixelArray6.length; ++i) 
                                            {
                                                int alpha = pixelArray6[i] >> 24;
                                                int red1 = pixelArray6[i] >> 16 & 255;
                                                int green1 = pixelArray6[i] >> 8 & 255;
                                                int blue1 = pixelArray6[i] & 255;
                                                if(red1 <= 245 && green1 <= 245 && blue1 <= 245) 
                                                {
                                                    pixelArray6[i] = (red1 + 10 << 16) + 
                                                            (green1 + 10 << 8) + (blue1 + 10) + 
                                                            (alpha << 24);
                                                }
                                                else if(red1 > 245 && green1 <= 245 && blue1 <= 245)
                                                {
                                                    pixelArray6[i] = 16711680 + (green1 + 10 << 8) 
                                                            + blue1 + 10 + (alpha << 24);
                                                }
                                                else if(red1 > 245 && green1 > 245 && blue1 <= 245) 
                                                {
                                                    pixelArray6[i] = blue1 + 10 + 16776960 + (alpha << 24);
                                                }
                                                else if(red1 > 245 && green1 > 245 && blue1 > 245) 
                                                {
                                                    pixelArray6[i] = 16777215 + (alpha << 24);
                                                }
                                                else if(red1 <= 245 && green1 > 245 && blue1 <= 245)
                                                {
                                                    pixelArray6[i] = (red1 + 10 << 16) + 65280 + 
                                                            blue1 + 10 + (alpha << 24);
                                                }
                                                else if(red1 <= 245 && green1 > 245 && blue1 > 245)
                                                {
                                                    pixelArray6[i] = (red1 + 10 << 16) + 65535 + 
                                                            (alpha << 24);
                                                }
                                                else if(red1 <= 245 && green1 <= 245 && blue1 > 245)
                                                {
                                                    pixelArray6[i] = (red1 + 10 << 16) + (green1 + 
                                                            10 << 8) + 255 + (alpha << 24);
                                                }
                                                else if(red1 > 245 && green1 <= 245 && blue1 > 245)
                                                {
                                                    pixelArray6[i] = 16711935 + (green1 + 10 << 8) 
                                                            + (alpha << 24);
                                                }
                                            }
                                            mainImage = 
                                                    Image.createRGBImage(pixelArray6, width6, 
                                                    height6, true);
                                            break;

                                        case 7:
                                            // Effects item 7 darkens each channel by 10 with a
                                            // floor of 0 and keeps alpha. The first chain handles
                                            // pixels with red of at least 10 and the second those
                                            // with red below 10, each covering the four green and
                                            // blue cases, so exactly one assignment runs. (15, 5,
                                            // 200) becomes (5, 0, 190).
                                            Image image6 = mainImage;
                                            int width7 = image6.getWidth();
                                            int height7 = image6.getHeight();
                                            int[] pixelArray7 = new int[width7 * height7];
                                            image6.getRGB(pixelArray7, 0, width7, 0, 0, width7, 
                                                    height7);

                                            for(int i = 0; i < pixelArray7.length; ++i) 
                                            {
                                                int alpha = pixelArray7[i] >> 24;
                                                int red1 = pixelArray7[i] >> 16 & 255;
                                                int green1 = pixelArray7[i] >> 8 & 255;
                                                int blue1 = pixelArray7[i] & 255;
                                                if(red1 >= 10 && green1 >= 10 && blue1 >= 10) 
                                                {
                                                    pixelArray7[i] = (red1 - 10 << 16) + 
                                                            (green1 - 10 << 8) + (blue1 - 10) + 
                                                            (alpha << 24);
                                                }
                                                else if(red1 >= 10 && green1 >= 10 && blue1 < 10) 
                                                {
                                                    pixelArray7[i] = (red1 - 10 << 16) + 
                                                            (green1 - 10 << 8) + (alpha << 24);
                                                }
                                                else if(red1 >= 10 && green1 < 10 && blue1 >= 10) 
                                                {
                                                    pixelArray7[i] = (red1 - 10 << 16) + (blue1 - 
                                                            10) + (alpha << 24);
                                                }
                                                else if(red1 >= 10 && green1 < 10 && blue1 < 10) 
                                                {
                                                    pixelArray7[i] = (red1 - 10 << 16) + (alpha << 24);
                                                }

                                                // This is a separate if rather than an else if. Its
                                                // red < 10 tests cannot match any pixel that the
                                                // chain above already wrote.
                                                if(red1 < 10 && green1 >= 10 && blue1 >= 10) 
                                                {
                                                    pixelArray7[i] = (green1 - 10 << 8) + 
                                                            blue1 - 10 + (alpha << 24);
                                                }
                                                else if(red1 < 10 && green1 >= 10 && blue1 < 10) 
                                                {
                                                    pixelArray7[i] = (green1 - 10 << 8) + 
                                                            (alpha << 24);
                                                }
                                                else if(red1 < 10 && green1 < 10 && blue1 >= 10) 
                                                {
                                                    pixelArray7[i] = blue1 - 10 + (alpha << 24);
                                                }
                                                else if(red1 < 10 && green1 < 10 && blue1 < 10) 
                                                {
                                                    pixelArray7[i] = alpha << 24;
                                                }
                                            }
                                            mainImage = 
                                                    Image.createRGBImage(pixelArray7, width7, 
                                                    height7, true);
                                            break;

                                        case 8:
                                            // Effects item 8 embosses against the right neighbour.
                                            width = mainImage.getWidth();
                                            height = this.mainImage.getHeight();
                                            pixelArray = new int[width * height];
                                            int[] embossedArray = new int[width * height];
                                            this.mainImage.getRGB(pixelArray, 0, width, 0, 0, 
                                                    width, height);

                                            // The last column has no right neighbour and is not
                                            // visited by this loop; it is filled with grey below.
                                            for(int i = 0; i < width - 1; ++i) 
                                            {
                                                for(int j = 0; j < height; ++j) 
                                                {
                                                    int alpha = pixelArray[j * width + i] >> 
                                                            24;
                                                    int red1 = pixelArray[j * width + i] >> 
                                                            16 & 255;
                                                    int green1 = pixelArray[j * width + i] >> 
                                                            8 & 255;
                                                    int blue1 = pixelArray[j * width + i] & 
                                                            255;
                                                    int red2 = pixelArray[j * width + i + 1] >> 
                                                            16 & 255;
                                                    int green2 = pixelArray[j * width + i + 1] >> 
                                                            8 & 255;
                                                    int blue2 = pixelArray[j * width + i + 1] & 
                                                            255;
                                                    // Each channel becomes this pixel minus its right
                                                    // neighbour plus 127. Flat areas therefore become
                                                    // (127, 127, 127), and edges move above or below
                                                    // that middle value, kept within 0..255. For example,
                                                    // red 150 beside 100 gives 177.
                                                    embossedArray[j * width + i] = (Math.max(0, 
                                                            Math.min(255, red1 - red2 + 127)) << 16) + 
                                                            (Math.max(0, Math.min(255, green1 - green2 
                                                            + 127)) << 8) + Math.max(0, Math.min(255, 
                                                            blue1 - blue2 + 127)) + (alpha << 24);
                                                }
                                            }

                                            // The last column has no right neighbour, so it
                                            // becomes a fixed grey with each pixel's original
                                            // alpha.
                                            for(int i = 0; i < height; ++i) 
                                            {
                                                embossedArray[i * width + width - 1] = 8947848 
                                                        + (pixelArray[i * width + width - 1] >> 24 
                                                        << 24);
                                            }
                                            this.mainImage = Image.createRGBImage(embossedArray, 
                                                    width, height, true);
                                            this.repaint();
                                            break;

                                        case 9:
                                            // Effects item 9 thresholds to black and white through
                                            // binarize.
                                            this.binarize();
                                            break;

                                        case 10:
                                            // Effects item 10 pixelates. The midlet's resizeImage
                                            // shrinks the image by resizeFactor and then enlarges
                                            // it back, so each block repeats one sampled region.
                                            // The original size is read first because mainImage is
                                            // replaced in between.
                                            int originalWidth = mainImage.getWidth();
                                            int originalHeight = this.mainImage.getHeight();
                                            this.mainImage = 
                                                    this.midlet.resizeImage(this.mainImage, 
                                                    originalWidth / this.resizeFactor, originalHeight / 
                                                    this.resizeFactor);
                                            this.mainImage = 
                                                    this.midlet.resizeImage(this.mainImage, 
                                                    originalWidth, originalHeight);
                                            this.repaint();
                                            break;

                                        case 11:
                                            // Effects item 11 applies the top-to-bottom alpha
                                            // ramp, the same as list group 2 item 0.
                                            mainImage = fadeGradient(mainImage, 0, 255, 0);
                                            break;
                                    }
                                }
                                break;

                            case 3:
                                if(this.submenuOpen) 
                                {
                                    switch(this.selectedItem) 
                                    {
                                        case 0:
                                            // Settings item 0 opens the transparency picker seeded
                                            // with brushAlpha.
                                            new TransparencyPicker(
                                                    this.midlet, this, this.brushAlpha, Mobil_Photoshop.getDisplay(this.midlet)).showForm();
                                            break;

                                        case 1:
                                            // Settings items 1 to 3 open the colour picker for the
                                            // background, foreground and panel colours. Each gets
                                            // its own alpha and passes 1, 2 or 3 as the last
                                            // argument.
                                            new ColorPickerCanvas(this.midlet, 
                                                    this, this.bgRed, this.bgGreen, this.bgBlue, 
                                                    this.opacity, Mobil_Photoshop.getDisplay(this.midlet), 1).showCanvas();
                                            break;

                                        case 2:
                                            new ColorPickerCanvas(this.midlet, 
                                                    this, this.fgRed, this.fgGreen, this.fgBlue, 
                                                    this.brushAlpha, Mobil_Photoshop.getDisplay(this.midlet), 2).showCanvas();
                                            break;

                                        case 3:
                                            new ColorPickerCanvas(this.midlet, 
                                                    this, this.panelRed, this.panelGreen, 
                                                    this.panelBlue, this.panelAlpha, 
                                                    Mobil_Photoshop.getDisplay(this.midlet), 3).showCanvas();
                                            break;
                                    }
                                }
                                break;

                            case 4:
                                if(this.submenuOpen) 
                                {
                                    switch(this.selectedItem) 
                                    {
                                        case 0:
                                            try 
                                            {
                                                // Misc item 0 shows a bundled image in an alert.
                                                Image infoImage = 
                                                        Image.createImage("/wapmy_logo.jpg");
                                                Mobil_Photoshop.setAlert(this.midlet, 
                                                        new Alert("", "", infoImage, 
                                                        AlertType.CONFIRMATION));
                                                // A FOREVER alert stays until it
                                                // is dismissed. If the image fails to load, the
                                                // exception is swallowed and setAlert is skipped.
                                                Mobil_Photoshop.getAlert(this.midlet).setTimeout(Alert.FOREVER);
                                            }
                                            catch(Exception e) {}
                                            // setCurrent(alert, this) shows the alert and returns
                                            // to this canvas once it is dismissed.
                                            Mobil_Photoshop.getDisplay(this.midlet).setCurrent(Mobil_Photoshop.getAlert(this.midlet), 
                                                    this);
                                            break;

                                        case 1:
                                            // Misc item 1 delegates to the midlet's miscAction.
                                            this.midlet.miscAction();
                                    }
                                }
                                break;

                            case 5:
                                // The exit category has no submenu, so FIRE on it ends the
                                // application at once through notifyDestroyed and destroyApp.
                                this.midlet.notifyDestroyed();
                                this.midlet.destroyApp(true);
                        }
                        // Common cleanup after every FIRE: the menu closes, the cursor and
                        // selections reset, and the panel images are released.
                        this.menuOpen = false;
                        this.submenuOpen = false;
                        this.menuCursorY = this.getHeight() / 2 + 4;
                        this.selectedCategory = 0;
                        this.selectedItem = 0;
                        menuPanelImage = null;
                        this.submenuImage = null;
                }
                // This repaint covers the navigation keys and any action that did not request its
                // own repaint.
                this.repaint();
            }
            else if((this.mode == 0 || this.mode == 1 || this.mode == 2) && !this.menuOpen && 
                    this.listOpen) 
            {
                // List navigation works in all three modes while the list is open. -1 and -2 move
                // within the groups or, with a sublist open, within its items, wrapping at both
                // ends.
                if(keyCode == -1) 
                {
                    if(!this.subListOpen) 
                    {
                        --this.selectedEffect;
                        if(this.selectedEffect < 0) 
                        {
                            this.selectedEffect = effectLists.length - 1;
                        }
                    }
                    else if(this.subListOpen) 
                    {
                        --this.selectedSubItem;
                        if(this.selectedSubItem < 0) 
                        {
                            this.selectedSubItem = 
                                    effectLists[this.selectedEffect].getItemCount() - 1;
                        }
                    }
                }
                else if(keyCode == -2) 
                {
                    if(!this.subListOpen) 
                    {
                        ++this.selectedEffect;
                        if(this.selectedEffect > effectLists.length - 1) 
                        {
                            this.selectedEffect = 0;
                        }
                    }
                    else if(this.subListOpen) 
                    {
                        ++this.selectedSubItem;
                        if(this.selectedSubItem > 
                                effectLists[this.selectedEffect].getItemCount() - 1) 
                        {
                            this.selectedSubItem = 0;
                        }
                    }
                }
                else if(keyCode == -6) 
                {
                    // -6 closes the list and resets both selections.
                    this.listOpen = false;
                    this.subListOpen = false;
                    this.selectedEffect = 0;
                    this.selectedSubItem = 0;
                }
                else if(keyCode == -3) 
                {
                    // -3 opens the sublist, which is drawn to the left of the list, and -4 closes
                    // it. Both reset the sublist selection.
                    this.subListOpen = true;
                    this.selectedSubItem = 0;
                }
                else if(keyCode == -4) 
                {
                    this.subListOpen = false;
                    this.selectedSubItem = 0;
                }
                else if(keyCode == -5) 
                {
                    // -5 opens the sublist for a group with items, or runs the selected item when
                    // the sublist is already open.
                    if(!this.subListOpen) 
                    {
                        if(effectLists[this.selectedEffect].hasSubmenu) 
                        {
                            this.subListOpen = true;
                        }
                    }
                    else if(this.subListOpen) 
                    {
                        // Group 0 items each open a separate screen on this canvas. Where one
                        // class serves two items, such as EdgeScreen and OffsetScreen, a trailing
                        // number tells them apart.
                        if(this.selectedEffect == 0) 
                        {
                            switch(this.selectedSubItem) 
                            {
                                case 0:
                                    new ColorMixScreen(this.midlet, 
                                            this, Mobil_Photoshop.getDisplay(this.midlet)).show();
                                    break;

                                case 1:
                                    new ContrastScreen(this.midlet, 
                                            this, Mobil_Photoshop.getDisplay(this.midlet)).show();
                                    break;

                                case 2:
                                    new TextOverlayCanvas(this.midlet, 
                                            this, Mobil_Photoshop.getDisplay(this.midlet)).showTextForm();
                                    break;

                                case 3:
                                    new HueScreen(this.midlet, this, 
                                            Mobil_Photoshop.getDisplay(this.midlet)).show();
                                    break;

                                case 4:
                                    new SmoothScreen(this.midlet, this, 
                                            Mobil_Photoshop.getDisplay(this.midlet)).show();
                                    break;

                                case 5:
                                    new EdgeScreen(this.midlet, this, 
                                            Mobil_Photoshop.getDisplay(this.midlet), 0).show();
                                    break;

                                case 6:
                                    new EdgeScreen(this.midlet, this, 
                                            Mobil_Photoshop.getDisplay(this.midlet), 1).show();
                                    break;

                                case 7:
                                    new OffsetScreen(this.midlet, this, 
                                            Mobil_Photoshop.getDisplay(this.midlet), 1).show();
                                    break;

                                case 8:
                                    new OffsetScreen(this.midlet, this, 
                                            Mobil_Photoshop.getDisplay(this.midlet), 2).show();
                                    break;

                                case 9:
                                    new FrameScreen(this.midlet, this, 
                                            Mobil_Photoshop.getDisplay(this.midlet)).show();
                                    break;

                                case 10:
                                    new RotateScreen(this.midlet, this, 
                                            Mobil_Photoshop.getDisplay(this.midlet)).show();
                                    break;
                            }
                        }
                        else if(this.selectedEffect == 1) 
                        {
                            // Group 1: items 0 and 1 replace mainImage with a mirrored copy of
                            // double size, and items 2 and 3 open screens.
                            switch(this.selectedSubItem) 
                            {
                                case 0:
                                    mainImage = mirrorHorizontal(mainImage);
                                    break;

                                case 1:
                                    mainImage = mirrorVertical(mainImage);
                                    break;

                                case 2:
                                    new EmbossScreen(this.midlet, this, 
                                            Mobil_Photoshop.getDisplay(this.midlet)).show();
                                    break;

                                case 3:
                                    new OutlineScreen(this.midlet, this, 
                                            Mobil_Photoshop.getDisplay(this.midlet)).show();
                                    break;
                            }
                        }
                        else if(this.selectedEffect == 2) 
                        {
                            // Group 2: items 0 to 3 apply the alpha ramp in directions 0 to 3,
                            // items 4 and 5 call the midlet's TransparentAround with 0 or 1, and
                            // item 6 adds random alpha noise.
                            switch(this.selectedSubItem) 
                            {
                                case 0:
                                    mainImage = fadeGradient(mainImage, 0, 255, 0);
                                    break;

                                case 1:
                                    mainImage = fadeGradient(mainImage, 0, 255, 1);
                                    break;

                                case 2:
                                    mainImage = fadeGradient(mainImage, 0, 255, 2);
                                    break;

                                case 3:
                                    mainImage = fadeGradient(mainImage, 0, 255, 3);
                                    break;

                                case 4:
                                    mainImage = this.midlet.TransparentAround(mainImage, 0);
                                    break;

                                case 5:
                                    mainImage = this.midlet.TransparentAround(mainImage, 1);
                                    break;

                                case 6:
                                    mainImage = addNoise(mainImage);
                                    break;
                            }
                        }
                        else if(this.selectedEffect == 3) 
                        {
                            // Group 3 keeps only red, green or blue through keepChannel.
                            switch(this.selectedSubItem) 
                            {
                                case 0:
                                    mainImage = keepChannel(mainImage, 1);
                                    break;

                                case 1:
                                    mainImage = keepChannel(mainImage, 2);
                                    break;

                                case 2:
                                    mainImage = keepChannel(mainImage, 3);
                                    break;
                            }
                        }
                        else if(this.selectedEffect == 4) 
                        {
                            // Group 4 items open tint, shear preview and glow screens, two items
                            // per class told apart by the last argument.
                            ShearPreviewCanvas shearPreview;
                            switch(this.selectedSubItem) 
                            {
                                case 0:
                                    new TintScreen(this.midlet, this, 
                                            Mobil_Photoshop.getDisplay(this.midlet), 0).show();
                                    break;

                                case 1:
                                    new TintScreen(this.midlet, this, 
                                            Mobil_Photoshop.getDisplay(this.midlet), 1).show();
                                    break;

                                case 2:
                                    (shearPreview = new ShearPreviewCanvas(this.midlet, 
                                            this, Mobil_Photoshop.getDisplay(this.midlet), 
                                            1)).show();
                                    // Past the width a squeezed row would leave the picture.
                                    shearPreview.maxLevel = mainImage.getWidth() - 1;
                                    break;

                                case 3:
                                    (shearPreview = new ShearPreviewCanvas(this.midlet, 
                                            this, Mobil_Photoshop.getDisplay(this.midlet), 
                                            2)).show();
                                    shearPreview.maxLevel = mainImage.getWidth() - 1;
                                    break;

                                case 4:
                                    new GlowScreen(this.midlet, this, 
                                            Mobil_Photoshop.getDisplay(this.midlet), 1).show();
                                    break;

                                case 5:
                                    new GlowScreen(this.midlet, this, 
                                            Mobil_Photoshop.getDisplay(this.midlet), 2).show();
                                    break;
                            }
                        }
                        else if(this.selectedEffect == 5) 
                        {
                            // Group 5: item 0 opens PosterScreen, and item 1 shows an information
                            // alert that stays until dismissed and then returns to this canvas.
                            Alert alert;
                            switch(this.selectedSubItem) 
                            {
                                case 0:
                                    new PosterScreen(this.midlet, this, 
                                            Mobil_Photoshop.getDisplay(this.midlet), 1).show();
                                    break;

                                case 1:
                                    (alert = new Alert("Tip!", "Sorry, this feature not perfect, follow up version.", 
                                            null, AlertType.INFO)).setTimeout(Alert.FOREVER);
                                    Mobil_Photoshop.getDisplay(this.midlet).setCurrent(alert, 
                                            this);
                                    break;
                            }
                        }
                        // After any group action the list closes and both selections reset, so the
                        // next open starts at the first group.
                        this.selectedEffect = 0;
                        this.selectedSubItem = 0;
                        this.listOpen = false;
                        this.subListOpen = false;
                    }
                }
                // One repaint covers every list key.
                this.repaint();
            }
        }
    }

    /**
     * Sets every field to its start value, switches to full screen and loads the bundled images.
     * It then derives sizes from the loaded image and fills in all menu labels. Image loading must
     * come before imageWidth and imageHeight are read, and the keypad images load only when the
     * canvas reports pointer support.
     */
    public ImageEditor(Mobil_Photoshop midlet) 
    {
        this.midlet = midlet;
        this.mainImage = null;
        this.backgroundImage = null;
        this.layerImage = null;
        dialogImage = null;
        menuImage = null;
        this.cancelImage = null;
        this.moreImage = null;
        this.doneImage = null;
        this.keyImage = null;
        this.upArrowImage = null;
        this.downArrowImage = null;
        this.leftArrowImage = null;
        this.rightArrowImage = null;
        this.fireImage = null;
        this.fgRed = 255;
        this.fgGreen = 255;
        this.fgBlue = 255;
        this.bgRed = 0;
        this.bgGreen = 0;
        this.bgBlue = 0;
        this.resizeFactor = 5;
        this.opacity = 255;
        this.subScreen = null;
        this.workerThread = null;
        this.mode = 0;
        this.brushAlpha = 255;
        // toolX, toolY, viewX and viewY take the canvas size as it is before full-screen mode is
        // switched on below.
        this.toolX = this.getWidth() / 2;
        this.toolY = this.getHeight() / 2;
        this.reserved = 0;
        this.levelIndex = 0;
        this.effectCache = null;
        menuPanelImage = null;
        this.submenuImage = null;
        this.menuOpen = false;
        this.submenuOpen = false;
        this.listOpen = false;
        this.subListOpen = false;
        this.keyboardVisible = false;
        // For the first five categories, the last constructor argument equals the number of labels
        // set further down: 5, 12, 11, 4 and 2. The exit category has no labels set.
        this.fileMenu = new MenuCategory("Fayl", 1, true, 5);
        toolsMenu = new MenuCategory("Instrumenlar", 2, true, 12);
        effectsMenu = new MenuCategory("Efektlar", 3, true, 11);
        settingsMenu = new MenuCategory("Sozlamalar", 4, true, 4);
        miscMenu = new MenuCategory("Har-hil", 5, true, 2);
        exitMenu = new MenuCategory("Chiqish", 6, false, 1);
        // Array order fixes the display order and the selectedCategory values that the FIRE
        // handler switches on, from 0 for the file menu to 5 for exit.
        menuCategories = new MenuCategory[] {this.fileMenu, toolsMenu, effectsMenu, 
            settingsMenu, miscMenu, exitMenu};
        // The last argument matches how many entries of each items array are filled below: 11, 4,
        // 7, 3, 6 and 2.
        this.toolItems = new MenuItem("Instrumenlar", 1, true, 11);
        this.effectItems = new MenuItem("Efektlar", 2, true, 4);
        this.transparencyItems = new MenuItem("Shafof.", 3, true, 7);
        this.channelItems = new MenuItem("Kanallar", 4, true, 3);
        this.miscItems = new MenuItem("Har-hil", 5, true, 6);
        this.gradientItems = new MenuItem("Gradient", 6, true, 2);
        // Order here is the selectedEffect numbering used by the -5 handler.
        effectLists = new MenuItem[] {this.toolItems, this.effectItems, 
            this.transparencyItems, this.channelItems, this.miscItems, this.gradientItems};
        this.selectedCategory = 0;
        this.selectedItem = 0;
        this.selectedEffect = 0;
        this.selectedSubItem = 0;
        // Panels default to dark green at alpha 60.
        this.panelAlpha = 60;
        this.panelRed = 0;
        this.panelGreen = 80;
        this.panelBlue = 0;
        this.fileInfoVisible = false;
        this.zoomed = false;
        this.filePath = "file:///e:/wapmy.png";
        this.appName = "wapmy";
        this.fileType = "ещё неареализовано";
        this.fileSize = 0;
        this.viewX = this.getWidth() / 2;
        this.viewY = this.getHeight() / 2;
        this.historyLimit = 5;
        this.hasPointerEvents = false;
        // Full-screen mode gives paint the whole display for its own soft-key icons at the bottom
        // corners.
        this.setFullScreenMode(true);

        try 
        {
            // Images come from the application's resources. A failure jumps to the catch, so the
            // images after the failing one stay null.
            this.mainImage = Image.createImage("/fish.jpg");
            menuImage = Image.createImage("/menu.png");
            this.cancelImage = Image.createImage("/cancle.png");
            this.moreImage = Image.createImage("/more.png");
            this.doneImage = Image.createImage("/done.png");
            // The keypad images are loaded only when the canvas reports pointer support, matching
            // the hasPointerEvents check that controls their drawing.
            if(this.hasPointerEvents()) 
            {
                this.keyImage = Image.createImage("/key.png");
                this.upArrowImage = Image.createImage("/UpArrow.png");
                this.downArrowImage = Image.createImage("/DownArrow.png");
                this.leftArrowImage = Image.createImage("/LeftArrow.png");
                this.rightArrowImage = Image.createImage("/RightArrow.png");
                this.fireImage = Image.createImage("/Fire.png");
            }
        }
        catch(Exception e) 
        {
            // A 100 ms vibration is the only signal of a load failure, and construction carries
            // on.
            Mobil_Photoshop.getDisplay(this.midlet).vibrate(100);
        }

        // Cached once so that paint need not query the device each time.
        this.hasPointerEvents = this.hasPointerEvents();
        // imageWidth and imageHeight record the loaded image's size, which ResizeScreen later
        // receives.
        this.imageWidth = mainImage.getWidth();
        this.imageHeight = mainImage.getHeight();
        // Bottom strip: black at alpha 100, full width and 20 pixels tall.
        this.backgroundImage = createColorImage(this.getWidth(), 20, 100, 0, 0, 0);
        // The cursor starts 2 pixels below mid-screen, the top of the band that the UP and DOWN
        // handlers wrap within.
        this.menuCursorY = this.getHeight() / 2 + 2;
        // The menu row heights derive from this font.
        this.menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Each label's index is the selectedItem value the FIRE handler switches on, so labels and
        // actions must stay in the same order.
        this.fileMenu.setItem("Ochish", 0);
        this.fileMenu.setItem("Yangi", 1);
        this.fileMenu.setItem("Saqlash", 2);
        this.fileMenu.setItem("Saqlab qoyish", 3);
        this.fileMenu.setItem("Detallari", 4);
        this.toolsMenu.setItem("Kesib olish", 0);
        this.toolsMenu.setItem("Aylana", 1);
        this.toolsMenu.setItem("Uchburchak", 2);
        this.toolsMenu.setItem("Teshik", 3);
        this.toolsMenu.setItem("Ulchamni yangilash", 4);
        this.toolsMenu.setItem("Shafof.", 5);
        this.toolsMenu.setItem("90 graduga burish", 6);
        this.toolsMenu.setItem("Tepaga/pastga", 7);
        this.toolsMenu.setItem("</>", 8);
        this.toolsMenu.setItem("Shaffofligi", 9);
        this.toolsMenu.setItem("Qabul qilish", 10);
        this.toolsMenu.setItem("Qabul qilish", 11);
        this.effectsMenu.setItem("Sepiya", 0);
        this.effectsMenu.setItem("Ч/б", 1);
        this.effectsMenu.setItem("Neon", 2);
        this.effectsMenu.setItem("Bur", 3);
        this.effectsMenu.setItem("Yumshatish", 4);
        this.effectsMenu.setItem("Rezkost", 5);
        this.effectsMenu.setItem("Yorig'lig", 6);
        this.effectsMenu.setItem("Soya", 7);
        this.effectsMenu.setItem("Relyef", 8);
        this.effectsMenu.setItem("Daraxt", 9);
        this.effectsMenu.setItem("Mazayka", 10);
        this.settingsMenu.setItem("Boyagich", 0);
        this.settingsMenu.setItem("Orqa", 1);
        this.settingsMenu.setItem("Oldingi taraf", 2);
        this.settingsMenu.setItem("Rang", 3);
        this.miscMenu.setItem("Dastur haqida", 0);
        this.miscMenu.setItem("", 1);
        // MenuItem labels are written directly into the items arrays, and the -5 handler's case
        // numbers follow these indexes.
        this.toolItems.items[0] = "Chiziq";
        this.toolItems.items[1] = "U-burchak";
        this.toolItems.items[2] = "Yozuv";
        this.toolItems.items[3] = "ikonka";
        this.toolItems.items[4] = "Pix.ko'chirish";
        this.toolItems.items[5] = "Tasodifiy pix.";
        this.toolItems.items[6] = "Tasodifiy chiziq";
        this.toolItems.items[7] = "Tulqinlar.goriz.";
        this.toolItems.items[8] = "Tolqinlari";
        this.toolItems.items[9] = "Burulish";
        this.toolItems.items[10] = "Aylana qirqish";
        this.effectItems.items[0] = "Aks.goriz.";
        this.effectItems.items[1] = "Aks. vert.";
        this.effectItems.items[2] = "Shafof.";
        this.effectItems.items[3] = "Inversiya";
        this.transparencyItems.items[0] = "Tepada";
        this.transparencyItems.items[1] = "Pastda";
        this.transparencyItems.items[2] = "</>";
        this.transparencyItems.items[3] = "Yordam";
        this.transparencyItems.items[4] = "Tortta qirra";
        this.transparencyItems.items[5] = "O'rtasi";
        this.transparencyItems.items[6] = "Tasodifiy";
        this.channelItems.items[0] = "Qizil";
        this.channelItems.items[1] = "Yashil";
        this.channelItems.items[2] = "Kok";
        this.miscItems.items[0] = "Chozish.vert.";
        this.miscItems.items[1] = "Chozish";
        this.miscItems.items[2] = "Tepadan qisish";
        this.miscItems.items[3] = "Pastdan qisish";
        this.miscItems.items[4] = "O'rtasini qisih";
        this.miscItems.items[5] = "O'rtani qisish";
        this.gradientItems.items[0] = "Chizg'ich";
        this.gradientItems.items[1] = "Не пашет";
    }

    /**
     * Static accessors for private state.
     */
    static int setImageWidth(ImageEditor ie, int value) { ie.imageWidth = value; return value; }
    /**
     * Lets other classes record a new image height, which ResizeScreen later receives.
     */
    static int setImageHeight(ImageEditor ie, int value) { ie.imageHeight = value; return value; }
    /**
     * Returns the editor to mode 0; the argument is ignored and 0 is returned. If a layer is still
     * present, the next paint switches back to mode 1.
     */
    static int resetMode(ImageEditor ie, int ignored) { ie.mode = 0; return 0; }
    /**
     * Writes the layer opacity as given. The GAME_C and GAME_D steps then clamp from whatever
     * value is stored.
     */
    static int setOpacity(ImageEditor ie, int value) { ie.opacity = value; return value; }
    static int getImageWidth(ImageEditor ie) { return ie.imageWidth; }
    static int getImageHeight(ImageEditor ie) { return ie.imageHeight; }
    /**
     * Supplying a cache enables the mode 2 LEFT and RIGHT keys, which ignore input while the cache
     * is null.
     */
    static ImageEffects setEffectCache(ImageEditor ie, ImageEffects value) { ie.effectCache = value; return value; }
    /**
     * Centre of the layer on screen.
     */
    static int getToolX(ImageEditor ie) { return ie.toolX; }
    static int getToolY(ImageEditor ie) { return ie.toolY; }
    /**
     * Centre of mainImage on screen while it is zoomed.
     */
    static int getViewX(ImageEditor ie) { return ie.viewX; }
    static int getViewY(ImageEditor ie) { return ie.viewY; }
}
