/*
 * Provides a fixed set of named search and sort choices, compared by identity; the private
 * constructor allows no other instances. searchFilter holds the current choice, is shared across
 * screens and starts at AZ.
 */
package engineering.rapture.librarian;

public class SearchFilter {
    public static final SearchFilter KEYWORDS = new SearchFilter();

    public static final SearchFilter AVAILABLE = new SearchFilter();
    public static final SearchFilter OUT = new SearchFilter();
    public static final SearchFilter LOST = new SearchFilter();
    public static final SearchFilter WHISH = new SearchFilter();

    public static final SearchFilter AZ = new SearchFilter();
    public static final SearchFilter ZA = new SearchFilter();
    public static final SearchFilter AUTHOR = new SearchFilter();
    public static final SearchFilter POSITION = new SearchFilter();
    public static final SearchFilter EXPIRED = new SearchFilter();

    public static SearchFilter searchFilter = SearchFilter.AZ;

    private SearchFilter() {
    }

}
