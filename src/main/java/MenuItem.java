/**
 * One list of the effects menu: a title and the labels of its sublist, which ImageEditor fills
 * through items.
 */
class MenuItem {

    public String[] items;
    public boolean hasSubmenu;
    private String title;

    public final String getTitle() {
        return title;
    }

    public final int getItemCount() {
        return items.length;
    }

    MenuItem(String title, int id, boolean hasSubmenu, int itemCount) {
        this.title = title;
        this.hasSubmenu = hasSubmenu;
        items = new String[itemCount];
    }
}
