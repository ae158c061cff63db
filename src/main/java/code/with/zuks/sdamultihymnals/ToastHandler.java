/*
 * Shows the given message as a short toast in the given context.
 */
package code.with.zuks.sdamultihymnals;

import android.content.Context;
import android.widget.Toast;

public class ToastHandler {
	public static void showToast(String message, Context ctx){
		Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
	}
}
