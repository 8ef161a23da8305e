/*
 * Holds one global book ID in a static field; it cannot be instantiated.
 */
package engineering.rapture.librarian;

public class SearchID {
    public static int ID;

    private SearchID() {
    }

}
