package engineering.rapture.librarian;

/**
 * One row of the BOOKS table as BooksList reads it and BooksListAdapter shows it. The status may
 * carry the borrower name ("<status>: NAME"), and status_Color is the status text colour.
 */
public class Books {

    private int id;
    private String title, author, genre, description, position, status;
    private byte[] image;
    private int status_Color;

    public Books(int id, String title, String author, String genre, String description, byte[] image, String position, String status, String loan_name, Long loan_date, Long return_date, int status_Color) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.genre = genre;
        this.description = description;
        this.image = image;
        this.position = position;
        this.status = status;
        this.status_Color = status_Color;
    }

    public int getID() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getGenre() {
        return genre;
    }

    public String getDescription() {
        return description;
    }

    public byte[] getImage() {
        return image;
    }

    public String getPosition() {
        return position;
    }

    public String getStatus() {
        return status;
    }

    public int getStatus_Color() {
        return status_Color;
    }
}
