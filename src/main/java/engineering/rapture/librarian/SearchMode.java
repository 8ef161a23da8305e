/*
 * Fixed set of search modes compared by identity, plus the current global mode, which starts as
 * LIBRARY.
 */
package engineering.rapture.librarian;

public class SearchMode {

    public static final SearchMode LIBRARY = new SearchMode();
    public static final SearchMode LEND = new SearchMode();
    public static final SearchMode RETURN = new SearchMode();
    public static final SearchMode TEACHER = new SearchMode();

    public static SearchMode searchMode = SearchMode.LIBRARY;

    private SearchMode() {
    }

}
