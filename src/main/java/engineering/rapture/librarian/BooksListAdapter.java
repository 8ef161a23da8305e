/*
 * Binds each Books entry to one grid cell for BooksList and reuses inflated cells through a
 * ViewHolder stored in the view's tag. getView writes the ID with a "Database ID: " prefix that
 * BooksList parses back on a tap. It picks the status background by matching the status text and
 * loads the cover bytes with Glide, showing a stock image when the stored bytes read "Librarian".
 */
package engineering.rapture.librarian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BooksListAdapter extends BaseAdapter {

    private Context context;
    private int layout;
    /**
     * Shared with the caller: BooksList fills this same list after construction and calls
     * notifyDataSetChanged.
     */
    private ArrayList<Books> booksList;

    public BooksListAdapter(Context context, int layout, ArrayList<Books> booksList) {
        this.context = context;
        this.layout = layout;
        this.booksList = booksList;
    }

    @Override
    public int getCount() {
        return booksList.size();
    }

    @Override
    public Object getItem(int position) {
        return booksList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position, not the book's database ID, so callers that need the ID read it
        // from the cell's text.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // On a reused cell this is replaced by the tagged holder, so only a newly inflated cell
        // keeps this instance.
        ViewHolder holder = new ViewHolder();

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layout, null);

            holder.txtID = row.findViewById(R.id.books_id);
            holder.txtTitle = row.findViewById(R.id.books_title);
            holder.txtAuthor = row.findViewById(R.id.books_author);
            holder.txtGenre = row.findViewById(R.id.books_genre);
            holder.txtDescription = row.findViewById(R.id.books_description);
            holder.imageView = row.findViewById(R.id.books_image);
            holder.txtStatus = row.findViewById(R.id.books_status);
            holder.txtPosition = row.findViewById(R.id.books_position);
            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }

        Books books= booksList.get(position);

        // BooksList strips this exact prefix to recover the ID, so the two must stay in step.
        holder.txtID.setText("Database ID: "+books.getID());
        holder.txtTitle.setText(books.getTitle());
        holder.txtAuthor.setText(Variables.customFieldBy+" "+books.getAuthor());
        holder.txtGenre.setText(books.getGenre());
        holder.txtDescription.setText(books.getDescription());
        holder.txtStatus.setText(books.getStatus());
        holder.txtStatus.setTextColor(books.getStatus_Color());
        // Available, lost and wish statuses are compared whole, ignoring case. The on-loan and
        // overdue ones are matched by their prefix plus ": " because BooksList appends the
        // borrower's name.
        if (books.getStatus().compareToIgnoreCase(Variables.Status1)==0){
            holder.txtStatus.setBackgroundResource(R.drawable.status1);
        } else if (books.getStatus().indexOf(Variables.Status2+": ")!=-1){
            holder.txtStatus.setBackgroundResource(R.drawable.status2);
        } else if (books.getStatus().compareToIgnoreCase(Variables.Status3)==0){
            holder.txtStatus.setBackgroundResource(R.drawable.status3);
        } else if (books.getStatus().compareToIgnoreCase(Variables.Status4)==0){
            holder.txtStatus.setBackgroundResource(R.drawable.status4);
        } else if (books.getStatus().indexOf(Variables.Status5+": ")!=-1){
             holder.txtStatus.setBackgroundResource(R.drawable.status5);
        }
        holder.txtPosition.setText(books.getPosition());

        byte[] bookImage = books.getImage();
        // A blob under 500 bytes whose text is "Librarian" shows image_not_available instead;
        // Glide decodes any other bytes as a bitmap.
        if (bookImage.length < 500) {
            if (new String(bookImage).equals("Librarian")) {
                Glide.with(holder.imageView.getContext())
                        .load(R.drawable.image_not_available)
                        .asBitmap()
                        .animate(R.animator.empty_bitmap_fade_animation)
                        .into(holder.imageView);
            } else {
                Glide.with(holder.imageView.getContext()).load(bookImage)
                        .asBitmap()
                        .animate(R.animator.empty_bitmap_fade_animation)
                        .into(holder.imageView);
            }
        } else {
            Glide.with(holder.imageView.getContext()).load(bookImage)
                    .asBitmap()
                    .animate(R.animator.empty_bitmap_fade_animation)
                    .into(holder.imageView);
        }

        return row;
    }

    private class ViewHolder{
        TextView txtID, txtTitle, txtAuthor, txtGenre, txtDescription, txtPosition, txtStatus, txtLoan_Name, txtLoan_Date, txtReturn_Date;
        ImageView imageView;
    }
}
