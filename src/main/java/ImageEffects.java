import javax.microedition.lcdui.Image;

/**
 * The levels of an effect that the editor steps through in mode 2 with LEFT and RIGHT. A negative
 * index counts back from the last level, so -1 is the last.
 */
final class ImageEffects {

    private final Image[] levels;

    ImageEffects(Image[] levels) {
        this.levels = levels;
    }

    Image getImage(int i) {
        return levels[i < 0 ? levels.length + i : i];
    }

    int getLevelCount() {
        return levels.length;
    }
}
