/*
 * Holds the shared green status colour, RGB 0, 153, 0.
 */
package engineering.rapture.librarian;

import android.graphics.Color;

public class Colors
{
    public static int statusColor = Color.rgb(0, 153, 0);

    private Colors(){}
}
