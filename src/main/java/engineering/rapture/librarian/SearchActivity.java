package engineering.rapture.librarian;

public class SearchActivity {
    public static final SearchActivity KEYWORDS = new SearchActivity();

    public static final SearchActivity AVAILABLE = new SearchActivity();
    public static final SearchActivity OUT = new SearchActivity();
    public static final SearchActivity LOST = new SearchActivity();
    public static final SearchActivity WHISH = new SearchActivity();

    public static final SearchActivity AZ = new SearchActivity();
    public static final SearchActivity ZA = new SearchActivity();
    public static final SearchActivity AUTHOR = new SearchActivity();
    public static final SearchActivity POSITION = new SearchActivity();
    public static final SearchActivity EXPIRED = new SearchActivity();

    public static SearchActivity searchActivity = SearchActivity.AZ;

    private SearchActivity() {
    }

}
