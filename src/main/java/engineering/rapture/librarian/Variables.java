package engineering.rapture.librarian;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * A static holder for shared app state. Values last as long as the process does, so any screen may
 * see values written by another.
 */
public class Variables {

    //Private Constructor declaration
    private Variables() {
    }


    // Database
    public static String customFieldTitle;  //Book title
    public static String customFieldPosition;  //Bookshelf position
    public static String customFieldAuthor; //Book author
    public static String customFieldBy;  //Author
    public static String customFieldGenre;  //Book category
    public static String customFieldDescription; //Description
    public static String customFieldStatus; //Book Status
    public static String Status1;       //InStock
    public static String Status2;       //Out
    public static String Status3;       //Lost
    public static String Status4;       //Wish list
    public static String Status5;       //Delayed

    /**
     * Boxed types start out null and throw on auto-unboxing until they are assigned.
     */
    public static Boolean loanTimeEnabled; //enable loan limit from Lendoptions panel
    public static Integer loanTimeDays; //loan limit in number of days from Lendoptions panel
    public static Boolean protectEnabled; //enable protect mode from custom fields panel
    public static String protectPassword; //password for protecting password protected panels.

    /**
     * Starts as an empty string, unlike the other String fields here, which start as null.
     */
    public static String byAuthor = "";
    public static Integer semaphore; //used for pop up menu status
    /**
     * 1 means return to the student panel and 2 means the teacher panel; it is null until one of
     * the panels sets it.
     */
    public static Integer finishTarget; //used for back pressed during search mode or view activity



    // lend  books:

    //for SearchActivity filter indexing
    public static ArrayList<Integer> chkItem = new ArrayList<Integer>();
    //for SearchActivity choose filter
    public static int SearchID = 0;
    //Permission to Use Camera in SearchActivity
    public static int CameraResult = 0;
    /**
     * This is a String and is separate from the SearchMode class the panels write to.
     */
    public static String SearchMode;
    //For DbBitmap class
    public static Bitmap bitmap;
    //In module AddBook
    public Boolean clearFields;
}
