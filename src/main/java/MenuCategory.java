/**
 * One category of the main menu: a menu list whose labels are set with setItem, and which counts
 * the categories by the highest id given.
 */
final class MenuCategory extends MenuItem {

    /**
     * The number of categories, which ImageEditor divides the panel height by.
     */
    static int categoryCount = 0;

    public final void setItem(String label, int index) {
        items[index] = label;
    }

    MenuCategory(String title, int id, boolean hasSubmenu, int itemCount) {
        super(title, id, hasSubmenu, itemCount);
        if (id > categoryCount) {
            categoryCount = id;
        }
    }
}
